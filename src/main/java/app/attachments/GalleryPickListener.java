/*
 * Opens the system picker for images in external media storage when the user chooses Gallery in
 * the attachment dialog, with the result reported to the activity under the row's position.
 */
package app.attachments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

public final class GalleryPickListener implements DialogInterface.OnClickListener {

    public final AttachmentsAdapter adapter;
    public final int position;

    public GalleryPickListener(AttachmentsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            Intent galleryIntent = new Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            Activity activity = adapter.activity;
            // The request code is the row position, so the result can be mapped back to
            // the row; row 0 gives 0.
            activity.startActivityForResult(galleryIntent, position);

        } catch (Exception e) {
            // Any launch failure, such as no app able to handle ACTION_PICK, is logged and shown
            // as a toast.
            Log.e("f", "onClick: ", e);
            Toast.makeText(adapter.activity, "No app support for gallery", Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
