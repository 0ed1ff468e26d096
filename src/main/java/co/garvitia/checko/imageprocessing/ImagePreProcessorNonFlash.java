package co.garvitia.checko.imageprocessing;

import org.opencv.core.Point;

public class ImagePreProcessorNonFlash {

    /**
     * Native method of the app's library (loaded by MainActivity): the centres of the QR code's
     * bottom-left, top-left and top-right finder patterns in the frame at matAddr, found from the
     * code's four corners ("x0,y0,...,x3,y3", clockwise from the top left); null when not found.
     */
    public static native Point[] findFinderPattern(long matAddr, String corners);
}
