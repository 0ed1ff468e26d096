package tagdata;

import co.garvitia.checko.imageprocessing.MatchingResult;

import org.opencv.core.Mat;

/**
 * One HD match request of a scan: the tag's crop and its code, and the server's answer once it came.
 */
public class TagRequest {
    public Mat tagMat;
    public String tagCode;
    public MatchingResult matchingResult;
}
