// Stand-in for the support library's local broadcast manager: the intent is broadcast through the
// app's context.
package android.support.v4.a;

import android.content.Context;
import android.content.Intent;

public class h {
    private final Context context;

    private h(Context context) {
        this.context = context;
    }

    public static h a(Context context) {
        return new h(context.getApplicationContext());
    }

    public void a(Intent intent) {
        context.sendBroadcast(intent);
    }
}
