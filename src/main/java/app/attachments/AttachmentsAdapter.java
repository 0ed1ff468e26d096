/*
 * Binds a list of AttachmentType rows to a RecyclerView, showing each title and wiring the row's
 * attach and change buttons to listeners that carry the adapter and the row position. The adapter
 * also serves as shared state for those listeners. They read its activity, context and
 * attachmentTypes, and AttachmentOptionClickListener writes cameraOutputUri for
 * CameraCaptureListener to read. As rows are bound, each row's change button and error text are
 * recorded by position in changeButtons and errorMessages.
 */
package app.attachments;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.garvitia.checko.R;

import java.util.ArrayList;
import java.util.List;

import app.viewmodel.AttachmentsViewModel;

public final class AttachmentsAdapter extends RecyclerView.Adapter {

    public static final int DEFAULT_INDEX = 0;
    public final Context context;
    public final Activity activity;
    /**
     * changeButtons and errorMessages hold one slot per attachment type, prefilled with null so
     * onBindViewHolder can set by position; a slot stays null until its row has been bound.
     */
    public final ArrayList changeButtons;
    public final ArrayList errorMessages;
    public final List<AttachmentType> attachmentTypes;
    public final AttachmentsViewModel attachmentStore;
    // target of the camera capture, set when the picture option dialog is built
    public Uri cameraOutputUri;

    public AttachmentsAdapter(
            Activity activity, Context context,
            ArrayList<AttachmentType> attachmentTypes,
            AttachmentsViewModel attachmentStore) {

        this.activity = activity;
        this.context = context;
        this.attachmentTypes = attachmentTypes;
        this.attachmentStore = attachmentStore;

        changeButtons = new ArrayList();
        errorMessages = new ArrayList();

        for (int i = DEFAULT_INDEX; i < attachmentTypes.size(); i++) {
            changeButtons.add(null);
        }

        for (int i = DEFAULT_INDEX; i < attachmentTypes.size(); i++) {
            errorMessages.add(null);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater
                .from(activity)
                .inflate(R.layout.attachments_recyclerview_layout, parent, false);
        return new AttachmentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AttachmentViewHolder attachmentHolder = (AttachmentViewHolder) holder;
        final AttachmentType attachmentType = attachmentTypes.get(position);
        attachmentHolder.nameText.setText(attachmentType.title);
        // A slot points at whatever holder last showed that position, so after recycling the same
        // holder's views can sit in more than one slot.
        changeButtons.set(position, attachmentHolder.changeButton);
        errorMessages.set(position, attachmentHolder.errorText);

        // when a user attaches an invoice or warranty, then:
        AttachmentOptionClickListener attachmentOptionClickListener = new AttachmentOptionClickListener(this, position);
        attachmentHolder.attachButton.setOnClickListener(attachmentOptionClickListener);

        ChangeAttachmentsClickListener changeListener = new ChangeAttachmentsClickListener(this, position);
        attachmentHolder.changeButton.setOnClickListener(changeListener);
    }

    @Override
    public int getItemCount() {
        return attachmentTypes.size();
    }

    // holds the views of one attachment row
    public static final class AttachmentViewHolder extends RecyclerView.ViewHolder {

        public final TextView nameText;
        public final Button attachButton;
        public final Button changeButton;
        public final TextView errorText;

        /**
         * Looks up the four views once per holder, so binding does no view lookups.
         */
        public AttachmentViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.txtviewrecviewattachmentinput);
            attachButton = view.findViewById(R.id.btnrecviewattachedfiles);
            changeButton = view.findViewById(R.id.btnrecviewchangeattachments);
            errorText = view.findViewById(R.id.errorMessage);
        }
    }
}
