package http;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/** An OkHttp Callback that hands the call and its response on as HttpCall and HttpResponse. */
public interface HttpCallback extends Callback {

    void onFailure(HttpCall call, IOException e);

    void onResponse(HttpCall call, HttpResponse response) throws IOException;

    @Override
    default void onFailure(Call call, IOException e) {
        onFailure(new HttpCall(call), e);
    }

    @Override
    default void onResponse(Call call, Response response) throws IOException {
        try (Response answered = response) {
            onResponse(new HttpCall(call), new HttpResponse(answered));
        }
    }
}
