package com.ixnevex.pokerquickie.ui.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.ixnevex.pokerquickie.AppDriver;
import com.ixnevex.pokerquickie.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** J32, J34, J18, J36: the tutorial and the agreement from settings, the agreement's hidden push, log out. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
    @Test
    public void tutorialAgreementPushAndLogout() throws Exception {
        AppDriver app = AppDriver.launchToLoginScreen();
        app.step("click login_guest_btn");
        assertTrue(app.texts(), app.waitFor("Play with friends", 10));
        app.step("click settings_btn");
        assertTrue(app.texts(), app.waitFor("[Log out]", 10));

        // seven tutorial pages, then back to settings
        app.step("click tutorial_btn");
        for (int i = 0; i < 6; i++) app.step("click next_btn");
        // the last page: its button reads Finish (the pager keeps page 6 beside it)
        assertTrue(app.texts(), app.texts().startsWith("[Finish]") && app.texts().contains("[7 / 7][Chips]"));
        app.step("click next_btn");
        assertTrue(app.texts(), app.waitFor("[Log out]", 10));
        assertFalse(app.texts(), app.texts().contains("7 / 7"));

        // the agreement shows the EULA page; a touch on its hidden button sends a test push ten seconds later
        app.step("click user_agreement_btn");
        assertTrue(app.texts(), app.texts().contains("[page file:///android_asset/html/EULA.html]"));
        app.step("touch push_btn");
        app.step("home");
        NotificationManager nm = (NotificationManager) app.activity.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        for (int i = 0; i < 100 && posted.isEmpty(); i++, posted = shadowOf(nm).getAllNotifications()) app.waitSeconds(0.2);
        assertTrue(posted.toString(), !posted.isEmpty()
                && posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("this is a test message"));
        app.step("front");
        app.step("back");
        assertFalse(app.texts(), app.texts().contains("EULA"));

        // log out: the first answer is cancel (nothing happens), then OK
        app.step("click logout_btn");
        app.step("dialog cancel");
        assertTrue(app.texts(), app.texts().contains("[Log out]"));
        app.step("click logout_btn");
        app.step("dialog ok");
        assertTrue(app.texts(), app.waitFor("Play as guest", 10));
        assertFalse(PrefUtils.prefs().getAll().toString(), PrefUtils.prefs().contains("token"));
    }
}
