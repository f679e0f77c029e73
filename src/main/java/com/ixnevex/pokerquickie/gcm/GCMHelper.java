package com.ixnevex.pokerquickie.gcm;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.ixnevex.pokerquickie.AppState;
import com.ixnevex.pokerquickie.NotificationCenter;
import com.ixnevex.pokerquickie.R;
import com.ixnevex.pokerquickie.utils.PrefUtils;
import com.ixnevex.pokerquickie.utils.UIUtils;

import java.io.IOException;

/**
 * Gets the GCM registration id that the login requests carry, then starts the login by posting
 * poker.login.
 */
public class GCMHelper {

    private static final String TAG = GCMHelper.class.getName();
    private static final String PLAY_SERVICES_PACKAGE = "com.google.android.gms";
    private static final String PROPERTY_REG_ID = "gcm_reg_id";
    private static final String PROPERTY_APP_VERSION = "gcm_app_version";

    private final Context context;

    /**
     * Told when Google Play services can never be used on this device.
     */
    public interface CheckListener {
        void onFail();
    }

    public GCMHelper(Activity activity) {
        this.context = activity;
    }

    /**
     * Whether Google Play services are installed and enabled. When they are not, the login goes
     * ahead without a registration id, so AppState's gcmRegId is set to "" if it has none.
     */
    public static boolean checkPlayServices(Activity activity, CheckListener listener) {
        try {
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(PLAY_SERVICES_PACKAGE, 0);
            if (info.enabled) {
                return true;
            }
            Log.i(TAG, "Google Play services are disabled.");
        } catch (PackageManager.NameNotFoundException e) {
            Log.i(TAG, "Google Play services are not installed.");
        }
        AppState state = AppState.getInstance();
        if (state.gcmRegId == null) {
            state.gcmRegId = "";
        }
        return false;
    }

    /**
     * Sets AppState's gcmRegId, from the id stored for this app version or from a new
     * registration ("" if that fails), then posts poker.login.
     */
    public void initRegId() {
        String regId = PrefUtils.prefs().getString(PROPERTY_REG_ID, "");
        int storedVersion = PrefUtils.prefs().getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        if (!regId.isEmpty() && storedVersion == getAppVersion()) {
            loginWith(regId);
        } else {
            registerInBackground();
        }
    }

    private void registerInBackground() {
        final String senderId = context.getString(R.string.gcm_sender_id);
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    String regId = GoogleCloudMessaging.getInstance(context).register(senderId);
                    PrefUtils.editor()
                            .putString(PROPERTY_REG_ID, regId)
                            .putInt(PROPERTY_APP_VERSION, getAppVersion())
                            .commit();
                    return regId;
                } catch (IOException e) {
                    Log.e(TAG, "GCM registration failed: " + e.getMessage());
                    return "";
                }
            }

            @Override
            protected void onPostExecute(String regId) {
                loginWith(regId);
            }
        }.execute();
    }

    private void loginWith(String regId) {
        AppState.getInstance().gcmRegId = regId;
        NotificationCenter.defaultCenter().postNotification("poker.login", null);
    }

    /**
     * The app's version code; a stored registration id belongs to one version.
     */
    public static int getAppVersion() {
        return UIUtils.getAppVersion();
    }
}
