// Stand-in for InsaneLib's Feature: a mod feature that can be switched on and off, found by its class.
package insane96mcp.insanelib.base;

import java.util.HashMap;
import java.util.Map;

public abstract class Feature {
    private static final Map<Class<?>, Feature> FEATURES = new HashMap<>();
    private boolean enabled = true;

    protected Feature() { FEATURES.put(getClass(), this); }

    public static Feature get(Class<?> featureClass) { return FEATURES.get(featureClass); }

    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
}
