package app.listeners;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

import app.camera.ScanMode;

import co.garvitia.checko.App;
import co.garvitia.checko.activities.ThirdPartyWarrantyScreen;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

/**
 * Handles the warranty submission result. All view and dialog work is posted through
 * runOnUiThread, so it runs on the main thread whichever thread delivers the callback.
 */
public final class ThirdPartySubmitCallback implements Callback {

    public final ThirdPartyWarrantyScreen screen;

    public ThirdPartySubmitCallback(ThirdPartyWarrantyScreen thirdPartyWarrantyScreen) {
        this.screen = thirdPartyWarrantyScreen;
    }

    @Override
    public final void onFailure(Call call, final IOException e) {
        Log.e("ThirdPartyWarrantyScreen", "onFailure: ", e);
        this.screen.runOnUiThread(
                new Runnable() {
                    @Override
                    public final void run() {
                        // The progress bar is hidden before any dialog, so it never stays visible
                        // after a failure.
                        screen.submitProgressBar.setVisibility(View.GONE);
                        // Shows the exception's localized message in a dismissable dialog whose OK
                        // button only closes it.
                        new AlertDialog.Builder(screen)
                                .setTitle("Error!")
                                .setMessage("Error during submitting : " + e.getLocalizedMessage())
                                .setCancelable(true)
                                .setPositiveButton("OK", new ErrorDismissListener())
                                .show();
                    }
                }
        );
    }

    @Override
    public final void onResponse(
            Call call,
            final Response response
    ) throws IOException {
        this.screen.runOnUiThread(
                new Runnable() {
                    @Override
                    public final void run() {
                        // Every branch hides the progress bar first.
                        screen.submitProgressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            // The submitted flag and the switch to single-scan mode are set before
                            // the dialog, so they hold even before the user taps OK.
                            screen.viewModel.submitted = true;
                            ((App) screen.getApplicationContext()).setScanMode(ScanMode.SINGLE_SCAN_MODE, true);
                            // Not cancellable, so only OK closes it, and OK always leaves the
                            // screen.
                            new AlertDialog.Builder(screen)
                                    .setTitle("Success!")
                                    .setMessage("Data submitted successfully")
                                    .setCancelable(false)
                                    .setPositiveButton(
                                            "OK",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public final void onClick(
                                                        DialogInterface dialogInterface,
                                                        int i
                                                ) {
                                                    dialogInterface.dismiss();
                                                    screen.onBackPressed();
                                                }
                                            }
                                    )
                                    .show();
                        } else if (response.body() != null) {
                            new AlertDialog.Builder(screen)
                                    .setTitle("Error!")
                                    .setMessage("Error during submitting. Code : " + response.code())
                                    .setCancelable(true)
                                    .setPositiveButton("OK", new ErrorDismissListener())
                                    .show();
                        } else {
                            // Without a body there is no button, so the dialog closes only by back
                            // or an outside touch.
                            new AlertDialog.Builder(screen)
                                    .setTitle("Error!")
                                    .setMessage("Error during submitting")
                                    .setCancelable(true)
                                    .show();
                        }
                    }
                }
        );
        // The status is all the dialogs read, so the body is closed unread.
        response.close();
    }
}
