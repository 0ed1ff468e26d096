/*
 * Copies captured audio into a temporary file on a worker thread. It reads raw chunks from the
 * activity's AudioRecord into a buffer of activity.bufferSize bytes and appends them to the file
 * at getTempRecordPath() until the activity clears isCapturing. Recording must already be running
 * and isCapturing set before run starts; otherwise the loop exits at once and the file is left
 * empty.
 */
package app.listeners;

import android.media.AudioRecord;

import co.garvitia.checko.activities.VoiceSearchActivity;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class AudioWriterTask implements Runnable {
    public final VoiceSearchActivity activity;

    public AudioWriterTask(final VoiceSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Write the output audio in byte
        byte[] audioData = new byte[activity.bufferSize];
        String filePath = activity.getTempRecordPath();
        FileOutputStream outputStream = null;
        try {
            // Opening the stream creates or truncates the file; if that fails, the stream stays
            // null and run returns without reading any audio.
            outputStream = new FileOutputStream(filePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        int read;
        if (null != outputStream) {
            // isCapturing is read from another thread, so stopping depends on the activity
            // clearing it; each pass blocks in read until a chunk is ready.
            while (activity.isCapturing) {
                read = activity.audioRecord.read(audioData, 0, activity.bufferSize);

                // Reads that return ERROR_INVALID_OPERATION are skipped, and Math.max turns any
                // other negative code into a zero-length write.
                if (AudioRecord.ERROR_INVALID_OPERATION != read) {
                    try {
                        outputStream.write(audioData, 0, Math.max(read, 0));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
