// Stand-in for the Flurry analytics SDK (FlurryAgent): logs the sessions and events it is given instead of
// sending them.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Analytics sessions and events.
 */
public class FlurryAgent {

    private static final String TAG = "FlurryAgent";

    /**
     * Turns the agent's own logging on or off.
     */
    public static void setLogEnabled(boolean enabled) {
        Log.i(TAG, "setLogEnabled " + enabled);
    }

    /**
     * Sets the agent up with the app's API key.
     */
    public static void init(Context context, String apiKey) {
        Log.i(TAG, "init " + apiKey);
    }

    /**
     * Starts a session for the given context.
     */
    public static void onStartSession(Context context, String apiKey) {
        Log.i(TAG, "onStartSession " + context.getClass().getSimpleName() + " " + apiKey);
    }

    /**
     * Ends the session of the given context.
     */
    public static void onEndSession(Context context) {
        Log.i(TAG, "onEndSession " + context.getClass().getSimpleName());
    }

    /**
     * Records an event.
     */
    public static void logEvent(String eventId) {
        Log.i(TAG, "logEvent " + eventId);
    }

    /**
     * Records an event, timed until {@link #endTimedEvent} when timed is true.
     */
    public static void logEvent(String eventId, boolean timed) {
        Log.i(TAG, "logEvent " + eventId + (timed ? " (timed)" : ""));
    }

    /**
     * Records an event with its parameters.
     */
    public static void logEvent(String eventId, Map<String, String> parameters) {
        Log.i(TAG, "logEvent " + eventId + " " + parameters);
    }

    /**
     * Ends a timed event.
     */
    public static void endTimedEvent(String eventId) {
        Log.i(TAG, "endTimedEvent " + eventId);
    }
}
