/*
 * Stand-in for React Native's map that a module hands to JavaScript.
 */
package com.facebook.react.bridge;

public interface WritableMap {
    void putString(String key, String value);

    String getString(String key);
}
