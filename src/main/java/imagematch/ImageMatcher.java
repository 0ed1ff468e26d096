package imagematch;

/**
 * The matcher of the scan screen; MainActivity gives App a new one on every resume.
 */
public class ImageMatcher {
}
