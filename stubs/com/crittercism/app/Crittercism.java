// Stand-in for the Crittercism crash-reporting SDK: logs what it is given instead of reporting it.
package com.crittercism.app;

import android.content.Context;
import android.util.Log;

/**
 * Crash reporting for the app.
 */
public class Crittercism {

    private static final String TAG = "Crittercism";

    /**
     * Starts crash reporting for the given app id.
     */
    public static void initialize(Context context, String appId) {
        Log.i(TAG, "initialize " + appId);
    }

    /**
     * Names the user in later reports.
     */
    public static void setUsername(String username) {
        Log.i(TAG, "setUsername " + username);
    }
}
