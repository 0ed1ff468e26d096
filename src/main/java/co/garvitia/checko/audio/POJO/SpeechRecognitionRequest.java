/*
 * Builds the body of a speech-to-text request. The constructor takes the only varying inputs,
 * language and sample rate, and base64-encodes the raw PCM bytes into Audio. Config fixes the
 * encoding to LINEAR16 and carries a Metadata whose four values are constants. All fields are
 * final, so a request cannot change after it is built.
 */
package co.garvitia.checko.audio.POJO;

import android.util.Base64;

import co.garvitia.checko.audio.helper.AudioEncoding;
import co.garvitia.checko.audio.helper.InteractionType;
import co.garvitia.checko.audio.helper.MicrophoneDistance;
import co.garvitia.checko.audio.helper.OriginalMediaType;
import co.garvitia.checko.audio.helper.RecordingDeviceType;

/**
 * The speech-to-text request (POST v1/speech:recognize): a voice search spoken into the phone,
 * as 16-bit PCM samples at sampleRateHertz, base64 in audio.content.
 */
public class SpeechRecognitionRequest {
    public final Config config;
    public final Audio audio;

    public SpeechRecognitionRequest(String languageCode, int sampleRateHertz, byte[] pcm) {
        config = new Config(languageCode, sampleRateHertz);
        // NO_WRAP keeps the base64 on one line with no inserted line breaks. One second at 16000
        // Hz of single-channel 16-bit samples is 32000 bytes, which encodes to 42668 characters.
        audio = new Audio(Base64.encodeToString(pcm, Base64.NO_WRAP));
    }

    public static class Config {
        /**
         * Fixed, so the bytes passed in must be 16-bit linear PCM.
         */
        public final AudioEncoding encoding = AudioEncoding.LINEAR16;
        /**
         * Must equal the rate the samples were recorded at, or the audio is read at the wrong
         * speed.
         */
        public final int sampleRateHertz;
        public final String languageCode;
        public final Metadata metadata = new Metadata();

        Config(String languageCode, int sampleRateHertz) {
            this.languageCode = languageCode;
            this.sampleRateHertz = sampleRateHertz;
        }
    }

    public static class Metadata {
        /**
         * The four metadata values are the same for every request.
         */
        public final InteractionType interactionType = InteractionType.VOICE_SEARCH;
        public final MicrophoneDistance microphoneDistance = MicrophoneDistance.NEARFIELD;
        public final OriginalMediaType originalMediaType = OriginalMediaType.AUDIO;
        public final RecordingDeviceType recordingDeviceType = RecordingDeviceType.SMARTPHONE;
    }

    public static class Audio {
        public final String content;

        Audio(String content) {
            this.content = content;
        }
    }
}
