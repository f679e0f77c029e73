/*
 * Drives a guest through two room invitations and a friend acceptance that the test server pushes
 * to the player's own id. The first invitation is accepted from the card in the menu, and the
 * second from its row in the notifications list. Each invitation must lead to a table whose texts
 * include the inviter's name, and the test leaves each table through back and the dialog's OK.
 * Then a friend acceptance puts a new row at the top, and a click on it must open that player's
 * profile. `newestRowFrom` polls the shared notifications list in AppState so that a click by
 * index lands on the expected row.
 */
package com.ixnevex.pokerquickie.menu;

import static org.junit.Assert.assertTrue;

import com.ixnevex.pokerquickie.AppDriver;
import com.ixnevex.pokerquickie.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** J27, J26 rows: accept a room invitation from the profile card and from its row; a row opens that profile. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InvitationsTest {
    /** Waits until the notifications list holds a row from the player first, and shows it. */
    private static boolean newestRowFrom(AppDriver app, String name) throws Exception {
        // Polls up to 100 times at 0.2 s, about 20 s in all, then gives up with false.
        for (int i = 0; i < 100; i++) {
            java.util.List<com.ixnevex.pokerquickie.models.NotificationItemModel> list =
                    AppState.getInstance().dataHolder().getNotificationsArray();
            // The list can still be null before its first load. Index 0 is the newest entry, so a
            // match here means the pushed event has arrived.
            if (list != null && !list.isEmpty() && list.get(0).getName().equals(name)) {
                // The extra second lets the ListView draw the new row before the caller clicks it
                // by index.
                app.waitSeconds(1);
                return true;
            }
            app.waitSeconds(0.2);
        }
        return false;
    }

    @Test
    public void acceptInvitationsAndOpenProfileFromRow() throws Exception {
        AppDriver app = AppDriver.launchToLoginScreen();
        app.step("click login_guest_btn");
        assertTrue(app.texts(), app.waitFor("0 games, 0 wins", 20));
        // Events are pushed to this id, so they reach this guest's own list.
        int me = AppState.getInstance().currentPlayer().id;

        AppDriver.server.pushEvent(me, 2, "invite_room");
        assertTrue(app.texts(), app.waitFor("Boris invites you", 20));
        app.step("click last_notification_accept_btn");
        assertTrue(app.texts(), app.waitFor("Fold", 30));
        assertTrue(app.texts(), app.texts().contains("[Boris]"));
        // Back leaves the table, and the OK confirms the leave dialog that follows.
        app.step("back");
        app.step("dialog ok");
        assertTrue(app.texts(), app.waitFor("Play with friends", 20));

        // The tab is opened before the push, so the new row lands in a list that is already shown.
        app.step("click notifs_btn");
        AppDriver.server.pushEvent(me, 4, "invite_room");
        assertTrue(app.texts(), newestRowFrom(app, "Dana"));
        // Index 1 is the first accept button, which belongs to the newest row and so to the
        // invitation just pushed.
        app.step("click accept_invite_btn 1");
        assertTrue(app.texts(), app.waitFor("Fold", 30));
        assertTrue(app.texts(), app.texts().contains("[Dana]"));
        app.step("back");
        app.step("dialog ok");
        AppDriver.server.pushEvent(me, 3, "accept_friend");
        assertTrue(app.texts(), newestRowFrom(app, "Chen"));

        app.step("click notification_view_layout 1"); // newest first: Chen's row, now a friend
        assertTrue(app.texts(), app.waitFor("Remove from friends", 20));
        assertTrue(app.texts(), app.texts().startsWith("[Chen]"));
    }
}
