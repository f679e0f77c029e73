/*
 * Holds one shared builder slot that can be cleared at once or two seconds later.
 */
package com.ixnevex.pokerquickie.utils;

import android.app.AlertDialog;
import android.os.Handler;

/**
 * Helper for showing dialogs
 */
public class DialogHelper {
    private DialogHelper(){
        // private constructor NOT for instantiating
    }

    private static AlertDialog.Builder builder;

    /**
     * The delayed clear runs on the calling thread's Looper, so that thread needs one.
     */
    private static void deleteCallDialog() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                builder = null;
            }
        }, 2000);
    }

    public static void dismissDialog(){
        builder = null;
    }
}
