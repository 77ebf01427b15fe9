/*
 * Stand-in for the channel game SDK, which no registry serves: just what ChannelService calls.
 */
package cn.gundam.sdk.shell.param;

import java.util.HashMap;

/**
 * The named values handed to each SDK call.
 */
public class SDKParams extends HashMap<String, Object> {
}
