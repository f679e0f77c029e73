package com.ixnevex.pokerquickie;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: {@code mvn -q test-compile exec:java -Dsteps="wait 3;click login_guest_btn;wait 3"}.
 * Starts the app under Robolectric with the stand-ins (see {@link AppDriver}), runs the steps given in
 * -Dsteps (separated by ';'), and after each one prints the texts shown and writes target/screen-N.png.
 */
public final class RunApp {
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result r = new JUnitCore().run(Launch.class);
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        System.out.println(r.wasSuccessful() ? "app ran" : "app failed");
        System.exit(r.wasSuccessful() ? 0 : 1); // Robolectric's main thread is not a daemon
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Launch {
        @Test
        public void launch() throws Exception {
            AppDriver app = AppDriver.launch(null);
            app.show();
            for (String step : System.getProperty("steps", "wait 3").split(";")) {
                if (step.trim().isEmpty()) continue;
                System.out.println("> " + step.trim());
                app.step(step);
                app.show();
            }
        }
    }
}
