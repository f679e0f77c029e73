/*
 * Handles each incoming cloud message. It turns the message's JSON payload into a
 * NotificationModel, updates a persisted unread counter for most actions, and then routes the
 * model one of two ways. If no process of this package is in the foreground, it builds a system
 * notification with custom text, sound, vibration and a launch intent carrying an action code.
 * Otherwise it posts the model inside the app through NotificationCenter under its action name.
 * The static parser also saves "invite_chips" payloads to preferences for later use.
 */
package com.ixnevex.pokerquickie.gcm;

import android.app.ActivityManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.ixnevex.pokerquickie.Constants;
import com.ixnevex.pokerquickie.MainActivity;
import com.ixnevex.pokerquickie.NotificationCenter;
import com.ixnevex.pokerquickie.R;
import com.ixnevex.pokerquickie.models.NotificationModel;
import com.ixnevex.pokerquickie.utils.PrefUtils;
import com.ixnevex.pokerquickie.utils.TextUtils;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This {@code IntentService} does the actual handling of the GCM message.
 * {@code GcmBroadcastReceiver} holds a partial wake lock for this service while the service
 * does its work. When the service is finished, it calls {@code completeWakefulIntent()} to
 * release the wake lock.
 */
public class GcmIntentService extends IntentService implements Constants {

    /**
     * Tag used for this service's log lines.
     */
    private final String TAG = GcmIntentService.class.getName();

    /**
     * A fixed id, so each new system notification replaces the one already shown instead of
     * stacking.
     */
    public static final int NOTIFICATION_ID = 1;

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);

        if (!extras.isEmpty()) {  // has effect of unparcelling Bundle
            /**
             * Filter messages based on message type; unrecognized types are ignored.
             */
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                sendNotification("Send error: " + extras.toString());
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                sendNotification("Deleted messages on server: " + extras.toString());
                // If it's a regular GCM message, do some work.
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                // The foreground check is also run here only for logging. sendNotification checks
                // it again on its own.
                Log.i(TAG, "Is app on foreground: " + isAppOnForeground(getApplicationContext()));
                // The payload is the JSON string under the "notifs" key. If the key is absent,
                // getString yields null and sendNotification ignores it.
                sendNotification(extras.getString("notifs"));
                Log.i(TAG, "Received: " + extras.toString());
            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    /**
     * Parses the message, updates the unread counter and either shows it as a
     * system notification or forwards it inside the running app.
     */
    private void sendNotification(String msg) {
        if (msg != null) {
            final NotificationModel model = getNotificationModel(msg);
            if (model == null) {
                return;
            }
            // Only actions other than "push" and "invite_chips" count as unread. For example, a
            // stored count of 4 becomes 5: it is committed synchronously (acceptable on this
            // worker thread) and posted as the string "5".
            if (!model.getAction().equals("push") && !model.getAction().equals("invite_chips")) {
                int count = PrefUtils.prefs().getInt("notifications_count", 0) + 1;
                PrefUtils.editor().putInt("notifications_count", count).commit();
                NotificationCenter.defaultCenter().postNotification("notifications_count", String.valueOf(count));
            }
            // When the app is not in the foreground, the user gets a status-bar notification.
            // Otherwise the model goes straight to in-app listeners, and no system notification is
            // shown.
            if (!isAppOnForeground(getApplicationContext())) {
                showPush(model);
            } else {
                receiveNotification(model);
            }
        }
    }

    private void showPush(NotificationModel model) {
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String displayMsg;
        // "push" shows the server text as is. "invite_chips" joins a formatted title and a fixed
        // text. Every other action formats the text returned by TextUtils.getTextForAction with
        // the sender's nickname.
        switch (model.getAction()) {
            case "push":
                displayMsg = model.getText();
                break;
            case "invite_chips":
                displayMsg = String.format(getString(R.string.invite_chips_title), model.getNickName())
                        + ". " + getString(R.string.invite_chips_text);
                break;
            default:
                displayMsg = String.format(TextUtils.getTextForAction(model.getAction()), model.getNickName());
                break;
        }
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle(getString(R.string.app_name))
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(displayMsg))
                        .setContentText(displayMsg);

        // The service has no activity of its own, so NEW_TASK is required to start one. CLEAR_TASK
        // makes MainActivity open fresh rather than on top of an old back stack.
        Intent notifyIntent = Intent.makeMainActivity(new ComponentName(this, MainActivity.class));
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The extra tells MainActivity which screen the tap came from: 1 for room invites, 2 for
        // game invites, 3 for chip invites and 0 for anything else.
        switch (model.getAction()) {
            case "invite_room":
                notifyIntent.putExtra("from_notifs", 1);
                break;
            case "invite_game":
                notifyIntent.putExtra("from_notifs", 2);
                break;
            case "invite_chips":
                notifyIntent.putExtra("from_notifs", 3);
                break;
            default:
                notifyIntent.putExtra("from_notifs", 0);
                break;
        }
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
        // extras, so the notification always carries the latest action code.
        PendingIntent notifyPendingIntent = PendingIntent.getActivity(this, 0, notifyIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(notifyPendingIntent);
        mBuilder.setAutoCancel(true);
        Notification notification = mBuilder.build();
        // Plays the bundled raw sound resource addressed by its resource URI, and adds the default
        // vibration on top of it.
        notification.sound = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.poker);
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        mNotificationManager.notify(NOTIFICATION_ID, notification);
    }
    
    /**
     * In-app listeners subscribe by action name and receive the whole model.
     */
    private void receiveNotification(NotificationModel model) {
        NotificationCenter.defaultCenter().postNotification(model.getAction(), model);
    }

    /**
     * Reports true only when a running process named after this package has foreground importance.
     * A null process list counts as background.
     */
    private boolean isAppOnForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        final String packageName = context.getPackageName();
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = appProcesses.iterator();
        while (iterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo appProcess = iterator.next();
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && appProcess.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Returns null when msg is not valid JSON. Callers treat null as "nothing to show".
     */
    public static NotificationModel getNotificationModel(String msg) {
        JSONObject object = null;
        try {
            object = new JSONObject(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NotificationModel model = null;
        if (object != null) {
            Log.d("rere", object.toString());
            model = new NotificationModel(object);
            // The raw JSON of a chip invite is stored asynchronously under "notification_model",
            // overwriting any earlier one, so it can be read back after the app opens.
            if (model.getAction().equals("invite_chips")) {
                PrefUtils.editor().putString("notification_model", object.toString()).apply();
            }
        }
        return model;
    }
}
