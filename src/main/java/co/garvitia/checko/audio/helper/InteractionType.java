package co.garvitia.checko.audio.helper;

/**
 * Kind of speech interaction the audio comes from. INTERACTION_TYPE_UNSPECIFIED covers unknown use
 * cases. Adding or reordering constants changes ordinal() values and the order of values().
 */
public enum InteractionType {
    /**
     * Use case is either unknown or is something other than one of the other values below.
     */
    INTERACTION_TYPE_UNSPECIFIED,
    /**
     * A multi-participant conversation, such as a business meeting or conference call where
     * all participants can hear each other.
     */
    DISCUSSION,
    /**
     * One or more persons lecturing or presenting to others, mostly uninterrupted.
     */
    PRESENTATION,
    /**
     * A phone-call conversation between two persons
     */
    PHONE_CALL,
    /**
     * A recorded message intended for another person to listen to
     */
    VOICEMAIL,
    /**
     * Professionally produced audio (eg. TV Show, Podcast)
     */
    PROFESSIONALLY_PRODUCED,
    /**
     * Transcription initiated by user voice interaction with an assistant device intended for
     * other humans (not for the device) to read, but there is no guarantee of this.
     */
    VOICE_SEARCH,
    /**
     * Transcription initiated by user voice interaction with an assistant device intended to be
     * received by the assistant device, such as "OK GCP".
     */
    VOICE_COMMAND,
    /**
     * Transcription initiated by user is to create a written document (as opposed to recording a conversation between humans to later be transcribed).
     */
    DICTATION
}
