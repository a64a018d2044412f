// Stand-in for Diet's DietEvent: posted for a player before their diet decays or its effects are applied; cancelling stops that.
package com.illusivesoulworks.diet.api;

import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class DietEvent extends Event {
    private final Player player;

    protected DietEvent(Player player) { this.player = player; }

    public Player getPlayer() { return player; }

    public static class ApplyEffect extends DietEvent implements ICancellableEvent {
        public ApplyEffect(Player player) { super(player); }
    }

    public static class ApplyDecay extends DietEvent implements ICancellableEvent {
        public ApplyDecay(Player player) { super(player); }
    }
}
