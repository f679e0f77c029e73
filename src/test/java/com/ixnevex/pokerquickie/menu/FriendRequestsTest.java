/*
 * Pushes two friend requests to a new guest, from accounts 2 and 3, then declines one and accepts
 * the other in the alerts list. Each answer is checked on the server through is_friend.
 */
package com.ixnevex.pokerquickie.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixnevex.pokerquickie.AppDriver;
import com.ixnevex.pokerquickie.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** J26 requests: accept and decline friend requests. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FriendRequestsTest {
    @Test
    public void acceptAndDeclineFriendRequests() throws Exception {
        AppDriver app = AppDriver.launchToLoginScreen();
        app.step("click login_guest_btn");
        assertTrue(app.texts(), app.waitFor("0 games, 0 wins", 20));
        int me = AppState.getInstance().currentPlayer().id;
        app.step("click notifs_btn");
        // Pushed after the alerts list is open, so the list must refresh on its own.
        AppDriver.server.pushEvent(me, 2, "add_friend");
        AppDriver.server.pushEvent(me, 3, "add_friend");
        assertTrue(app.texts(), app.waitFor("[Boris][wants to be your friend]", 20));
        assertTrue(app.texts(), app.waitFor("[Chen][wants to be your friend]", 20));

        app.step("click decline_btn 1"); // newest first: Chen
        assertTrue(app.texts(), app.waitFor("[Boris][wants to be your friend]", 20));
        // The declined row may linger briefly; this polls up to 50 × 0.2 s, about 10 s.
        for (int i = 0; i < 50 && app.texts().contains("[Chen][wants"); i++) app.waitSeconds(0.2);
        assertFalse(app.texts(), app.texts().contains("[Chen][wants"));
        // is_friend is 0 after a decline, so there is no friendship with account 3.
        assertEquals(0, Ask.server("get_info", "us_id", "3").getInt("is_friend"));

        app.step("click accept_btn 1");
        // Accepting the last request leaves the list empty.
        assertTrue(app.texts(), app.waitFor("No notifications yet", 20));
        assertEquals("a friend on the server", 1, Ask.server("get_info", "us_id", "2").getInt("is_friend"));
    }
}
