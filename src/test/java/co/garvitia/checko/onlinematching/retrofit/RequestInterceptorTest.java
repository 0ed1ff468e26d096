/*
 * Checks that RequestInterceptor's interceptor keeps a match-image call listed in RequestTracker
 * while it runs, and retries it once after an IOException. A second interceptor, added after it,
 * records the tracker's pending count on each attempt and throws on the first, so the call reaches
 * the LocalServer only on the second attempt.
 */
package co.garvitia.checko.onlinematching.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import co.garvitia.checko.imageprocessing.MatchingResult;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;
import network.RequestTracker;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RequestInterceptorTest {

    @Test
    public void matchImageIsTrackedWhileInFlightAndRetriedOnceAfterAFailure() throws Exception {
        List<Integer> trackedPerAttempt = new ArrayList<>();
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(RequestInterceptor.createInterceptor())
                .addInterceptor(chain -> {
                    trackedPerAttempt.add(RequestTracker.getInstance().pendingRequestIds.size());
                    // Only the first attempt fails; if the retry also threw, no result would
                    // arrive.
                    if (trackedPerAttempt.size() == 1) throw new IOException("connection reset");
                    return chain.proceed(chain.request());
                })
                .build();
        // Same base URL as the app's client, but with this test's OkHttp client, so the failing
        // interceptor is in the chain.
        APIInterface api = new Retrofit.Builder().baseUrl(APIClient.getClient().baseUrl()).client(client)
                .addConverterFactory(GsonConverterFactory.create()).build().create(APIInterface.class);
        // the tag's picture as the scanner crops it from the camera's picture: the data file holds it for ACME0001
        BufferedImage tag = ImageIO.read(getClass().getResource("/camera/tag.png")).getSubimage(72, 32, 175, 175);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(tag, "png", png);
        MultipartBody.Part part = MultipartBody.Part.createFormData("input_image", "temp1.png",
                RequestBody.create(MediaType.parse("multipart/form-data"), png.toByteArray()));

        // Started after the request is built and stopped in finally, so a failed assertion still
        // stops it.
        LocalServer server = LocalServer.start();
        try {
            MatchingResult result = api.matchImageString("ACME0001", "YOUR_API_KEY", "hd", part).execute().body();
            assertEquals("genuine", result.imageMatchingResult);
            // Exactly one request arrived: the failed attempt never left the client.
            assertEquals(1, server.received("match-image").size());
        } finally {
            server.stop();
        }
        // One pending id during each attempt, so the retry neither adds a second entry nor loses
        // the first; afterwards the tracker is empty again.
        assertEquals(List.of(1, 1), trackedPerAttempt);
        assertTrue(RequestTracker.getInstance().pendingRequestIds.isEmpty());
    }
}
