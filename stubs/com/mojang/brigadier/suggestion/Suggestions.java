// Stand-in for brigadier's Suggestions: only what syvedor calls; not the real library (plain texts).
package com.mojang.brigadier.suggestion;

import java.util.List;

public class Suggestions {
    private final List<String> list;
    public Suggestions(List<String> list) {
        this.list = list;
    }
    @Override public String toString() { return list.toString(); }
}
