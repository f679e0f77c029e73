package com.ixnevex.pokerquickie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import gameserver.GameServer;

/** The splash's update check (the app is version 1): 404 shows the server's text, 100 asks for the update, another error goes on to log in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpdateCheckTest {
    private AppDriver app;

    @After
    public void closeApp() {
        // the app keeps its observers and AppState in statics: the next test starts after a closed app
        if (app != null) app.close();
    }

    @Test
    public void newerVersionShowsTheAlertAndLogsInWhenItCloses() throws Exception {
        AppDriver.startServer().setVersions(0, 2);
        app = AppDriver.launch(null);
        assertTrue(app.texts(), app.waitFor("Version 2 is out. You have version 1.", 30));
        app.waitSeconds(1);
        assertFalse("login waits for the alert: " + app.texts(), app.texts().contains("Play as guest"));
        app.step("dialog ok");
        assertTrue(app.texts(), app.waitFor("Play as guest", 30));
    }

    @Test
    public void versionBelowTheMinimumAsksForTheUpdateAndCloses() throws Exception {
        AppDriver.startServer().setVersions(2, 2);
        app = AppDriver.launch(null);
        assertTrue(app.texts(), app.waitFor("Please update to keep playing.", 30));
        app.step("dialog ok");
        assertTrue(app.activity.isFinishing());
        Intent store = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.ixnevex.pokerquickie", store.getDataString());
        assertFalse(app.texts(), app.texts().contains("Play as guest"));
    }

    @Test
    public void serverErrorOnTheCheckGoesOnToLogIn() throws Exception {
        // a server on the stand-in's address that answers every action with status 500
        GameServer server = AppDriver.startServer();
        int port = new URL(System.getProperty("poker.server.url")).getPort();
        server.stop();
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        failing.createContext("/", ex -> {
            byte[] body = "{\"status\":500}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        failing.start();
        try {
            app = AppDriver.launch(null);
            // the login by device id fails as well: the login screen, not the splash for ever
            assertTrue(app.texts(), app.waitFor("Play as guest", 30));
        } finally {
            failing.stop(0);
            server.start();
        }
    }
}
