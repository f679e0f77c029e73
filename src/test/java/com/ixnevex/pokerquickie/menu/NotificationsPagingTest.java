package com.ixnevex.pokerquickie.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;

import com.ixnevex.pokerquickie.AppDriver;
import com.ixnevex.pokerquickie.AppState;
import com.ixnevex.pokerquickie.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertTrue;

/**
 * J26 paging: scrolling to the end loads the next page; the page after the last stops the loading; a later page
 * (alerts or history) answered after logging out stays out of the cleared lists.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotificationsPagingTest {
    @Test
    public void scrollingLoadsNextPageUntilServerHasNoMore() throws Exception {
        AppDriver app = AppDriver.launchToLoginScreen();
        app.step("click login_guest_btn");
        assertTrue(app.texts(), app.waitFor("0 games, 0 wins", 20));
        int me = AppState.getInstance().currentPlayer().id;
        for (int i = 0; i < 13; i++) AppDriver.server.pushEvent(me, 1 + i % 4, "invite_game");
        app.step("click notifs_btn"); // page 0 holds ten; the list asks for the next page at its end
        ListView list = (ListView) app.activity.findViewById(R.id.notifications_list);
        for (int i = 0; i < 100 && list.getCount() < 10; i++) app.waitSeconds(0.2);
        app.waitSeconds(2); // the tab asks for page 0 twice (button and page change); both answers are in
        for (int i = 0; i < 100 && AppState.getInstance().dataHolder().getNotificationsArray().size() < 13; i++) {
            list.setSelection(list.getCount() - 1);
            app.waitSeconds(0.2);
        }
        assertEquals("page 1 appended", 13, AppState.getInstance().dataHolder().getNotificationsArray().size());
        list.setSelection(list.getCount() - 1);
        app.waitSeconds(2);
        assertEquals("nothing after the last page", 13, list.getCount());
        assertEquals("loading stopped", View.GONE,
                ((View) list.getParent()).findViewById(R.id.loading).getVisibility());
        assertTrue(app.texts(), app.texts().contains("[Alice invites you to play]"));

        app.step("page menu_view_pager 0");
        app.steps("click settings_btn;click logout_btn;dialog ok");
        assertTrue(app.texts(), app.waitFor("Play as guest", 20));
        AppState.getInstance().getNotificationsResponse(new JSONObject().put("page", 1).put("notifs", new JSONArray()));
        AppState.getInstance().getOldGamesResponse(new JSONObject().put("page", 1).put("games", new JSONArray()));
        assertNull(AppState.getInstance().dataHolder().getNotificationsArray());
        assertNull(AppState.getInstance().dataHolder().getHistoryViewArray());
    }
}
