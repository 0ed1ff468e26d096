/*
 * Carries the outcome of an asynchronous Retrofit call back to a waiting thread. Each callback
 * writes the outcome into the first slot of the shared array, then counts the latch down once, so
 * the waiter can read the array after await returns.
 */
package co.garvitia.checko.worker.workers;

import android.util.Log;

import java.util.concurrent.CountDownLatch;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class TagScanDataUploadCallback implements Callback<String> {
  public final boolean[] success;
  public final CountDownLatch latch;

  public TagScanDataUploadCallback(boolean[] success, CountDownLatch latch) {
    this.success = success;
    this.latch = latch;
  }

  @Override public final void onFailure(Call<String> call, Throwable t) {
    Log.e("TagScanDataUploadManagerWorker", "onFailure: ", t);
    success[0] = false;
    latch.countDown();
  }

  @Override public final void onResponse(Call<String> call, Response<String> response) {
    if (response.isSuccessful()) {
      success[0] = true;
    } else {
      success[0] = false;
    }
    latch.countDown();
  }
}
