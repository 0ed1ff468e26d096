package app.drawing;

import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.model.content.ShapeTrimPath;

/**
 * A trim path as stroke content reads it: its type, its start, end and offset, and listeners told
 * when they change (Lottie keeps the type and the listeners of its TrimPathContent package-private).
 */
public interface TrimPathContent extends Content {
    ShapeTrimPath.Type getType();

    BaseKeyframeAnimation<?, Float> getStart();

    BaseKeyframeAnimation<?, Float> getEnd();

    BaseKeyframeAnimation<?, Float> getOffset();

    void addListener(BaseKeyframeAnimation.AnimationListener listener);
}
