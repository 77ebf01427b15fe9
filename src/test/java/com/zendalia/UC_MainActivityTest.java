/*
 * Starts the app through its launcher intent and taps its two buttons, judging the result by
 * toasts and by the SDK's log lines. Start-up must initialise the SDK, each login must toast a
 * fresh session id, and a pay after login must reach the SDK with the server's order.
 */
package com.zendalia;

import static com.zendalia.host.RunApp.lastLog;
import static com.zendalia.host.RunApp.launch;
import static com.zendalia.host.RunApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.peltezo.bridge.GameApplication;
import com.sdk.chal_uc.R;
import com.zendalia.host.PayServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UC_MainActivityTest {

    @Test
    public void startsAsAndroidDoesAndInitialisesTheSdk() throws Exception {
        Activity screen = launch();

        assertTrue(screen.getApplication() instanceof GameApplication);
        for (int id : new int[]{R.id.tv_test2, R.id.tv_test3}) {
            TextView button = screen.findViewById(id);
            assertEquals(View.VISIBLE, button.getVisibility());
            assertTrue(button.getText().length() > 0);
        }
        // 1234567 is the manifest's ucGameId, the value ChannelServiceTest reads back through
        // getMeta.
        assertEquals("init game 1234567 PORTRAIT", lastLog("UCGameSdk", "init"));
        assertNotNull(lastLog("zy_uc", "UC初始化成功"));
    }

    @Test
    public void loginButtonToastsTheSessionIdOfEachLogin() throws Exception {
        Activity screen = launch();

        screen.findViewById(R.id.tv_test2).performClick();
        String first = ShadowToast.getTextOfLatestToast();
        assertEquals("login " + first, lastLog("UCGameSdk", "login"));
        screen.findViewById(R.id.tv_test2).performClick();
        String second = ShadowToast.getTextOfLatestToast();
        assertEquals("login " + second, lastLog("UCGameSdk", "login"));
        assertNotEquals(first, second);
    }

    @Test
    public void payButtonAfterLoginStartsTheSdkPayWithTheServersFields() throws Exception {
        // Pay posts to the local HTTPS pay server, so the server must be up before the tap and
        // must be stopped even when an assertion fails.
        PayServer.start();
        try {
            Activity screen = launch();
            screen.findViewById(R.id.tv_test2).performClick();
            String uid = ShadowToast.getTextOfLatestToast();
            screen.findViewById(R.id.tv_test3).performClick();

            // The order reply arrives on the main looper, which waitFor keeps idling until the SDK
            // pay is logged.
            assertTrue(waitFor(10, () -> lastLog("UCGameSdk", "pay") != null));
            // The log line reads orderid:<id>, so index 1 after splitting on the colon is the id.
            String orderId = lastLog("zy_sdk", "orderid").split(":")[1];
            // The account is the login's session id, and the SDK pay answers unpaid by default.
            assertEquals("pay OrderInfo{orderId=" + orderId + ", orderAmount=1.00} account " + uid + ": unpaid",
                    lastLog("UCGameSdk", "pay"));
        } finally {
            PayServer.stop();
        }
    }
}
