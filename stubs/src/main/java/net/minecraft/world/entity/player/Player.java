// Stand-in for the game's Player: profile, inventory and experience.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    public static final EntityType<Player> TYPE = EntityType.register("minecraft:player", (t, l) -> null);

    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory();
    public int totalExperience;

    protected Player(Level level, GameProfile profile) {
        super(TYPE, level);
        this.gameProfile = profile;
        defineAttribute(Attributes.ATTACK_DAMAGE, 1.0D);
        defineAttribute(Attributes.MOVEMENT_SPEED, 0.1D);
    }

    public GameProfile getGameProfile() { return gameProfile; }
    public Inventory getInventory() { return inventory; }
    @Override public Component getName() { return Component.literal(gameProfile.getName()); }
    public Component getDisplayName() { return getName(); }

    /**
     * Only the total rises; the game also updates the level and level progress.
     */
    public void giveExperiencePoints(int points) { totalExperience += points; }

    public abstract boolean hasPermissions(int level);

    @Override protected void onDeath() {
    }
}
