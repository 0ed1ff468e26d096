/*
 * Handles a tap on an attachment row: it builds a change-mode selection from the row's attachment
 * type title and its current URIs, and posts it to the attachments view model for observers to
 * open.
 */
package app.attachments;

import android.net.Uri;
import android.view.View;

import co.garvitia.checko.activities.ThirdPartyWarrantyScreen;

import java.util.List;

import app.viewmodel.AttachmentsViewModel;

public final class ChangeAttachmentsClickListener implements View.OnClickListener {

    public final AttachmentsAdapter adapter;
    /**
     * The row index given at construction, used to look up both the attachment type and that row's
     * URI list.
     */
    public final int position;

    public ChangeAttachmentsClickListener(AttachmentsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        AttachmentsViewModel attachmentStore = adapter.attachmentStore;
        AttachmentType attachmentType = adapter.attachmentTypes.get(position);
        List<Uri> attachments = adapter.attachmentStore.attachmentsByPosition.get(position);
        ThirdPartyWarrantyScreen.AttachmentSelection selection = new ThirdPartyWarrantyScreen.AttachmentSelection();
        selection.title = attachmentType.title;
        selection.uris = attachments;
        selection.changeMode = true;
        selection.position = position;
        // postValue may be called off the main thread; observers receive the selection on the main
        // thread.
        attachmentStore.attachmentSelection.postValue(selection);
    }
}
