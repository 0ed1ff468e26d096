package app.adapters;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.models.KeyValueItem;

import co.garvitia.checko.R;

import java.util.List;

/**
 * Rows of the warranty and loyalty screens: a field's name and its value. A field whose name ends in "|"
 * is for the user to fill; an edit replaces the row's item with a new one, so a list that shares the
 * first items keeps the values as they came.
 */
public final class KeyValueAdapter extends RecyclerView.Adapter<KeyValueAdapter.RowHolder> {
    private final List<KeyValueItem> items;

    public KeyValueAdapter(List<KeyValueItem> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.key_value_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        KeyValueItem item = items.get(position);
        boolean editable = item.key.endsWith("|");
        holder.keyText.setText(editable ? item.key.substring(0, item.key.length() - 1) : item.key);
        holder.valueInput.setText(item.value);
        holder.valueInput.setEnabled(editable);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    final class RowHolder extends RecyclerView.ViewHolder implements TextWatcher {
        final TextView keyText;
        final EditText valueInput;

        RowHolder(View row) {
            super(row);
            keyText = row.findViewById(R.id.row_key);
            valueInput = row.findViewById(R.id.row_value);
            valueInput.addTextChangedListener(this);
        }

        @Override
        public void afterTextChanged(Editable text) {
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION && !items.get(position).value.equals(text.toString())) {
                items.set(position, new KeyValueItem(items.get(position).key, text.toString()));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
        }
    }
}
