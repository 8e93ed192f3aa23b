// Stand-in for Adjust's event: it keeps what it is given, for Adjust.trackEvent to log.
package com.adjust.sdk;

public class AdjustEvent {
    private final String eventToken;
    private String revenue = "";

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = " revenue=" + revenue + " currency=" + currency;
    }

    @Override
    public String toString() {
        return eventToken + revenue;
    }
}
