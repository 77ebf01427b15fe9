/*
 * Stand-in for the channel game SDK, which no registry serves: just what ChannelService calls.
 */
package cn.gundam.sdk.shell.exception;

public class AliNotInitException extends Exception {
}
