package com.ixnevex.pokerquickie;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.vending.billing.PlayStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import gameserver.GameServer;

/**
 * The host's part of a run under Robolectric: starts the game server stand-in, points the app's server
 * setting at it, binds the Play Store stand-in for the billing intent, starts the manifest's launcher
 * activity and runs steps on it as a person would. Used by {@link RunApp} and by the job tests; the
 * calling test class runs with RobolectricTestRunner and native graphics.
 */
public final class AppDriver {
    /** One game server stand-in for the whole JVM: the app's server setting is read once. */
    public static GameServer server;

    public ActivityController<? extends Activity> controller;
    public Activity activity;
    private String lastToast;
    private int shot;

    private AppDriver() {
    }

    /** Starts the server (once), then the app with the given Play Store stand-in (null: the plain one). */
    public static AppDriver launch(PlayStore store) throws Exception {
        if (server == null) {
            server = new GameServer();
            System.setProperty("poker.server.url", server.start());
        }
        Application app = RuntimeEnvironment.getApplication();
        // the phone plays the app's sounds
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        Intent billing = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        billing.setPackage("com.android.vending");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(billing,
                new ComponentName("com.android.vending", "PlayStore"),
                store != null ? store : new PlayStore(app));

        // the phone has Google Play services (GCM registration and pushes go through its stand-in)
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        playServices.applicationInfo = new ApplicationInfo();
        playServices.applicationInfo.packageName = playServices.packageName;
        playServices.applicationInfo.enabled = true;
        shadowOf(app.getPackageManager()).installPackage(playServices);

        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        Class<? extends Activity> cls = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        AppDriver driver = new AppDriver();
        driver.controller = Robolectric.buildActivity(cls, main).setup();
        driver.activity = driver.controller.get();
        driver.idle();
        return driver;
    }

    /**
     * Runs one step: "click ID [N]", "touch ID [N]", "item LIST_ID POSITION", "type ID TEXT", "page PAGER_ID N",
     * "wait SECONDS", "back", "dialog ok|cancel|neutral", "result image FILE", "result cancel", "home", "front".
     */
    public void step(String step) throws Exception {
        String[] w = step.trim().split(" ", 3);
        switch (w[0]) {
            case "click":
                click(find(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 1), true);
                break;
            case "touch":
                click(find(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 1), false);
                break;
            case "item": {
                AdapterView<?> list = (AdapterView<?>) find(w[1], 1);
                int position = Integer.parseInt(w[2]);
                View row = list.getChildAt(position - list.getFirstVisiblePosition());
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                break;
            }
            case "type": {
                EditText edit = (EditText) find(w[1], 1);
                edit.setText(w.length > 2 ? w[2] : "");
                break;
            }
            case "page":
                ((ViewPager) find(w[1], 1)).setCurrentItem(Integer.parseInt(w[2]));
                break;
            case "wait":
                waitSeconds(Double.parseDouble(w[1]));
                return;
            case "back":
                activity.onBackPressed();
                break;
            case "dialog":
                answerDialog(w[1]);
                break;
            case "result":
                answerResult(w[1], w.length > 2 ? w[2] : null);
                break;
            case "home":
                controller.pause().stop();
                break;
            case "front":
                controller.restart().resume();
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + step);
        }
        waitSeconds(0.5);
    }

    /** Lets time pass: the main looper runs in small slices while real time passes for the server. */
    public void waitSeconds(double seconds) throws Exception {
        long end = System.nanoTime() + (long) (seconds * 1e9);
        do {
            idle();
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        } while (System.nanoTime() < end);
        idle();
    }

    /** Waits until the shown texts hold the given text, at most the given seconds; true when they do. */
    public boolean waitFor(String text, double seconds) throws Exception {
        long end = System.nanoTime() + (long) (seconds * 1e9);
        while (!texts().contains(text)) {
            if (System.nanoTime() > end) return false;
            waitSeconds(0.2);
        }
        return true;
    }

    /** Runs what is due on the main looper, and any service the app started (as the system would). */
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            runService(started);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void runService(Intent intent) {
        if (intent.getComponent() == null) {
            System.out.println("started service not run: " + intent);
            return;
        }
        try {
            Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(cls, intent).create().startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The n-th shown view (1 = first) with the given id name, in the open dialog first, then the screen. */
    public View find(String idName, int n) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        List<View> shown = new ArrayList<>();
        for (View root : roots()) collect(root, id, shown);
        if (shown.size() < n) throw new IllegalStateException("no shown view " + idName + " #" + n + " in: " + texts());
        return shown.get(n - 1);
    }

    private static void collect(View v, int id, List<View> out) {
        if (v.getId() == id && v.isShown()) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) roots.add(dialog.getWindow().getDecorView());
        roots.add(activity.getWindow().getDecorView());
        return roots;
    }

    private void click(View v, boolean preferClick) {
        if (preferClick && v.hasOnClickListeners()) {
            v.performClick();
            return;
        }
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        View root = v.getRootView();
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
    }

    private void answerDialog(String which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) throw new IllegalStateException("no dialog is open");
        int button = which.equals("ok") ? android.content.DialogInterface.BUTTON_POSITIVE
                : which.equals("cancel") ? android.content.DialogInterface.BUTTON_NEGATIVE
                : android.content.DialogInterface.BUTTON_NEUTRAL;
        if (dialog instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) dialog).getButton(button).performClick();
        } else {
            dialog.cancel();
        }
    }

    /** Answers the activity the app started for a result: an image file for a picker or the camera, or cancel. */
    private void answerResult(String what, String file) throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult asked = shadow.getNextStartedActivityForResult();
        if (asked == null) throw new IllegalStateException("no activity was started for a result");
        Intent intent = asked.intent;
        if (what.equals("cancel")) {
            // the store's purchase screen answers with its response code (1: the user cancelled); a picker with nothing
            boolean purchase = PlayStore.ACTION_PURCHASE.equals(intent.getAction());
            shadow.receiveResult(intent, Activity.RESULT_CANCELED, purchase ? new Intent().putExtra("RESPONSE_CODE", 1) : null);
            return;
        }
        Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (output != null) {
            copy(new File(file), new File(output.getPath()));
            shadow.receiveResult(intent, Activity.RESULT_OK, new Intent());
        } else {
            shadow.receiveResult(intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(file))));
        }
    }

    private static void copy(File from, File to) throws Exception {
        to.getParentFile().mkdirs();
        try (InputStream in = Files.newInputStream(from.toPath()); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
    }

    /** The texts shown now, each in brackets, with the newest toast and the open dialog. */
    public String texts() {
        StringBuilder out = new StringBuilder();
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) collectTexts(roots.get(i), out);
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) out.append(" toast: ").append(toast);
        return out.toString();
    }

    private static void collectTexts(View v, StringBuilder out) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append('[').append(((TextView) v).getText()).append(']');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectTexts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Prints the texts shown and writes target/screen-N.png (-Dscreens.dir=... elsewhere), the open dialog drawn over the screen. */
    public void show() throws Exception {
        int n = shot++;
        View root = activity.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View d = dialog.getWindow().getDecorView();
            canvas.translate((root.getWidth() - d.getWidth()) / 2f, (root.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
        }
        String dir = System.getProperty("screens.dir", "target");
        new File(dir).mkdirs();
        String file = dir + "/screen-" + n + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + n + ": " + texts() + " -> " + file);
    }
}
