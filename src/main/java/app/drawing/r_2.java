package app.drawing;

import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;

/**
 * A trim path as stroke content reads it (Lottie keeps the type and the listeners of its
 * TrimPathContent package-private): its type {@code c} (1 simultaneously, 2 individually), its start
 * {@code d}, end {@code e} and offset {@code f}, and {@code b(listener)}, told when they change.
 */
public abstract class r_2 implements Content {
    public int c;
    public BaseKeyframeAnimation<?, Float> d;
    public BaseKeyframeAnimation<?, Float> e;
    public BaseKeyframeAnimation<?, Float> f;

    public abstract void b(BaseKeyframeAnimation.AnimationListener listener);
}
