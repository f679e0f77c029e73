// Stand-in for the Facebook Android SDK 3.x AppEventsLogger: logs app activation instead of sending it.
package com.facebook;

import android.content.Context;
import android.util.Log;

/**
 * Logs the app's activate and deactivate events.
 */
public class AppEventsLogger {

    private static final String TAG = "AppEventsLogger";

    /**
     * Records that the app came to the foreground.
     */
    public static void activateApp(Context context) {
        Log.i(TAG, "activateApp " + context.getPackageName());
    }

    /**
     * Records that the app left the foreground.
     */
    public static void deactivateApp(Context context) {
        Log.i(TAG, "deactivateApp " + context.getPackageName());
    }
}
