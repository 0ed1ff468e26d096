/*
 * Draws a dimmed layer over the child views with a see-through rounded rectangle cut out of the
 * middle. After the children draw, dispatchDraw paints that layer into a new off-screen bitmap and
 * copies it onto the view's canvas. holeRect and bitmap are public and keep the last drawn cut-out
 * and image. onLayout clears bitmap, and the next draw builds it again.
 */
package co.garvitia.checko.uielements;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import co.garvitia.checko.R;

public class CircleOverLayView extends LinearLayout {
    public final int overlayColor = R.color.black;
    public RectF holeRect;
    public Bitmap bitmap;

    public CircleOverLayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        bitmap = null;
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The bitmap is rebuilt on every draw at the view's current size, so the layer always
        // covers the whole view.
        bitmap = Bitmap.createBitmap(getWidth(), getHeight(),
                Bitmap.Config.ARGB_8888);
        final Canvas overlayCanvas = new Canvas(bitmap);

        RectF overlayRect = new RectF(0, 0, getWidth(), getHeight());

        // The cut-out spans 22% to 78% of the width and 41% to 67% of the height; for a 1000x2000
        // view that is left 220, top 820, right 780, bottom 1340.
        holeRect = new RectF(getWidth() * 0.22f, getHeight() * 0.41f, getWidth() * 0.78f, getHeight() * 0.67f);
        Paint overlay = new Paint(Paint.ANTI_ALIAS_FLAG);
        overlay.setColor(getResources().getColor(overlayColor));
        // Alpha 230 of 255 covers about 90% of the children, leaving them faintly visible.
        overlay.setAlpha(230);
        overlayCanvas.drawRect(overlayRect, overlay);

        // Punch a transparent rounded hole through the dimmed overlay
        overlay.setColor(getResources().getColor(R.color.myTransparency));
        // SRC_OUT discards the dark layer wherever the shape is drawn and scales the paint colour
        // by one minus the layer's alpha there, so the dimming does not survive inside the rounded
        // rectangle.
        overlay.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        overlayCanvas.drawRoundRect(holeRect, 45, 45, overlay);

        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    @Override
    public final boolean isInEditMode() {
        return true;
    }
}
