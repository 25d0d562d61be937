/*
 * Stand-in for React Native's factory of the maps handed to JavaScript; its maps live on the JVM.
 */
package com.facebook.react.bridge;

import java.util.LinkedHashMap;
import java.util.Map;

public class Arguments {

    public static WritableMap createMap() {
        return new WritableMap() {
            private final Map<String, String> values = new LinkedHashMap<>();

            @Override
            public void putString(String key, String value) {
                values.put(key, value);
            }

            @Override
            public String getString(String key) {
                return values.get(key);
            }

            @Override
            public String toString() {
                return values.toString();
            }
        };
    }
}
