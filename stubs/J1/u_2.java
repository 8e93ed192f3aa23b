// Stand-in for the HTTP client that the app was built with; hands each call on to OkHttp.
package J1;

import java.io.IOException;

import okhttp3.OkHttpClient;

public class u_2 {
    private final OkHttpClient client = new OkHttpClient();

    public a_2 t(x_2 request) {
        return new a_2(client.newCall(request.request));
    }

    /** A call that is not yet made. */
    public static class a_2 {
        private final okhttp3.Call call;

        a_2(okhttp3.Call call) {
            this.call = call;
        }

        public z_2 b() throws IOException {
            return new z_2(call.execute());
        }
    }
}
