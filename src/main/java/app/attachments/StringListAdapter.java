/*
 * Shows a list of strings as single-text rows in a RecyclerView.
 */
package app.attachments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.garvitia.checko.R;

import java.util.ArrayList;
import java.util.List;

public final class StringListAdapter extends RecyclerView.Adapter {

    public final Context context;
    public final ArrayList<String> lines;

    /**
     * An ArrayList argument is stored as is, so later changes to it appear once the adapter is
     * notified.
     */
    public StringListAdapter(Context context, ArrayList<String> lines) {
        this.context = context;
        this.lines = lines;
    }

    /**
     * Any other List is copied into a new ArrayList; an ArrayList argument picks the more specific
     * constructor above instead.
     */
    public StringListAdapter(Context context, List<String> lines) {
        this(context, new ArrayList<>(lines));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.line_layout, parent, false);
        return new LineViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final LineViewHolder viewHolder = (LineViewHolder) holder;
        final String line = lines.get(position);
        // A null line skips setText, so the row keeps whatever text its view already holds.
        if(line != null)
        viewHolder.lineText.setText(line);
    }

    @Override
    public int getItemCount() {
        return lines.size();
    }

    public final class LineViewHolder extends RecyclerView.ViewHolder{
        public final TextView lineText;
        public LineViewHolder(View view) {
            super(view);
            lineText = view.findViewById(R.id.line_text);
        }
    }
}
