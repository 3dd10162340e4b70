// Stand-in for DataFixerUpper's Codec: only Codec.STRING, which the options are handed and never use here.
package com.mojang.serialization;

public interface Codec<T> {
    Codec<String> STRING = new Codec<>() {};
}
