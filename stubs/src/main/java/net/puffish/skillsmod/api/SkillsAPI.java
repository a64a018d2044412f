// Stand-in for Puffish Skills' SkillsAPI: the skill categories, all unlocked for every player.
package net.puffish.skillsmod.api;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.server.level.ServerPlayer;

public final class SkillsAPI {
    private SkillsAPI() {}

    /** The one category here: combat, whose experience comes from kills. */
    public static final Category COMBAT = new Category();
    private static final List<Category> CATEGORIES = List.of(COMBAT);

    public static Stream<Category> streamUnlockedCategories(ServerPlayer player) { return CATEGORIES.stream(); }
}
