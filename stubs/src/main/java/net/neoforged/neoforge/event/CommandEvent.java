// Stand-in for NeoForge's CommandEvent: posted before a command runs; a cancelled command does not run.
package net.neoforged.neoforge.event;

import com.mojang.brigadier.ParseResults;

import net.minecraft.commands.CommandSourceStack;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public class CommandEvent extends Event implements ICancellableEvent {
    private final ParseResults<CommandSourceStack> parseResults;

    public CommandEvent(ParseResults<CommandSourceStack> parseResults) { this.parseResults = parseResults; }

    public ParseResults<CommandSourceStack> getParseResults() { return parseResults; }
}
