/*
 * Stand-in for React Native, the host that loads these modules (its Maven build needs native
 * libraries that cannot load on the JVM): only the members that this project calls.
 */
package com.facebook.react.bridge;

/** Handed in by the host with each call; settles the JavaScript promise. */
public interface Promise {
    void resolve(Object value);

    void reject(String message);
}
