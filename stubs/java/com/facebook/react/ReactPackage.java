/*
 * Stand-in for React Native's package type (the host program that loads this app's modules is not
 * had here): the app hands its modules to the host through it.
 */
package com.facebook.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

public interface ReactPackage {
    List<NativeModule> createNativeModules(ReactApplicationContext reactContext);
}
