/*
 * Walks the sign-in flows from the login screen as a person would and checks the screen each flow
 * ends on. Accounts a flow needs are added to AppDriver.server before its steps. Results that
 * depend on the server are awaited with waitFor and a limit in seconds, not read at once. The
 * guest test ends by polling until the register button is gone.
 */
package com.ixnevex.pokerquickie.auth;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixnevex.pokerquickie.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The sign-in jobs as a person does them from the login screen: e-mail log in, forgot password,
 * registration with the agreement and the tutorial, Facebook sign-up, play as guest and register the guest.
 * Each test runs on a new device (the app's device id lives in its preferences).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AuthorizationJobsTest {
    private AppDriver app;

    @Before
    public void openLoginScreen() throws Exception {
        // Every test starts from a newly launched login screen.
        app = AppDriver.launchToLoginScreen();
    }

    @After
    public void closeApp() {
        // the app keeps its observers and AppState in statics: the next test starts after a closed app
        if (app != null) app.close();
    }


    @Test
    public void logInWithEmailAfterAWrongPassword() throws Exception {
        // The id is kept because the menu names the account "Player" plus its id.
        int id = AppDriver.server.addAccount(null, "lena@example.com", "secret1", 5000, 0);
        app.steps("type login_email_edit lena@example.com;type pass_edit secret2;click login_btn");
        assertTrue(app.texts(), app.waitFor("toast: Wrong e-mail or password.", 20));
        // Only the password is typed again; the e-mail field keeps its earlier value.
        app.steps("type pass_edit secret1;click login_btn");
        assertTrue(app.texts(), app.waitFor("[Player" + id + "][5000]", 20));
    }

    @Test
    public void forgotPasswordSaysWhetherTheMailWasSent() throws Exception {
        // Only the first address has an account, so the first mail is sent and the second fails.
        AppDriver.server.addAccount(null, "lena@example.com", "secret1", 5000, 0);
        app.steps("type login_email_edit lena@example.com;click forgot_pass_btn");
        assertTrue(app.texts(), app.waitFor("[We sent you an e-mail with instructions to reset your password.]", 20));
        // The first alert is closed before the second try.
        app.steps("dialog ok;type login_email_edit nobody@example.com;click forgot_pass_btn");
        assertTrue(app.texts(), app.waitFor("[The e-mail could not be sent. Check the address and try again.]", 20));
    }

    @Test
    public void registerAgreeAndPageThroughTheTutorialToTheMenu() throws Exception {
        // Matching passwords of six characters pass every check on the device, so the flow reaches
        // the agreement.
        app.steps("click register_btn;type name_edit Nina;type email_edit nina@example.com;type pass_edit secret1;"
                + "type pass_confirm_edit secret1;click register_btn");
        assertTrue(app.texts(), app.waitFor("[I agree]", 20));
        app.step("click agree_btn");
        assertTrue(app.texts(), app.waitFor("[1 / 7][Welcome]", 20));
        // From page 1, six clicks lead to page 7, where the button reads Finish; one more click
        // leaves the tutorial.
        for (int page = 2; page <= 7; page++) {
            app.step("click next_btn");
            assertTrue(app.texts(), app.waitFor("[" + page + " / 7]", 5));
        }
        assertTrue(app.texts(), app.texts().startsWith("[Finish]"));
        app.step("click next_btn");
        assertTrue(app.texts(), app.waitFor("[Nina][10000]", 20));
    }

    @Test
    public void signUpWithFacebookLeadsThroughTheAgreementToTheTutorial() throws Exception {
        // With no facebook.profile set and no matching account, the sign-in is a new one and goes
        // through the agreement.
        app.step("click login_fb_btn");
        assertTrue(app.texts(), app.waitFor("[I agree]", 20));
        app.step("click agree_btn");
        assertTrue(app.texts(), app.waitFor("[1 / 7][Welcome]", 20));
    }

    @Test
    public void playAsGuestThenRegisterTheGuest() throws Exception {
        app.step("click login_guest_btn");
        // A guest starts at 10000 chips and level 1; register_guest_btn is on this menu.
        assertTrue(app.texts(), app.waitFor("[10000][Level 1]", 20));
        assertTrue(app.texts(), app.texts().contains("[Guest"));
        app.steps("click register_guest_btn;type name_edit Gina;type email_edit gina@example.com;type pass_edit secret1;"
                + "type pass_confirm_edit secret1;click register_btn");
        assertTrue(app.texts(), app.waitFor("[I agree]", 20));
        app.step("click agree_btn");
        // back on the menu as a registered player: the guest's chips, the new name, no register button
        assertTrue(app.texts(), app.waitFor("[Gina][10000]", 20));
        // The button may go some time after the menu text changes, so it is polled for up to 10
        // seconds.
        assertTrue("the register button stays for a registered player", registerButtonGoes(10));
    }

    /**
     * Gives true as soon as find throws IllegalStateException for the button. Between tries it
     * waits 0.2 s, and it gives false once the deadline passes with the button still found. The
     * deadline is measured with System.nanoTime, so it is real time.
     */
    private boolean registerButtonGoes(double seconds) throws Exception {
        for (long end = System.nanoTime() + (long) (seconds * 1e9); System.nanoTime() < end; app.waitSeconds(0.2)) {
            try {
                app.find("register_guest_btn", 1);
            } catch (IllegalStateException notShown) {
                return true;
            }
        }
        return false;
    }
}
