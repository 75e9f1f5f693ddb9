// Stand-in for brigadier's SuggestionsBuilder: only what syvedor calls; not the real library.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
    private final String input;
    private final int start;
    private final List<String> result = new ArrayList<>();
    public SuggestionsBuilder(String input, int start) {
        this.input = input;
        this.start = start;
    }
    public String getRemaining() { return input.substring(start); }
    public String getRemainingLowerCase() { return getRemaining().toLowerCase(); }
    public SuggestionsBuilder suggest(String text) {
        if (!text.equals(getRemaining()) && !result.contains(text)) result.add(text);
        return this;
    }
    /**
     * Keeps suggestions in insertion order; brigadier's build sorts them case-insensitively and
     * drops duplicates there.
     */
    public Suggestions build() { return new Suggestions(new ArrayList<>(result)); }
    public CompletableFuture<Suggestions> buildFuture() { return CompletableFuture.completedFuture(build()); }
}
