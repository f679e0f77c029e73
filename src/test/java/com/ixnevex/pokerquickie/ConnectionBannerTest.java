package com.ixnevex.pokerquickie;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.ixnevex.pokerquickie.utils.UIUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** check_online after login: the bad-connection banner while the server does not answer; a lone status 1 keeps the session. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConnectionBannerTest {
    @Test
    public void bannerShowsWhileTheServerIsDownAndHidesWhenItAnswers() throws Exception {
        AppDriver.startServer().addAccount(UIUtils.getDeviceUuid(), null, null, 5000, 0);
        AppDriver app = AppDriver.launch(null);
        assertTrue(app.texts(), app.waitFor("Play with friends", 30));
        app.waitSeconds(2);
        assertTrue(app.texts(), !app.texts().contains("[Bad connection]"));

        AppDriver.server.stop();
        assertTrue(app.texts(), app.waitFor("[Bad connection]", 30));

        AppDriver.server.start();
        long end = System.nanoTime() + 30_000_000_000L;
        while (app.texts().contains("[Bad connection]") && System.nanoTime() < end) app.waitSeconds(0.2);
        assertTrue(app.texts(), !app.texts().contains("[Bad connection]"));
        assertTrue(app.texts(), app.texts().contains("Play with friends"));

        // status 1 (not online), a good answer, status 1 again: not two in a row, so no logout (splash, new menu)
        Fragment menu = ((MainActivity) app.activity).getContentFragment();
        AppState.getInstance().failedToCheckOnline(1);
        AppState.getInstance().checkOnlineResponse(new JSONObject());
        AppState.getInstance().failedToCheckOnline(1);
        app.waitSeconds(2);
        assertSame(menu, ((MainActivity) app.activity).getContentFragment());
    }
}
