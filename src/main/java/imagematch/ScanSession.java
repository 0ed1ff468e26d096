package imagematch;

/**
 * The content of the current scan: the tag's data, or "videosearch##name" for a video search.
 */
public class ScanSession {
    public String scanData;
}
