// Stand-in for Minecraft's EntitySelector: only what syvedor calls; not the real game (@p, @s, @a, @r or a player name).
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public class EntitySelector {
    private final String token;
    public EntitySelector(String token) { this.token = token; }
    public boolean includesMany() { return token.equals("@a") || token.equals("@e"); }
    /**
     * No permission check here; Minecraft refuses @ selectors for sources below permission level
     * 2.
     */
    public List<ServerPlayer> m_121166_(CommandSourceStack source) {
        List<ServerPlayer> all = new ArrayList<>(source.m_81377_().m_6846_().m_11314_());
        Vec3 at = source.m_81371_();
        switch (token) {
            case "@a", "@e": return all;
            case "@s": return source.m_81373_() instanceof ServerPlayer p ? List.of(p) : List.of();
            case "@p": return all.stream().min(Comparator.comparingDouble(p -> p.m_20275_(at.f_82479_, at.f_82480_, at.f_82481_))).map(List::of).orElse(List.of());
            case "@r": return all.isEmpty() ? List.of() : List.of(all.get(new java.util.Random().nextInt(all.size())));
            default: return all.stream().filter(p -> p.m_7755_().getString().equalsIgnoreCase(token)).limit(1).toList();
        }
    }
    public ServerPlayer m_121139_(CommandSourceStack source) throws CommandSyntaxException {
        List<ServerPlayer> found = m_121166_(source);
        if (found.size() != 1) throw new CommandSyntaxException(Component.m_237113_("No player was found"));
        return found.get(0);
    }
}
