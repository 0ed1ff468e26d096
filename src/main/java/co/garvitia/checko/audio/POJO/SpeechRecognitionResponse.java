package co.garvitia.checko.audio.POJO;

/**
 * The speech-to-text response (POST v1/speech:recognize): no results when nothing was recognized.
 */
public class SpeechRecognitionResponse {
    private SpeechRecognitionResult[] results;

    public SpeechRecognitionResult[] getResults() {
        return results;
    }
}
