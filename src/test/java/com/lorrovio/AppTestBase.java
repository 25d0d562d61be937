/*
 * Base class for the app-level tests. Before each test it starts a BackendServer, points
 * HttpClient at it through a system property, gathers the native modules from the application's
 * ReactNativeHost and builds a resumed MainActivity under Robolectric. Tests then fetch a module
 * by its JavaScript name, drive background work with waitUntil or settle, and read started intents
 * with nextStarted. After each test the pending requests are given time to finish, the property is
 * cleared and the server stopped.
 */
package com.lorrovio;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.lorrovio.android.MainActivity;
import com.lorrovio.util.HttpClient;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as it runs: the backend stand-in, the modules of the application's own
 * ReactNativeHost, and the launcher; tests then call modules by their JavaScript names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected BackendServer backend;
    protected Application app;
    protected MainActivity main;
    private List<NativeModule> modules;

    @Before
    public void startApp() throws Exception {
        backend = new BackendServer(0);
        // Set before the modules and MainActivity are created, so the address is in place for any
        // request they send while starting.
        System.setProperty(HttpClient.BACKEND, backend.url());
        app = RuntimeEnvironment.getApplication();
        // Gathered once per test; module searches only this list.
        modules = ((ReactApplication) app).getReactNativeHost().getNativeModules();
        // setup() runs create, start, resume and visible, so main is a resumed activity when each
        // test begins.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stopBackend() throws InterruptedException {
        // Settling first lets requests still under way finish while the backend and the property
        // are both still in place.
        settle();
        System.clearProperty(HttpClient.BACKEND);
        backend.stop();
    }

    @SuppressWarnings("unchecked")
    protected <T extends NativeModule> T module(String name) {
        for (NativeModule m : modules) {
            if (m.getName().equals(name)) {
                return (T) m;
            }
        }
        throw new AssertionError("no module " + name);
    }

    /** Runs the main looper until the condition holds, while background requests answer. */
    protected void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of idling the main looper and sleeping 20 ms give background threads
        // about 10 s (500 × 20 ms) before the test fails; the condition is read after each idle so
        // that callbacks those threads posted to the main thread have already run.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Lets the requests still under way answer. */
    protected void settle() throws InterruptedException {
        // A fixed 25 rounds of idle plus 20 ms sleep, about half a second, with no condition that
        // could end it early.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    protected Intent nextStarted() {
        // Removes and returns the oldest started intent not yet taken, or null when none is left,
        // which tests use to assert that nothing opened.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Starts the activity that the intent names, as Android would, and returns it resumed. */
    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** "Installs" another app with a launcher activity. */
    protected void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        // The launcher activity is named package plus .Main; the MAIN/LAUNCHER filter lets
        // launcher-intent queries for the package resolve to it.
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }

    /** A JavaScript callback that keeps what it is answered. */
    public static class Answers implements Callback {
        public final List<Object> values = new ArrayList<>();

        @Override
        public void invoke(Object... args) {
            // Keeps only the first argument of each call, in call order.
            values.add(args[0]);
        }

        public String last() {
            // String.valueOf turns a non-string answer, such as a map, into text; null means
            // nothing has been answered yet.
            return values.isEmpty() ? null : String.valueOf(values.get(values.size() - 1));
        }
    }
}
