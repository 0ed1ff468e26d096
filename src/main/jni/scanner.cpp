// The scan screen's part of the app's native library: the time the scanner opened, and the tag
// model's features (ORB and KAZE keypoints and descriptors, OpenCV FileStorage files).
#include <jni.h>
#include <fstream>
#include <string>
#include <vector>
#include <opencv2/core.hpp>

static jlong appOpenTime;
static std::vector<cv::KeyPoint> orbKeypoints, kazeKeypoints;
static cv::Mat orbDescriptors, kazeDescriptors;

static std::string text(JNIEnv *env, jstring value) {
    const char *chars = env->GetStringUTFChars(value, nullptr);
    std::string result(chars);
    env->ReleaseStringUTFChars(value, chars);
    return result;
}

// Loads one feature set; missing or unreadable files leave it empty.
static void load(const std::string &keypointsPath, const std::string &descriptorsPath,
                 std::vector<cv::KeyPoint> &keypoints, cv::Mat &descriptors) {
    if (!std::ifstream(keypointsPath).good() || !std::ifstream(descriptorsPath).good()) return;
    try {
        cv::FileStorage keypointsFile(keypointsPath, cv::FileStorage::READ);
        if (keypointsFile.isOpened()) cv::read(keypointsFile["keypoints"], keypoints);
        cv::FileStorage descriptorsFile(descriptorsPath, cv::FileStorage::READ);
        if (descriptorsFile.isOpened()) descriptorsFile["descriptors"] >> descriptors;
    } catch (const cv::Exception &) {
        keypoints.clear();
        descriptors.release();
    }
}

extern "C" {

JNIEXPORT void JNICALL Java_co_garvitia_checko_activities_MainActivity_setAppOpenTime(JNIEnv *, jobject, jlong time) {
    appOpenTime = time;
}

JNIEXPORT void JNICALL Java_co_garvitia_checko_imageprocessing_InitialiseModel_calculateSurfFeaturesNonFlashJNI(
        JNIEnv *env, jclass, jstring orbKeypoints_, jstring orbDescriptors_, jstring kazeKeypoints_, jstring kazeDescriptors_) {
    load(text(env, orbKeypoints_), text(env, orbDescriptors_), orbKeypoints, orbDescriptors);
    load(text(env, kazeKeypoints_), text(env, kazeDescriptors_), kazeKeypoints, kazeDescriptors);
}

}
