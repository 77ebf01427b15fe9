/*
 * Stand-in for the channel game SDK, which no registry serves: just what ChannelService calls.
 * The SDK's own screens (sign-in, billing) are not rebuilt: login signs in a stand-in account at
 * once, and pay answers unpaid unless a test's own call has set it to pay.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class UCGameSdk {
    private static final String TAG = "UCGameSdk";
    private static final UCGameSdk DEFAULT = new UCGameSdk();
    private static final String[] PAY_FIELDS = {"amount", "cpOrderId", "accountId", "sign"};

    private final List<SDKEventReceiver> receivers = new CopyOnWriteArrayList<>();
    private boolean initialised;
    private String sessionId;
    private boolean payAnswersPaid;

    public static UCGameSdk defaultSdk() {
        return DEFAULT;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.add(receiver);
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    /**
     * Event 1 once initialised; event 2 with the reason when gameParams or its game id is missing,
     * and the SDK is then not initialised.
     */
    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
        initialised = false;
        Object gameParams = params == null ? null : params.get("gameParams");
        if (!(gameParams instanceof ParamInfo info)) {
            sendEvent(2, "gameParams missing");
        } else if (info.getGameId() == 0) {
            sendEvent(2, "game id 0");
        } else {
            initialised = true;
            Log.i(TAG, "init game " + info.getGameId() + " " + info.getOrientation());
            sendEvent(1, null);
        }
    }

    /**
     * Signs in as the stand-in account; event 4 carries a session id made fresh for each login.
     */
    public void login(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        check(activity);
        sessionId = UUID.randomUUID().toString();
        Log.i(TAG, "login " + sessionId);
        sendEvent(4, sessionId);
    }

    public void logout(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        check(activity);
        Log.i(TAG, "logout " + sessionId);
        sessionId = null;
    }

    public void exit(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        check(activity);
        sendEvent(15, "exit confirmed");
    }

    /**
     * Unpaid, the player leaves the pay screen: event 8. Paid: event 7, then event 8.
     */
    public void pay(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        check(activity);
        for (String field : PAY_FIELDS) {
            if (params == null || params.get(field) == null) {
                throw new IllegalArgumentException(field + " missing");
            }
        }
        OrderInfo order = new OrderInfo((String) params.get("cpOrderId"), (String) params.get("amount"));
        Log.i(TAG, "pay " + order + " account " + params.get("accountId") + (payAnswersPaid ? ": paid" : ": unpaid"));
        if (payAnswersPaid) {
            sendEvent(7, order);
        }
        sendEvent(8, order);
    }

    /**
     * For a test's own call only: whether the player pays.
     */
    public void setPayAnswersPaid(boolean paid) {
        payAnswersPaid = paid;
    }

    /**
     * Delivers an event as the SDK does, to each receiver method subscribed to it, with the
     * argument when the method takes one. Also for tests, for events of the SDK's own screens.
     */
    public void sendEvent(int event, Object argument) {
        // Receivers run on the caller's thread before the call returns, so login, exit and pay
        // deliver their events at once, whereas the SDK imitated here answers only after its own
        // screens close.
        for (SDKEventReceiver receiver : receivers) {
            for (Method method : receiver.getClass().getDeclaredMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe == null || subscribe.event() != event) {
                    continue;
                }
                try {
                    method.setAccessible(true);
                    if (method.getParameterCount() == 0) {
                        method.invoke(receiver);
                    } else {
                        method.invoke(receiver, argument);
                    }
                } catch (ReflectiveOperationException e) {
                    Log.e(TAG, "event " + event + " failed in a receiver", e);
                }
            }
        }
    }

    private void check(Activity activity) throws AliNotInitException, AliLackActivityException {
        if (!initialised) {
            throw new AliNotInitException();
        }
        if (activity == null) {
            throw new AliLackActivityException();
        }
    }
}
