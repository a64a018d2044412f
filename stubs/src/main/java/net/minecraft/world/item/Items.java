// Stand-in for the game's Items: the items the mod hands out, with the armor points of the armor pieces.
package net.minecraft.world.item;

public final class Items {
    private Items() {}

    public static final Item AIR = new Item("minecraft:air");
    public static final Item IRON_HELMET = new Item("minecraft:iron_helmet", 2);
    public static final Item IRON_CHESTPLATE = new Item("minecraft:iron_chestplate", 6);
    public static final Item CHAINMAIL_HELMET = new Item("minecraft:chainmail_helmet", 2);
    public static final Item GOLDEN_BOOTS = new Item("minecraft:golden_boots", 1);
    /**
     * Diamond armor carries no toughness here, where the game gives each piece 2.
     */
    public static final Item DIAMOND_HELMET = new Item("minecraft:diamond_helmet", 3);
    public static final Item DIAMOND_CHESTPLATE = new Item("minecraft:diamond_chestplate", 8);
    public static final Item IRON_PICKAXE = new Item("minecraft:iron_pickaxe");
    public static final Item IRON_SWORD = new SwordItem("minecraft:iron_sword");
    public static final Item IRON_INGOT = new Item("minecraft:iron_ingot");
    public static final Item GOLD_INGOT = new Item("minecraft:gold_ingot");
    public static final Item EXPERIENCE_BOTTLE = new Item("minecraft:experience_bottle");
    public static final Item EMERALD = new Item("minecraft:emerald");
    public static final Item DIAMOND = new Item("minecraft:diamond");
    public static final Item COOKED_BEEF = new Item("minecraft:cooked_beef");
    public static final Item GOLDEN_APPLE = new Item("minecraft:golden_apple");
    public static final Item ARROW = new Item("minecraft:arrow");
    public static final Item GUNPOWDER = new Item("minecraft:gunpowder");
    public static final Item TORCH = new Item("minecraft:torch");
}
