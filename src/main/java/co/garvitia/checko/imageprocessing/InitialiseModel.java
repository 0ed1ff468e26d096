package co.garvitia.checko.imageprocessing;

import android.content.Context;

import java.io.File;

/**
 * The files of the tag model's features (ORB and KAZE keypoints and descriptors) in the app's
 * files; calculateSurfFeaturesNonFlashJNI loads those that exist into the native matcher.
 */
public class InitialiseModel {
    public final String keypointsOrbPath;
    public final String descriptorsOrbPath;
    public final String keypointsKazePath;
    public final String descriptorsKazePath;

    public InitialiseModel(Context context) {
        File dir = context.getFilesDir();
        keypointsOrbPath = new File(dir, "keypoints_orb.yml").getAbsolutePath();
        descriptorsOrbPath = new File(dir, "descriptors_orb.yml").getAbsolutePath();
        keypointsKazePath = new File(dir, "keypoints_kaze.yml").getAbsolutePath();
        descriptorsKazePath = new File(dir, "descriptors_kaze.yml").getAbsolutePath();
    }

    public static native void calculateSurfFeaturesNonFlashJNI(String keypointsOrbPath, String descriptorsOrbPath,
                                                               String keypointsKazePath, String descriptorsKazePath);
}
