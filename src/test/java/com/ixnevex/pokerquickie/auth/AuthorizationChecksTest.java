/*
 * Drives the login, registration and guest-registration screens through AppDriver steps and checks
 * the refusal each bad input ends with. Refusals made on the device are read straight from
 * ShadowToast through toastAfter. Refusals that need the server's answer come later, so those
 * tests wait on the screen texts for a "toast:" line instead. Each test opens a new login screen
 * first and closes the app after it.
 */
package com.ixnevex.pokerquickie.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixnevex.pokerquickie.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The checks on what the sign-in screens are given, and the server's refusals they show: empty
 * fields, a malformed e-mail, a short password, a confirmation that differs, an e-mail taken.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AuthorizationChecksTest {
    /**
     * Null if the launch threw, which closeApp allows for.
     */
    private AppDriver app;

    @Before
    public void openLoginScreen() throws Exception {
        app = AppDriver.launchToLoginScreen();
    }

    @After
    public void closeApp() {
        // Cleared before closing, so a profile picked by one test does not carry into the next.
        System.clearProperty("facebook.profile");
        if (app != null) app.close();
    }

    /** Runs the steps and gives the toast they end with ("" for none). */
    private String toastAfter(String steps) throws Exception {
        // Reset first, so the latest toast can only come from these steps and not from an earlier
        // call.
        ShadowToast.reset();
        for (String step : steps.split(";")) app.step(step);
        String toast = ShadowToast.getTextOfLatestToast();
        // Null means no toast since the reset, turned into "" so callers can compare with
        // assertEquals.
        return toast == null ? "" : toast;
    }

    /**
     * All four fields are typed on every call, so each fill sets the whole form again; an empty
     * value is how a field is left blank.
     */
    private void fill(String name, String email, String pass, String confirm) throws Exception {
        app.step("type name_edit " + name);
        app.step("type email_edit " + email);
        app.step("type pass_edit " + pass);
        app.step("type pass_confirm_edit " + confirm);
    }

    @Test
    public void loginAndForgotPasswordRefuseMissingOrMalformedInput() throws Exception {
        assertEquals("Please fill in all fields.", toastAfter("click login_btn"));
        // An e-mail without a password, and below a password without an e-mail, give the same
        // message: both fields are needed.
        assertEquals("Please fill in all fields.", toastAfter("type login_email_edit lena@example.com;click login_btn"));
        assertEquals("Please fill in all fields.", toastAfter("type login_email_edit ;type pass_edit secret1;click login_btn"));
        // Forgot password needs only the e-mail, so it has its own message.
        assertEquals("Please enter your e-mail.", toastAfter("click forgot_pass_btn"));
        assertEquals("The e-mail address is not valid.", toastAfter("type login_email_edit lena@example;click forgot_pass_btn"));
        // a refused input sends nothing: no alert follows
        app.waitSeconds(2);
        assertTrue(app.texts(), !app.texts().contains("e-mail could not be sent"));
    }

    @Test
    public void registrationChecksRunInOrderThenAskWhetherTheEmailIsTaken() throws Exception {
        // Added first, so the last fill uses an address the server already holds.
        AppDriver.server.addAccount(null, "taken@example.com", "secret1", 5000, 0);
        app.step("click register_btn");
        // Each fill clears only the fault seen before it, which shows the order of the checks.
        // Empty e-mail plus a short, mismatched password gives "fill in". A malformed e-mail with
        // the same password gives the e-mail message, so the e-mail is checked before the
        // password. Five characters that differ give "too short", so length comes before the
        // match.
        fill("Nina", "", "abc", "abd");
        assertEquals("Please fill in all fields.", toastAfter("click register_btn"));
        fill("Nina", "nina@example", "abc", "abd");
        assertEquals("The e-mail address is not valid.", toastAfter("click register_btn"));
        fill("Nina", "nina@example.com", "abcde", "abcdx");
        assertEquals("The password is too short.", toastAfter("click register_btn"));
        fill("Nina", "nina@example.com", "abcdef", "abcdex");
        assertEquals("The passwords do not match.", toastAfter("click register_btn"));
        fill("Nina", "taken@example.com", "abcdef", "abcdef");
        // The toast is not read here: the taken e-mail is known only from the server's reply,
        // which comes later.
        toastAfter("click register_btn");
        assertTrue(app.texts(), app.waitFor("toast: An account with this e-mail already exists.", 20));
        // The refusal stops the flow before the agreement screen.
        assertTrue(app.texts(), !app.texts().contains("[I agree]"));
    }

    @Test
    public void registrationRefusedWhenTheEmailWasTakenBeforeTheAgreement() throws Exception {
        app.step("click register_btn");
        fill("Nina", "late@example.com", "abcdef", "abcdef");
        app.step("click register_btn");
        assertTrue(app.texts(), app.waitFor("[I agree]", 20));
        // someone else registers the address while the agreement is read: register answers 2
        AppDriver.server.addAccount(null, "late@example.com", "other1", 5000, 0);
        app.step("click agree_btn");
        assertTrue(app.texts(), app.waitFor("toast: An account with this e-mail already exists.", 20));
        // The refusal leaves the person on the registration screen.
        assertTrue(app.texts(), app.texts().startsWith("[Registration]"));
    }

    @Test
    public void guestRegistrationChecksTheSameFields() throws Exception {
        AppDriver.server.addAccount(null, "taken@example.com", "secret1", 5000, 0);
        app.step("click login_guest_btn");
        // The guest menu must show before register_guest_btn can be clicked.
        assertTrue(app.texts(), app.waitFor("[10000][Level 1]", 20));
        app.step("click register_guest_btn");
        fill("Gina", "gina@example.com", "abcde", "abcde");
        assertEquals("The password is too short.", toastAfter("click register_btn"));
        fill("Gina", "taken@example.com", "abcdef", "abcdef");
        toastAfter("click register_btn");
        assertTrue(app.texts(), app.waitFor("toast: An account with this e-mail already exists.", 20));
    }

    @Test
    public void facebookSignInToAnEmailAccountLinksItWithTheBonusAlert() throws Exception {
        // the second stand-in person, whose e-mail already has an account here: check_fb answers 100
        System.setProperty("facebook.profile", "2");
        int id = AppDriver.server.addAccount(null, "sam.rivers@example.com", "secret1", 5000, 0);
        app.step("click login_fb_btn");
        assertTrue(app.texts(), app.waitFor("[You got free chips for connecting with Facebook!]", 20));
        // The account's 5000 shows as 15000, so the sign-in adds 10000 free chips to the existing
        // account rather than making a new one.
        assertTrue(app.texts(), app.waitFor("[Player" + id + "][15000]", 20));
    }
}
