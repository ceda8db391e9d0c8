// Stand-in for the Adjust SDK's AdjustEvent (com.adjust.sdk), written from its caller AdjustApi.
package com.adjust.sdk;

public class AdjustEvent {
    public final String eventToken;
    public String orderId;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
