/*
 * Drives the app through its chips screens by UI steps and checks the texts it shows. Accounts are
 * seeded on the shared server through AppDriver.server, and one share is posted straight to the
 * server through Ask. Each test gets a fresh driver at the login screen in openLoginScreen and
 * closes it in closeApp. Checks either poll with waitFor for up to 20 seconds or read the texts at
 * once, and they pass the screen texts as the failure message. Balances seen in the shop and the
 * menu are compared against what the seeded account or the earlier steps should give.
 */
package com.ixnevex.pokerquickie.chips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.ixnevex.pokerquickie.AppDriver;
import com.ixnevex.pokerquickie.R;
import com.ixnevex.pokerquickie.menu.Ask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * The chips jobs as a person does them: the daily bonus, buying chips (the purchase ends unpaid), free chips
 * for a Facebook share, and play now with the not-enough-chips overlay, by the balance. Each test runs on a
 * new device against the one game server of this JVM.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChipsJobsTest {
    /**
     * The driver of the current test, set anew before each test; it stays null if the launch
     * throws, which closeApp allows for.
     */
    private AppDriver app;

    @Before
    public void openLoginScreen() throws Exception {
        app = AppDriver.launchToLoginScreen();
    }

    @After
    public void closeApp() {
        // This runs before the close, so a close that throws cannot leave a Facebook profile set
        // for the next test, since system properties last for the whole JVM.
        System.clearProperty("facebook.profile");
        // the app keeps its observers and AppState in statics: the next test starts after a closed app
        if (app != null) app.close();
    }


    private void logIn(String email) throws Exception {
        // The steps are separated by semicolons and run in order; the password must match the one
        // each test seeds with addAccount.
        app.steps("type login_email_edit " + email + ";type pass_edit secret1;click login_btn");
    }

    private void logOut() throws Exception {
        app.steps("click settings_btn;click logout_btn;dialog ok");
        // Back at the login screen, which offers guest play, so another account can log in on the
        // same device.
        assertTrue(app.texts(), app.waitFor("Play as guest", 20));
    }

    /** Facebook sign-up as a new person: the agreement and the tutorial, then the menu. */
    private void signUpWithFacebook() throws Exception {
        app.step("click login_fb_btn");
        assertTrue(app.texts(), app.waitFor("[I agree]", 20));
        app.step("click agree_btn");
        assertTrue(app.texts(), app.waitFor("[1 / 7]", 20));
        // Seven clicks, one more than the six turns from page 1 to page 7, so the last one leaves
        // the tutorial and the chips alert can show.
        for (int page = 2; page <= 8; page++) app.step("click next_btn");
        assertTrue(app.texts(), app.waitFor("[You got free chips for connecting with Facebook!]", 20));
        app.step("dialog ok");
    }

    private boolean shopWaiting() {
        // Used to check that a tapped pack leaves a purchase pending and that a cancel ends the
        // wait.
        return app.activity.findViewById(R.id.buy_chips_loading_layout).getVisibility() == View.VISIBLE;
    }

    @Test
    public void dailyBonusAfterLoginAndFromTheProfileButton() throws Exception {
        // The seeded account starts at 1000 chips, so with the 1500 bonus the menu must show 1000
        // + 1500 = 2500.
        int id = AppDriver.server.addAccount(null, "bonus@example.com", "secret1", 1000, 3);
        List<ShadowMediaPlayer> sounds = new ArrayList<>();
        // Every MediaPlayer the app creates from here on is collected, so the end of the test can
        // check that each chip sound was released.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));
        logIn("bonus@example.com");
        assertTrue(app.texts(), app.waitFor("[Daily bonus]", 20));
        // day 3 of the run: the count ends at that day's chips, then OK shows
        assertTrue(app.texts(), app.waitFor("[Your bonus chips][1500][OK]", 20));
        app.step("click ok_btn");
        assertTrue(app.texts(), app.waitFor("[Player" + id + "][2500]", 20));

        app.step("click bonus_chips_btn");
        // Opened from the profile, the dialog shows 2500 and the balance stays 2500 afterwards, so
        // a second viewing credits nothing.
        assertTrue(app.texts(), app.waitFor("[Your bonus chips][2500][OK]", 20));
        app.step("click ok_btn");
        assertTrue(app.texts(), app.waitFor("[Player" + id + "][2500]", 20));
        // each chip sound's player is released once it has played (1 s each here)
        for (int i = 0; i < 50 && sounds.stream().anyMatch(s -> s.getState() == ShadowMediaPlayer.State.STARTED); i++) {
            app.waitSeconds(0.2);
        }
        assertFalse(sounds.isEmpty());
        for (ShadowMediaPlayer sound : sounds) assertEquals(ShadowMediaPlayer.State.END, sound.getState());
    }

    @Test
    public void buyChipsEndsUnpaidAndTheShopStaysUsable() throws Exception {
        app.step("click login_guest_btn");
        assertTrue(app.texts(), app.waitFor("[Buy chips]", 20));
        app.step("click buy_chips_btn");
        // A guest starts with 10000 chips; the packs are read in screen order from 10K, with 60K
        // the one on sale.
        assertTrue(app.texts(), app.waitFor("[10K][Buy][Buy for $0.99][60K][Sale ][20%][Buy][Buy for $4.99]", 20));
        assertTrue(app.texts(), app.texts().contains("[2M][Buy][Buy for $49.99]"));
        assertTrue(app.texts(), app.texts().contains("[Your chips: ][10000]"));

        app.step("click chip2");
        // Tapping a pack shows the loading layout until the purchase screen answers.
        assertTrue(shopWaiting());
        app.step("result cancel");
        app.waitSeconds(1);
        assertFalse(shopWaiting());
        // the shop still sells after a cancelled purchase, and the balance is as it was
        app.step("click chip5");
        app.step("result cancel");
        app.waitSeconds(1);
        assertFalse(shopWaiting());
        // the purchase screen may also close with no answer at all
        app.step("click chip3");
        ShadowActivity.IntentForResult asked = shadowOf(app.activity).getNextStartedActivityForResult();
        // Feeds the pending purchase intent back with RESULT_CANCELED and no data intent, so the
        // shop must cope with a null result.
        shadowOf(app.activity).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        app.waitSeconds(1);
        assertFalse(shopWaiting());
        assertTrue(app.texts(), app.texts().contains("[Your chips: ][10000]"));
        app.step("back");
        // Back in the menu the highest balance is still 10000, so none of the three cancelled
        // purchases credited chips.
        assertTrue(app.texts(), app.waitFor("[Highest balance: ][10000]", 20));
    }

    @Test
    public void shareOnFacebookGivesFreeChipsOnce() throws Exception {
        signUpWithFacebook();
        // A Facebook sign-up starts at 20000 chips.
        assertTrue(app.texts(), app.waitFor("[20000]", 20));
        app.step("click buy_chips_btn");
        assertTrue(app.texts(), app.waitFor("[Free chips]", 20));
        app.step("click free_chips_btn");
        assertTrue(app.texts(), app.waitFor("[Thanks for sharing! Free chips were added to your balance.]", 20));
        // One share adds 2000: 20000 + 2000 = 22000, already shown when the thanks alert opens.
        assertTrue(app.texts(), app.texts().contains("[Your chips: ][22000]"));
        app.step("dialog ok");
        // no second share this week: the button gives way to the invite
        assertFalse(app.texts(), app.texts().contains("[Free chips]"));
        assertTrue(app.texts(), app.texts().contains("[Invite friends]"));
        app.step("back");
        assertTrue(app.texts(), app.waitFor("[Highest balance: ][22000]", 20));
    }

    @Test
    public void connectFacebookFromTheShopCarriesOn() throws Exception {
        // Chooses the Facebook profile for this test; closeApp clears it again.
        System.setProperty("facebook.profile", "3");
        app.step("click login_guest_btn");
        assertTrue(app.texts(), app.waitFor("[Buy chips]", 20));
        app.step("click buy_chips_btn");
        assertTrue(app.texts(), app.waitFor("[2M][Buy][Buy for $49.99][Connect with Facebook", 20));
        app.step("click buy_chips_fb_btn");
        // the shop itself links the account (update_fb) and then offers the invite
        assertTrue(app.texts(), app.waitFor("[Invite friends]", 20));
        assertFalse(shopWaiting());
        app.step("back");
        // After linking, the menu shows the same 20000 that a Facebook sign-up starts with.
        assertTrue(app.texts(), app.waitFor("[Highest balance: ][20000]", 20));
    }

    @Test
    public void shareWithinTheWeekTellsTheDaysLeft() throws Exception {
        // A profile other than the earlier tests', whose name the menu must show below.
        System.setProperty("facebook.profile", "2");
        signUpWithFacebook();
        assertTrue(app.texts(), app.waitFor("[Sam][20000]", 20));
        // the person shares from another phone once the menu is open
        assertEquals(200, Ask.server("share").getInt("status"));
        app.step("click buy_chips_btn");
        assertTrue(app.texts(), app.waitFor("[Free chips]", 20));
        app.step("click free_chips_btn");
        // The server refuses the second share and the app reports a full seven days left, since
        // the first share was just made; the balance stays 20000.
        assertTrue(app.texts(), app.waitFor("[You can share again for free chips in 7 days.]", 20));
        app.step("dialog ok");
        assertTrue(app.texts(), app.texts().contains("[Your chips: ][20000]"));
    }

    @Test
    public void notEnoughChipsOverlayClosesOrLeadsToTheShop() throws Exception {
        // 2000 is under the 3000 the overlay asks for, so each tap on play below shows the
        // overlay.
        AppDriver.server.addAccount(null, "short@example.com", "secret1", 2000, 0);
        logIn("short@example.com");
        assertTrue(app.texts(), app.waitFor("[2000]", 20));
        // The overlay's three exits are tried in turn: close, OK, then free chips, which opens the
        // shop at the same 2000.
        String overlay = "[Not enough chips][You need at least 3000 chips to play. Get free chips or buy more.]";
        app.step("click play_btn");
        assertTrue(app.texts(), app.texts().contains(overlay));
        app.step("click not_enough_chips_close_btn");
        assertFalse(app.texts(), app.texts().contains(overlay));
        app.step("click play_btn");
        app.step("click not_enough_chips_ok_btn");
        assertFalse(app.texts(), app.texts().contains(overlay));
        app.step("click play_btn");
        app.step("click get_free_chips_btn");
        assertTrue(app.texts(), app.waitFor("[Buy chips][Your chips: ][2000]", 20));
        assertFalse(app.texts(), app.texts().contains(overlay));
    }

    @Test
    public void playNowGoesByTheBalance() throws Exception {
        // Three balances around the 3000 minimum: zero, one short, and exactly the minimum.
        AppDriver.server.addAccount(null, "zero@example.com", "secret1", 0, 0);
        AppDriver.server.addAccount(null, "almost@example.com", "secret1", 2999, 0);
        AppDriver.server.addAccount(null, "enough@example.com", "secret1", 3000, 0);
        String overlay = "[Not enough chips]";

        logIn("zero@example.com");
        assertTrue(app.texts(), app.waitFor("[Highest balance: ][0]", 20));
        app.step("click play_btn");
        // With no chips at all, play skips the overlay and goes straight to the shop with a toast.
        assertTrue(app.texts(), app.waitFor("[Buy chips][Your chips: ][0]", 20));
        assertTrue(app.texts(), app.texts().contains("toast: You do not have enough chips."));
        app.step("back");
        logOut();

        logIn("almost@example.com");
        assertTrue(app.texts(), app.waitFor("[Highest balance: ][2999]", 20));
        app.step("click play_btn");
        // One chip short still shows the overlay; OK closes it before logging out.
        assertTrue(app.texts(), app.texts().contains(overlay));
        app.step("click not_enough_chips_ok_btn");
        logOut();

        logIn("enough@example.com");
        assertTrue(app.texts(), app.waitFor("[Highest balance: ][3000]", 20));
        app.step("click play_btn");
        assertFalse(app.texts(), app.texts().contains(overlay));
        // The limit is inclusive: 3000 opens play with no overlay, and the table shows the 3000
        // minimum.
        assertTrue(app.texts(), app.waitFor("[Minimum to play: ][3000]", 20));
    }
}
