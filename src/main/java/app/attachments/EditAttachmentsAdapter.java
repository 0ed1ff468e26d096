/*
 * Lists attachment file names in a RecyclerView, each with a remove button whose
 * RemoveAttachmentClickListener carries this adapter and the row position. That listener reaches
 * back through the fragment field to delete the name and URI and refresh the list, so this adapter
 * holds no removal logic itself.
 */
package app.attachments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ar.AttachmentsListener;

import co.garvitia.checko.R;

import java.util.ArrayList;
import java.util.List;

public final class EditAttachmentsAdapter extends RecyclerView.Adapter {

    public final List<String> attachmentNames;
    public final AttachmentsListener fragment;
    public final Context context;
    /**
     * One slot per file name, prefilled with null so onBindViewHolder can set by position;
     * RemoveAttachmentClickListener removes the slot of a deleted row.
     */
    public final ArrayList removeButtons;

    public EditAttachmentsAdapter(
            Context context,
            List<String> fileNames,
            AttachmentsListener fragment) {

        this.context = context;
        this.attachmentNames = fileNames;
        this.fragment = fragment;

        removeButtons = new ArrayList();

        for (int i = 0; i < fileNames.size(); i++) {
            removeButtons.add(null);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater
                .from(context)
                .inflate(R.layout.edit_attachments_layout, parent, false);
        return new EditAttachmentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CharSequence itemText = attachmentNames.get(position);
        final EditAttachmentViewHolder editHolder = (EditAttachmentViewHolder) holder;
        editHolder.nameText.setText(itemText);

        removeButtons.set(position, editHolder.removeButton);

        // A fresh listener on every bind keeps its captured position in step with the row after a
        // data change rebinds the list.
        final RemoveAttachmentClickListener removeListener =
                new RemoveAttachmentClickListener(this, position
                );

        editHolder.removeButton.setOnClickListener(removeListener);
    }

    @Override
    public int getItemCount() {
        return attachmentNames.size();
    }

    public final class EditAttachmentViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;
        public final ImageButton removeButton;

        /**
         * Finds the name text and remove button once per holder.
         */
        public EditAttachmentViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.txtviewattachmentfile);
            removeButton = view.findViewById(R.id.imgbtnremoveattachment);
        }
    }
}
