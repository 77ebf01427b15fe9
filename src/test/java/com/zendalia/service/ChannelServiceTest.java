/*
 * Builds a ChannelService on a bare Activity with a recording IZYGameBack, then drives it through
 * its own methods and through events pushed into the shared SDK, checking the exact order and text
 * of what reaches the game. The pay tests also run the local pay server and wait on the main
 * looper, since the order reply comes back off the calling thread.
 */
package com.zendalia.service;

import static com.zendalia.host.RunApp.lastLog;
import static com.zendalia.host.RunApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;

import com.zendalia.host.PayServer;
import com.zendalia.service.entity.PayParams;
import com.zendalia.service.entity.ShareParams;

import cn.uc.gamesdk.UCGameSdk;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChannelServiceTest {
    private static final String SUCCESS = "{\"code\":1,\"msg\":\"success\"}";

    /**
     * Each game callback appends one line, so list order is call order.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * The SDK's single static instance; whatever a test sets on it outlives that test unless it is
     * reset.
     */
    private final UCGameSdk sdk = UCGameSdk.defaultSdk();
    private Activity activity;
    private ChannelService service;

    @Before
    public void createAsTheScreenDoes() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        IZYGameBack game = new IZYGameBack() {
            @Override
            public void loginCallBack(int code, String zyUsrId, String zyUserToken) {
                calls.add("login " + code + " " + zyUsrId + " " + zyUserToken);
            }

            @Override
            public void closeLogin() {
                calls.add("closeLogin");
            }

            @Override
            public void loginOutCallBack(String msg) {
                calls.add("logout " + msg);
            }

            @Override
            public void payCallBack(String msg) {
                calls.add(msg);
            }

            @Override
            public void quitCallBack(String msg) {
                calls.add("quit " + msg);
            }
        };
        // Construction alone must initialise the SDK and register a receiver: the login-failure
        // test sends an event without calling login, and login succeeds here with no separate init
        // call.
        service = (ChannelService) Class.forName("com.zendalia.service.ChannelService")
                .getConstructor(Activity.class, IZYGameBack.class).newInstance(activity, game);
    }

    @After
    public void stopPaying() {
        // Clears the paid answer for the next test; stop does nothing if no server was started.
        sdk.setPayAnswersPaid(false);
        PayServer.stop();
    }

    @Test
    public void loginFailureClosesTheLoginFirst() {
        sdk.sendEvent(5, "cancelled");

        // Event 5 brings closeLogin before the login result; "login 2  " is code 2 with an empty,
        // not null, id and token.
        assertEquals(List.of("closeLogin", "login 2  "), calls);
    }

    @Test
    public void logoutReportsSuccess() {
        assertTrue(service.logout(activity));
        assertEquals(List.of("logout " + SUCCESS), calls);
    }

    @Test
    public void accountSwitchLogsOutOfTheSdkThenTellsTheGame() {
        service.login(activity);
        String sessionId = calls.get(0).split(" ")[2];

        sdk.sendEvent(23, null);

        // The SDK logout must run while the login's session is still set, since its log line names
        // that session.
        assertNotNull(lastLog("UCGameSdk", "logout " + sessionId));
        assertEquals("logout " + SUCCESS, calls.get(1));
    }

    @Test
    public void quitTellsTheGameUnregistersAndExits() {
        List<Integer> exits = new ArrayList<>();
        SecurityManager old = System.getSecurityManager();
        // Turns System.exit into a recorded status and a SecurityException so the test JVM stays
        // up; the empty checkPermission lets the old manager be put back.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                exits.add(status);
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            service.quit(activity);
        } finally {
            System.setSecurityManager(old);
        }

        assertEquals(List.of("quit " + SUCCESS), calls);
        assertTrue(exits.contains(0));
        // Event 4 after quit must reach no one, which shows that quit unregistered the service's
        // receiver.
        sdk.sendEvent(4, "after quit");
        assertEquals(1, calls.size());
    }

    @Test
    public void shareResultReachesOnlyThroughRequestCode10009() {
        List<String> shares = new ArrayList<>();
        service.share(1, new ShareParams(), (code, msg) -> shares.add(code + " " + msg));
        assertNotNull(lastLog("zy_sdk", "share error"));
        // Even with RESULT_OK, request code 10008 delivers nothing; only 10009 completes the
        // share.
        service.onActivityResult(10008, Activity.RESULT_OK, null);
        assertTrue(shares.isEmpty());

        service.onActivityResult(10009, Activity.RESULT_OK, null);

        assertEquals(List.of("1 分享成功"), shares);
    }

    @Test
    public void manifestSettings() {
        // Integer meta-data from the manifest, or 0 when the key is absent; getMetaStr gives an
        // empty string instead.
        assertEquals(1234567, service.getMeta("ucGameId"));
        assertEquals(0, service.getMeta("missing"));
        assertEquals("", service.getMetaStr("missing"));
    }

    @Test
    public void payResultReachesTheGameOnceEachPay() throws Exception {
        PayServer.start();
        service.login(activity);
        String userId = calls.remove(0).split(" ")[2];

        service.pay(payParams(userId, "cp-unpaid"));
        assertTrue(waitFor(10, () -> !calls.isEmpty()));
        // Unpaid gives status -1, with the server's order id as zyOrderId and the game's own id as
        // cpOrderId.
        JSONObject unpaid = new JSONObject(calls.remove(0));
        assertEquals(-1, unpaid.getInt("status"));
        assertEquals(lastLog("zy_sdk", "orderid").split(":")[1], unpaid.getString("zyOrderId"));
        assertEquals("cp-unpaid", unpaid.getString("cpOrderId"));

        sdk.setPayAnswersPaid(true);
        service.pay(payParams(userId, "cp-paid"));
        // Also waits for the zy_uc close log, so a second result from event 8 after the paid event
        // 7 would already be listed.
        assertTrue(waitFor(10, () -> lastLog("zy_uc", "UC关闭支付") != null && !calls.isEmpty()));
        assertEquals(1, calls.size());
        JSONObject paid = new JSONObject(calls.get(0));
        assertEquals(1, paid.getInt("status"));
        assertEquals("cp-paid", paid.getString("cpOrderId"));
        assertEquals("购买成功", paid.getString("resultMsg"));
    }

    @Test
    public void payBeforeLoginIsRefusedByTheServer() throws Exception {
        PayServer.start();

        service.pay(payParams(null, "cp-no-user"));

        // A refused order must reach neither the SDK pay nor the game within 3 s.
        assertFalse(waitFor(3, () -> !calls.isEmpty() || lastLog("UCGameSdk", "pay") != null));
        assertNull(lastLog("zy_sdk", "orderid"));
    }

    @Test
    public void failedOrderRequestIsOnlyLogged() throws Exception {
        // No server runs, so the POST fails with -1 and only the log records it.
        service.pay(payParams("user", "cp-no-server"));

        assertTrue(waitFor(10, () -> lastLog("zy_sdk", "create order error：-1") != null));
        assertTrue(calls.isEmpty());
    }

    @Test
    public void sdkErrorsReachTheGameAsFailures() throws Exception {
        // Removes ucGameId only while a new service is built, so that service's SDK init fails
        // with game id 0; the finally puts the keys back.
        Bundle metaData = shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
        Bundle manifest = new Bundle(metaData);
        metaData.remove("ucGameId");
        try {
            createAsTheScreenDoes();
        } finally {
            metaData.putAll(manifest);
        }
        PayServer.start();

        service.login(activity);
        // The SDK never initialised, so login ends as code 2 with an empty id and token.
        assertEquals(List.of("login 2  "), calls);

        service.pay(payParams("user", "cp-sdk-error"));
        assertTrue(waitFor(10, () -> calls.size() == 2));
        JSONObject failed = new JSONObject(calls.get(1));
        assertEquals(-1, failed.getInt("status"));
        assertEquals("cp-sdk-error", failed.getString("cpOrderId"));
    }

    /**
     * Sets only the user id, the amount "1" and the game's order id; every other field stays null.
     */
    private static PayParams payParams(String userId, String orderId) {
        PayParams pay = new PayParams();
        pay.setUserId(userId);
        pay.setMoney("1");
        pay.setOrderId(orderId);
        return pay;
    }
}
