// Stand-in for Sanity's (sanitydim) ConfigManager: the default config profile with the sanity multipliers, sources and client flags.
package croissantnova.sanitydim.config;

import net.neoforged.neoforge.common.ModConfigSpec.BooleanValue;
import net.neoforged.neoforge.common.ModConfigSpec.DoubleValue;

public final class ConfigManager {
    private ConfigManager() {}

    private static final Profile DEFAULT = new Profile();

    public static Profile getDefault() { return DEFAULT; }

    /** Reloads the config; the profile's values are read where they are used, so nothing is cached to refresh. */
    public static void onConfigLoading() {}

    /** Sanity change per second from each source: negative drains, positive recovers. */
    public static final class Profile {
        public final DoubleValue m_negMul = new DoubleValue(1.0);
        public final DoubleValue m_posMul = new DoubleValue(1.0);
        public final DoubleValue m_passive = new DoubleValue(0.0);
        public final DoubleValue m_darkness = new DoubleValue(-0.2);
        public final DoubleValue m_monster = new DoubleValue(-0.4);
        public final DoubleValue m_raining = new DoubleValue(-0.15);
        public final DoubleValue m_hungry = new DoubleValue(-0.2);
        public final DoubleValue m_hurtRatio = new DoubleValue(1.0);
        public final BooleanValue m_renderIndicator = new BooleanValue(true);
        public final BooleanValue m_renderHint = new BooleanValue(true);
        public final BooleanValue m_renderBloodTendrilsOverlay = new BooleanValue(true);
        public final BooleanValue m_renderBtPassive = new BooleanValue(true);
        public final BooleanValue m_renderPost = new BooleanValue(true);
        public final BooleanValue m_playSounds = new BooleanValue(true);
    }
}
