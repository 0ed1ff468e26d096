/*
 * Resets a form row's error look on every text change, setting the grey underline and hiding the
 * error text of the row at the position captured when FormInputsAdapter bound it. The other two
 * callbacks do nothing.
 */
package app.attachments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import co.garvitia.checko.R;

public final class FormTextWatcher implements TextWatcher {

    public final FormInputsAdapter adapter;
    public final int position;

    public FormTextWatcher(FormInputsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // set normal border color when text changes
        final EditText editText = adapter.editTexts.get(position);
        editText.setBackgroundResource(R.drawable.custom_edittext_grey_underline);
        // make error inVisible
        final TextView error = adapter.errorViews.get(position);
        error.setVisibility(View.GONE);
    }

    @Override
    public void afterTextChanged(Editable s) {}
}
