/*
 * Runs the app inside Robolectric from a plain main method. main runs the Run test through JUnit.
 * That test starts a local BackendServer, points HttpClient at it, loads the React Native modules
 * and starts MainActivity. It then keeps idling the main looper until a read from standard input
 * returns.
 */
package com.lorrovio;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.NativeModule;
import com.lorrovio.android.MainActivity;
import com.lorrovio.util.HttpClient;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

/**
 * The README's start: the backend stand-in, then MainApplication with the modules of its
 * ReactNativeHost and the launcher MainActivity in the Robolectric host, running until Enter (or
 * the end of standard input).
 */
public class AppHost {

    public static void main(String[] args) {
        // Set before JUnitCore creates the Robolectric runner on the next line.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Run.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit status is 0 only when the test passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {

        @Test
        public void start() throws Exception {
            BackendServer backend = new BackendServer(0);
            // HttpClient reads this property on every post, so all later requests go to the local
            // server with their paths kept.
            System.setProperty(HttpClient.BACKEND, backend.url());
            List<NativeModule> modules = ((ReactApplication) RuntimeEnvironment.getApplication())
                    .getReactNativeHost().getNativeModules();
            // setup drives the activity through create, start and resume, so it has registered
            // with EventBus.
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            System.out.println("backend stand-in at " + backend.url());
            System.out.println(main.getApplication().getClass().getName() + " and " + main.getLocalClassName()
                    + " started (resumed: " + main.getLifecycle().getCurrentState() + ").");
            System.out.println("modules loaded: " + modules.stream().map(NativeModule::getName)
                    .collect(Collectors.joining(", ")) + ". Enter stops.");
            Thread stdin = new Thread(() -> {
                try {
                    // A single read returns on the first byte or at end of input, which ends the
                    // thread.
                    System.in.read();
                } catch (java.io.IOException ignored) {
                }
            });
            stdin.start();
            while (stdin.isAlive()) {
                // Work posted to the main looper runs when it is idled here, once every 100 ms
                // while waiting.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            backend.stop();
        }
    }
}
