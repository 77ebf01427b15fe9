/*
 * Stand-in for the channel game SDK, which no registry serves: just what ChannelService calls.
 */
package cn.gundam.sdk.shell.even;

/**
 * A subclass receives the SDK's events in its methods marked with {@link Subscribe}.
 */
public abstract class SDKEventReceiver {
}
