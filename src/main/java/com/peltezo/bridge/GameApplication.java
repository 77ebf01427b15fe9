/*
 * Application subclass that installs MultiDex right after the base context is attached, so classes
 * in secondary dex files can load.
 */
package com.peltezo.bridge;

import android.content.Context;

import androidx.multidex.MultiDex;

import com.zendalia.app.ZYApplication;

public class GameApplication extends ZYApplication {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
