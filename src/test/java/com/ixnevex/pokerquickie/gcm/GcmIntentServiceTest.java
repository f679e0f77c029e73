/*
 * Feeds GcmIntentService hand-built receive intents and checks what it leaves behind: the
 * notification posted under NOTIFICATION_ID, the from_notifs extra of the intent that notification
 * opens, its text, and the notifications_count and notification_model prefs. Prefs are cleared
 * before each test so the count starts at 0. background() makes the app's only listed process
 * cached, so the service treats the app as not in front.
 */
package com.ixnevex.pokerquickie.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ixnevex.pokerquickie.models.NotificationModel;
import com.ixnevex.pokerquickie.utils.PrefUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The kinds of GCM message GcmIntentService tells apart, in front and in the background. */
@RunWith(RobolectricTestRunner.class)
public class GcmIntentServiceTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Robolectric's shadow of this manager keeps the posted notifications for the checks below.
     */
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void noAlertsYet() {
        // commit writes at once, so count() starts at 0 in every test.
        PrefUtils.editor().clear().commit();
    }

    private void receive(String messageType, String action) throws Exception {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        // Without message_type the intent is handled as an ordinary message, as "gcm" is in the
        // test below.
        if (messageType != null) intent.putExtra("message_type", messageType);
        intent.putExtra("notifs", new JSONObject().put("user_id", 7).put("nickname", "Eve").put("action", action)
                .put("room_id", 12).put("img", "").put("text", "Hello there").toString());
        // onHandleIntent is called directly on the created service, so the work is done on the
        // test thread before receive returns.
        Robolectric.buildService(GcmIntentService.class).create().get().onHandleIntent(intent);
    }

    private void background() {
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), android.os.Process.myPid(), null);
        // IMPORTANCE_CACHED on the sole listed process is what marks the app as in the background.
        p.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(p));
    }

    private int count() {
        return PrefUtils.prefs().getInt("notifications_count", 0);
    }

    private Notification posted() {
        // Each check reads this after every receive and sees the latest kind, so a new
        // notification replaces the one under the same id.
        return shadowOf(nm).getNotification(GcmIntentService.NOTIFICATION_ID);
    }

    private int fromNotifs(Notification n) {
        // -1 marks an intent with no from_notifs extra.
        return shadowOf(n.contentIntent).getSavedIntent().getIntExtra("from_notifs", -1);
    }

    private String text(Notification n) {
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void sendErrorsAndDeletedNoticesAreNotShown() throws Exception {
        background();
        receive("send_error", "invite_room");
        receive("deleted_messages", "invite_room");
        assertNull(posted());
        // Neither kind posts anything or raises the count.
        assertEquals(0, count());
    }

    @Test
    public void inTheBackgroundEachKindGetsItsTextAndOpening() throws Exception {
        background();
        receive(null, "invite_room");
        assertEquals(1, fromNotifs(posted()));
        assertEquals("Eve invites you to a private game", text(posted()));
        receive("gcm", "invite_game");
        assertEquals(2, fromNotifs(posted()));
        // The room and game invitations each add one: 0 → 1 → 2.
        assertEquals(2, count());

        // the test push and the chips gift are not counted as alerts
        receive(null, "push");
        assertEquals(0, fromNotifs(posted()));
        assertEquals("Hello there", text(posted()));
        receive(null, "invite_chips");
        assertEquals(3, fromNotifs(posted()));
        assertTrue(text(posted()), text(posted()).startsWith("Eve sent you chips. "));
        // The chips gift also stores its model, which is read back from the notification_model
        // pref.
        assertEquals("Eve", new NotificationModel(new JSONObject(PrefUtils.prefs().getString("notification_model", ""))).getNickName());
        assertEquals(2, count());

        receive(null, "add_friend");
        assertEquals(0, fromNotifs(posted()));
        // A friend request opens with 0 like the push but, unlike it, is counted: 2 → 3.
        assertEquals(3, count());
    }
}
