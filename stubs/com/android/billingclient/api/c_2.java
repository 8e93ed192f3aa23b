// Stand-in for the billing library's result: a response code and a debug message.
package com.android.billingclient.api;

public class c_2 {
    private final int responseCode;
    private final String debugMessage;

    c_2(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int c() {
        return responseCode;
    }

    public String a() {
        return debugMessage;
    }
}
