/*
 * Provides static reflection helpers that bridges share to read and write fields on other mods'
 * classes, update config value holders, set game rules and find an entity's registry namespace.
 * The field writers first look for a one-argument set or setUnsafe method on the holder object
 * stored in the field and call it, converting numbers to the parameter type. When no such method
 * exists, they assign the new value to the field directly. Failures are caught and returned as
 * null, false or an empty string, sometimes with a debug log. Field lookups use getDeclaredField,
 * so only fields declared by that exact class are found, not inherited ones.
 */
package com.brivevik.threatdirector.bridge;

import com.brivevik.threatdirector.core.ThreatDirector;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameRules;

/**
 * Köprü sınıflarının ortak refleksiyon (reflection) üzerinden yapılandırma manipülasyonu yapması için yardımcı metotlar.
 */
public final class BridgeReflectionUtil {

    private BridgeReflectionUtil() {}

    /**
     * Config Value (CVal) nesneleri üzerinde "set" veya "setUnsafe" metoduyla refleksiyonla değer günceller.
     */
    public static boolean setConfigValue(Object configValueObj, Object newValue) {
        if (configValueObj == null) return false;
        try {
            // All public methods are searched for "set" before any "setUnsafe". The first
            // one-parameter method with a matching name wins, and getMethods has no fixed order,
            // so with overloads any of them may be chosen. If that invoke throws, the catch
            // returns false without trying setUnsafe.
            for (String mName : new String[]{"set", "setUnsafe"}) {
                for (Method m : configValueObj.getClass().getMethods()) {
                    if (m.getName().equals(mName) && m.getParameterCount() == 1) {
                        // The value is converted for the chosen parameter; an Integer 5 passed to
                        // a double parameter becomes 5.0.
                        Object coerced = coerceForType(m.getParameterTypes()[0], newValue);
                        m.invoke(configValueObj, coerced);
                        return true;
                    }
                }
            }
            return false;
        } catch (Throwable t) {
            ThreatDirector.LOGGER.debug("[BridgeReflectionUtil] setConfigValue failed on {}: {}",
                    configValueObj.getClass().getSimpleName(), t.getMessage());
            return false;
        }
    }

    private static Object coerceForType(Class<?> targetType, Object value) {
        if (value == null || targetType == null) return value;
        // For primitive targets isInstance is false even for the matching wrapper, so numbers go
        // through the conversions below. A Double 2.7 for an int parameter becomes 2 through
        // truncation. A Boolean for a boolean parameter is returned unchanged and unboxed by
        // invoke.
        if (targetType.isInstance(value)) return value;
        if (value instanceof Number num) {
            if (targetType == double.class || targetType == Double.class) return num.doubleValue();
            if (targetType == float.class || targetType == Float.class) return num.floatValue();
            if (targetType == int.class || targetType == Integer.class) return num.intValue();
            if (targetType == long.class || targetType == Long.class) return num.longValue();
        }
        return value;
    }

    /** Statik bir alana güvenli şekilde erişir */
    public static Object getStaticField(Class<?> clazz, String fieldName) {
        if (clazz == null || fieldName == null) return null;
        try {
            Field f = clazz.getDeclaredField(fieldName);
            f.setAccessible(true);
            // Only static fields can be read this way; an instance field throws here and yields
            // null.
            return f.get(null);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /** Sınıf örneği (instance) üzerindeki bir alana güvenli şekilde erişir */
    public static Object getInstanceField(Object target, String fieldName) {
        if (target == null || fieldName == null) return null;
        try {
            Field f = target.getClass().getDeclaredField(fieldName);
            f.setAccessible(true);
            return f.get(target);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /** Statik bir CVal alanını güvenli şekilde set eder */
    public static boolean setStaticConfigField(Class<?> clazz, String fieldName, Object value) {
        if (clazz == null || fieldName == null) return false;
        try {
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            Object holder = field.get(null);
            // An empty holder is replaced outright by the new value.
            if (holder == null) { field.set(null, value); return true; }
            if (setConfigValue(holder, value)) return true;
            // A holder without a one-argument set or setUnsafe, such as a boxed Integer in a plain
            // int field, is overwritten directly. A final field throws here and the method returns
            // false.
            field.set(null, value);
            return true;
        } catch (Throwable t) {
            ThreatDirector.LOGGER.debug("[BridgeReflectionUtil] setStaticConfigField {}.{} skipped: {}",
                    clazz.getSimpleName(), fieldName, t.getMessage());
            return false;
        }
    }

    /** Örnek (instance) bir CVal alanını güvenli şekilde set eder */
    public static boolean setInstanceConfigField(Object target, String fieldName, Object value) {
        if (target == null || fieldName == null) return false;
        try {
            Field field = target.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            Object holder = field.get(target);
            if (holder == null) { field.set(target, value); return true; }
            if (setConfigValue(holder, value)) return true;
            field.set(target, value);
            return true;
        } catch (Throwable t) {
            ThreatDirector.LOGGER.debug("[BridgeReflectionUtil] setInstanceConfigField {}.{} skipped: {}",
                    target.getClass().getSimpleName(), fieldName, t.getMessage());
            return false;
        }
    }

    /** Boolean bir oyun kuralını refleksiyonla günceller */
    public static boolean setBooleanGameRule(ServerLevel level, Class<?> grClass, String fieldName, boolean value) {
        if (level == null || grClass == null) return false;
        try {
            Field field = grClass.getDeclaredField(fieldName);
            field.setAccessible(true);
            Object keyObj = field.get(null);
            // The named static field must hold a GameRules.Key; anything else returns false.
            if (!(keyObj instanceof GameRules.Key<?> key)) return false;

            // If the rule is not a BooleanValue, the cast throws ClassCastException, which is
            // caught and returns false.
            GameRules.BooleanValue grVal =
                    (GameRules.BooleanValue) (Object) level.getGameRules().getRule(key);
            if (grVal == null) return false;
            grVal.set(value, level.getServer());
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /** Integer bir oyun kuralını refleksiyonla günceller */
    public static boolean setIntGameRule(ServerLevel level, Class<?> grClass, String fieldName, int value) {
        if (level == null || grClass == null) return false;
        try {
            Field field = grClass.getDeclaredField(fieldName);
            field.setAccessible(true);
            Object keyObj = field.get(null);
            if (!(keyObj instanceof GameRules.Key<?> key)) return false;

            // The same key lookup as the boolean variant; a rule of another value type fails the
            // cast and returns false.
            GameRules.IntegerValue grVal =
                    (GameRules.IntegerValue) (Object) level.getGameRules().getRule(key);
            if (grVal == null) return false;
            grVal.set(value, level.getServer());
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /** Bir entity'nin ait olduğu modun namespace bilgisini döner */
    public static String getEntityNamespace(Entity entity) {
        // An empty string is returned for a null entity, a missing key or any error, so callers
        // get a non-null result to compare.
        if (entity == null) return "";
        try {
            ResourceLocation id =
                    BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
            return id != null ? id.getNamespace() : "";
        } catch (Throwable ignored) {
            return "";
        }
    }
}
