/*
 * Changes a guest's profile picture through `AppDriver` "result image" steps fed with generated
 * one-colour PNG files. A change counts as done when the centre pixel of `profile_img` has that
 * colour and the server's `img` field changes. The first failure case answers a gallery pick with
 * a content URI whose provider returns no rows. The second returns a text file as the camera crop.
 * In both, the test records `img` beforehand to prove that nothing was uploaded. Last, the server
 * is stopped during an upload: the spinner must stay up and the old picture stay shown until the
 * server starts again and the new picture arrives.
 */
package com.ixnevex.pokerquickie.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.ixnevex.pokerquickie.AppDriver;
import com.ixnevex.pokerquickie.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * J28: change the profile picture from the gallery or the camera; a gallery item its provider has no row for; an
 * undecodable crop; an upload while the server is away.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfilePictureTest {
    /**
     * Writes a 32×32 bitmap filled with one ARGB colour to a temporary file as PNG. PNG is
     * lossless, so the decoded centre pixel equals `color` exactly, for example 0xFFFF0000.
     */
    private static File picture(String name, int color) throws Exception {
        File f = File.createTempFile(name, ".png");
        Bitmap b = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** A gallery app's provider that has no row for the item it handed out. */
    public static class EmptyGallery extends ContentProvider {
        /**
         * Returns a cursor with the requested columns but no rows, so the app's lookup of the
         * picked item finds nothing.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return new MatrixCursor(p); }
        /**
         * Returning true marks the provider as loaded, so it answers queries.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Yields 0 while the image holds no bitmap. 0 differs from every colour the test waits for,
     * because each of those has alpha 0xFF.
     */
    private static int shownColor(AppDriver app) {
        ImageView image = (ImageView) app.find("profile_img", 1);
        if (!(image.getDrawable() instanceof BitmapDrawable)) return 0;
        Bitmap b = ((BitmapDrawable) image.getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /**
     * Polls for about 20 s at most, then reads the pixel once more so the result reflects the
     * final state.
     */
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
        // A completed upload shows up as a server `img` value containing "upload-".
        assertTrue(Ask.server("get_stat").getString("img").contains("upload-"));

        // the gallery's provider has no row for the picked item: a toast, nothing sent
        Robolectric.setupContentProvider(EmptyGallery.class, "gallery");
        // The value before this case is kept to prove that the failed pick uploads nothing.
        String red = Ask.server("get_stat").getString("img");
        app.step("click edit_image");
        app.step("click dialog_select_photos");
        // Takes the gallery request the app just started and answers it directly with a URI on the
        // "gallery" authority registered above, so the app queries the empty provider.
        ShadowActivity.IntentForResult asked = shadowOf(app.activity).getNextStartedActivityForResult();
        shadowOf(app.activity).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://gallery/images/7")));
        // Half a second lets the toast appear before the texts are read.
        app.waitSeconds(0.5);
        assertTrue(app.texts(), app.texts().contains("toast: Select image from device memory or try built-in gallery app"));
        assertEquals(red, Ask.server("get_stat").getString("img"));

        app.step("click edit_image");
        app.step("click dialog_take_shot");
        // A camera pick takes two results: the shot, then the crop. Both are the same blue file
        // here.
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
        // The crop result is the text file written above, which cannot be decoded as a picture.
        app.step("result image " + notPicture.getPath());
        assertTrue(app.texts(), app.texts().contains("toast: Try built-in gallery app"));
        assertEquals(before, Ask.server("get_stat").getString("img"));

        // the server is away: the upload waits with the spinner up and goes through once it is back
        AppDriver.server.stop();
        try {
            app.step("click edit_image");
            app.step("click dialog_select_photos");
            app.step("result image " + picture("yellow", 0xFFFFFF00).getPath());
            // Three seconds with the server stopped. The upload has not gone through, so blue
            // stays shown and the spinner stays up.
            app.waitSeconds(3);
            assertTrue("spinner while the upload waits", app.activity.findViewById(R.id.menu_loading_layout).isShown());
            assertEquals(0xFF0000FF, shownColor(app));
        } finally {
            // Restarts the server in `finally`, so the later steps run against a live server even
            // if an assertion in the block fails.
            AppDriver.server.start();
        }
        // Once the server is back, the pending upload completes, the yellow picture replaces the
        // blue one and the spinner goes away.
        assertTrue("picture shown after the retry", waitColor(app, 0xFFFFFF00));
        assertFalse(app.activity.findViewById(R.id.menu_loading_layout).isShown());
    }
}
