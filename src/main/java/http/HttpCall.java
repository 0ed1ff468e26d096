package http;

import okhttp3.Call;

/** OkHttp's Call as an HttpCallback receives it. */
public final class HttpCall {
    public final Call call;

    public HttpCall(Call call) {
        this.call = call;
    }
}
