/*
 * Launches the camera app for a row once the user picks Camera in the attachment dialog, telling
 * it to write the picture to the adapter's cameraOutputUri.
 */
package app.attachments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

public final class CameraCaptureListener implements DialogInterface.OnClickListener {

    public final AttachmentsAdapter adapter;
    public final int position;

    public CameraCaptureListener(AttachmentsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        try {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The URI is the file prepared by AttachmentOptionClickListener; the flag grants read
            // access to URIs carried by the intent.
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, adapter.cameraOutputUri);
            Activity activity = adapter.activity;
            // This uses the same row-position request code as the gallery pick, so both
            // sources report under one code per row.
            activity.startActivityForResult(cameraIntent, position);

        } catch (Exception e) {
            // Any failure to launch, such as no app able to handle the capture intent, is logged
            // and reported with a toast instead of crashing.
            Log.e("f", "onClick: ", e);
            Toast.makeText(adapter.activity, "No app support for camera", Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
