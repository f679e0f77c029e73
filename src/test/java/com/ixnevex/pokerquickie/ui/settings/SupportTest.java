/*
 * Opens support from settings as a guest and checks that the chat list starts with one row. A
 * message of blanks only must start no request and add no row. A padded text adds one row, and a
 * JPEG photo sent while "Draft" sits in the box adds a photo row and leaves the draft untouched.
 * After a wait, leaving and reopening support must show five rows. The answer to the text reports
 * 13 characters, because the typed " Hello support " of 15 characters is sent trimmed.
 */
package com.ixnevex.pokerquickie.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ixnevex.pokerquickie.AppDriver;
import com.ixnevex.pokerquickie.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** J33: messages to support, text and photo, and the history with the team's answer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SupportTest {
    @Test
    public void textAndPhotoMessagesAndTheirHistory() throws Exception {
        AppDriver app = AppDriver.launchToLoginScreen();
        app.step("click login_guest_btn");
        assertTrue(app.texts(), app.waitFor("Play with friends", 10));
        app.step("click settings_btn");
        app.step("click support_btn");
        assertTrue(app.texts(), app.waitFor("Write us your question", 10));
        app.waitSeconds(1);
        ListView list = (ListView) app.find("chat_list", 1);
        // One row before anything is sent. The following counts build on this base.
        assertEquals(1, list.getAdapter().getCount());

        // blanks only: nothing is sent
        app.step("type message_edit    ");
        app.step("click send_btn");
        // The loading layout stays GONE, which shows that no send request started.
        assertEquals(View.GONE, app.activity.findViewById(R.id.support_loading_layout).getVisibility());
        app.waitSeconds(1);
        assertEquals(1, list.getAdapter().getCount());

        app.step("type message_edit  Hello support ");
        app.step("click send_btn");
        // Polls up to 50 times at 0.2 s, about 10 s, for the sent message's row.
        for (int i = 0; i < 50 && list.getAdapter().getCount() < 2; i++) app.waitSeconds(0.2);
        assertEquals(2, list.getAdapter().getCount());

        File photo = new File(System.getProperty("java.io.tmpdir"), "support-photo.jpg");
        Bitmap b = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // a text typed before a photo is sent stays in the box, and the photo's row shows no text
        app.step("type message_edit Draft");
        app.step("click photo_btn");
        app.step("click dialog_select_photos");
        app.step("result image " + photo.getPath());
        for (int i = 0; i < 50 && list.getAdapter().getCount() < 3; i++) app.waitSeconds(0.2);
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(app.find("message_image", 1).isShown());
        assertEquals("Draft", ((EditText) app.find("message_edit", 1)).getText().toString());
        // Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one is the
        // number of "[Draft]" occurrences. Exactly one means the text is only in the edit box and
        // not in the photo row.
        assertEquals(app.texts(), 1, app.texts().split("\\[Draft\\]", -1).length - 1);

        // the team answers both; the history holds the two messages and the answers
        app.waitSeconds(3);
        app.step("back");
        app.step("click support_btn");
        assertTrue(app.texts(), app.waitFor("We have your photo", 10));
        assertTrue(app.texts(), app.texts().contains("We have your message of 13 characters"));
        // 5 = the starting row + the two sent messages + the two answers.
        assertEquals(5, ((ListView) app.find("chat_list", 1)).getAdapter().getCount());
    }
}
