// Stand-in for the HTTP client's form body; hands on to OkHttp's FormBody.
package J1;

import okhttp3.FormBody;

public class o_2 {
    final FormBody body;

    o_2(FormBody body) {
        this.body = body;
    }

    public static class a_2 {
        private final FormBody.Builder builder = new FormBody.Builder();

        public a_2 a(String name, String value) {
            builder.add(name, value);
            return this;
        }

        public o_2 b() {
            return new o_2(builder.build());
        }
    }
}
