/*
 * OkHttp application interceptor that watches for image-matching requests. While such a request
 * runs, its hash code is recorded in RequestTracker's pending set, and one retry follows if the
 * first attempt throws. Every other request passes straight through unchanged.
 */
package co.garvitia.checko.onlinematching.retrofit;

import android.util.Log;

import network.RequestTracker;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public final class RequestInterceptor implements Interceptor {

    private static RequestInterceptor requestInterceptor=null;
    public static final String TAG = RequestInterceptor.class.getSimpleName();


    /**
     * Creates the instance lazily and then always returns that same object, so every client that
     * adds it shares one interceptor.
     */
    public static RequestInterceptor createInterceptor(){
        if (requestInterceptor==null){
            requestInterceptor = new RequestInterceptor();
        }
        return requestInterceptor;
    }


    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        Request request = chain.request();
        // Image matching requests are tracked while they are in flight; a failed attempt is retried once
        if(request.url().toString().contains("match-image")){
            // The key is the request's hash code as a decimal string. The finally block removes
            // that same key after the first attempt or the retry, whichever finishes the call.
            RequestTracker.getInstance().pendingRequestIds.add(""+request.hashCode());
            try{
                return chain.proceed(request);
            }catch (Exception e){
                Log.e(TAG, "intercept: exception ",e);
                // The retry is not wrapped in a try, so a second failure propagates to the caller
                // after the key has been removed.
                return  chain.proceed(request);
            }finally {
                RequestTracker.getInstance().pendingRequestIds.remove(""+request.hashCode());
            }
        }
        return chain.proceed(request);
    }
}
