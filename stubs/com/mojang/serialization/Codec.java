// Stand-in for DataFixerUpper's Codec: only what syvedor calls; not the real library.
package com.mojang.serialization;

import com.google.gson.JsonElement;

@FunctionalInterface
public interface Codec<A> {
    A decode(JsonElement json);
}
