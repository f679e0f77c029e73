/*
 * Signs in as a guest, connects Facebook from the friends tab, checks the chips alert and the
 * 20000 balance in both the app and the server, then taps the same button again to invite friends.
 */
package com.ixnevex.pokerquickie.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixnevex.pokerquickie.AppDriver;
import com.ixnevex.pokerquickie.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** J23, J24: connect Facebook from the friends tab (chips alert), then invite Facebook friends (toast). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FacebookTest {
    @Test
    public void connectThenInviteFriends() throws Exception {
        AppDriver app = AppDriver.launchToLoginScreen();
        app.step("click login_guest_btn");
        assertTrue(app.texts(), app.waitFor("0 games, 0 wins", 20));
        app.step("click friends_btn");
        app.step("click fb_btn");
        assertTrue(app.texts(), app.waitFor("You got free chips for connecting with Facebook!", 20));
        app.step("dialog ok");
        assertTrue(app.texts(), app.waitFor("[20000]", 20));
        assertTrue(app.texts(), app.texts().contains("[Invite friends]"));
        assertEquals("linked on the server", 20000, Ask.server("get_stat").getInt("balance"));
        // A linked player no longer has the fbId "-1".
        assertTrue(!AppState.getInstance().currentPlayer().fbId.equals("-1"));

        // Once linked, the same button sends invitations instead of connecting.
        app.step("click fb_btn");
        assertTrue(app.texts(), app.waitFor("toast: Invitation sent.", 20));
    }
}
