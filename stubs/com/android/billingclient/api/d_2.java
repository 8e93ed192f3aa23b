// Stand-in for the billing library's pending purchases parameters; the stand-in store always allows them.
package com.android.billingclient.api;

public class d_2 {
    public static a_2 c() {
        return new a_2();
    }

    public static class a_2 {
        public a_2 b() {
            return this;
        }

        public d_2 a() {
            return new d_2();
        }
    }
}
