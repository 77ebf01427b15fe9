/*
 * Declares what a game calls on its channel module: account actions, payment, sharing, role and
 * level reports, and the Activity lifecycle, result and permission callbacks the game must pass
 * on. Only logout, isDyCloud and getExitFlag return a value, so the outcomes of login, pay and the
 * other calls come back through IZYGameBack or through the IPelteZoCallback and ShareCallback
 * arguments.
 */
package com.zendalia.service;

import android.content.Context;
import android.content.Intent;

import com.zendalia.listener.ShareCallback;
import com.zendalia.service.entity.CreateRoleParams;
import com.zendalia.service.entity.LevelUpParams;
import com.zendalia.service.entity.LoginParams;
import com.zendalia.service.entity.PayParams;
import com.zendalia.service.entity.ShareParams;

/**
 * What a game calls on its channel module.
 */
public interface IChannelService {
    void login(Context context);

    boolean logout(Context context);

    void quit(Context context);

    void pay(PayParams data);

    void userCenter();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void loginReport(LoginParams param, IPelteZoCallback iPelteZoCallback);

    void createRoleReport(CreateRoleParams param, IPelteZoCallback iPelteZoCallback);

    void levelUpReport(LevelUpParams param, IPelteZoCallback iPelteZoCallback);

    void exitReport(LoginParams param, IPelteZoCallback iPelteZoCallback);

    void realNameRegister();

    boolean isDyCloud();

    void closeLogin(Context context);

    void onStart(Context context);

    void onResume(Context context);

    void onPause(Context context);

    void onStop(Context context);

    /**
     * Spelled onDestory, so an implementation must use the same spelling to override it.
     */
    void onDestory(Context context);

    void onCreate(Context context);

    void refreshToken(Context context);

    void onReStart(Context context);

    int getExitFlag();

    void share(int shareType, ShareParams data, ShareCallback shareCallback);
}
