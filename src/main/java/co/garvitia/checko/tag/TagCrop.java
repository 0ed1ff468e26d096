/*
 * Declares one native crop call that takes a frame, a copy and a template by native address and
 * returns strings.
 */
package co.garvitia.checko.tag;

public class TagCrop {

    public static native String[] crop(long frameAddr, String trackingPoints, int area,
                                boolean isCIVTest,
                                long copyAddr, long templateAddr);
}
