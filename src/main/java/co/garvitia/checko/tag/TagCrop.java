package co.garvitia.checko.tag;

public class TagCrop {

    /**
     * Native method: its library must be loaded before the first call.
     */
    public static native String[] crop(long bitmap, String output_folder, int checkout_id,
                                boolean isCIVTest,
                                long sec, long p1);
}
