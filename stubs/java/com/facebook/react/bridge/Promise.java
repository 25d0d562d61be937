/*
 * Stand-in for React Native's promise handed back to JavaScript.
 */
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(String code, Throwable throwable);
}
