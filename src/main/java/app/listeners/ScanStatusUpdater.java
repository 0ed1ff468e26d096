/*
 * Runnable that refreshes MainActivity's scan screen for a processing status code. It hides the
 * message image, reloads the border frame with Glide, and sets the instruction to "Scanning" with
 * a scanner icon. Codes 2 and 3 also vibrate for 100 ms. Code 1 resets to the idle prompt, and any
 * other code shows the state name from EnumNames in the step label.
 */
package app.listeners;

import android.content.Context;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import co.garvitia.checko.R;
import co.garvitia.checko.activities.MainActivity;

import com.bumptech.glide.Glide;

public final class ScanStatusUpdater implements Runnable {

    public final int status;

    @NonNull public final MainActivity activity;

    public ScanStatusUpdater(@NonNull MainActivity activity, int status) {
        this.activity = activity;
        this.status = status;
    }

    @Override
    public void run() {
        activity.findViewById(R.id.message_display_imageview).setVisibility(View.GONE);
        Glide.with(activity.getApplicationContext()).asDrawable().load(R.drawable.borderf).into((ImageView) activity.findViewById(R.id.imageViewBorderRect));
        activity.instructionView.setText("Scanning");
        activity.instructionView.setCompoundDrawablesWithIntrinsicBounds(activity.getDrawable(R.drawable.ic_baseline_qr_code_scanner_24),null,null,null);
        // Any exception from the vibrator, such as a missing service or permission, is logged so
        // the rest of the UI update still runs.
        if (status == 2 || status == 3) {
            try {
                Vibrator vibrator = (Vibrator) activity.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(100);
            }catch (Exception e) {
                Log.e(MainActivity.TAG,"Error :" ,e);
                e.printStackTrace();
            }
        }
        // Code 1 overwrites the "Scanning" text set above and removes its icon.
        if (status == 1) {
            activity.stepView.setText("");
            // INVISIBLE rather than GONE keeps the label's space, so the layout does not shift.
            activity.stepView.setVisibility(View.INVISIBLE);
            activity.instructionView.setText("To scan fit the tag inside the rectangle");
            activity.instructionView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        } else {
            // The name is lower-cased with underscores turned into spaces, so a name like
            // READING_TAG shows as "reading tag".
            activity.stepView.setText(EnumNames.toProcessingStateName(status).toLowerCase().replaceAll("_", " "));
            activity.stepView.setVisibility(View.VISIBLE);
        }
    }
}
