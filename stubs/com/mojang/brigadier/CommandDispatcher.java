// Stand-in for brigadier's CommandDispatcher: only what syvedor calls; not the real library.
package com.mojang.brigadier;

import com.mojang.brigadier.builders.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.*;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();
    private record Parse<S>(Command<S> command, Map<String, Object> args, int cursor, CommandSyntaxException error) {}
    public RootCommandNode<S> getRoot() { return root; }
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }
    /**
     * Unlike brigadier, redirects, forks and result consumers are not handled: the one matched
     * command runs once and its value is returned.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        Parse<S> p = parse(root, new StringReader(input), source, new LinkedHashMap<>());
        if (p.command() == null) {
            if (p.error() != null) throw p.error();
            throw new CommandSyntaxException(() -> "Unknown or incomplete command, see below for error", input, p.cursor());
        }
        return p.command().run(new CommandContext<>(source, p.args()));
    }
    // A literal child that matches the next word is the only candidate; otherwise the argument children are.
    private List<CommandNode<S>> candidates(CommandNode<S> node, StringReader reader) {
        String rest = reader.getRemaining();
        int sp = rest.indexOf(' ');
        CommandNode<S> lit = node.getChild(sp < 0 ? rest : rest.substring(0, sp));
        if (lit instanceof LiteralCommandNode) return List.of(lit);
        return node.getChildren().stream().filter(c -> !(c instanceof LiteralCommandNode)).toList();
    }
    private Parse<S> parse(CommandNode<S> node, StringReader reader, S source, Map<String, Object> args) {
        CommandSyntaxException error = null;
        Parse<S> best = null;
        for (CommandNode<S> child : candidates(node, reader)) {
            if (!child.canUse(source)) continue;
            StringReader r = new StringReader(reader);
            Map<String, Object> a = new LinkedHashMap<>(args);
            try {
                Object value = child.parse(r);
                if (r.canRead() && r.peek() != ' ') throw r.error("Expected whitespace to end one argument, but found trailing data");
                if (child instanceof ArgumentCommandNode) a.put(child.getName(), value);
            } catch (CommandSyntaxException e) {
                if (error == null) error = e;
                continue;
            }
            Parse<S> p;
            if (r.canRead()) {
                r.skip();
                p = child.getChildren().isEmpty() ? new Parse<>(null, a, r.getCursor(), r.error("Incorrect argument for command")) : parse(child, r, source, a);
            } else p = new Parse<>(child.getCommand(), a, r.getCursor(), null);
            if (p.command() != null) return p;
            if (best == null || p.cursor() > best.cursor()) best = p;
        }
        if (best != null) return best;
        if (error == null && reader.canRead()) error = reader.error(node == root ? "Unknown or incomplete command, see below for error" : "Incorrect argument for command");
        return new Parse<>(null, args, reader.getCursor(), error);
    }
}
