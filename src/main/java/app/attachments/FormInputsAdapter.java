/*
 * Renders FormInput fields as editable rows and keeps each row's EditText and error TextView by
 * position, so FormFocusListener and FormTextWatcher can reset the row's error look. Fields whose
 * hint contains "Date" take no typing; a tap opens a date picker through FormDateClickListener.
 * getFieldKeys joins keys from the application's data store with commas.
 */
package app.attachments;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.garvitia.checko.App;
import co.garvitia.checko.R;

import java.util.ArrayList;
import java.util.List;

public final class FormInputsAdapter extends RecyclerView.Adapter {

    public static final int DEFAULT_INDEX = 0;
    /**
     * Both lists are prefilled with null, one slot per input, so onBindViewHolder can set by
     * position before any listener reads them.
     */
    public final ArrayList<EditText> editTexts;
    public final ArrayList<TextView> errorViews;
    public final List<FormInput> inputs;
    public final Activity activity;
    public final Context context;

    public FormInputsAdapter(
            Activity activity,
            Context context,
            ArrayList<FormInput> inputs) {

        this.activity = activity;
        this.context = context;
        this.inputs = inputs;
        editTexts = new ArrayList();
        editTexts.ensureCapacity(inputs.size());
        errorViews = new ArrayList();
        errorViews.ensureCapacity(inputs.size());

        for (int i = DEFAULT_INDEX; i < inputs.size(); i++) {
            editTexts.add(null);
        }

        for (int i = DEFAULT_INDEX; i < inputs.size(); i++) {
            errorViews.add(null);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater
                .from(context)
                .inflate(R.layout.forminputs_recyclerview_layout, parent, false);

        return new FormInputViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        FormInputViewHolder inputHolder = (FormInputViewHolder) holder;
        final FormInput input = inputs.get(position);
        editTexts.set(position, inputHolder.inputText);
        errorViews.set(position, inputHolder.errorText);

        EditText itemEditText = inputHolder.inputText;
        // A recycled holder drops the watcher of the row it showed before.
        itemEditText.removeTextChangedListener(inputHolder.textWatcher);
        itemEditText.setHint(input.hint);

        // TYPE_NULL together with setEnabled(false) keeps a disabled field from taking edits; the
        // else branch restores both because holders are recycled.
        if (!input.enabled) {
            itemEditText.setInputType(InputType.TYPE_NULL);
            itemEditText.setEnabled(false);
        } else {
            itemEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            itemEditText.setEnabled(true);
        }

        String prompt = inputs.get(position).hint;

        // The stored value must have at least 3 characters or substring throws; a value of exactly
        // 3 shows as empty.
        if (inputs.get(position).hasValue) {
            // skip the 3-character prefix of the stored value
            itemEditText.setText(inputs.get(position).storedValue.substring(3));
        } else {
            itemEditText.setText("");
        }

        // The check is case-sensitive, so a hint with lower-case "date" gets a normal text field.
        if (input.hint.contains("Date")) {
            itemEditText.setFocusable(false);
            itemEditText.setOnClickListener(
                    new FormDateClickListener(this, input, inputHolder));
        } else {
            // Clearing the click listener removes a date picker handler left over from a recycled
            // date row.
            itemEditText.setFocusableInTouchMode(true);
            itemEditText.setOnClickListener(null);
            itemEditText.setOnFocusChangeListener(
                    new FormFocusListener(this, position));
        }

        // The watcher is added only after setText, so filling the field during binding does not
        // fire it and hide an error.
        itemEditText.addTextChangedListener(inputHolder.textWatcher = new FormTextWatcher(this, position));
    }

    @Override
    public int getItemCount() {
        return inputs.size();
    }

    public String getFieldKeys() {
        StringBuilder sb = new StringBuilder();
        // The context must be the App for this cast. Each entry's text before its first '|' is its
        // key; entries "name|a" and "city|b" give "name,city".
        for (String s : ((App) context).dataStore.getEntries()) {
            sb.append(s.split("\\|")[0]).append(",");
        }
        // Drops the trailing comma; with no entries the result is empty.
        if (sb.length() == 0) return "";
        return sb.substring(0, sb.lastIndexOf(","));
    }

    public static final class FormInputViewHolder extends RecyclerView.ViewHolder {
        public final EditText inputText;
        public final TextView errorText;
        public FormTextWatcher textWatcher;

        public FormInputViewHolder(View view) {
            super(view);
            inputText = view.findViewById(R.id.edttxtrecviewforminput);
            errorText = view.findViewById(R.id.txtviewrecviewerrormessage);
        }
    }
}
