/*
 * Logs in as a guest and checks the fresh statistics, then pushes an invitation so that the
 * notifications badge appears. It then switches tabs by button and by paging the view pager.
 * Paging to index 3 must select the notifications button and hide the badge. It must also mark the
 * notifications viewed on the server, which is checked by asking the server for page 0 and reading
 * the first item's `viewed` field. A click on the profile button then selects that tab.
 */
package com.ixnevex.pokerquickie.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixnevex.pokerquickie.AppDriver;
import com.ixnevex.pokerquickie.AppState;
import com.ixnevex.pokerquickie.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** J19, J20: the menu with own statistics; tabs by button and by swipe; the notifications tab clears the badge. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTabsTest {
    @Test
    public void statsShowAndNotificationsTabClearsBadgeAndMarksViewed() throws Exception {
        AppDriver app = AppDriver.launchToLoginScreen();
        app.step("click login_guest_btn");
        assertTrue(app.texts(), app.waitFor("0 games, 0 wins", 20));
        assertTrue(app.texts(), app.texts().contains("[10000]"));

        int me = AppState.getInstance().currentPlayer().id;
        AppDriver.server.pushEvent(me, 3, "invite_room");
        // Waits up to about 20 s for the pushed notification to enter the shared list. The loop
        // asserts nothing, so a missing event first fails on the badge check below.
        for (int i = 0; i < 100 && AppState.getInstance().dataHolder().getNotificationsArray().isEmpty(); i++) app.waitSeconds(0.2);
        assertTrue("badge shown", app.activity.findViewById(R.id.notifs_count_text).isShown());

        app.step("click history_btn");
        assertTrue(app.find("history_btn", 1).isSelected());
        app.step("page menu_view_pager 3");
        // Gives the page change time to hide the badge and send `view_notifs` before the server is
        // queried.
        app.waitSeconds(1);
        assertTrue(app.find("notifs_btn", 1).isSelected());
        assertFalse("badge hidden", app.activity.findViewById(R.id.notifs_count_text).isShown());
        JSONObject notif = Ask.server("get_notifs", "page", "0").getJSONArray("notifs").getJSONObject(0);
        assertEquals("view_notifs reached the server", 2, notif.getInt("viewed"));

        app.step("click profile_btn");
        assertTrue(app.find("profile_btn", 1).isSelected());
    }
}
