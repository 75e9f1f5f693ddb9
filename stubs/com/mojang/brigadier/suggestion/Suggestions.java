// Stand-in for brigadier's Suggestions: only what syvedor calls; not the real library (plain texts).
package com.mojang.brigadier.suggestion;

import java.util.List;

public class Suggestions {
    private final int start;
    private final List<String> list;
    public Suggestions(int start, List<String> list) {
        this.start = start;
        this.list = list;
    }
    public int getStart() { return start; }
    public List<String> getList() { return list; }
    public boolean isEmpty() { return list.isEmpty(); }
    @Override public String toString() { return list.toString(); }
}
