/*
 * Maps an input in (0, 1) onto a table of sample values split into equal segments, and clamps
 * inputs at or beyond either end to 0 or 1. The segment's two samples, the fraction of the way
 * through it, and the lower sample are passed to EnumNames.scaleOffset.
 */
package app.animation;

import android.view.animation.Interpolator;

import app.listeners.EnumNames;

public abstract class ArrayInterpolator implements Interpolator {
    public final float[] values;
    public final float step;

    public ArrayInterpolator(float[] values) {
        this.values = values;
        // Width of one segment: five values give four segments, so step is 0.25.
        this.step = 1.0F / (values.length - 1);
    }

    @Override
    public final float getInterpolation(float input) {
        if (input >= 1.0F) {
            return 1.0F;
        }
        if (input <= 0.0F) {
            return 0.0F;
        }
        float[] values = this.values;
        // With five values and input 0.6, (int)(4 * 0.6) gives segment 2, and the fraction passed
        // on is (0.6 - 0.5) / 0.25 = 0.4. The cap at length - 2 keeps min + 1 inside the array.
        int min = Math.min((int) ((values.length - 1) * input), values.length - 2);
        float step = this.step;
        float lowerValue = values[min];
        return EnumNames.scaleOffset(values[min + 1], lowerValue, (input - min * step) / step, lowerValue);
    }
}
