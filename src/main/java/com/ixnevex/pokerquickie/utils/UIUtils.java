package com.ixnevex.pokerquickie.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.ixnevex.pokerquickie.PokerApp;
import com.ixnevex.pokerquickie.R;

import java.util.UUID;

/**
 * Utility for toasts, alerts, the soft keyboard and facts about this installation
 */
public class UIUtils {

    /**
     * While false, fragments change without animation (see BaseFragment).
     */
    public static boolean fragmentAnimationEnabled = true;

    /**
     * Kept apart from PrefUtils' preferences, which logout clears: the id belongs to the device.
     */
    private static final String DEVICE_PREFS = "PokerDevice";
    private static final String DEVICE_UUID = "device_uuid";

    private UIUtils() {
        // private constructor NOT for instantiating
    }

    /**
     * Told when the user closes an alert.
     */
    public interface AlertListener {
        void onAlertClosed();
    }

    public static void makeToast(int resId) {
        Toast.makeText(PokerApp.context(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void makeToast(String text) {
        Toast.makeText(PokerApp.context(), text, Toast.LENGTH_SHORT).show();
    }

    public static void alert(Context context, int messageResId) {
        alert(context, context.getString(messageResId));
    }

    public static void alert(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void alert(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * The listener is told when the alert goes away, by its button or by back.
     */
    public static void alert(Context context, String message, final AlertListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                listener.onAlertClosed();
            }
        });
        dialog.show();
    }

    /**
     * The listener is told only when the user confirms; cancel just closes the alert.
     */
    public static void alertWithCancel(Context context, int messageResId, final AlertListener listener) {
        new AlertDialog.Builder(context)
                .setMessage(messageResId)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        listener.onAlertClosed();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * An alert with a single update button that cannot be dismissed otherwise; the button
     * tells the listener.
     */
    public static void alertToUpdate(Context context, int messageResId, final AlertListener listener) {
        new AlertDialog.Builder(context)
                .setMessage(messageResId)
                .setCancelable(false)
                .setPositiveButton(R.string.update_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        listener.onAlertClosed();
                    }
                })
                .show();
    }

    public static void hideSoftKeyboard(Activity activity) {
        View focused = activity.getCurrentFocus();
        if (focused == null) {
            focused = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
    }

    /**
     * Id of this installation: made once at random, stored, and the same at every later launch.
     */
    public static synchronized String getDeviceUuid() {
        SharedPreferences prefs = PokerApp.context().getSharedPreferences(DEVICE_PREFS, Context.MODE_PRIVATE);
        String deviceUuid = prefs.getString(DEVICE_UUID, null);
        if (deviceUuid == null) {
            deviceUuid = UUID.randomUUID().toString();
            prefs.edit().putString(DEVICE_UUID, deviceUuid).commit();
        }
        return deviceUuid;
    }

    /**
     * The app's version code, for example 12; 0 if the package cannot be read.
     */
    public static int getAppVersion() {
        Context context = PokerApp.context();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Store page of this app.
     */
    public static String getPlayStoreUrl() {
        return "https://play.google.com/store/apps/details?id=" + PokerApp.context().getPackageName();
    }
}
