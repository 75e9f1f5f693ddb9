// Stand-in for Minecraft's EntityArgument: only what syvedor calls; not the real game.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<EntitySelector> {
    private final boolean single, playersOnly;
    private EntityArgument(boolean single, boolean playersOnly) {
        this.single = single;
        this.playersOnly = playersOnly;
    }
    public static EntityArgument m_91466_() { return new EntityArgument(true, true); }
    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return context.getArgument(name, EntitySelector.class).m_121139_(context.getSource());
    }
    /**
     * Accepts a bare selector or a name; Minecraft also parses bracketed selector options and
     * UUIDs.
     */
    public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        String token;
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            token = "@" + reader.readUnquotedString();
            if (!token.matches("@[pares]")) {
                reader.setCursor(start);
                throw reader.error("Unknown selector type '" + token + "'");
            }
        } else token = reader.readUnquotedString();
        if (token.isEmpty()) throw reader.error("Invalid name or UUID");
        EntitySelector selector = new EntitySelector(token);
        if (single && selector.includesMany()) {
            reader.setCursor(start);
            throw reader.error("Only one player is allowed, but the provided selector allows more than one");
        }
        if (playersOnly && token.equals("@e")) {
            reader.setCursor(start);
            throw reader.error("Only players may be affected by this command, but the provided selector includes entities");
        }
        return selector;
    }
}
