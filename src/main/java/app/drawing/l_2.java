package app.drawing;

import android.graphics.Path;

import com.airbnb.lottie.animation.content.Content;

/**
 * Content that gives a path to stroke, {@code o()} (Lottie keeps its own PathContent package-private).
 */
public interface l_2 extends Content {
    Path o();
}
