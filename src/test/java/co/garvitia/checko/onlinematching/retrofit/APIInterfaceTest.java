package co.garvitia.checko.onlinematching.retrofit;

import static org.junit.Assert.assertEquals;

import co.garvitia.checko.imageprocessing.MatchingResult;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIInterfaceTest {

    @Test
    public void productInfoIsParsedIntoMatchingResult() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        String[] query = new String[1];
        server.createContext("/get-product-info", exchange -> {
            query[0] = exchange.getRequestURI().getQuery();
            byte[] body = ("{\"qr\":\"QR1\",\"is_valid\":\"true\",\"multi_scans\":\"1\",\"ar_subscribed\":1,"
                    + "\"company_name\":\"Acme\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            APIInterface api = new Retrofit.Builder()
                    .baseUrl("http://localhost:" + server.getAddress().getPort() + "/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(APIInterface.class);
            Response<MatchingResult> response = api.getProductInfo("QR1").execute();
            MatchingResult result = response.body();
            assertEquals("qr_code=QR1", query[0]);
            assertEquals("QR1", result.qr);
            assertEquals("1", result.multiScan);
            assertEquals(1, result.arSubscribed);
            assertEquals("Acme", result.companyName);
        } finally {
            server.stop(0);
        }
    }
}
