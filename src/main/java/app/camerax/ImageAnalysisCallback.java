package app.camerax;

import android.graphics.Matrix;
import android.graphics.Rect;

import java.util.concurrent.Executor;

/**
 * Resolver that queues one analysis on the executor and returns at once. The completer goes to
 * AnalyzeImageTask, so this call never completes the future itself.
 */
public final class ImageAnalysisCallback implements futures.CallbackFutures.Resolver {
    public final androidx.camera.core.f_2 analyzer;
    public final Executor executor;
    public final androidx.camera.core.j_2 sourceImage;
    public final Matrix matrix;
    public final androidx.camera.core.j_2 outputImage;
    public final Rect cropRect;
    public final androidx.camera.core.e.a_2 imageInfo;

    public ImageAnalysisCallback(androidx.camera.core.f_2 analyzer, Executor executor, androidx.camera.core.j_2 sourceImage, Matrix matrix, androidx.camera.core.j_2 outputImage, Rect cropRect, androidx.camera.core.e.a_2 imageInfo) {
        this.analyzer = analyzer;
        this.executor = executor;
        this.sourceImage = sourceImage;
        this.matrix = matrix;
        this.outputImage = outputImage;
        this.cropRect = cropRect;
        this.imageInfo = imageInfo;
    }

    @Override // futures.CallbackFutures.Resolver
    public final Object attachCompleter(futures.CallbackFutures.Completer completer) {
        androidx.camera.core.j_2 sourceImage = this.sourceImage;
        Matrix matrix = this.matrix;
        androidx.camera.core.j_2 outputImage = this.outputImage;
        Rect cropRect = this.cropRect;
        androidx.camera.core.e.a_2 imageInfo = this.imageInfo;
        androidx.camera.core.f_2 analyzer = this.analyzer;
        // Fails with NullPointerException here, on the caller's thread, if analyzer is null.
        analyzer.getClass();
        AnalyzeImageTask task = new AnalyzeImageTask(analyzer, sourceImage, matrix, outputImage, cropRect, imageInfo, completer);
        executor.execute(task);
        // The returned string is only a tag.
        return "analyzeImage";
    }
}
