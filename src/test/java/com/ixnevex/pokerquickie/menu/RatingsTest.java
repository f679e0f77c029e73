package com.ixnevex.pokerquickie.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixnevex.pokerquickie.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** J30, J31: ratings lists and own rating; a row opens that profile; friend request, then invite to play from it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RatingsTest {
    @Test
    public void ratingRowOpensProfileToBefriendAndInvite() throws Exception {
        AppDriver app = AppDriver.launchToLoginScreen();
        app.step("click login_guest_btn");
        assertTrue(app.texts(), app.waitFor("0 games, 0 wins", 20));
        app.step("click ratings_btn");
        assertTrue(app.texts(), app.waitFor("[1][Alice][Level 2][120 points][2][Boris]", 20));
        assertTrue("own rating", app.texts().startsWith("[Friends][Overall][5][Level 1][0 points][1][Guest5]"));

        // opened again while the server is away: both lists show the ratings loaded before
        app.step("back");
        AppDriver.server.stop();
        try {
            app.step("click ratings_btn");
            assertTrue(app.texts(), app.texts().contains("[1][Alice][Level 2][120 points][2][Boris]"));
        } finally {
            AppDriver.server.start();
        }
        app.waitSeconds(2);

        app.step("click ratings_item_layout 1"); // own row in the friends list: stays
        assertTrue(app.texts(), app.texts().startsWith("[Friends][Overall]"));
        app.step("click ratings_overall_btn");
        app.step("click ratings_item_layout 3"); // after the friends list's one row: Alice, Boris
        assertTrue(app.texts(), app.waitFor("[Add to friends][Block and report]", 20));
        assertTrue(app.texts(), app.texts().startsWith("[Boris]"));

        app.step("click invite_request_btn");
        assertTrue("the computer player says yes", app.waitFor("[Invite to play][Remove from friends]", 20));
        assertEquals(1, Ask.server("get_info", "us_id", "2").getInt("is_friend"));
        app.step("click invite_request_btn");
        assertTrue(app.texts(), app.waitFor("Waiting for", 20));
        assertTrue(app.texts(), app.texts().contains("[BORIS]"));
    }
}
