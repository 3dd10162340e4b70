// Stand-in for Minecraft's GameOptions: the screens only hand it on.
package net.minecraft;

public class class_315 {
}
