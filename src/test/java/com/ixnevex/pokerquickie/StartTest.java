package com.ixnevex.pokerquickie;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ixnevex.pokerquickie.utils.UIUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start: splash, update check, login by device id. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    private AppDriver app;

    @After
    public void closeApp() {
        // the app keeps its observers and AppState in statics: the next test starts after a closed app
        if (app != null) app.close();
    }

    @Test
    public void unknownDeviceLandsOnLoginScreen() throws Exception {
        app = AppDriver.launchToLoginScreen();
        // the billing bind reached the Play Store
        assertNotNull(((MainActivity) app.activity).billingService());
    }

    @Test
    public void knownDeviceLandsOnMenu() throws Exception {
        int id = AppDriver.startServer().addAccount(UIUtils.getDeviceUuid(), null, null, 5000, 0);
        app = AppDriver.launch(null);
        assertTrue(app.texts(), app.waitFor("Play with friends", 30));
        // the menu is the account's that the server knows by this device
        assertTrue(app.texts(), app.waitFor("[Player" + id + "][5000]", 30));
    }
}
