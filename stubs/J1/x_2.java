// Stand-in for the HTTP client's request; hands on to OkHttp's Request.
package J1;

import okhttp3.Request;

public class x_2 {
    final Request request;

    x_2(Request request) {
        this.request = request;
    }

    public static class a_2 {
        private final Request.Builder builder = new Request.Builder();

        public a_2 i(String url) {
            builder.url(url);
            return this;
        }

        public a_2 a(String name, String value) {
            builder.addHeader(name, value);
            return this;
        }

        public a_2 f(o_2 body) {
            builder.post(body.body);
            return this;
        }

        public x_2 b() {
            return new x_2(builder.build());
        }
    }
}
