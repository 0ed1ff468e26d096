package co.garvitia.checko.audio.helper;

/**
 * Constants are declared in this order, so inserting or reordering them changes every ordinal()
 * value after that point.
 */
public enum AudioEncoding {
    /**
     * Not specified.
     */
    ENCODING_UNSPECIFIED,
    /**
     * Uncompressed 16-bit signed little-endian samples (Linear PCM).
     */
    LINEAR16,
    /**
     * Lossless FLAC stream encoding.
     */
    FLAC,
    /**
     * 8-bit samples that compand 14-bit audio samples using G.711 PCMU/mu-law.
     */
    MULAW,
    /**
     * Adaptive Multi-Rate Narrowband codec.
     */
    AMR,
    /**
     * Adaptive Multi-Rate Wideband codec.
     */
    AMR_WB,
    /**
     * Opus encoded audio frames in Ogg container.
     */
    OGG_OPUS,
    /**
     * Speex encoding with a header byte in each block.
     */
    SPEEX_WITH_HEADER_BYTE,
    /**
     * Opus encoded audio frames in WebM container.
     */
    WEBM_OPUS
}
