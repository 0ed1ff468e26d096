/*
 * Resolver for CallbackToFutureAdapter that wraps one image analysis in an AnalyzeImageTask. The
 * task gets the source and output images, the matrix, the crop rect, both analyzers and the
 * completer, and runs on the given executor. The future is completed through the completer handed
 * to that task, so attachCompleter returns its "analyzeImage" tag without waiting.
 */
package app.camerax;

import android.graphics.Matrix;
import android.graphics.Rect;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.impl.ImageReaderProxy;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.concurrent.Executor;

public final class ImageAnalysisCallback implements CallbackToFutureAdapter.Resolver {
    public final ImageReaderProxy.OnImageAvailableListener analyzer;
    public final Executor executor;
    public final ImageProxy sourceImage;
    public final Matrix matrix;
    public final ImageProxy outputImage;
    public final Rect cropRect;
    public final ImageAnalysis.Analyzer userAnalyzer;

    public ImageAnalysisCallback(ImageReaderProxy.OnImageAvailableListener analyzer, Executor executor, ImageProxy sourceImage, Matrix matrix, ImageProxy outputImage, Rect cropRect, ImageAnalysis.Analyzer userAnalyzer) {
        this.analyzer = analyzer;
        this.executor = executor;
        this.sourceImage = sourceImage;
        this.matrix = matrix;
        this.outputImage = outputImage;
        this.cropRect = cropRect;
        this.userAnalyzer = userAnalyzer;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        ImageProxy sourceImage = this.sourceImage;
        Matrix matrix = this.matrix;
        ImageProxy outputImage = this.outputImage;
        Rect cropRect = this.cropRect;
        ImageAnalysis.Analyzer userAnalyzer = this.userAnalyzer;
        ImageReaderProxy.OnImageAvailableListener analyzer = this.analyzer;
        // Throws NullPointerException for a null analyzer before any task is built or queued.
        analyzer.getClass();
        AnalyzeImageTask task = new AnalyzeImageTask(analyzer, sourceImage, matrix, outputImage, cropRect, userAnalyzer, completer);
        // The analysis runs on the executor's thread, not on the thread that attached the
        // completer.
        executor.execute(task);
        return "analyzeImage";
    }
}
