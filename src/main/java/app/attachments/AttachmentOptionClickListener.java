/*
 * Handles a tap on a row's attach button. It prepares an image file for the camera, measures free
 * external storage, and then shows a dialog offering Gallery and, when allowed, Camera. The file's
 * content URI goes into the adapter's shared cameraOutputUri, which CameraCaptureListener reads
 * later, so this click must come before a camera capture. Camera is offered only when the row's
 * keywords contain "camera", the file could be created and at least 5 percent of storage is free.
 */
package app.attachments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public final class AttachmentOptionClickListener implements View.OnClickListener {

    public final AttachmentsAdapter adapter;
    public final int position;

    public AttachmentOptionClickListener(AttachmentsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        final Context context = adapter.context;
        final Activity activity = adapter.activity;
        // Cleared by a file creation failure or by low free space; both checks run even after the
        // first one fails.
        boolean cameraUsable = true;
        File mediaDir = context.getExternalMediaDirs()[0];
        if (!mediaDir.exists()) {
            mediaDir.mkdirs();
        }
        // The file is named after the current time in milliseconds.
        File outputFile = new File(mediaDir, (System.currentTimeMillis() + ".jpg"));

        if (!outputFile.exists()) {
            try {
                outputFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                cameraUsable = false;
                Toast.makeText(activity, "Can't use camera on this device!", Toast.LENGTH_SHORT).show();
            }
        }

        // Percent of external storage that is free; 2 GB free of 64 GB gives 3.125, which is below
        // the 5.0 cutoff, so the camera is disabled.
        double percentFreeSpace = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            StorageManager storageManager = context.getSystemService(StorageManager.class);
            UUID uuid = null;
            File externalDir = Environment.getExternalStorageDirectory();
            long total, free;

            try {
                uuid = storageManager.getUuidForPath(externalDir);
                StorageStatsManager storageStatsManager =
                        context.getSystemService(StorageStatsManager.class);
                total = storageStatsManager.getTotalBytes(uuid);
                free = storageStatsManager.getFreeBytes(uuid);
                percentFreeSpace = (((double) free / (double) total) * 100);

            } catch (IOException e) {
                e.printStackTrace();
                // Exactly 5.0 is not below the cutoff, so a failed lookup on its own leaves the
                // camera usable.
                percentFreeSpace = 5.0;
            }
        }
        else{
            File externalStoragePath = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(externalStoragePath.getAbsolutePath());
            long blockSize = statFs.getBlockSize();
            long availBlocks = statFs.getAvailableBlocks();
            long availSpace = blockSize * availBlocks;
            long totalBlocks = statFs.getBlockCount();
            long totalSpace = totalBlocks * blockSize;
            percentFreeSpace = ((double)availSpace / (double)totalSpace) * (double)100;
        }

        if(percentFreeSpace < 5.0){
            cameraUsable = false;
         }

        // The authority is the package name plus ".provider" and has to match the FileProvider
        // declared for the app.
        adapter.cameraOutputUri = FileProvider.getUriForFile(activity, context.getPackageName() + ".provider", outputFile);

        final AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(activity);
        builder.setTitle("Upload Pictures Option");
        builder.setMessage("How do you want to select your picture?");
        builder.setPositiveButton("Gallery", new GalleryPickListener(adapter, position));
        final String keywords = adapter.attachmentTypes.get(position).keywords;

        // Without the "camera" keyword neither the Camera button nor the toast appears, leaving
        // Gallery as the only choice.
        if(keywords.contains("camera") && cameraUsable)
            builder.setNegativeButton("Camera",new CameraCaptureListener(adapter, position));
        else if(keywords.contains("camera"))//If there is limited space left on mobile or if there is any mobile file saving issues
            Toast.makeText(activity, "Less storage or file creation issue. Use gallery.", Toast.LENGTH_SHORT).show();

        // run on UI for any class that calls this method
        activity.runOnUiThread(new ShowDialogRunnable(builder));
    }
}
