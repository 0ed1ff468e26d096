// The scanner's tag crop: from the centres of the QR code's finder patterns the tag (the QR code's
// square) is found in the frame, its size checked against the frame, and cut out upright.
#include <jni.h>
#include <cmath>
#include <cstdlib>
#include <string>
#include <vector>
#include <opencv2/core.hpp>
#include <opencv2/imgproc.hpp>

static std::vector<double> numbers(JNIEnv *env, jstring csv) {
    const char *chars = env->GetStringUTFChars(csv, nullptr);
    std::vector<double> values;
    for (const char *p = chars; *p != '\0';) {
        char *end;
        double value = strtod(p, &end);
        if (end == p) break;
        values.push_back(value);
        p = *end == ',' ? end + 1 : end;
    }
    env->ReleaseStringUTFChars(csv, chars);
    return values;
}

// The frame in black (0) and white (255), split at Otsu's threshold.
static cv::Mat binary(const cv::Mat &frame) {
    cv::Mat gray, bw;
    if (frame.channels() == 1) gray = frame;
    else cv::cvtColor(frame, gray, frame.channels() == 4 ? cv::COLOR_BGRA2GRAY : cv::COLOR_BGR2GRAY);
    cv::threshold(gray, bw, 0, 255, cv::THRESH_BINARY | cv::THRESH_OTSU);
    return bw;
}

static bool dark(const cv::Mat &bw, cv::Point2d p) {
    int x = (int) std::lround(p.x), y = (int) std::lround(p.y);
    return x >= 0 && y >= 0 && x < bw.cols && y < bw.rows && bw.at<uchar>(y, x) == 0;
}

// From a finder pattern's centre along dir: the dark core, the light ring and the dark ring take
// 3.5 modules, so the third change of colour is the pattern's edge. -1 when it is not found.
static double edge(const cv::Mat &bw, cv::Point2d centre, cv::Point2d dir, double limit) {
    if (!dark(bw, centre)) return -1;
    bool wasDark = true;
    int changes = 0;
    for (double t = 0.5; t < limit; t += 0.5) {
        bool isDark = dark(bw, centre + dir * t);
        if (isDark != wasDark && ++changes == 3) return t;
        wasDark = isDark;
    }
    return -1;
}

static cv::Point2d unit(cv::Point2d v) {
    return v * (1.0 / std::max(1e-9, std::sqrt(v.dot(v))));
}

static jobjectArray strings(JNIEnv *env, const std::vector<std::string> &values) {
    jobjectArray array = env->NewObjectArray((jsize) values.size(), env->FindClass("java/lang/String"), nullptr);
    for (size_t i = 0; i < values.size(); i++) {
        env->SetObjectArrayElement(array, (jsize) i, env->NewStringUTF(values[i].c_str()));
    }
    return array;
}

extern "C" {

// points: "x0,y0,x1,y1,x2,y2," the bottom-left, top-left and top-right finder centres. Returns
// [0] "1" or "0" (tag found) and the status, '#'-separated; [1], [2] the crop's width and height;
// [3] "true" when the tag is too far (small in the frame); [4] "true" when it is too close (large,
// or partly outside the frame); [5] the tag's corners in the frame. A tag in range replaces the
// frame (matAddr) with its upright square crop.
JNIEXPORT jobjectArray JNICALL Java_co_garvitia_checko_tag_TagCrop_crop(JNIEnv *env, jclass, jlong matAddr,
        jstring points, jint area, jboolean isCIVTest, jlong, jlong) {
    cv::Mat &frame = *(cv::Mat *) matAddr;
    std::vector<double> p = numbers(env, points);
    std::string civTest = isCIVTest ? "1" : "0";
    if (p.size() < 6 || frame.empty()) return strings(env, {"0#no finder points#0#" + civTest, "0", "0", "false", "false", ""});
    cv::Point2d bl(p[0], p[1]), tl(p[2], p[3]), tr(p[4], p[5]);
    cv::Point2d u = unit(tr - tl), v = unit(bl - tl);
    cv::Mat bw = binary(frame);
    double limit = std::sqrt((tr - tl).dot(tr - tl)) / 2, sum = 0;
    int found = 0;
    for (double e : {edge(bw, tl, -u, limit), edge(bw, tl, -v, limit), edge(bw, tr, u, limit), edge(bw, bl, v, limit)}) {
        if (e > 0) {
            sum += e;
            found++;
        }
    }
    if (found == 0) return strings(env, {"0#finder patterns not found#0#" + civTest, "0", "0", "false", "false", ""});
    // half a finder pattern: from its centre to the QR code's corner along each side
    double half = sum / found;
    cv::Point2d corners[4] = {tl - u * half - v * half, tr + u * half - v * half,
                              tr + (bl - tl) + u * half + v * half, bl - u * half + v * half};
    double side = (std::sqrt((corners[1] - corners[0]).dot(corners[1] - corners[0]))
                   + std::sqrt((corners[3] - corners[0]).dot(corners[3] - corners[0]))) / 2;
    double shortest = std::min(frame.cols, frame.rows);
    bool outside = false;
    std::string data;
    for (const cv::Point2d &c : corners) {
        outside |= c.x < 0 || c.y < 0 || c.x >= frame.cols || c.y >= frame.rows;
        data += (data.empty() ? "" : ",") + std::to_string((int) c.x) + "," + std::to_string((int) c.y);
    }
    bool tooFar = side < shortest / 4;
    bool tooClose = outside || side > shortest * 0.9;
    int size = (int) std::lround(side);
    if (!tooFar && !tooClose) {
        cv::Point2f from[3] = {corners[0], corners[1], corners[3]};
        cv::Point2f to[3] = {{0, 0}, {(float) size, 0}, {0, (float) size}};
        cv::Mat tag;
        cv::warpAffine(frame, tag, cv::getAffineTransform(from, to), cv::Size(size, size), cv::INTER_LINEAR,
                       cv::BORDER_REPLICATE);
        frame = tag;
    }
    std::string status = tooFar ? "too far" : tooClose ? "too close" : "in range";
    return strings(env, {"1#" + status + "#" + std::to_string(size) + "#" + civTest, std::to_string(size),
                         std::to_string(size), tooFar ? "true" : "false", tooClose ? "true" : "false", data});
}

// corners: "x0,y0,...,x3,y3" the QR code's corners clockwise from the top left. Each finder pattern
// lies in a corner: along the diagonal from the corner the dark ring, the light ring and the dark
// core follow, and the core's middle is the pattern's centre. Returns the bottom-left, top-left and
// top-right centres, or null when a pattern is not found.
JNIEXPORT jobjectArray JNICALL Java_co_garvitia_checko_imageprocessing_ImagePreProcessorNonFlash_findFinderPattern(
        JNIEnv *env, jclass, jlong matAddr, jstring cornersCsv) {
    const cv::Mat &frame = *(cv::Mat *) matAddr;
    std::vector<double> c = numbers(env, cornersCsv);
    if (c.size() < 8 || frame.empty()) return nullptr;
    cv::Mat bw = binary(frame);
    cv::Point2d corner[4];
    for (int i = 0; i < 4; i++) corner[i] = cv::Point2d(c[2 * i], c[2 * i + 1]);
    // bottom-left (3), top-left (0), top-right (1), each walked toward its opposite corner
    const int order[3][2] = {{3, 1}, {0, 2}, {1, 3}};
    jclass pointClass = env->FindClass("org/opencv/core/Point");
    jmethodID init = env->GetMethodID(pointClass, "<init>", "(DD)V");
    jobjectArray result = env->NewObjectArray(3, pointClass, nullptr);
    for (int k = 0; k < 3; k++) {
        cv::Point2d from = corner[order[k][0]], diagonal = corner[order[k][1]] - from;
        double length = std::sqrt(diagonal.dot(diagonal)) / 2;
        cv::Point2d dir = unit(diagonal);
        int run = 0;
        bool wasDark = false;
        double start = -1, centre = -1;
        for (double t = 0; t < length && centre < 0; t += 0.5) {
            bool isDark = dark(bw, from + dir * t);
            if (isDark != wasDark) {
                run++;
                if (run == 3) start = t;
                if (run == 4) centre = (start + t) / 2;
            }
            wasDark = isDark;
        }
        if (centre < 0) return nullptr;
        cv::Point2d point = from + dir * centre;
        env->SetObjectArrayElement(result, k, env->NewObject(pointClass, init, point.x, point.y));
    }
    return result;
}

}
