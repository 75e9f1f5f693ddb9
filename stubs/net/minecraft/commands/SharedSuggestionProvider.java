// Stand-in for Minecraft's SharedSuggestionProvider: only what syvedor calls; not the real game.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;

public interface SharedSuggestionProvider {
    // A candidate matches when the typed text starts it, or starts one of its '_'-separated parts.
    static boolean m_82949_(String typed, String candidate) {
        for (int i = 0; i <= candidate.length(); i = candidate.indexOf('_', i) + 1) {
            if (candidate.startsWith(typed, i)) return true;
            if (candidate.indexOf('_', i) < 0) break;
        }
        return false;
    }
    static CompletableFuture<Suggestions> m_82970_(Iterable<String> candidates, SuggestionsBuilder builder) {
        String typed = builder.getRemainingLowerCase();
        for (String c : candidates) if (m_82949_(typed, c.toLowerCase())) builder.suggest(c);
        return builder.buildFuture();
    }
    static CompletableFuture<Suggestions> m_82967_(String[] candidates, SuggestionsBuilder builder) { return m_82970_(Arrays.asList(candidates), builder); }
}
