package app.progress;

import com.airbnb.lottie.LottieDrawable;

/**
 * A Lottie layer's shown state and the drawable it redraws (Lottie keeps both private).
 */
public class ProgressView {
    public boolean complete;
    public LottieDrawable drawable;
}
