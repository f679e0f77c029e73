/*
 * When the process starts, it saves the base and application contexts in static fields for code
 * that has no Context of its own. It also starts Crittercism crash reporting, with the device UUID
 * as the username, and Flurry analytics, whose logging follows BuildConfig.DEBUG. Both static
 * accessors return null until onCreate has run.
 */
package com.ixnevex.pokerquickie;

import android.app.Application;
import android.content.Context;

import com.crittercism.app.Crittercism;
import com.flurry.android.FlurryAgent;
import com.ixnevex.pokerquickie.utils.UIUtils;

public class PokerApp extends Application {

    private static Context context;
    private static Context baseContext;

    @Override
    public void onCreate() {
        super.onCreate();
        baseContext = getBaseContext();
        context = getApplicationContext();
        Crittercism.initialize(getApplicationContext(), getString(R.string.crittercism_app_id));
        Crittercism.setUsername(UIUtils.getDeviceUuid());

        FlurryAgent.setLogEnabled(BuildConfig.DEBUG);
        FlurryAgent.init(context, getString(R.string.flurry_api_key));
    }

    public static Context context() {
        return context;
    }

    public static Context baseContext() {
        return baseContext;
    }
}
