/*
 * Listens to a float keyframe animation and copies whether its value is exactly 1.0 into the
 * view's complete flag, redrawing the view's drawable when that flag flips.
 */
package app.progress;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.FloatKeyframeAnimation;

public final class CompletionListener implements BaseKeyframeAnimation.AnimationListener {
    public final FloatKeyframeAnimation source;
    public final ProgressView view;

    public CompletionListener(ProgressView progressView, FloatKeyframeAnimation progressSource) {
        this.view = progressView;
        this.source = progressSource;
    }

    @Override
    public final void onValueChanged() {
        boolean complete = this.source.getFloatValue() == 1.0f;
        ProgressView progressView = this.view;
        // The float compare is exact, so 0.999f counts as incomplete; invalidating only on a
        // change avoids a redraw on every frame.
        if (complete != progressView.complete) {
            progressView.complete = complete;
            progressView.drawable.invalidateSelf();
        }
    }
}
