package co.garvitia.checko.audio.POJO;

/**
 * One reading of the speech (speech-to-text response), with the recognizer's confidence in it.
 */
public class SpeechRecognitionAlternative {
    private String transcript;
    private double confidence;

    public String getTranscript() {
        return transcript;
    }

    public double getConfidence() {
        return confidence;
    }
}
