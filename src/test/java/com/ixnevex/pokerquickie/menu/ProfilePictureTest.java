package com.ixnevex.pokerquickie.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.ixnevex.pokerquickie.AppDriver;
import com.ixnevex.pokerquickie.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** J28: change the profile picture from the gallery or the camera; an undecodable crop; an upload while the server is away. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfilePictureTest {
    private static File picture(String name, int color) throws Exception {
        File f = File.createTempFile(name, ".png");
        Bitmap b = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    private static int shownColor(AppDriver app) {
        ImageView image = (ImageView) app.find("profile_img", 1);
        if (!(image.getDrawable() instanceof BitmapDrawable)) return 0;
        Bitmap b = ((BitmapDrawable) image.getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private static boolean waitColor(AppDriver app, int color) throws Exception {
        for (int i = 0; i < 100 && shownColor(app) != color; i++) app.waitSeconds(0.2);
        return shownColor(app) == color;
    }

    @Test
    public void galleryAndCameraPicturesUploadAndShow() throws Exception {
        AppDriver app = AppDriver.launchToLoginScreen();
        app.step("click login_guest_btn");
        assertTrue(app.texts(), app.waitFor("0 games, 0 wins", 20));

        app.step("click edit_image");
        app.step("click dialog_select_photos");
        app.step("result image " + picture("red", 0xFFFF0000).getPath());
        assertTrue("gallery picture shown", waitColor(app, 0xFFFF0000));
        assertTrue(Ask.server("get_stat").getString("img").contains("upload-"));

        app.step("click edit_image");
        app.step("click dialog_take_shot");
        app.step("result image " + picture("blue", 0xFF0000FF).getPath());
        app.step("result image " + picture("blue", 0xFF0000FF).getPath());
        assertTrue("camera picture shown", waitColor(app, 0xFF0000FF));

        // the crop gives back no picture: a toast, nothing sent
        File notPicture = File.createTempFile("text", ".txt");
        java.nio.file.Files.write(notPicture.toPath(), "no picture".getBytes());
        String before = Ask.server("get_stat").getString("img");
        app.step("click edit_image");
        app.step("click dialog_take_shot");
        app.step("result image " + picture("green", 0xFF00FF00).getPath());
        app.step("result image " + notPicture.getPath());
        assertTrue(app.texts(), app.texts().contains("toast: Try built-in gallery app"));
        assertEquals(before, Ask.server("get_stat").getString("img"));

        // the server is away: the upload waits with the spinner up and goes through once it is back
        AppDriver.server.stop();
        try {
            app.step("click edit_image");
            app.step("click dialog_select_photos");
            app.step("result image " + picture("yellow", 0xFFFFFF00).getPath());
            app.waitSeconds(3);
            assertTrue("spinner while the upload waits", app.activity.findViewById(R.id.menu_loading_layout).isShown());
            assertEquals(0xFF0000FF, shownColor(app));
        } finally {
            AppDriver.server.start();
        }
        assertTrue("picture shown after the retry", waitColor(app, 0xFFFFFF00));
        assertFalse(app.activity.findViewById(R.id.menu_loading_layout).isShown());
    }
}
