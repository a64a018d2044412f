// Stand-in for brigadier's CommandDispatcher: registers command trees, parses, runs and completes command lines.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.context.ParsedCommandNode;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    public static final String UNKNOWN = "Unknown or incomplete command";
    public static final String INCORRECT = "Incorrect argument for command";
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public RootCommandNode<S> getRoot() { return root; }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public ParseResults<S> parse(String input, S source) {
        StringReader reader = new StringReader(input);
        // Skips leading whitespace before matching, which brigadier's parse does not do, so input
        // that starts with a space can still match here.
        reader.skipWhitespace();
        return parseNodes(root, reader, new CommandContextBuilder<>(source));
    }

    private ParseResults<S> parseNodes(CommandNode<S> node, StringReader original, CommandContextBuilder<S> context) {
        Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
        ParseResults<S> best = null;
        // As brigadier: the literal named by the next word, else the argument children.
        String word = original.getRemaining().split("\\s", 2)[0];
        CommandNode<S> literal = node.getChild(word);
        List<CommandNode<S>> children = literal instanceof LiteralCommandNode ? List.of(literal)
                : node.getChildren().stream().filter(c -> !(c instanceof LiteralCommandNode)).toList();
        for (CommandNode<S> child : children) {
            if (!child.canUse(context.getSource())) continue; // as if absent
            StringReader reader = new StringReader(original);
            CommandContextBuilder<S> ctx = context.copy();
            int start = reader.getCursor();
            try {
                child.parse(reader, ctx);
                if (reader.canRead() && !Character.isWhitespace(reader.peek()))
                    throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data", reader);
            } catch (CommandSyntaxException e) {
                errors.put(child, e);
                continue;
            }
            ctx.withNode(child, start, reader.getCursor()).withCommand(child.getCommand());
            // Skips every whitespace character between arguments, where brigadier skips exactly
            // one separator, so doubled spaces or a trailing space are accepted here but rejected
            // there.
            reader.skipWhitespace();
            ParseResults<S> result = reader.canRead() ? parseNodes(child, reader, ctx) : new ParseResults<>(ctx, reader, Map.of());
            if (best == null || score(result) > score(best)) best = result;
        }
        return best != null ? best : new ParseResults<>(context, original, errors);
    }

    /**
     * Ranks results by how far the input was read, with a full read first and a full read with a
     * command above one without; brigadier instead orders results by full read, then by having no
     * errors.
     */
    private static int score(ParseResults<?> r) {
        return r.getReader().canRead() ? r.getReader().getCursor() : Integer.MAX_VALUE - (r.getContext().getCommand() == null ? 1 : 0);
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        StringReader reader = parse.getReader();
        if (reader.canRead()) {
            if (parse.getExceptions().size() == 1) throw parse.getExceptions().values().iterator().next();
            throw new CommandSyntaxException(parse.getContext().getNodes().isEmpty() ? UNKNOWN : INCORRECT, reader);
        }
        Command<S> command = parse.getContext().getCommand();
        if (command == null) throw new CommandSyntaxException(UNKNOWN, reader);
        return command.run(parse.getContext().build(reader.getString()));
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    /** Completes the last (possibly empty) token of the parsed input. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        String input = parse.getReader().getString();
        int cursor = input.length();
        CommandContextBuilder<S> context = parse.getContext();
        CommandNode<S> parent = root;
        int start = afterWhitespace(input, 0);
        for (ParsedCommandNode<S> parsed : context.getNodes()) {
            if (cursor <= parsed.end()) { start = parsed.start(); break; } // cursor inside this token: offer its alternatives
            parent = parsed.node();
            start = afterWhitespace(input, parsed.end());
        }
        CommandContext<S> ctx = context.build(input);
        List<CompletableFuture<Suggestions>> futures = new ArrayList<>();
        for (CommandNode<S> child : parent.getChildren()) {
            if (!child.canUse(context.getSource())) continue;
            try {
                futures.add(child.listSuggestions(ctx, new SuggestionsBuilder(input, start)));
            } catch (CommandSyntaxException ignored) {
            }
        }
        return CompletableFuture.allOf(futures.toArray(new CompletableFuture[0])).thenApply(v -> {
            Map<String, Suggestion> merged = new LinkedHashMap<>();
            for (CompletableFuture<Suggestions> f : futures)
                for (Suggestion s : f.join().getList()) merged.putIfAbsent(s.getText(), s);
            return new Suggestions(new ArrayList<>(merged.values()));
        });
    }

    private static int afterWhitespace(String s, int i) {
        while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        return i;
    }
}
