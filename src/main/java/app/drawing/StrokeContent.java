/*
 * Strokes a set of path contents with a paint whose opacity, width, dash lengths and dash offset
 * come from keyframe animations, optionally cut to a trimmed range of their combined length.
 * setContents must run first: it sorts the PathContent items that follow into PathGroups, each
 * tied to the trim path that governs it or to none. getBounds and draw then walk those groups
 * through the parent matrix and share one scratch Path, PathMeasure and RectF, so each call
 * overwrites what the last one left there. Every registered animation and trim path reports
 * changes to onValueChanged, which invalidates the drawable. addValueCallback lets callers
 * override opacity, width and the color filter.
 */
package app.drawing;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;

import com.airbnb.lottie.L;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.animation.LPaint;
import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.animation.content.DrawingContent;
import com.airbnb.lottie.animation.content.KeyPathElementContent;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.FloatKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.IntegerKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.ValueCallbackKeyframeAnimation;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.animatable.AnimatableIntegerValue;
import com.airbnb.lottie.model.layer.BaseLayer;
import com.airbnb.lottie.utils.MiscUtils;
import com.airbnb.lottie.utils.Utils;
import com.airbnb.lottie.value.LottieValueCallback;

import java.util.ArrayList;
import java.util.List;

public abstract class StrokeContent implements
        BaseKeyframeAnimation.AnimationListener,
        KeyPathElementContent, DrawingContent {

    public final LottieDrawable lottieDrawable;
    public final BaseLayer layer;
    /**
     * Scratch objects reused by getBounds and draw: path holds a group's combined path, tempPath
     * one transformed path at a time, and rect the bounds before padding.
     */
    public final PathMeasure pm;
    public final Path path;
    public final Path tempPath;
    public final RectF rect;
    public final ArrayList<PathGroup> pathGroups;
    public final LPaint paint;
    /**
     * Sized once to the dash pattern's length, then refilled from the animations on every draw
     * before being handed to a new DashPathEffect.
     */
    public final float[] dashPatternValues;
    public final ArrayList dashPatternAnimations;
    public final FloatKeyframeAnimation widthAnimation;
    public final FloatKeyframeAnimation dashOffsetAnimation;

    public final BaseKeyframeAnimation<?, Integer> opacityAnimation;
    /**
     * Null until a COLOR_FILTER callback is set, and set back to null when that callback is
     * removed.
     */
    public ValueCallbackKeyframeAnimation colorFilterAnimation;

    /**
     * offset may be null, which means no offset animation. An empty dashPattern means no dash
     * effect. Every animation is added to the layer and reports changes to this object, and onValueChanged()
     * then invalidates the drawable.
     */
    public StrokeContent(LottieDrawable lottieDrawable, BaseLayer layer, Paint.Cap cap, Paint.Join join, float miterLimit, AnimatableIntegerValue opacity, AnimatableFloatValue width, List<AnimatableFloatValue> dashPattern, AnimatableFloatValue offset) {
        this.pm = new PathMeasure();
        this.path = new Path();
        this.tempPath = new Path();
        this.rect = new RectF();
        this.pathGroups = new ArrayList();
        this.paint = new LPaint(1);
        this.lottieDrawable = lottieDrawable;
        this.layer = layer;
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeCap(cap);
        this.paint.setStrokeJoin(join);
        this.paint.setStrokeMiter(miterLimit);
        // The opacity animation is later cast to IntegerKeyframeAnimation in draw, and the width
        // and offset animations are cast to FloatKeyframeAnimation here, so the animatable values
        // must create those kinds.
        this.opacityAnimation = opacity.createAnimation();
        this.widthAnimation = (FloatKeyframeAnimation) width.createAnimation();
        if (offset == null) {
            this.dashOffsetAnimation = null;
        } else {
            this.dashOffsetAnimation = (FloatKeyframeAnimation) offset.createAnimation();
        }

        this.dashPatternAnimations = new ArrayList(dashPattern.size());
        this.dashPatternValues = new float[dashPattern.size()];

        for (int i = 0; i < dashPattern.size(); ++i) {
            this.dashPatternAnimations.add(dashPattern.get(i).createAnimation());
        }

        layer.addAnimation(this.opacityAnimation);
        layer.addAnimation(this.widthAnimation);

        for (int i = 0; i < this.dashPatternAnimations.size(); ++i) {
            layer.addAnimation((BaseKeyframeAnimation) this.dashPatternAnimations.get(i));
        }

        if (this.dashOffsetAnimation != null) {
            layer.addAnimation(this.dashOffsetAnimation);
        }

        this.opacityAnimation.addUpdateListener(this);
        this.widthAnimation.addUpdateListener(this);

        for (int i = 0; i < dashPattern.size(); ++i) {
            ((BaseKeyframeAnimation) this.dashPatternAnimations.get(i)).addUpdateListener(this);
        }
        if (this.dashOffsetAnimation != null) {
            this.dashOffsetAnimation.addUpdateListener(this);
        }
    }

    @Override
    public final void onValueChanged() {
        this.lottieDrawable.invalidateSelf();
    }

    @Override
    public final void resolveKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath) {
        MiscUtils.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath, this);
    }

    @Override
    public final void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
        // The lowest-index trim path of type 2 in contentsBefore wins, because the backwards scan
        // overwrites currentTrimPath each time it finds one; only that one gets this object as a
        // listener.
        TrimPathContent currentTrimPath = null;

        int i;
        Content content;
        for (i = contentsBefore.size() - 1; i >= 0; --i) {
            content = contentsBefore.get(i);
            if (content instanceof TrimPathContent) {
                TrimPathContent trimPath = (TrimPathContent) content;
                if (trimPath.type == 2) {
                    currentTrimPath = trimPath;
                }
            }
        }

        if (currentTrimPath != null) {
            currentTrimPath.addListener(this);
        }

        // For example, contentsAfter [P0, T, P1, P2] with T a type 2 trim path gives two groups:
        // P2 and P1 under currentTrimPath, then P0 under T. Paths are stored in reverse order,
        // which draw undoes by walking each group from its end. Other contents, and trim paths of
        // other types, are ignored.
        PathGroup pathGroup = null;
        // Scanning backwards, each trim path with type == 2 closes the open group and starts a new
        // one. Paths met before any such trim path go into a group under currentTrimPath.
        for (i = contentsAfter.size() - 1; i >= 0; --i) {
            content = contentsAfter.get(i);
            if (content instanceof TrimPathContent) {
                TrimPathContent trimPath = (TrimPathContent) content;
                if (trimPath.type == 2) {
                    if (pathGroup != null) {
                        this.pathGroups.add(pathGroup);
                    }

                    pathGroup = new PathGroup(trimPath);
                    trimPath.addListener(this);
                    continue;
                }
            }

            if (content instanceof PathContent) {
                if (pathGroup == null) {
                    pathGroup = new PathGroup(currentTrimPath);
                }

                pathGroup.paths.add((PathContent) content);
            }
        }

        if (pathGroup != null) {
            this.pathGroups.add(pathGroup);
        }

    }

    @Override
    public final void getBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
        // Every path in every group is added through parentMatrix. The union is padded by half the
        // stroke width on each side and then by one more unit: bounds 0 to 100 with width 4 become
        // -2 to 102, then -3 to 103.
        this.path.reset();

        PathGroup pathGroup;
        for (int i = 0; i < this.pathGroups.size(); ++i) {
            pathGroup = this.pathGroups.get(i);

            for (int j = 0; j < pathGroup.paths.size(); ++j) {
                this.path.addPath(pathGroup.paths.get(j).getPath(), parentMatrix);
            }
        }

        this.path.computeBounds(this.rect, false);
        float width = this.widthAnimation.getFloatValue();
        this.rect.set(this.rect.left - width / 2.0F, this.rect.top - width / 2.0F, this.rect.right + width / 2.0F, this.rect.bottom + width / 2.0F);
        outBounds.set(this.rect);
        outBounds.set(outBounds.left - 1.0F, outBounds.top - 1.0F, outBounds.right + 1.0F, outBounds.bottom + 1.0F);
        L.endSection("StrokeContent#getBounds");
    }

    @Override
    public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        // nothing is drawn when the matrix collapses the content to a line or a point
        float[] points = new float[4];
        points[0] = 0.0F;
        points[1] = 0.0F;
        points[2] = 37394.73F;
        points[3] = 39575.234F;
        // mapPoints overwrites the array with the two mapped coordinate pairs, so the test
        // compares mapped x and y values.
        parentMatrix.mapPoints(points);
        if (points[0] == points[2] || points[1] == points[3]) {
            L.endSection("StrokeContent#draw");
            return;
        }

        IntegerKeyframeAnimation animation = (IntegerKeyframeAnimation) opacityAnimation;
        // Opacity is a percentage scaled into parentAlpha: parentAlpha 255 with opacity 50 gives
        // 127.5, truncated to 127, then clamped to the range 0 to 255.
        int alpha = (int) (parentAlpha / 255.0F * animation.getIntValue() / 100.0F * 255.0F);
        this.paint.setAlpha(Math.max(0, Math.min(255, alpha)));
        // The width is scaled by the matrix, and a result of zero or less ends the draw before any
        // path is touched.
        this.paint.setStrokeWidth(this.widthAnimation.getFloatValue() * Utils.getScale(parentMatrix));
        if ((double) this.paint.getStrokeWidth() <= 0.0) {
            L.endSection("StrokeContent#draw");
            return;
        }

        // For example, the pattern 0.5, 0, 4 with scale 2 becomes 1, 0.1, 4 after clamping and 2,
        // 0.2, 8 after scaling. The offset, when animated, is scaled the same way.
        if (!this.dashPatternAnimations.isEmpty()) {
            float scale = Utils.getScale(parentMatrix);

            for (int i = 0; i < this.dashPatternAnimations.size(); ++i) {
                this.dashPatternValues[i] = (Float) ((BaseKeyframeAnimation) this.dashPatternAnimations.get(i)).getValue();
                // Even entries (dashes) are raised to at least 1 and odd entries (gaps) to at
                // least 0.1. Both are then multiplied by the value Utils.getScale returns for
                // parentMatrix.
                if (i % 2 == 0) {
                    if (this.dashPatternValues[i] < 1.0F) {
                        this.dashPatternValues[i] = 1.0F;
                    }
                } else if (this.dashPatternValues[i] < 0.1F) {
                    this.dashPatternValues[i] = 0.1F;
                }

                this.dashPatternValues[i] = this.dashPatternValues[i] * scale;
            }

            float offset = this.dashOffsetAnimation == null ? 0.0F : (Float) this.dashOffsetAnimation.getValue() * scale;
            this.paint.setPathEffect(new DashPathEffect(this.dashPatternValues, offset));
            L.endSection("StrokeContent#applyDashPattern");
        } else {
            L.endSection("StrokeContent#applyDashPattern");
        }

        if (this.colorFilterAnimation != null) {
            this.paint.setColorFilter((ColorFilter) this.colorFilterAnimation.getValue());
        }

        for (int i = 0; i < this.pathGroups.size(); ++i) {
            PathGroup pathGroup = this.pathGroups.get(i);
            TrimPathContent trimPath = pathGroup.trimPath;
            ArrayList<PathContent> paths = pathGroup.paths;
            // A group with a trim path is drawn path by path, so each piece can be cut to the
            // trimmed range.
            if (trimPath != null) {
                this.path.reset();

                // Added from the end to restore the order the paths had in contentsAfter.
                for (int j = paths.size() - 1; j >= 0; --j) {
                    this.path.addPath(paths.get(j).getPath(), parentMatrix);
                }

                PathMeasure pm = this.pm;
                pm.setPath(this.path, false);

                // getLength covers only the current contour, so every further contour is added to
                // get the group's total length.
                float totalLength = pm.getLength();
                while (pm.nextContour()) {
                    totalLength += pm.getLength();
                }

                // The offset is divided by 360, while start and end are divided by 100. For example, with total
                // 200 and offset 90 the trimOffset is 50. A start of 10 gives a start of 70, and an end of 60
                // gives an end of 170.
                float trimOffset = trimPath.offset.getValue() * totalLength / 360.0F;
                float startLength = (Float) trimPath.start.getValue() * totalLength / 100.0F + trimOffset;
                float endLength = (Float) trimPath.end.getValue() * totalLength / 100.0F + trimOffset;
                float currentLength = 0.0F;

                // currentLength is where this path starts along the group's total length, and each
                // path is measured after its own transform.
                for (int j = paths.size() - 1; j >= 0; --j) {
                    Path tempPath = this.tempPath;
                    tempPath.set(paths.get(j).getPath());
                    tempPath.transform(parentMatrix);
                    pm.setPath(tempPath, false);
                    float length = pm.getLength();
                    float wrappedEnd;
                    // the trimmed section wraps past the end of the whole path
                    if (endLength > totalLength && (wrappedEnd = endLength - totalLength) < currentLength + length
                            && currentLength < wrappedEnd) {
                        Utils.applyTrimPathIfNeeded(tempPath, startLength > totalLength ? (startLength - totalLength) / length : 0.0F,
                                Math.min(wrappedEnd / length, 1.0F), 0.0F);
                        canvas.drawPath(tempPath, this.paint);
                    } else {
                        float segmentEnd = currentLength + length;
                        // A path lying wholly before the start or wholly after the end is skipped,
                        // but its length is still counted.
                        if (!(segmentEnd < startLength) && !(currentLength > endLength)) {
                            // A path strictly inside the range is drawn untrimmed. One that the
                            // start or end cuts is trimmed by fractions of its own length: current
                            // 100, length 50, start 120 and end 140 give 0.4 to 0.8.
                            if (segmentEnd <= endLength && startLength < currentLength) {
                                canvas.drawPath(tempPath, this.paint);
                            } else {
                                Utils.applyTrimPathIfNeeded(tempPath, startLength < currentLength ? 0.0F : (startLength - currentLength) / length,
                                        endLength > segmentEnd ? 1.0F : (endLength - currentLength) / length, 0.0F);
                                canvas.drawPath(tempPath, this.paint);
                            }
                        }
                    }
                    currentLength += length;
                }

                L.endSection("StrokeContent#applyTrimPath");
            } else {
                // Untrimmed groups are combined into the shared path and drawn with a single call.
                this.path.reset();

                for (int j = paths.size() - 1; j >= 0; --j) {
                    this.path.addPath(paths.get(j).getPath(), parentMatrix);
                }

                L.endSection("StrokeContent#buildPath");
                canvas.drawPath(this.path, this.paint);
                L.endSection("StrokeContent#drawPath");
            }
        }

        L.endSection("StrokeContent#draw");
    }

    @Override
    public <T> void addValueCallback(T property, LottieValueCallback<T> callback) {
        // Opacity and width callbacks go to the existing animations. A COLOR_FILTER callback
        // creates a new animation that is registered on the layer and listened to, and any other
        // property is ignored.
        if (property == LottieProperty.OPACITY) {
            this.opacityAnimation.setValueCallback((LottieValueCallback<Integer>) callback);
        } else if (property == LottieProperty.STROKE_WIDTH) {
            this.widthAnimation.setValueCallback((LottieValueCallback<Float>) callback);
        } else if (property == LottieProperty.COLOR_FILTER) {
            if (callback == null) {
                this.colorFilterAnimation = null;
            } else {
                this.colorFilterAnimation = new ValueCallbackKeyframeAnimation<>(callback, null);
                this.colorFilterAnimation.addUpdateListener(this);
                this.layer.addAnimation(this.colorFilterAnimation);
            }
        }

    }

    /**
     * Paths that share one trim path, stored in reverse of their order in contentsAfter; trimPath
     * is null when no type 2 trim path applied.
     */
    public static final class PathGroup {

        public final ArrayList<PathContent> paths;
        public final TrimPathContent trimPath;

        public PathGroup(TrimPathContent trimPath) {
            this.paths = new ArrayList();
            this.trimPath = trimPath;
        }
    }
}
