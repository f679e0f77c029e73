package com.ixnevex.pokerquickie.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixnevex.pokerquickie.AppDriver;
import com.ixnevex.pokerquickie.AppState;
import com.ixnevex.pokerquickie.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** J6-J8: pushes from the server in front (banner, lists) and behind (system notification), and opening them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushTest {
    @Test
    public void pushesShowInFrontAndOpenFromTheNotification() throws Exception {
        AppDriver app = AppDriver.launchToLoginScreen();
        app.step("click login_guest_btn");
        assertTrue(app.texts(), app.waitFor("Play with friends", 10));

        // in front: a friend request refreshes the alerts list, a room invitation slides the banner down
        app.step("page menu_view_pager 3");
        app.step("event add_friend 1");
        assertTrue(app.texts(), app.waitFor("wants to be your friend", 10));
        int room = AppDriver.server.pushEvent(AppState.getInstance().currentPlayer().id, 2, "invite_room");
        View banner = app.activity.findViewById(R.id.notification_view);
        for (int i = 0; i < 50 && !banner.isShown(); i++) app.waitSeconds(0.2);
        assertTrue(banner.isShown());
        app.step("click notification_view");
        assertTrue(app.texts(), app.waitFor("[Fold]", 20));
        // the room Boris invited to is the one that opened, with him at the table
        assertEquals(String.valueOf(room), AppState.getInstance().roomId);
        assertEquals("Boris", ((TextView) app.find("opponent_name", 1)).getText().toString());
        app.step("back");
        assertTrue(app.texts(), app.waitFor("Leave the game?", 10));
        app.step("dialog ok");
        assertTrue(app.texts(), app.waitFor("Play with friends", 10));

        // behind: a chips gift becomes a system notification with the app's sound; opening it shows the gift
        app.step("home");
        app.step("event invite_chips 4");
        NotificationManager nm = (NotificationManager) app.activity.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        for (int i = 0; i < 50 && posted.isEmpty(); i++, posted = shadowOf(nm).getAllNotifications()) app.waitSeconds(0.2);
        assertEquals(1, posted.size());
        assertTrue(posted.get(0).sound.toString().endsWith("/" + R.raw.poker));
        app.step("notification");
        assertTrue(app.texts(), app.waitFor("Dana sent you chips", 15));
    }
}
