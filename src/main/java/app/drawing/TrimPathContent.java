package app.drawing;

import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;

/**
 * A trim path as stroke content reads it (Lottie keeps the type and the listeners of its
 * TrimPathContent package-private): its type (1 simultaneously, 2 individually), its start, end
 * and offset, and addListener(listener), told when they change.
 */
public abstract class TrimPathContent implements Content {
    public int type;
    public BaseKeyframeAnimation<?, Float> start;
    public BaseKeyframeAnimation<?, Float> end;
    public BaseKeyframeAnimation<?, Float> offset;

    public abstract void addListener(BaseKeyframeAnimation.AnimationListener listener);
}
