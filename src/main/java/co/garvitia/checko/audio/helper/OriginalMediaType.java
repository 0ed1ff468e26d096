package co.garvitia.checko.audio.helper;

/**
 * Whether the speech came from an audio or a video recording.
 */
public enum OriginalMediaType {
    /**
     * Unknown original media type.
     */
    ORIGINAL_MEDIA_TYPE_UNSPECIFIED,
    /**
     * The speech data is an audio recording.
     */
    AUDIO,
    /**
     * The speech data originally recorded on video.
     */
    VIDEO
}
