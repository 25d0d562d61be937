/*
 * Stand-in for MobSDK (the share and social sign-in service, not served here): it keeps the app's
 * context, and answers the user's privacy grant once it has that context.
 */
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        if (context == null) {
            if (callback != null) {
                callback.onFailure(new IllegalStateException("MobSDK.init was not called"));
            }
            return;
        }
        if (callback != null) {
            callback.onComplete(null);
        }
    }
}
