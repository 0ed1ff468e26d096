/*
 * Opens a date picker when a date field is tapped, posting ShowDatePickerRunnable to the UI
 * thread; the stored input and holder give the picker's DateSetListener the format pattern and the
 * EditText to fill.
 */
package app.attachments;

import android.view.View;

public final class FormDateClickListener implements View.OnClickListener {
    public final FormInputsAdapter adapter;
    public final FormInput input;
    public final FormInputsAdapter.FormInputViewHolder holder;

    public FormDateClickListener(FormInputsAdapter adapter, FormInput input, FormInputsAdapter.FormInputViewHolder holder) {
        this.adapter = adapter;
        this.input = input;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.runOnUiThread(
                new ShowDatePickerRunnable(this));
    }
}
