// Stand-in for the game's Commands: the dispatcher, and running a typed command line with NeoForge's CommandEvent.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.world.Difficulty;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.CommandEvent;

public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    /** Registers the vanilla command the mod guards: /difficulty [peaceful|easy|normal|hard]. */
    public Commands() {
        var difficulty = literal("difficulty").requires(s -> s.hasPermission(2)).executes(c -> {
            c.getSource().sendSuccess(() -> Component.literal("The difficulty is " + c.getSource().getServer().getDifficulty().getKey()), false);
            return 1;
        });
        for (Difficulty d : Difficulty.values()) {
            // Setting the difficulty the world already has still succeeds here, unlike the game's
            // command, which fails and reports that the difficulty did not change.
            difficulty.then(literal(d.getKey()).executes(c -> {
                c.getSource().getServer().setDifficulty(d, true);
                c.getSource().sendSuccess(() -> Component.literal("The difficulty has been set to " + d.getKey()), true);
                return 1;
            }));
        }
        dispatcher.register(difficulty);
    }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) { return LiteralArgumentBuilder.literal(name); }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() { return dispatcher; }

    /** Runs a command line, with or without its slash; errors go back to the source as failures. */
    public void performPrefixedCommand(CommandSourceStack source, String command) {
        String line = command.startsWith("/") ? command.substring(1) : command;
        ParseResults<CommandSourceStack> parse = dispatcher.parse(line, source);
        // Only cancelling is honoured here, unlike NeoForge, which then runs the event's parse
        // results, which a listener may replace, and reports any exception the event carries.
        if (NeoForge.EVENT_BUS.post(new CommandEvent(parse)).isCanceled()) return;
        try {
            dispatcher.execute(parse);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
        } catch (RuntimeException e) {
            source.sendFailure(Component.literal("An unexpected error occurred trying to execute that command: " + e));
        }
    }
}
