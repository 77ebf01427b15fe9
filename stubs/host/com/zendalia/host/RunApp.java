/*
 * Plays the phone's and the player's part, as no device is here: Robolectric hosts the app.
 * It starts the stand-in pay server, then the app as Android does (GameApplication from the
 * manifest, then the launcher activity), prints the log, the buttons' words and each toast, and
 * taps the buttons that -Dtaps names (default: login,pay). Run: mvn test -Dtest=RunApp
 */
package com.zendalia.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.sdk.chal_uc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.tag + ": " + item.msg);
        }
        ShadowLog.stream = System.out;
        PayServer.start();
        try {
            Activity screen = launch();
            System.out.println("application: " + screen.getApplication().getClass().getName());
            System.out.println("buttons: " + ((TextView) screen.findViewById(R.id.tv_test2)).getText()
                    + " | " + ((TextView) screen.findViewById(R.id.tv_test3)).getText());
            for (String name : System.getProperty("taps", "login,pay").split(",")) {
                TextView button = screen.findViewById("pay".equals(name) ? R.id.tv_test3 : R.id.tv_test2);
                System.out.println("tap: " + button.getText());
                int toasts = ShadowToast.shownToastCount();
                button.performClick();
                waitFor(2, () -> false);
                if (ShadowToast.shownToastCount() > toasts) {
                    System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
                }
            }
        } finally {
            PayServer.stop();
        }
    }

    /**
     * Opens the app's launcher activity, as the phone's home screen does.
     */
    public static Activity launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /**
     * The last message logged under the tag that starts with the given text, or null.
     */
    public static String lastLog(String tag, String start) {
        String found = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(start)) {
                found = item.msg;
            }
        }
        return found;
    }

    /**
     * Lets the main looper run until done holds, for the given seconds at the most.
     */
    public static boolean waitFor(int seconds, BooleanSupplier done) throws InterruptedException {
        long end = System.nanoTime() + seconds * 1_000_000_000L;
        while (true) {
            // On a device the main looper runs by itself; here, posted work such as UCHttpKit's
            // main-thread callbacks runs only when this idles it.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.nanoTime() > end) {
                return false;
            }
            Thread.sleep(20);
        }
    }
}
