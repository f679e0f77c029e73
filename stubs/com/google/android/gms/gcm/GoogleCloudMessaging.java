// Stand-in for Google Play services' GoogleCloudMessaging (GCM): registration gives this install a
// registration id, and deliver() (called by the game server stand-in) hands a message to the registered app
// as the ordered com.google.android.c2dm.intent.RECEIVE broadcast, the way GCM does.
package com.google.android.gms.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;

/**
 * Google Cloud Messaging for one app.
 */
public class GoogleCloudMessaging {

    /** The type of a plain message. */
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    /** The type of a notice that messages were deleted on the server. */
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    /** The type of a notice that an upstream message could not be sent. */
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

    private static final String TAG = "GoogleCloudMessaging";
    private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    private static final String EXTRA_MESSAGE_TYPE = "message_type";

    private static GoogleCloudMessaging instance;
    private static String registrationId;
    /** The message being broadcast, at the head, and those waiting for it to finish. */
    private static final Queue<Intent> queue = new ArrayDeque<>();

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    /**
     * @return the one instance, bound to the application context
     */
    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Registers the app for messages from the given senders.
     *
     * @return the registration id, the same for every call in this install
     * @throws IOException when no sender is given
     */
    public String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IOException("MISSING_SENDER");
        }
        synchronized (GoogleCloudMessaging.class) {
            // the app registers as it starts: nothing of an earlier run is still being delivered
            queue.clear();
            if (registrationId == null) {
                registrationId = "gcm-" + UUID.randomUUID();
                Log.i(TAG, "registered " + context.getPackageName() + " as " + registrationId);
            }
            return registrationId;
        }
    }

    /**
     * @return the type of the received message: its message_type extra, or {@link #MESSAGE_TYPE_MESSAGE}
     */
    public String getMessageType(Intent intent) {
        String messageType = intent.getStringExtra(EXTRA_MESSAGE_TYPE);
        return messageType != null ? messageType : MESSAGE_TYPE_MESSAGE;
    }

    /**
     * Sends a message to the registered app: an ordered RECEIVE broadcast carrying the data as string extras,
     * posted on the main looper. As the system's queue does, one ordered broadcast finishes before the next
     * starts. Nothing happens while no app has registered.
     *
     * @param data the message's key/value pairs
     */
    public static void deliver(Map<String, String> data) {
        final Context context;
        synchronized (GoogleCloudMessaging.class) {
            if (instance == null || registrationId == null) {
                Log.w(TAG, "no app registered, message dropped: " + data);
                return;
            }
            context = instance.context;
        }
        final Intent intent = new Intent(ACTION_RECEIVE);
        intent.setPackage(context.getPackageName());
        for (Map.Entry<String, String> entry : data.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                boolean first;
                synchronized (GoogleCloudMessaging.class) {
                    queue.add(intent);
                    first = queue.size() == 1;
                }
                if (first) {
                    broadcast(context, intent);
                }
            }
        });
    }

    /** Sends the ordered broadcast; once it has finished, the next queued message goes out. */
    private static void broadcast(final Context context, Intent intent) {
        context.sendOrderedBroadcast(intent, null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent finished) {
                Intent next;
                synchronized (GoogleCloudMessaging.class) {
                    queue.poll();
                    next = queue.peek();
                }
                if (next != null) {
                    broadcast(context, next);
                }
            }
        }, null, 0, null, null);
    }
}
