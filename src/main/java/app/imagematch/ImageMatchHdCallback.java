package app.imagematch;

import android.content.Context;
import android.util.Log;

import app.camera.FlowState;

import co.garvitia.checko.activities.MainActivity;
import co.garvitia.checko.imageprocessing.MatchingResult;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import session.ScanSession;

import tagdata.TagRequest;

/**
 * The server's answer to an HD match request: it is kept in the request and the scan flow moves to
 * its result; a failed request moves it to the dialog of the server's failure. An answer for a scan
 * that is no longer waiting for it is dropped.
 */
public final class ImageMatchHdCallback implements Callback<MatchingResult> {
    public final QrTagDetector detector;
    public final File file;
    public final Context context;
    public final int reqId;
    public final TagRequest request;

    public ImageMatchHdCallback(QrTagDetector detector, File file, Context context, int reqId, TagRequest request) {
        this.detector = detector;
        this.file = file;
        this.context = context;
        this.reqId = reqId;
        this.request = request;
    }

    @Override
    public void onResponse(Call<MatchingResult> call, Response<MatchingResult> response) {
        Log.e(detector.TAG, "match " + reqId + ": " + response.code());
        request.matchingResult = response.body();
        next(response.body() == null ? FlowState.MATERIAL_DIALOG : FlowState.NON_FLASH_HD_ONLINEMATCHING_RESULT_CAME);
    }

    @Override
    public void onFailure(Call<MatchingResult> call, Throwable t) {
        Log.e(detector.TAG, "match " + reqId + " failed", t);
        next(FlowState.MATERIAL_DIALOG);
    }

    private void next(FlowState state) {
        file.delete();
        ScanSession session = MainActivity.scanSession;
        if (detector.tagInfo == request && session.state == FlowState.NON_FLASH_HD_ONLINEMATCHING_WAITING_FOR_SERVER) {
            session.state = state;
        }
    }
}
