package com.ixnevex.pokerquickie;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start: splash, update check, login by device id. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Test
    public void unknownDeviceLandsOnLoginScreen() throws Exception {
        AppDriver app = AppDriver.launch(null);
        assertTrue(app.texts(), app.waitFor("Play as guest", 10));
    }
}
