/*
 * Adapts the UC game SDK to the game's IChannelService interface. The constructor registers an
 * event receiver and starts SDK init; the SDK then answers login, exit, account switch and payment
 * as events, and the receiver turns each one into a call on the game's IZYGameBack. Payment has
 * two stages: pay posts an order to a server, and only a reply with an order id gets its signed
 * fields copied into the shared sdkParams before the SDK pay opens. mPayData, mZyOrderId and
 * payStatus carry state between stages, so they describe only the latest payment. Analytics
 * reports go by reflection to an optional PeltezoSDK class.
 */
package com.zendalia.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.SDKHelper;
import cn.uc.gamesdk.UCGameSdk;

import com.zendalia.listener.ShareCallback;
import com.zendalia.service.entity.CreateRoleParams;
import com.zendalia.service.entity.LevelUpParams;
import com.zendalia.service.entity.LoginParams;
import com.zendalia.service.entity.PayParams;
import com.zendalia.service.entity.ShareParams;
import com.zendalia.service.entity.UCHttpCallback;
import com.zendalia.service.entity.UCHttpKit;
import com.zendalia.service.entity.UCOrderEntity;
import com.zendalia.service.entity.UCSPUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelService implements IChannelService {
    private Activity mActivity;
    private IZYGameBack mGameBack;
    /**
     * Set by pay before the order request; the success, cancel and error paths read its order id
     * as cpOrderId.
     */
    private PayParams mPayData;    //支付数据
    /**
     * One parameter bag, built in the constructor and sent with init, login, logout and pay;
     * startPay adds the order fields to this same object, so those keys remain in it for later
     * calls.
     */
    private SDKParams sdkParams;
    /**
     * Order id from the server reply, set just before the SDK pay starts and sent back to the game
     * as zyOrderId in every pay result.
     */
    private String mZyOrderId;
    /**
     * Set by share and read by onActivityResult when request code 10009 comes back.
     */
    private ShareCallback mShareCallback;
    /**
     * 0 until the first order, 1 once the server order exists, 2 after the SDK reports the order
     * done; the cancel handler checks for 2 so it does not send a second result after a success.
     */
    private int payStatus;

    //UC SDK事件回调
    private SDKEventReceiver eventReceiver = new SDKEventReceiver() {

        // Each handler is bound to an SDK event by the number in its Subscribe annotation; the two
        // init events are only logged.
        @Subscribe(event = 1)
        private void onInitSucc() {
            Log.i("zy_uc", "UC初始化成功");
        }

        @Subscribe(event = 2)
        private void onInitFailed(String msg) {
            Log.i("zy_uc", "UC初始化失败  " + msg);
        }

        @Subscribe(event = 4)
        private void onLoginSucc(String msg) {
            Log.i("zy_uc", "UC登录成功");
            // The SDK's string is passed as both the user id and the token, with code 1 for
            // success.
            mGameBack.loginCallBack(1, msg, msg);
        }

        @Subscribe(event = 15)
        private void onExitSucc(String data) {
            Log.i("zy_uc", "UC退出成功" + data);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("code", 1);
                jsonObject.put("msg", "success");
                // The game gets the code 1 result first; the receiver is then unregistered and
                // System.exit(0) ends the process, so no later event is handled.
                mGameBack.quitCallBack(jsonObject.toString());
                UCGameSdk.defaultSdk().unregisterSDKEventReceiver(eventReceiver);
                System.exit(0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Subscribe(event = 23)//切换账号
        private void onAccountSwitch() {
            Log.i("zy_uc", "九游切换账号");
            try {
                // An account switch is treated as a logout: the SDK session is logged out with the
                // shared params, and the game gets the same code 1 result that logout sends.
                UCGameSdk.defaultSdk().logout(mActivity, sdkParams);
                Log.i("zy_sdk", "onSwitchUserAccountFinished");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", 1);
                jsonObject.put("msg", "success");
                mGameBack.loginOutCallBack(jsonObject.toString());
            } catch (AliLackActivityException e) {
                e.printStackTrace();
            } catch (AliNotInitException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Subscribe(event = 5)
        private void onLoginFailed(String msg) {
            // closeLogin is sent before the failed login result, which is code 2 with an empty id
            // and token.
            mGameBack.closeLogin();
            Log.e("zy_uc", "UC登录失败" + msg);
            mGameBack.loginCallBack(2, "", "");
        }

        @Subscribe(event = 7)
        private void onCreateOrderSucc(OrderInfo orderInfo) {
            // A null orderInfo is ignored, and then the game gets no result for this event.
            if (orderInfo != null) {
                Log.i("zy_uc", "UC支付成功:" + orderInfo.toString());

                // Set before the result goes out, so a cancel event that follows for the same
                // payment stays silent to the game.
                payStatus = 2;
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("status", 1);
                    jsonObject.put("zyOrderId", mZyOrderId);
                    // cpOrderId is the game's own order id from the stored PayParams, while
                    // zyOrderId is the id the server returned.
                    jsonObject.put("cpOrderId", mPayData.getOrderId());
                    jsonObject.put("resultMsg", "购买成功");
                    mGameBack.payCallBack(jsonObject.toString());

                    shushuEndPay(mPayData, "success", mZyOrderId, "九游 payment success", "九游");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo orderInfo) {
            if (orderInfo != null) {
                Log.i("zy_uc", "UC关闭支付");
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("status", -1);
                    jsonObject.put("zyOrderId", mZyOrderId);
                    jsonObject.put("cpOrderId", mPayData.getOrderId());
                    jsonObject.put("resultMsg", "取消购买");

                    // The cancel is reported to analytics even after a success, but the game only
                    // hears of it while payStatus is not 2.
                    shushuEndPay(mPayData, "cancel", mZyOrderId, "九游 payment cancel", "九游");
                    if (payStatus != 2) {
                        mGameBack.payCallBack(jsonObject.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };


    /**
     * Registration comes before initSdk, so the handlers are in place for the init events and
     * everything after; init runs on the given activity with the shared sdkParams.
     */
    public ChannelService(Activity activity, IZYGameBack gameBack) {
        this.mActivity = activity;
        this.mGameBack = gameBack;
        SDKHelper.isBackground(activity);
        //注册SDK消息监听
        UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);
        ParamInfo info = new ParamInfo();//九游增值服务信息
        //gameid 取自 manifest 的 ucGameId，为int类型
        info.setGameId(getMeta("ucGameId"));
        //设置竖屏
        info.setOrientation(UCOrientation.PORTRAIT);
        sdkParams = new SDKParams();
        sdkParams.put("gameParams", info);
        // The game is declared to have asked for permissions itself, and debug mode is off; both
        // flags ride along in every later call that uses sdkParams.
        sdkParams.put("game_had_request_permission", true);
        sdkParams.put("debugMode", false);
        try {
            //初始化UC渠道
            UCGameSdk.defaultSdk().initSdk(activity, sdkParams);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void login(Context context) {
        // The login result arrives later through the receiver: event 4 for success, event 5 for
        // failure.
        try {
            // The analytics report goes out before the SDK call, so it is sent even when the login
            // then fails.
            reflexPeltezoSDKLogin("九游");
            // An SDK error reaches the game as a failed login, code 2.
            UCGameSdk.defaultSdk().login(mActivity, sdkParams);
        } catch (AliNotInitException | AliLackActivityException e) {
            mGameBack.loginCallBack(2, "", "");
        }
    }

    @Override
    public boolean logout(Context context) {
        // No SDK call is made here; the game just gets a code 1 result and the method returns
        // true, or false if building the JSON fails.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", 1);
            jsonObject.put("msg", "success");
            mGameBack.loginOutCallBack(jsonObject.toString());
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void quit(Context context) {
        try {
            // The exit result comes back as event 15, which ends the process; errors here are only
            // printed and the game gets no quitCallBack.
            UCGameSdk.defaultSdk().exit(mActivity, null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pay(PayParams data) {
        try {
            // Stored before the request because the server callbacks and the later pay events read
            // mPayData; a JSONException while building the order is only printed and the game gets
            // no result.
            mPayData = data;
            createOrder(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void userCenter() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for request code 10009 is reported as a successful share with code 1,
        // whatever resultCode is.
        if (requestCode == 10009) {
            mShareCallback.shareBack(1, "分享成功");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //九游需要 权限申请是对其进行申请，这里通过反射进行调用
        try {
            // The handler lives in a separate class, so it is found by name and called as a static
            // method; reflection errors are ignored, and only a missing class is printed.
            Class<?> mClass = Class.forName("com.zendalia.utils.CustomPermissionUtil");
            Method reflexPermission = mClass.getDeclaredMethod("handlePermissionResult", int.class, String[].class, int[].class);
            reflexPermission.invoke(null, requestCode, permissions, grantResults);
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The report hooks and lifecycle methods from here on do nothing for this channel.
     */
    @Override
    public void loginReport(LoginParams param, IPelteZoCallback iPelteZoCallback) {

    }

    @Override
    public void createRoleReport(CreateRoleParams param, IPelteZoCallback iPelteZoCallback) {

    }

    @Override
    public void levelUpReport(LevelUpParams param, IPelteZoCallback iPelteZoCallback) {

    }

    @Override
    public void exitReport(LoginParams param, IPelteZoCallback iPelteZoCallback) {

    }

    @Override
    public void realNameRegister() {

    }

    @Override
    public boolean isDyCloud() {
        return false;
    }

    @Override
    public void closeLogin(Context context) {

    }

    @Override
    public void onStart(Context context) {

    }

    @Override
    public void onResume(Context context) {

    }

    @Override
    public void onPause(Context context) {

    }

    @Override
    public void onStop(Context context) {

    }

    @Override
    public void onDestory(Context context) {

    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void refreshToken(Context context) {

    }

    @Override
    public void onReStart(Context context) {

    }

    @Override
    public int getExitFlag() {
        return 0;
    }

    @Override
    public void share(int shareType, ShareParams data, ShareCallback shareCallback) {

        Log.i("zy_sdk", "share");
        // The callback is kept so onActivityResult can report request code 10009; the share itself
        // goes to the ZYShare singleton by reflection, and every reflection failure only logs
        // "share error".
        this.mShareCallback = shareCallback;
        try {
            Class<?> mShareClass = Class.forName("com.zendalia.plugin.ZYShare");
            Method getInstanceMethod = mShareClass.getMethod("getInstance");
            Object mShare = getInstanceMethod.invoke(null);
            Method shareMethod = mShareClass.getMethod("share", int.class, ShareParams.class, ShareCallback.class);
            shareMethod.invoke(mShare, shareType, data, shareCallback);

        } catch (ClassNotFoundException e) {
            Log.i("zy_sdk", "share error");
        } catch (NoSuchMethodException e) {
            Log.i("zy_sdk", "share error");
        } catch (IllegalAccessException e) {
            Log.i("zy_sdk", "share error");
        } catch (InvocationTargetException e) {
            Log.i("zy_sdk", "share error");
        }
    }


    /**
     * Returns the manifest meta-data value as an int, or 0 when the meta-data or the key is
     * missing or any step throws.
     */
    public int getMeta(String name) {
        try {
            // Without GET_META_DATA, metaData is not filled in.
            ApplicationInfo applicationInfo = mActivity.getPackageManager().getApplicationInfo(mActivity.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                if (applicationInfo.metaData.containsKey(name)) {
                    // The value is turned into text first, so an integer entry 123 and a string
                    // entry "123" both parse to 123.
                    String value = "" + applicationInfo.metaData.get(name);
                    return Integer.parseInt(value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * 创建订单
     *
     * @param payParams 游戏支付参数
     * @throws JSONException
     */
    private void createOrder(PayParams payParams) throws JSONException {
        //加载支付的相关 地址信息
        String url = "https://pay.example/pay/new_order";
        // The request map carries the saved pay token, an empty string when none is stored, and
        // under "params" the whole order as one JSON string.
        Map<String, String> exts = new HashMap<>();
        String payToken = UCSPUtils.getString(mActivity, UCSPUtils.PAYTOKEN, "");
        exts.put("paytoken", payToken);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", payParams.getUserId());
        jsonObject.put("game", payParams.getGame());
        jsonObject.put("channel", payParams.getChannel());
        jsonObject.put("zoneId", payParams.getZoneId());
        // "1" becomes the number 1 in the JSON; a value that is not a whole number makes parseInt
        // throw before any request is sent.
        jsonObject.put("money", Integer.parseInt(payParams.getMoney()));
        jsonObject.put("currency", payParams.getCurrency());
        jsonObject.put("notifyUri", payParams.getNotifyUri());
        jsonObject.put("orderid", payParams.getOrderId());
        jsonObject.put("roleid", payParams.getRoleId());
        jsonObject.put("roleName", payParams.getRoleName());
        jsonObject.put("ext", payParams.getExt());
        jsonObject.put("productname", payParams.getProductName());
        jsonObject.put("productid", payParams.getProductId());
        exts.put("params", jsonObject.toString());

        UCHttpKit.jsonPost(mActivity, url, exts, new UCHttpCallback() {
            @Override
            public void successFul(String response) {
                try {
                    UCOrderEntity orderEntity = new UCOrderEntity();
                    // The reply is parsed in layers: code and err at the top, then "data" as a
                    // JSON string holding Orderid and a nested JiuGame string with the signed pay
                    // fields; a missing key throws JSONException, and the payment stops with a
                    // printed trace.
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    orderEntity.setCode(code);
                    // code and err are stored on the entity but decide nothing here; only a
                    // non-empty Orderid lets the payment go on.
                    String err = jsonObject.getString("err");
                    orderEntity.setErr(err);
                    JSONObject jsonData = new JSONObject(jsonObject.getString("data"));
                    UCOrderEntity.DataBean dataBean = new UCOrderEntity.DataBean();
                    String orderId = jsonData.getString("Orderid");
                    dataBean.setOrderid(orderId);
                    orderEntity.setData(dataBean);
                    JSONObject jiuGame = new JSONObject(jsonData.getString("JiuGame"));
                    String amount = jiuGame.getString("amount");
                    String notifyUrl = jiuGame.getString("notifyUrl");
                    String accountId = jiuGame.getString("accountId");
                    String callbackInfo = jiuGame.getString("callbackInfo");
                    String cpOrderId = jiuGame.getString("cpOrderId");
                    String sign = jiuGame.getString("sign");
                    String signType = jiuGame.getString("signType");


                    // With an empty Orderid the flow ends here: no analytics report, no SDK pay
                    // and no result to the game.
                    if (!TextUtils.isEmpty(orderEntity.getData().getOrderid())) {
                        orderId = orderEntity.getData().getOrderid();
                        Log.i("zy_sdk", "orderid-----------:" + orderId);
                        // mZyOrderId and payStatus are set before startPay because the pay events
                        // and analytics calls read them.
                        mZyOrderId = orderId;
                        payStatus = 1;

                        shushuNewOrder(payParams, "success", mZyOrderId, "创建订单成功");
                        startPay(notifyUrl, cpOrderId, amount, accountId, callbackInfo, sign, signType);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failFul(int failFulCode, String errorMsg) {
                Log.d("zy_sdk", "create order error：" + failFulCode + "   " + errorMsg);
                // A failed request is reported to analytics with an empty order id; the game's
                // payCallBack is not called.
                shushuNewOrder(payParams, "fail", "", "创建订单失败：" + errorMsg);
            }
        });
    }


    /**
     * Copies the server-signed fields into the shared sdkParams before paying. On an SDK error or
     * IllegalArgumentException the pay ends as failed, and the game gets status -1.
     */
    private void startPay(String notifyUrl, String cpOrderId, String amount, String accountId, String callbackInfo, String sign, String signType) {
        // These keys go into the same bag used for init and login, so each payment overwrites the
        // previous payment's values.
        sdkParams.put("callbackInfo", callbackInfo);
        sdkParams.put("notifyUrl", notifyUrl);
        sdkParams.put("amount", amount);
        sdkParams.put("cpOrderId", cpOrderId);
        sdkParams.put("accountId", accountId);
        sdkParams.put("signType", signType);
        sdkParams.put("sign", sign);

        try {
            // The start report is sent before the SDK call, so it is logged even when pay then
            // throws.
            shushuStartPay(mPayData, "success", mZyOrderId, "九游 payment start", "九游");
            // Success or cancel arrives later as event 7 or event 8 on the receiver.
            UCGameSdk.defaultSdk().pay(mActivity, sdkParams);
        } catch (IllegalArgumentException | AliNotInitException | AliLackActivityException e) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("status", -1);
                jsonObject.put("zyOrderId", mZyOrderId);
                jsonObject.put("cpOrderId", mPayData.getOrderId());
                jsonObject.put("resultMsg", "购买失败");
                shushuEndPay(mPayData, "fail", mZyOrderId, "九游 payment fail", "九游");
                mGameBack.payCallBack(jsonObject.toString());
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        }
    }

    /**
     * Like getMeta but returns the text form, or an empty string when the key or the meta-data is
     * missing or the lookup throws; the analytics helpers take an empty result to mean no
     * configuration.
     */
    public String getMetaStr(String name) {
        try {
            ApplicationInfo applicationInfo = mActivity.getPackageManager().getApplicationInfo(mActivity.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                if (applicationInfo.metaData.containsKey(name)) {
                    String value = "" + applicationInfo.metaData.get(name);
                    Log.i("zy_sdk", name + " :  " + applicationInfo.metaData.get(name));
                    return value;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Reports the login to PeltezoSDK by reflection, and only when the manifest has shushu_appid.
     * The class is optional, and failures are only printed.
     */
    private void reflexPeltezoSDKLogin(String third_sdk_name) {
        final String shushuValue = getMetaStr("shushu_appid");
        if (TextUtils.isEmpty(shushuValue)) {
            Log.i("zy_sdk", "当前游戏的manifest下没有数数配置");
            return;
        }

        try {
            // The class and getInstance are looked up on every call, and getInstance is invoked
            // statically to get the shared instance.
            Class<?> mShushuClass = Class.forName("com.zendalia.sdk.PeltezoSDK");
            Method getInstanceMethod = mShushuClass.getMethod("getInstance");
            Object mShushu = getInstanceMethod.invoke(null);
            Method reportMethod = mShushuClass.getMethod("shushuStartLogin", String.class);
            reportMethod.invoke(mShushu, third_sdk_name);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same pattern as reflexPeltezoSDKLogin. The tag is "success" or "fail", and sdk_order_id is
     * empty on failure.
     */
    private void shushuNewOrder(PayParams payParams, String tag, String sdk_order_id, String msg) {
        // The manifest is read again on every report, since getMetaStr keeps no cache.
        final String shushuValue = getMetaStr("shushu_appid");
        if (TextUtils.isEmpty(shushuValue)) {
            Log.i("zy_sdk", "当前游戏的manifest下没有数数配置");
            return;
        }

        try {
            Class<?> mShushuClass = Class.forName("com.zendalia.sdk.PeltezoSDK");
            Method getInstanceMethod = mShushuClass.getMethod("getInstance");
            Object mShushu = getInstanceMethod.invoke(null);
            Method reportMethod = mShushuClass.getMethod("shushuNewOrder", PayParams.class, String.class, String.class, String.class);
            reportMethod.invoke(mShushu, payParams, tag, sdk_order_id, msg);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }


    /**
     * Same reflection pattern, with the payment channel name as a fifth string argument; startPay
     * calls it just before the SDK pay.
     */
    private void shushuStartPay(PayParams payParams, String tag, String sdk_order_id, String msg, String third_pay_way) {
        final String shushuValue = getMetaStr("shushu_appid");
        if (TextUtils.isEmpty(shushuValue)) {
            Log.i("zy_sdk", "当前游戏的manifest下没有数数配置");
            return;
        }

        try {
            Class<?> mShushuClass = Class.forName("com.zendalia.sdk.PeltezoSDK");
            Method getInstanceMethod = mShushuClass.getMethod("getInstance");
            Object mShushu = getInstanceMethod.invoke(null);
            Method reportMethod = mShushuClass.getMethod("shushuStartPay", PayParams.class, String.class, String.class, String.class, String.class);
            reportMethod.invoke(mShushu, payParams, tag, sdk_order_id, msg, third_pay_way);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern; the tag is "success", "cancel" or "fail".
     */
    private void shushuEndPay(PayParams payParams, String tag, String sdk_order_id, String msg, String third_pay_way) {
        // Called from the success and cancel events and from startPay's error path.
        final String shushuValue = getMetaStr("shushu_appid");
        if (TextUtils.isEmpty(shushuValue)) {
            Log.i("zy_sdk", "当前游戏的manifest下没有数数配置");
            return;
        }

        try {
            Class<?> mShushuClass = Class.forName("com.zendalia.sdk.PeltezoSDK");
            Method getInstanceMethod = mShushuClass.getMethod("getInstance");
            Object mShushu = getInstanceMethod.invoke(null);
            // The lookup needs the exact parameter list, PayParams followed by four strings; if
            // PeltezoSDK's signature differs, the result is a printed NoSuchMethodException and no
            // report.
            Method reportMethod = mShushuClass.getMethod("shushuEndPay", PayParams.class, String.class, String.class, String.class, String.class);
            reportMethod.invoke(mShushu, payParams, tag, sdk_order_id, msg, third_pay_way);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
}
