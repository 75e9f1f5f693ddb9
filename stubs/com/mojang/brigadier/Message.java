// Stand-in for brigadier's Message: only what syvedor calls; not the real library.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
