/*
 * Stand-in for the channel game SDK, which no registry serves: just what ChannelService calls.
 */
package cn.gundam.sdk.shell.open;

/**
 * The order that a pay event is about.
 */
public class OrderInfo {
    private final String orderId;
    private final String orderAmount;

    public OrderInfo(String orderId, String orderAmount) {
        this.orderId = orderId;
        this.orderAmount = orderAmount;
    }

    @Override
    public String toString() {
        return "OrderInfo{orderId=" + orderId + ", orderAmount=" + orderAmount + "}";
    }
}
