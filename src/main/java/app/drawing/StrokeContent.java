package app.drawing;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;

import androidx.fragment.app.f0_2;

import java.util.ArrayList;
import java.util.List;

import uf.b0_2;

import app.drawing.b_2;
import app.drawing.d_2;
import app.drawing.j_2;
import app.drawing.l_2;
import app.drawing.r_2;

/**
 * Strokes a set of paths using animated opacity, width, dash pattern and dash offset. Paths are
 * grouped by the trim path that applies to them.
 */
public abstract class StrokeContent implements
        x4.a_2.a_3,
        j_2, d_2 {

    public final u4.i_2 lottieDrawable;
    public final c5.b_2 layer;
    public final PathMeasure pm;
    public final Path path;
    public final Path tempPath;
    public final RectF rect;
    public final ArrayList<PathGroup> pathGroups;
    public final v4.a_2 paint;
    public final float[] dashPatternValues;
    public final ArrayList dashPatternAnimations;
    public final x4.c_2 widthAnimation;
    public final x4.c_2 dashOffsetAnimation;

    public final x4.a_2<?, Integer> opacityAnimation;
    public x4.o_2 colorFilterAnimation;

    /**
     * offset may be null, which means no offset animation. An empty dashPattern means no dash
     * effect. Every animation is added to the layer and reports changes to this object, and a()
     * then invalidates the drawable.
     */
    public StrokeContent(u4.i_2 lottieDrawable, c5.b_2 layer, Paint.Cap cap, Paint.Join join, float miterLimit, a5.a_2 opacity, a5.b_2 width, List<a5.b_2> dashPattern, a5.b_2 offset) {
        this.pm = new PathMeasure();
        this.path = new Path();
        this.tempPath = new Path();
        this.rect = new RectF();
        this.pathGroups = new ArrayList();
        this.paint = new v4.a_2(1);
        this.lottieDrawable = lottieDrawable;
        this.layer = layer;
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeCap(cap);
        this.paint.setStrokeJoin(join);
        this.paint.setStrokeMiter(miterLimit);
        this.opacityAnimation = opacity.a();
        this.widthAnimation = (x4.c_2) width.a();
        if (offset == null) {
            this.dashOffsetAnimation = null;
        } else {
            this.dashOffsetAnimation = (x4.c_2) offset.a();
        }

        this.dashPatternAnimations = new ArrayList(dashPattern.size());
        // Allocated once and refilled on every draw.
        this.dashPatternValues = new float[dashPattern.size()];

        for (int i = 0; i < dashPattern.size(); ++i) {
            this.dashPatternAnimations.add(dashPattern.get(i).a());
        }

        layer.e(this.opacityAnimation);
        layer.e(this.widthAnimation);

        for (int i = 0; i < this.dashPatternAnimations.size(); ++i) {
            layer.e((x4.a_2) this.dashPatternAnimations.get(i));
        }

        if (this.dashOffsetAnimation != null) {
            layer.e(this.dashOffsetAnimation);
        }

        this.opacityAnimation.a(this);
        this.widthAnimation.a(this);

        for (int i = 0; i < dashPattern.size(); ++i) {
            ((x4.a_2) this.dashPatternAnimations.get(i)).a(this);
        }
        if (this.dashOffsetAnimation != null) {
            this.dashOffsetAnimation.a(this);
        }
    }

    @Override
    public final void a() {
        this.lottieDrawable.invalidateSelf();
    }

    @Override
    public final void b(z4.e keyPath, int depth, ArrayList accumulator, z4.e currentPartialKeyPath) {
        g5.f_2.d(keyPath, depth, accumulator, currentPartialKeyPath, this);
    }

    @Override
    public final void c(List<b_2> contentsBefore, List<b_2> contentsAfter) {
        r_2 currentTrimPath = null;

        int i;
        b_2 content;
        // The scan runs backwards and overwrites, so the qualifying trim path with the lowest
        // index before this content wins. It applies to every path not covered by a later trim
        // path.
        for (i = contentsBefore.size() - 1; i >= 0; --i) {
            content = contentsBefore.get(i);
            if (content instanceof r_2) {
                r_2 trimPath = (r_2) content;
                if (trimPath.c == 2) {
                    currentTrimPath = trimPath;
                }
            }
        }

        if (currentTrimPath != null) {
            currentTrimPath.b(this);
        }

        PathGroup pathGroup = null;
        // Scanning backwards, each trim path with c == 2 closes the open group and starts a new
        // one. Paths met before any such trim path go into a group under currentTrimPath.
        for (i = contentsAfter.size() - 1; i >= 0; --i) {
            content = contentsAfter.get(i);
            if (content instanceof r_2) {
                r_2 trimPath = (r_2) content;
                if (trimPath.c == 2) {
                    if (pathGroup != null) {
                        this.pathGroups.add(pathGroup);
                    }

                    pathGroup = new PathGroup(trimPath);
                    trimPath.b(this);
                    continue;
                }
            }

            if (content instanceof l_2) {
                if (pathGroup == null) {
                    pathGroup = new PathGroup(currentTrimPath);
                }

                pathGroup.paths.add((l_2) content);
            }
        }

        if (pathGroup != null) {
            this.pathGroups.add(pathGroup);
        }

    }

    @Override
    public final void d(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
        this.path.reset();

        PathGroup pathGroup;
        for (int i = 0; i < this.pathGroups.size(); ++i) {
            pathGroup = this.pathGroups.get(i);

            for (int j = 0; j < pathGroup.paths.size(); ++j) {
                this.path.addPath(pathGroup.paths.get(j).o(), parentMatrix);
            }
        }

        // Bounds grow by half the stroke width, then by 1 more on each side. For example, a rect
        // from 0 to 10 with width 4 becomes -2..12, then -3..13.
        this.path.computeBounds(this.rect, false);
        float width = this.widthAnimation.k();
        this.rect.set(this.rect.left - width / 2.0F, this.rect.top - width / 2.0F, this.rect.right + width / 2.0F, this.rect.bottom + width / 2.0F);
        outBounds.set(this.rect);
        outBounds.set(outBounds.left - 1.0F, outBounds.top - 1.0F, outBounds.right + 1.0F, outBounds.bottom + 1.0F);
        b0_2.j();
    }

    @Override
    public void f(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        // nothing is drawn when the matrix collapses the content to a line or a point
        float[] points = g5.g_2.d;
        points[0] = 0.0F;
        points[1] = 0.0F;
        points[2] = 37394.73F;
        points[3] = 39575.234F;
        parentMatrix.mapPoints(points);
        if (points[0] == points[2] || points[1] == points[3]) {
            b0_2.j();
            return;
        }

        x4.e animation = (x4.e) opacityAnimation;
        // For example, parentAlpha 255 with opacity 50 gives 127.5, truncated to 127. The result
        // is clamped to 0..255.
        int alpha = (int) (parentAlpha / 255.0F * animation.k(animation.b(), animation.d()) / 100.0F * 255.0F);
        this.paint.setAlpha(Math.max(0, Math.min(255, alpha)));
        this.paint.setStrokeWidth(this.widthAnimation.k() * g5.g_2.d(parentMatrix));
        // A zero or negative width draws nothing.
        if ((double) this.paint.getStrokeWidth() <= 0.0) {
            b0_2.j();
            return;
        }

        if (!this.dashPatternAnimations.isEmpty()) {
            float scale = g5.g_2.d(parentMatrix);

            for (int i = 0; i < this.dashPatternAnimations.size(); ++i) {
                this.dashPatternValues[i] = (Float) ((x4.a_2) this.dashPatternAnimations.get(i)).f();
                // Even entries (dashes) are raised to at least 1 and odd entries (gaps) to at
                // least 0.1. Both are then multiplied by the value g5.g_2.d returns for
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

            float offset = this.dashOffsetAnimation == null ? 0.0F : (Float) this.dashOffsetAnimation.f() * scale;
            this.paint.setPathEffect(new DashPathEffect(this.dashPatternValues, offset));
            b0_2.j();
        } else {
            b0_2.j();
        }

        if (this.colorFilterAnimation != null) {
            this.paint.setColorFilter((ColorFilter) this.colorFilterAnimation.f());
        }

        for (int i = 0; i < this.pathGroups.size(); ++i) {
            PathGroup pathGroup = this.pathGroups.get(i);
            r_2 trimPath = pathGroup.trimPath;
            ArrayList<l_2> paths = pathGroup.paths;
            if (trimPath != null) {
                this.path.reset();

                for (int j = paths.size() - 1; j >= 0; --j) {
                    this.path.addPath(paths.get(j).o(), parentMatrix);
                }

                PathMeasure pm = this.pm;
                pm.setPath(this.path, false);

                // The total covers every contour, not just the first.
                float totalLength = pm.getLength();
                while (pm.nextContour()) {
                    totalLength += pm.getLength();
                }

                // f is divided by 360, while d and e are divided by 100. For example, with total
                // 200 and f 90 the offset is 50. A d of 10 gives a start of 70, and an e of 60
                // gives an end of 170.
                float trimOffset = (Float) trimPath.f.f() * totalLength / 360.0F;
                float startLength = (Float) trimPath.d.f() * totalLength / 100.0F + trimOffset;
                float endLength = (Float) trimPath.e.f() * totalLength / 100.0F + trimOffset;
                float currentLength = 0.0F;

                // This walks paths in the same reverse order used for totalLength. currentLength
                // is where each path begins along the combined length.
                for (int j = paths.size() - 1; j >= 0; --j) {
                    Path tempPath = this.tempPath;
                    tempPath.set(paths.get(j).o());
                    tempPath.transform(parentMatrix);
                    pm.setPath(tempPath, false);
                    float length = pm.getLength();
                    float wrappedEnd;
                    // the trimmed section wraps past the end of the whole path
                    if (endLength > totalLength && (wrappedEnd = endLength - totalLength) < currentLength + length
                            && currentLength < wrappedEnd) {
                        // For example, total 200 and end 250 give wrappedEnd 50. A path spanning
                        // 0..80 is then drawn from 0 up to 50/80 of its length.
                        g5.g_2.a(tempPath, startLength > totalLength ? (startLength - totalLength) / length : 0.0F,
                                Math.min(wrappedEnd / length, 1.0F), 0.0F);
                        canvas.drawPath(tempPath, this.paint);
                    } else {
                        float segmentEnd = currentLength + length;
                        // Paths lying wholly outside the start..end range are skipped.
                        if (!(segmentEnd < startLength) && !(currentLength > endLength)) {
                            // A path wholly inside the range is drawn untrimmed. Otherwise it is
                            // cut to fractions of its own length.
                            if (segmentEnd <= endLength && startLength < currentLength) {
                                canvas.drawPath(tempPath, this.paint);
                            } else {
                                g5.g_2.a(tempPath, startLength < currentLength ? 0.0F : (startLength - currentLength) / length,
                                        endLength > segmentEnd ? 1.0F : (endLength - currentLength) / length, 0.0F);
                                canvas.drawPath(tempPath, this.paint);
                            }
                        }
                    }
                    currentLength += length;
                }

                b0_2.j();
            } else {
                this.path.reset();

                for (int j = paths.size() - 1; j >= 0; --j) {
                    this.path.addPath(paths.get(j).o(), parentMatrix);
                }

                b0_2.j();
                canvas.drawPath(this.path, this.paint);
                b0_2.j();
            }
        }

        b0_2.j();
    }

    @Override
    public void g(f0_2 callback, Object property) {
        if (property == u4.n_2.d) {
            this.opacityAnimation.j(callback);
        } else if (property == u4.n_2.o) {
            this.widthAnimation.j(callback);
        } else if (property == u4.n_2.C) {
            // A null callback removes the color filter animation. A non-null callback creates a
            // new one and registers it with the layer and this listener.
            if (callback == null) {
                this.colorFilterAnimation = null;
            } else {
                this.colorFilterAnimation = new x4.o_2<>(callback, null);
                this.colorFilterAnimation.a(this);
                this.layer.e(this.colorFilterAnimation);
            }
        }

    }

    public static final class PathGroup {

        public final ArrayList<l_2> paths;
        public final r_2 trimPath;

        public PathGroup(r_2 trimPath) {
            this.paths = new ArrayList();
            this.trimPath = trimPath;
        }
    }
}
