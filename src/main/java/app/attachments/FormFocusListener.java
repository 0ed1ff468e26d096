/*
 * Clears a form row's error state when its field gains focus, turning the underline back to grey
 * and hiding the error text; losing focus changes nothing. The row's views are read from the
 * adapter's editTexts and errorViews lists, so the row must have been bound first.
 */
package app.attachments;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import co.garvitia.checko.R;

public final class FormFocusListener implements View.OnFocusChangeListener {
    public final FormInputsAdapter adapter;
    public final int position;

    public FormFocusListener(FormInputsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // set normal border color
            final EditText editText = adapter.editTexts.get(position);
            editText.setBackgroundResource(R.drawable.custom_edittext_grey_underline);
            // make error inVisible
            final TextView error = adapter.errorViews.get(position);
            error.setVisibility(View.GONE);
        }
    }
}
