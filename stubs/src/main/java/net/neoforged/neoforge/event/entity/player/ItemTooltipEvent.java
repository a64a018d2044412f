// Stand-in for NeoForge's ItemTooltipEvent: posted with an item's tooltip lines (its name first), which
// listeners may change.
package net.neoforged.neoforge.event.entity.player;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class ItemTooltipEvent extends PlayerEvent {
    private final List<Component> toolTip;

    public ItemTooltipEvent(Player player, List<Component> toolTip) {
        super(player);
        this.toolTip = toolTip;
    }

    public List<Component> getToolTip() { return toolTip; }
}
