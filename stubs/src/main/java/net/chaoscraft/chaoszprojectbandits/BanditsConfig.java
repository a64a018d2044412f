// Stand-in for Bandits' BanditsConfig: the mod's settings as one JSON object, filled with defaults on load.
package net.chaoscraft.chaoszprojectbandits;

import com.google.gson.JsonObject;

public class BanditsConfig {
    private static JsonObject config;

    public static JsonObject getConfig() { return config; }

    public static void loadConfig() {
        JsonObject json = new JsonObject();
        json.addProperty("enableMod", true);
        json.addProperty("minDays", 3);
        json.addProperty("maxDays", 7);
        json.addProperty("minBandits", 2);
        json.addProperty("maxBandits", 4);
        config = json;
    }
}
