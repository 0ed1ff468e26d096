package app.drawing;

import android.graphics.Path;

import com.airbnb.lottie.animation.content.Content;

/**
 * Content that gives a path to stroke (Lottie keeps its own PathContent package-private).
 */
public interface PathContent extends Content {
    Path getPath();
}
