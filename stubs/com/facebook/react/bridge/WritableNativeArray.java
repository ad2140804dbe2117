/*
 * Stand-in for React Native, the host that loads these modules (its Maven build needs native
 * libraries that cannot load on the JVM): only the members that this project calls.
 */
package com.facebook.react.bridge;

import java.util.ArrayList;

/** A plain list here, in place of the native array. */
public class WritableNativeArray extends ArrayList<ReadableMap> implements WritableArray {
    @Override
    public ReadableMap getMap(int index) {
        return get(index);
    }

    @Override
    public void pushMap(ReadableMap map) {
        add(map);
    }
}
