/*
 * Stand-in for React Native's application type (the host program that loads this app's modules is
 * not had here): the host asks the app's Application for its ReactNativeHost.
 */
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
