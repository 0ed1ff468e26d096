/*
 * Deletes one attachment row. The same position is removed from the adapter's removeButtons, the
 * fragment's fileNames and the static attachmentUris, and the fragment's adapter is then told to
 * redraw so every row rebinds with its new position.
 */
package app.attachments;

import android.view.View;

import app.ar.AttachmentsFragment;

public final class RemoveAttachmentClickListener implements View.OnClickListener {

    public final EditAttachmentsAdapter adapter;
    public final int position;

    public RemoveAttachmentClickListener(EditAttachmentsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.removeButtons.remove(position);
        ((AttachmentsFragment) adapter.fragment).fileNames.remove(position);
        AttachmentsFragment.attachmentUris.remove(position);
        ((AttachmentsFragment) adapter.fragment).adapter.notifyDataSetChanged();
    }
}
