package co.garvitia.checko.audio.POJO;

/**
 * One part of the recognized speech with its alternative readings.
 */
public class SpeechRecognitionResult {
    private SpeechRecognitionAlternative[] alternatives = new SpeechRecognitionAlternative[0];

    public SpeechRecognitionAlternative[] getAlternatives() {
        return alternatives;
    }
}
