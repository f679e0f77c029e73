package com.ixnevex.pokerquickie;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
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
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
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
    private int shot;
    private Bitmap frame;
    private boolean inBackground;

    private AppDriver() {
    }

    /** Starts the game server stand-in (once a JVM) and points the app's server setting at it; tests may call it before launch. */
    public static GameServer startServer() throws Exception {
        if (server == null) {
            server = new GameServer();
            System.setProperty("poker.server.url", server.start());
        }
        return server;
    }

    /** Starts the server (once), then the app with the given Play Store stand-in (null: the plain one). */
    public static AppDriver launch(PlayStore store) throws Exception {
        startServer();
        Application app = RuntimeEnvironment.getApplication();
        // the phone plays the app's sounds
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // the phone's media store answers the file scan that starting the camera asks for
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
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

        // the phone's storage is mounted (the app keeps its picked photo there)
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // animations take their time, as on the phone (the in-app banner stays 4 s), instead of ending at once
        ShadowChoreographer.setPaused(true);

        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        Class<? extends Activity> cls = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        AppDriver driver = new AppDriver();
        driver.controller = Robolectric.buildActivity(cls, main).setup();
        driver.activity = driver.controller.get();
        driver.waitSeconds(0.5); // the first frame is laid out and drawn
        return driver;
    }

    /** Starts the app (plain Play Store stand-in) and waits for the login screen that an unknown device lands on. */
    public static AppDriver launchToLoginScreen() throws Exception {
        AppDriver app = launch(null);
        if (!app.waitFor("Play as guest", 30)) throw new AssertionError("no login screen: " + app.texts());
        return app;
    }

    /**
     * Runs one step: "click ID [N]", "touch ID [N]", "slide ID FX FY", "item LIST_ID POSITION", "type ID TEXT", "page PAGER_ID N",
     * "wait SECONDS", "until SECONDS TEXT", "back", "dialog ok|cancel|neutral", "result image FILE", "result cancel", "home", "front",
     * "notification" (taps the latest system notification), "event ACTION FROM_ID" (the server's pushEvent),
     * "account EMAIL PASSWORD BALANCE [BONUS_COUNT]" (the server's addAccount).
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
            case "slide": {
                // a finger drags on the view from its middle to (FX, FY), fractions of its size
                View v = find(w[1], 1);
                String[] to = w[2].split(" ");
                long now = SystemClock.uptimeMillis();
                float x = v.getWidth() * Float.parseFloat(to[0]), y = v.getHeight() * Float.parseFloat(to[1]);
                v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
                v.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, y, 0));
                v.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y, 0));
                break;
            }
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
            case "until":
                // "until SECONDS TEXT": lets time pass until the text shows, at most SECONDS
                waitFor(w[2], Double.parseDouble(w[1]));
                return;
            case "back": {
                // the key goes to the window in front: an open dialog first
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) dialog.onBackPressed();
                else activity.onBackPressed();
                break;
            }
            case "dialog":
                answerDialog(w[1]);
                break;
            case "result":
                answerResult(w[1], w.length > 2 ? w[2] : null);
                break;
            case "home":
                controller.pause().stop();
                foreground(false);
                break;
            case "front":
                foreground(true);
                controller.restart().resume();
                break;
            case "notification":
                openNotification();
                break;
            case "event": {
                // another player (a computer player's id) does something to the signed-in user
                String me = activity.getSharedPreferences("PokerPrefs", 0).getString("id", "0");
                server.pushEvent(Integer.parseInt(me), Integer.parseInt(w[2]), w[1]);
                break;
            }
            case "account": {
                // the server holds an account for e-mail sign-in: "account EMAIL PASSWORD BALANCE [BONUS_COUNT]"
                String[] a = step.trim().split(" ");
                server.addAccount(null, a[1], a[2], Integer.parseInt(a[3]), a.length > 4 ? Integer.parseInt(a[4]) : 0);
                return;
            }
            default:
                throw new IllegalArgumentException("unknown step: " + step);
        }
        waitSeconds(0.5);
    }

    /** The process as the system ranks it: in front, or in the background after "home" (pushes then become system notifications). */
    private void foreground(boolean front) {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), android.os.Process.myPid(), null);
        p.importance = front ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(p));
        inBackground = !front;
    }

    /** Taps the latest posted notification: its content intent starts the activity in a cleared task. */
    private void openNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        if (posted.isEmpty()) throw new IllegalStateException("no notification was posted");
        Intent intent = shadowOf(posted.get(posted.size() - 1).contentIntent).getSavedIntent();
        (inBackground ? controller : controller.pause().stop()).destroy();
        foreground(true);
        controller = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        activity = controller.get();
    }

    /** Runs steps separated by ';'. */
    public void steps(String steps) throws Exception {
        for (String step : steps.split(";")) step(step);
    }

    /** Closes the app: it keeps observers and AppState in statics, so the next launch in this JVM starts after a closed one. */
    public void close() {
        controller.pause().stop().destroy();
    }

    /** Lets time pass: the main looper runs in small slices while real time passes for the server. */
    public void waitSeconds(double seconds) throws Exception {
        long end = System.nanoTime() + (long) (seconds * 1e9);
        do {
            idle();
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawFrame();
        } while (System.nanoTime() < end);
        idle();
    }

    /** Draws the screen when it changed, as the display does each frame (a ViewPager's scroll runs in draw). */
    private void drawFrame() {
        View root = activity.getWindow().getDecorView();
        if (!root.isDirty() || root.getWidth() == 0 || root.getHeight() == 0) return;
        if (frame == null || frame.getWidth() != root.getWidth() || frame.getHeight() != root.getHeight()) {
            frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        }
        root.draw(new Canvas(frame));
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
            // Robolectric lists a bindService as a start too; the billing bind is answered by the Play Store stand-in
            if (!"com.android.vending.billing.InAppBillingService.BIND".equals(intent.getAction())) System.out.println("started service not run: " + intent);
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
        if (v instanceof android.webkit.WebView) out.append("[page ").append(((android.webkit.WebView) v).getUrl()).append(']');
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

    /** The phone's media store, as far as the camera intent needs it: a scanned file keeps its file URI. */
    public static class MediaScanner extends android.content.ContentProvider {
        @Override
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            android.os.Bundle out = new android.os.Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, android.content.ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
    }
}
