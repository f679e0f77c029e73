package com.ixnevex.pokerquickie.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixnevex.pokerquickie.AppDriver;
import com.ixnevex.pokerquickie.AppState;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * J25 with J31: a game with another player goes to the history; its row button adds a friend, then tells of the
 * pending request, of being blocked and of a block of one's own; block with a cause and unblock from the profile.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HistoryTest {
    private static int friendState(String id) throws Exception {
        return Ask.server("get_info", "us_id", id).getInt("is_friend");
    }

    private static void closeDialogIfAny(AppDriver app) throws Exception {
        try {
            app.step("dialog ok");
        } catch (IllegalStateException none) {
            // the hand was over: no question
        }
    }

    private static void alertAfterReload(AppDriver app, String alert) throws Exception {
        for (int i = 0; i < 20; i++) {
            app.step("click button 1");
            if (app.texts().contains("[" + alert + "]")) {
                app.step("dialog ok");
                return;
            }
            closeDialogIfAny(app);
            app.waitSeconds(0.5);
        }
        throw new AssertionError("no alert " + alert + " in " + app.texts());
    }

    @Test
    public void historyRowButtonFollowsFriendAndBlockState() throws Exception {
        AppDriver app = AppDriver.launchToLoginScreen();
        app.step("click login_guest_btn");
        assertTrue(app.texts(), app.waitFor("0 games, 0 wins", 20));
        int me = AppState.getInstance().currentPlayer().id;
        int other = AppDriver.server.addAccount("other-phone", null, null, 50000, 0);
        String name = "Player" + other;
        JSONObject otherLogin = Ask.post("action", "login", "device", "other-phone");

        AppDriver.server.pushEvent(me, other, "invite_room");
        assertTrue(app.texts(), app.waitFor(name + " invites you to a private game", 20));
        app.step("click last_notification_accept_btn");
        assertTrue(app.texts(), app.waitFor("Fold", 30));
        app.step("click fold_btn");
        app.waitSeconds(3);
        app.step("back");
        closeDialogIfAny(app);
        app.step("click history_btn");
        assertTrue(app.texts(), app.waitFor("[Add friend][" + name + "]", 20));
        assertTrue("the folded hand is lost: " + app.texts(), app.texts().contains(" chips lost]"));

        app.step("click button 1");
        for (int i = 0; i < 50 && friendState(String.valueOf(other)) != 2; i++) app.waitSeconds(0.2);
        assertEquals("request sent", 2, friendState(String.valueOf(other)));
        alertAfterReload(app, "You sent " + name + " a friend request.");

        // the other player blocks: the app hears it and reloads the history
        Ask.post("action", "block_user", "token", otherLogin.getString("token"), "id", String.valueOf(other),
                "block_id", String.valueOf(me), "cause", "1");
        alertAfterReload(app, name + " blocked you.");

        // block with the second cause from the profile; the other player lifts his block
        app.step("click history_item_layout 1");
        assertTrue(app.texts(), app.waitFor("[Block and report]", 20));
        app.step("click remove_block_btn");
        app.step("click radio_2");
        app.step("dialog ok");
        assertTrue(app.texts(), app.waitFor("[Unblock]", 20));
        app.step("back");
        app.step("click history_btn");
        alertAfterReload(app, "You blocked " + name + ".");

        app.step("click history_item_layout 1");
        assertTrue(app.texts(), app.waitFor("[Unblock]", 20));
        app.step("click remove_block_btn");
        assertTrue(app.texts(), app.waitFor("[Block and report]", 20));
        // unblocked: the row tells of the other player's block again
        app.step("back");
        app.step("click history_btn");
        alertAfterReload(app, name + " blocked you.");
    }
}
