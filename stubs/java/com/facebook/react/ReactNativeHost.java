/*
 * Stand-in for React Native's host of the app's packages (the host program that loads this app's
 * modules is not had here). getNativeModules() plays the host's part: once, it makes the
 * ReactApplicationContext and the modules of every package the app lists, then hands them out.
 */
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.List;

public abstract class ReactNativeHost {
    private final Application application;
    private List<NativeModule> modules;

    protected ReactNativeHost(Application application) {
        this.application = application;
    }

    protected abstract List<ReactPackage> getPackages();

    public List<NativeModule> getNativeModules() {
        if (modules == null) {
            ReactApplicationContext reactContext = new ReactApplicationContext(application);
            modules = new ArrayList<>();
            for (ReactPackage reactPackage : getPackages()) {
                modules.addAll(reactPackage.createNativeModules(reactContext));
            }
        }
        return modules;
    }
}
