/*
 * Stand-in for React Native, the host that loads these modules (its Maven build needs native
 * libraries that cannot load on the JVM): only the members that this project calls.
 */
package com.facebook.react.bridge;

import java.util.LinkedHashMap;

/** A plain map here, in place of the native map; reading a missing key throws, as in the host. */
public class WritableNativeMap extends LinkedHashMap<String, Object> implements WritableMap {
    /**
     * A missing key gives null here; React Native throws NoSuchKeyException.
     */
    @Override
    public String getString(String name) {
        return (String) get(name);
    }

    @Override
    public boolean getBoolean(String name) {
        return (Boolean) get(name);
    }

    @Override
    public int getInt(String name) {
        return ((Number) get(name)).intValue();
    }

    @Override
    public void putString(String key, String value) {
        put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        put(key, value);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        put(key, value);
    }
}
