package co.garvitia.checko.audio.helper;

/**
 * Speaker-to-microphone distance bands: within 1 meter, within 3 meters, beyond 3 meters, or
 * unknown.
 */
public enum MicrophoneDistance {
    /**
     * Audio type is not known.
     */
    MICROPHONE_DISTANCE_UNSPECIFIED,
    /**
     * The audio was captured from a closely placed microphone. Eg. phone, dictaphone,
     * or handheld microphone. Generally if the speaker is within 1 meter of the microphone.
     */
    NEARFIELD,
    /**
     * The speaker is within 3 meters of the microphone.
     */
    MIDFIELD,
    /**
     * The speaker is more than 3 meters away from the microphone.
     */
    FARFIELD
}
