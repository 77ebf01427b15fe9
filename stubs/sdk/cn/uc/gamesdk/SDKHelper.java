/*
 * Stand-in for the channel game SDK, which no registry serves: just what ChannelService calls.
 */
package cn.uc.gamesdk;

import android.app.ActivityManager;
import android.content.Context;

public class SDKHelper {

    /**
     * Whether this app's process is not in the foreground.
     */
    public static boolean isBackground(Context context) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }
}
