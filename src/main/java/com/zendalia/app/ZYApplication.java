package com.zendalia.app;

import android.app.Application;

/**
 * Base Application of the games that use a channel module.
 */
public class ZYApplication extends Application {
}
