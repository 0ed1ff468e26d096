package http;

import okhttp3.Response;
import okhttp3.ResponseBody;

/** OkHttp's Response as an HttpCallback receives it: its body, status code and success. */
public final class HttpResponse {
    public final ResponseBody body;
    public final int code;
    private final boolean successful;

    public HttpResponse(Response response) {
        body = response.body();
        code = response.code();
        successful = response.isSuccessful();
    }

    public boolean isSuccessful() {
        return successful;
    }
}
