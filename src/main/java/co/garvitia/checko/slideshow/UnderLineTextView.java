/*
 * TextView that draws its text underlined by setting the underline paint flag when it is inflated
 * from a layout.
 */
package co.garvitia.checko.slideshow;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class UnderLineTextView extends TextView {

    public UnderLineTextView(Context context, AttributeSet attrs){
        super(context, attrs);

        setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
    }
}
