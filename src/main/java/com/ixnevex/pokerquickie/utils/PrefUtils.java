/*
 * Opens the app's private "PokerPrefs" store on first use and reuses it, handing out the store or
 * a new editor on it.
 */
package com.ixnevex.pokerquickie.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixnevex.pokerquickie.PokerApp;

/**
 * Preferences manager
 */
public class PrefUtils {
    private static SharedPreferences prefs;

    public static SharedPreferences prefs() {
        if(prefs == null)
            prefs = PokerApp.context().getSharedPreferences("PokerPrefs", Context.MODE_PRIVATE);
        return prefs;
    }

    /**
     * Each call gives a new editor; its changes are saved only after commit or apply.
     */
    public static SharedPreferences.Editor editor() {
        return prefs().edit();
    }
}
