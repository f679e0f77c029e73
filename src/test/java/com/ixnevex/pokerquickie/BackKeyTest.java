/*
 * Signs in by e-mail to a server account with too few chips to play, then checks that each back
 * key closes only the topmost thing: first the not-enough-chips overlay over the menu, then the
 * settings screen opened from the menu.
 */
package com.ixnevex.pokerquickie;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** J39: the back key hides the not-enough-chips overlay, then pops the back stack. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackKeyTest {
    @Test
    public void backHidesTheOverlayThenPopsScreens() throws Exception {
        // 1000 chips with no bonus is too few to play, so play_btn opens the overlay instead of
        // the stake picker.
        AppDriver.startServer().addAccount(null, "low@example.com", "secret", 1000, 0);
        AppDriver app = AppDriver.launchToLoginScreen();
        app.step("type login_email_edit low@example.com");
        app.step("type pass_edit secret");
        app.step("click login_btn");
        assertTrue(app.texts(), app.waitFor("Play with friends", 10));

        app.step("click play_btn");
        assertTrue(app.texts(), app.waitFor("Not enough chips", 5));
        // The overlay's text must be gone while the menu's text stays.
        app.step("back");
        assertFalse(app.texts(), app.texts().contains("Not enough chips"));
        assertTrue(app.texts(), app.texts().contains("Play with friends"));

        app.step("click settings_btn");
        assertTrue(app.texts(), app.waitFor("[Log out]", 10));
        // The back stack returns to the menu, and the settings screen's text is gone.
        app.step("back");
        assertTrue(app.texts(), app.waitFor("Play with friends", 10));
        assertFalse(app.texts(), app.texts().contains("[Log out]"));
    }
}
