// Stand-in for brigadier's CommandDispatcher: registered trees, and a line run word by word.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CommandDispatcher<S> {
    private final ArgumentBuilder<S> root = new ArgumentBuilder<>("", null);

    public void register(ArgumentBuilder<S> command) {
        root.then(command);
    }

    /** Literals match first; an unknown, incomplete or not permitted line fails. */
    public int execute(String line, S source) throws CommandSyntaxException {
        ArgumentBuilder<S> node = root;
        Map<String, Object> arguments = new HashMap<>();
        for (String word : line.trim().split(" +")) {
            node = child(node.children, word, source, arguments);
        }
        if (node.command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command");
        }
        return node.command.run(new CommandContext<>(source, arguments));
    }

    private ArgumentBuilder<S> child(List<ArgumentBuilder<S>> children, String word, S source,
                                     Map<String, Object> arguments) throws CommandSyntaxException {
        for (ArgumentBuilder<S> child : children) {
            if (child.type == null && child.name.equals(word) && child.requirement.test(source)) {
                return child;
            }
        }
        // A literal that matches but is not permitted falls through to these argument children
        // here, whereas brigadier then tries only that literal.
        for (ArgumentBuilder<S> child : children) {
            if (child.type != null && child.requirement.test(source)) {
                arguments.put(child.name, child.type.parse(word));
                return child;
            }
        }
        throw new CommandSyntaxException("Unknown or incomplete command");
    }
}
