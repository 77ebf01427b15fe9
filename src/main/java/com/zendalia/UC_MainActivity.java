/*
 * Demo screen that builds the channel service by reflection, gives it a game callback, and wires
 * two buttons to login and pay. The login callback stores the returned user id in mUid, and the
 * pay button copies it into its PayParams, so an order sent before a login carries a null user id.
 * If construction fails, the exception is only printed and channelService stays null.
 */
package com.zendalia;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.sdk.chal_uc.R;
import com.zendalia.service.ChannelService;
import com.zendalia.service.IZYGameBack;
import com.zendalia.service.entity.PayParams;

import java.lang.reflect.Constructor;

public class UC_MainActivity extends Activity {
    private ChannelService channelService;
    private String mUid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uc_main);

        // Only loginCallBack acts; the close, logout, pay and quit callbacks are left empty in
        // this demo.
        initService(this, new IZYGameBack() {
            @Override
            public void loginCallBack(int code, String zyUsrId, String zyUserToken) {
                // Kept because the pay button reads mUid later; after a failed login the service
                // passes an empty string here.
                mUid = zyUsrId;
                Log.i("zy_sdk", "uid:" + zyUsrId);
                Log.i("zy_sdk", "token received");
                Toast.makeText(UC_MainActivity.this, zyUsrId, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void closeLogin() {

            }

            @Override
            public void loginOutCallBack(String msg) {

            }

            @Override
            public void payCallBack(String msg) {

            }

            @Override
            public void quitCallBack(String msg) {

            }
        });

        findViewById(R.id.tv_test2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                channelService.login(UC_MainActivity.this);
            }
        });

        findViewById(R.id.tv_test3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fixed sample values. money must be a whole-number string, because the service
                // converts it with Integer.parseInt when it builds the order.
                PayParams pay = new PayParams();
                pay.setUserId(mUid);
                pay.setGame("hxhsl");
                pay.setChannel("110001");
                pay.setZoneId("1245214");
                pay.setMoney("1");
                pay.setCurrency("CHY");
                pay.setNotifyUri("notify_url");
                pay.setRoleId("role_id");
                pay.setRoleName("role_name");
                pay.setExt("ext");
                pay.setProductName("product_name");
                pay.setProductId("product_id");
                pay.setOrderId("zD18dwad4DW");
                channelService.pay(pay);
            }
        });
    }

    /**
     * 初始化对应渠道的sdk
     */
    private void initService(Activity activity, IZYGameBack gameBack) {
        try {
            // The class is found by name and built through its (Activity, IZYGameBack)
            // constructor; any reflection or constructor error lands in the catch below.
            Constructor<?> constructor = Class.forName("com.zendalia.service.ChannelService").getConstructor(
                    Activity.class, IZYGameBack.class);
            channelService = (ChannelService) constructor.newInstance(activity, gameBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
