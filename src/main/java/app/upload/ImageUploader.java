/*
 * Runs a polling loop that reads pending history entries from the database and, one entry at a
 * time, sends the entry's images to a matching service and writes the outcome back to the entry.
 * For each entry, run resets the shared per-entry fields, starts the first preview upload and
 * blocks on a one-count latch. The asynchronous callback then decides whether a second preview or
 * an HD upload is needed, and it starts the next upload itself. Whichever branch ends the chain
 * stores a result string or leaves the entry untouched, then counts the latch down so run can move
 * to the next entry. Because the verdict fields are shared instance state, only one entry may be
 * in flight at a time.
 */
package app.upload;

import android.content.Context;
import android.util.Log;

import co.garvitia.checko.App;
import co.garvitia.checko.R;
import co.garvitia.checko.history.db.HistoryDB;
import co.garvitia.checko.imageprocessing.MatchingResult;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import network.RequestTracker;

import history.HistoryEntry;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import app.camera.MediaUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Background thread that uploads the images of pending history entries for matching
 * and stores the resulting verdicts.
 */
public final class ImageUploader extends Thread {
    public static final int DEFAULT_CODE;
    /**
     * Used for resources and the database, and cast to App in run, so it must be the application
     * object.
     */
    public final Context context;
    /**
     * Replaced with a fresh one-count latch for each entry in run; every terminal branch of the
     * upload callbacks counts it down, which is what lets run move on.
     */
    public CountDownLatch doneLatch;
    // -1 undecided, 0 fake, 1 genuine, 3 uniformity, 4 key not found
    public int verdictCode = -1;
    /**
     * These hold the raw matching strings of the two preview scans and the labels parsed from
     * them: genuine, fake, uniformity, not_found, or empty when nothing matched. run resets all
     * four to empty before each entry.
     */
    public String frontResult;
    public String backResult;
    public String frontVerdict;
    public String backVerdict;
    /**
     * Holds the most recently enqueued call; each chained upload overwrites it.
     */
    public Call<MatchingResult> pendingCall;

    static {
        // DEFAULT_CODE is fixed at 0 here, and the native library is loaded once when the class
        // initializes; if the library is missing, initialization fails with UnsatisfiedLinkError.
        DEFAULT_CODE = 0;
        System.loadLibrary("native-lib");
    }

    public ImageUploader(Context context) {
        this.context = context;
    }

    /**
     * Deletes whichever of the three image files has a non-empty path and still exists; the
     * boolean returned by delete is ignored.
     */
    public static void deleteImageFiles(HistoryEntry historyEntry) {
        if (historyEntry.firstImagePath != null && !historyEntry.firstImagePath.isEmpty()) {
            File deleteFile = new File(historyEntry.firstImagePath);
            if (deleteFile.exists()) {
                deleteFile.delete();
            }
        }
        if (historyEntry.secondImagePath != null && !historyEntry.secondImagePath.isEmpty()) {
            File deleteFile = new File(historyEntry.secondImagePath);
            if (deleteFile.exists()) {
                deleteFile.delete();
            }
        }
        if (historyEntry.hdImagePath != null && !historyEntry.hdImagePath.isEmpty()) {
            File deleteFile = new File(historyEntry.hdImagePath);
            if (deleteFile.exists()) {
                deleteFile.delete();
            }
        }
    }

    /**
     * Calculates the Verdict by combining the results of scan1 and scan2
     */
    public final void computeVerdict() {
        Log.e("a", "S1:" + frontVerdict + ",S2:" + backVerdict);
        // Branch order decides ties: a genuine label on either scan wins before any fake check, so
        // a fake front with a genuine back gives 1. If no branch matches, verdictCode keeps its
        // previous value, so a fake front with a back that is still empty leaves it at -1. Both
        // labels must be non-null.
        if (frontVerdict.equals("genuine") || backVerdict.equals("genuine")) {
            verdictCode = 1;
        } else if (frontVerdict.equals("fake") && backVerdict.equals("fake")) {
            verdictCode = 0;
        } else if (frontVerdict.contains("uniformity") && backVerdict.contains("uniformity")) {
            verdictCode = 3;
        } else if (frontVerdict.contains("fake") && backVerdict.contains("uniformity")) {
            verdictCode = 0;
        } else if (frontVerdict.contains("uniformity") && backVerdict.contains("fake")) {
            verdictCode = 0;
        } else if (frontVerdict.equals("not_found")) {
            verdictCode = 4;
        }
    }

    /**
     * Sends one image of the entry to the matching API and handles the answer
     *
     * @param scan    1 and 2 meaning the preview scans, 3 meaning the HD scan
     * @param type    image type sent to the API
     */
    public final void uploadImage(Context context, int scan, String type, HistoryEntry entry) {
        // Any scan value other than 1 or 2 selects the HD image path.
        String imagePath = scan == 1 ? entry.firstImagePath : scan == 2 ? entry.secondImagePath : entry.hdImagePath;
        File imageFile = new File(imagePath);
        RequestBody imageBody = RequestBody.create(
                MediaType.parse("multipart/form-data"), imageFile);
        MultipartBody.Part imageUploadPart = MultipartBody.Part.createFormData(
                "input_image", imageFile.getName(), imageBody);
        // The call is enqueued asynchronously, so uploadImage returns at once; the callback below
        // handles the answer and may call uploadImage again for the next scan.
        pendingCall = MediaUtils.createApiService().matchImageString(
                entry.code,
                "YOUR_API_KEY",
                type,
                imageUploadPart
        );
        Log.e("a", "preparing Request to sent " + System.currentTimeMillis());
        pendingCall.enqueue(new Callback<MatchingResult>() {
            @Override
            public void onResponse(Call<MatchingResult> call, Response<MatchingResult> response) {
                Log.e("a", "preparing Request to receive " + System.currentTimeMillis());
                RequestTracker tracker = RequestTracker.getInstance();
                // Drops this request from the tracker, keyed by the string form of the request's
                // hash code.
                tracker.pendingRequestIds.remove(String.valueOf(call.request().hashCode()));

                // With no body, the entry is left unchanged and only the latch is released, so the
                // chain stops after this scan.
                if (response.body() == null) {
                    String data = response.errorBody().toString();
                    int code = response.code();
                    Log.e("a", "data " + data);
                    Log.e("a", "data code " + code);
                    doneLatch.countDown();
                    Log.e("a", "onResponse: countdown done ");
                    return;
                }

                String imageMatchingResult = response.body().imageMatchingResult;
                // Defaults to true; only a non-empty isValid other than true (in any case) turns
                // it false, so FALSE gives false and null gives true. A false value turns a
                // genuine outcome into the tag-expired result.
                Boolean isValid = true;
                if (response.body().isValid != null && !response.body().isValid.isEmpty()) {
                    isValid = response.body().isValid.equalsIgnoreCase("true");
                }
                boolean verifiedPurchase = isValid;

                if (scan == 1) {
                    frontResult = response.body().imageMatchingResult;
                    if (!(frontResult == null || frontResult.equals(""))) {
                        // A result that contains both genuine and uniformity is labelled
                        // uniformity, not genuine, so it needs the second scan.
                        if (frontResult.contains("genuine")) {
                            Log.e("a", frontResult);
                            if (frontResult.contains("uniformity")) {
                                Log.e("a", frontResult);
                                frontVerdict = "uniformity";
                            } else {
                                frontVerdict = "genuine";
                            }
                        } else if (frontResult.contains("fake")) {
                            frontVerdict = "fake";
                        } else if (frontResult.contains("fail_image-with-key-not-found")) {
                            frontVerdict = "not_found";
                        }
                        computeVerdict();
                    }
                    // Only 1 (genuine) and 4 (key not found) end the chain here. After one scan
                    // the back label is still empty, so a fake or uniformity front leaves the code
                    // at -1, and that goes to the second preview.
                    if (verdictCode != -1 && verdictCode != 0 && verdictCode != 3) {
                        if (verdictCode == 4) { // key not found
                            setHistoryResultToFake(entry);
                        } else if (verdictCode == 1) {
                            setHistoryResultToGenuine(entry, verifiedPurchase);
                        }
                    } else {
                        // second scan required
                        uploadImage(ImageUploader.this.context, 2, "preview", entry);
                    }

                } else if (scan == 2) {
                    backResult = response.body().imageMatchingResult;
                    if (!(backResult == null || backResult.equals(""))) {
                        if (backResult.contains("genuine")) {
                            Log.e("a", backResult);
                            if (backResult.contains("uniformity")) {
                                Log.e("a", backResult);
                                backVerdict = "uniformity";
                            } else {
                                backVerdict = "genuine";
                            }
                        } else if (backResult.contains("fake")) {
                            backVerdict = "fake";
                        }
                        computeVerdict();
                    }
                    // With both labels set, fake on both sides or one fake and one uniformity
                    // gives 0 and asks for the HD scan. A genuine on either side gives 1.
                    // Uniformity on both sides (3), or a pair with no match (-1), is recorded as
                    // fake.
                    if (verdictCode == 0) {
                        // third scan required
                        uploadImage(ImageUploader.this.context, 3, "hd", entry);
                    } else if (verdictCode == 1) {
                        setHistoryResultToGenuine(entry, verifiedPurchase);
                    } else {
                        setHistoryResultToFake(entry);
                    }

                } else if (scan == 3) { // HD scan
                    imageMatchingResult = response.body().imageMatchingResult;
                    // 0 fake, 4 failed, 5 uniformity, 6 extra, -1 no result
                    int finalResultCode = 4;
                    if (imageMatchingResult == null) imageMatchingResult = "";
                    // Unlike the preview scans, any HD result that contains genuine is accepted as
                    // genuine, even when uniformity also appears.
                    if (imageMatchingResult.contains("genuine")) {
                        setHistoryResultToGenuine(entry, verifiedPurchase);
                    } else {
                        if (imageMatchingResult.contains("fake")) {
                            finalResultCode = 0;
                        } else if (imageMatchingResult.contains("fail_image-with-key-not-found")) {
                            finalResultCode = 0;
                        } else if (!imageMatchingResult.contains("fail")) {
                            if (imageMatchingResult.contains("uniformity")) {
                                finalResultCode = 5;
                            } else if (imageMatchingResult.contains("low_light")) {
                                finalResultCode = 0;
                            } else if (imageMatchingResult.contains("extra")) {
                                finalResultCode = 6;
                            } else {
                                finalResultCode = -1;
                            }
                        }
                        if (finalResultCode == 0) {
                            setHistoryResultToFake(entry);
                        } else if (finalResultCode != -1) {
                            deleteImageFiles(entry);
                            entry.firstImagePath = null;
                            entry.secondImagePath = null;
                            entry.hdImagePath = null;
                            entry.result = ImageUploader.this.context.getResources().getString(R.string.title_something_went_wrong);
                            entry.timestamp = System.currentTimeMillis();
                            HistoryDB.getInstance(ImageUploader.this.context).historyDao().update(entry);
                            doneLatch.countDown();
                            Log.e("a", "setHistoryResultToFake: countdown done ");
                        } else {
                            // no result: the entry stays pending for the next poll
                            doneLatch.countDown();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<MatchingResult> call, Throwable t) {
                // A transport failure is handled like an empty body: the entry is not updated and
                // the latch is released so run continues.
                RequestTracker tracker = RequestTracker.getInstance();
                tracker.pendingRequestIds.remove(String.valueOf(call.request().hashCode()));
                Log.e("a", "onFailure : preparing Request to recieved " + System.currentTimeMillis());
                Log.e("a", "request failed ", t);
                t.printStackTrace();
                doneLatch.countDown();
                Log.e("a", "onFailure: countdown done ");
            }
        });

    }

    /**
     * Deletes the files, clears the paths, stamps the current time and persists the entry.
     * countDown comes last, so run only moves on after the update call has returned.
     */
    public final void setHistoryResultToFake(HistoryEntry entry) {
        deleteImageFiles(entry);
        entry.firstImagePath = null;
        entry.secondImagePath = null;
        entry.hdImagePath = null;
        entry.result = context.getResources().getString(R.string.title_fake_product);
        entry.timestamp = System.currentTimeMillis();
        HistoryDB.getInstance(context).historyDao().update(entry);
        doneLatch.countDown();
        Log.e("a", "setHistoryResultToFake: countdown done ");
    }

    /**
     * The steps are the same as setHistoryResultToFake; the stored string depends on
     * isVerifiedPurchase, which is unboxed here, so it must not be null.
     */
    public final void setHistoryResultToGenuine(HistoryEntry entry, Boolean isVerifiedPurchase) {
        deleteImageFiles(entry);
        entry.firstImagePath = null;
        entry.secondImagePath = null;
        entry.hdImagePath = null;
        if (isVerifiedPurchase) {
            entry.result = context.getResources().getString(R.string.title_genuine_product);
        } else {
            entry.result = context.getResources().getString(R.string.title_tag_expired);
        }
        entry.timestamp = System.currentTimeMillis();
        HistoryDB.getInstance(context).historyDao().update(entry);
        doneLatch.countDown();
        Log.e("a", "setHistoryResultToGenuine: countdown done ");
    }

    @Override
    public final void run() {
        Context localContext = this.context;
        // Polls for pending uploads every 10 seconds. An interrupt is only logged, so the loop
        // keeps running; an interrupt while it waits for the next poll ends it.
        for (; ; ) {
            try {
                // Fetches the batch once per poll; the count is posted as a single string, so 3
                // entries give NUMBER_OF_UPLOAD3.
                List<HistoryEntry> pendingEntries =
                        HistoryDB.getInstance(localContext).historyDao().getPendingUploads();
                ((App) localContext).configLiveData.postValue("NUMBER_OF_UPLOAD" + pendingEntries.size());
                int processed = 0;
                for (HistoryEntry historyEntry : pendingEntries) {
                    try {
                        // A fresh latch and reset fields are needed for each entry because the
                        // callbacks read and write this shared state.
                        doneLatch = new CountDownLatch(1);
                        processed++;
                        frontResult = "";
                        backResult = "";
                        frontVerdict = "";
                        backVerdict = "";
                        verdictCode = -1;
                        uploadImage(localContext, 1, "preview", historyEntry);
                        // Blocks until a callback path counts down. If uploadImage throws before
                        // enqueueing, the catch below skips the wait. An interrupt during the wait
                        // is logged there and clears the interrupt flag.
                        doneLatch.await();
                    } catch (Exception e) {
                        Log.e("a", "doWork: exception ", e);
                    } finally {
                        ((App) localContext).configLiveData.postValue("NUMBER_OF_UPLOAD" +
                                (pendingEntries.size() - processed));
                        // The remaining count is posted after each entry whether it succeeded or
                        // not, so 3 pending becomes NUMBER_OF_UPLOAD2 after the first. An
                        // interrupt during this pause escapes to the outer catch and abandons the
                        // rest of the batch.
                        Thread.sleep(500);
                    }
                }
                // This is posted after any non-empty batch, even if every entry failed or was left
                // unchanged.
                if (!pendingEntries.isEmpty()) {
                    ((App) localContext).configLiveData.postValue("RESULTS_AVAILABLE");
                }
            } catch (InterruptedException e) {
                Log.e("a", "run: interrupted ", e);
            } catch (Exception e) {
                Log.e("a", "doWork: ", e);
            }
            try {
                Thread.sleep(10000);
            } catch (InterruptedException e) {
                Log.e("a", "run: exception e", e);
                return;
            }
        }
    }
}
