package co.garvitia.checko.audio.retrofit;

import co.garvitia.checko.audio.POJO.SpeechRecognitionRequest;
import co.garvitia.checko.audio.POJO.SpeechRecognitionResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SpeechRecognitionRequestInterface {

    /**
     * Turns the recorded speech into text: the alternatives of each part, with their confidence.
     */
    @POST("v1/speech:recognize")
    Call<SpeechRecognitionResponse> recognize(@Body SpeechRecognitionRequest request);

}
