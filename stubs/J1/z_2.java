// Stand-in for the HTTP client's response; hands on to OkHttp's Response.
package J1;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class z_2 {
    private final Response response;

    z_2(Response response) {
        this.response = response;
    }

    public a_2 b() {
        return new a_2(response.body());
    }

    /** The response's body. */
    public static class a_2 {
        private final ResponseBody body;

        a_2(ResponseBody body) {
            this.body = body;
        }

        public String A() throws IOException {
            return body.string();
        }
    }
}
