// Stand-in for Minecraft's ResourceType: client resources or server data.
package net.minecraft;

public enum class_3264 {
    field_14188 // CLIENT_RESOURCES
}
