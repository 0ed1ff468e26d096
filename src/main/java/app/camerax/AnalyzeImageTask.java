/*
 * Runs one camera frame through the user's analyzer. The output image is wrapped with new image
 * info built from the source frame's tag bundle, timestamp, rotation and flash state, plus the
 * given transform matrix. It is cropped when a crop rect is set, passed to the analyzer, and then
 * the completer is set so the waiting future finishes.
 */
package app.camerax;

import android.graphics.Matrix;
import android.graphics.Rect;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.ImmutableImageInfo;
import androidx.camera.core.SettableImageProxy;
import androidx.camera.core.impl.ImageReaderProxy;
import androidx.concurrent.futures.CallbackToFutureAdapter;

/**
 * One queued analysis: gives the output image, with the source image's info, the transform matrix
 * and the crop rect, to the user's analyzer, then completes the analysis future.
 */
public final class AnalyzeImageTask implements Runnable {
    public final ImageProxy sourceImage;
    public final Matrix matrix;
    public final ImageProxy outputImage;
    public final Rect cropRect;
    public final ImageAnalysis.Analyzer userAnalyzer;
    public final CallbackToFutureAdapter.Completer completer;

    public AnalyzeImageTask(ImageReaderProxy.OnImageAvailableListener analyzer, ImageProxy sourceImage, Matrix matrix, ImageProxy outputImage, Rect cropRect, ImageAnalysis.Analyzer userAnalyzer, CallbackToFutureAdapter.Completer completer) {
        this.sourceImage = sourceImage;
        this.matrix = matrix;
        this.outputImage = outputImage;
        this.cropRect = cropRect;
        this.userAnalyzer = userAnalyzer;
        this.completer = completer;
    }

    @Override
    public final void run() {
        ImageInfo info = sourceImage.getImageInfo();
        // The output image keeps its own pixels but takes the source frame's metadata, with the
        // given matrix in place of the source's own transform, so the analyzer sees this frame's
        // timestamp and rotation.
        ImageProxy image = new SettableImageProxy(outputImage, null, ImmutableImageInfo.create(
                info.getTagBundle(), info.getTimestamp(), info.getRotationDegrees(), matrix, info.getFlashState()));
        // An empty rect leaves the output image's crop rect as it is; only a non-empty rect
        // replaces it.
        if (!cropRect.isEmpty()) {
            image.setCropRect(cropRect);
        }
        userAnalyzer.analyze(image);
        // The future completes only after analyze returns; if analyze throws, this line is not
        // reached.
        completer.set(null);
    }
}
