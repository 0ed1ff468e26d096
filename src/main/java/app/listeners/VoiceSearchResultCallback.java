package app.listeners;

import android.view.View;
import android.widget.TextView;

import co.garvitia.checko.App;
import co.garvitia.checko.R;
import co.garvitia.checko.activities.VoiceSearchActivity;
import co.garvitia.checko.onlinematching.retrofit.APIClient;

import app.model.PlaybackState;
import app.results.ResultAdapter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the search response for the spoken query. The query's language also becomes a path
 * segment of every result URL.
 */
public final class VoiceSearchResultCallback implements Callback<String> {
    public final VoiceSearchActivity activity;
    public final String language;

    public VoiceSearchResultCallback(VoiceSearchActivity voiceSearchActivity, String language) {
        this.activity = voiceSearchActivity;
        this.language = language;
    }

    @Override
    public final void onFailure(Call<String> call, Throwable t) {
        // On failure the progress dialog is cancelled and the go-back view is shown, so the user
        // can search again.
        this.activity.progressDialog.cancel();
        this.activity.findViewById(R.id.goBackToVoiceSearch).setVisibility(View.VISIBLE);
    }

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        VoiceSearchActivity voiceSearchActivity = this.activity;
        voiceSearchActivity.searchEditText.setHint("Enter text or press voice search");
        voiceSearchActivity.progressDialog.cancel();
        // A null body, an empty body, "Error!" in any case, or exactly "[]" means no results.
        // These show the retry message and return before any list is built.
        if (response.body() == null || response.body().isEmpty() || response.body().equalsIgnoreCase("Error!") || response.body().equals("[]")) {
            ((TextView) voiceSearchActivity.findViewById(R.id.goBackToVoiceSearch)).setText("Search Again With Voice.No Proper Response.");
            ((TextView) voiceSearchActivity.findViewById(R.id.goBackToVoiceSearch)).setVisibility(View.VISIBLE);
            return;
        }
        try {
            response.errorBody().string();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ArrayList items = new ArrayList();
        // Strips brackets and quotes, then splits on commas. For example, ["a.mp4","b.mp4"] yields
        // a.mp4 and b.mp4. A name containing a comma is split in two.
        for (String line : response.body().replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\"", "").replaceAll(",", "\n").split("\n")) {
            if (line != null && !line.isEmpty()) {
                // The URL uses the trimmed name, while the displayed title keeps the untrimmed
                // text. companyId and language are inserted without encoding.
                PlaybackState item = new PlaybackState(APIClient.getClient().baseUrl() + "ar_videos_bucket_staging/" + ((App) voiceSearchActivity.getApplicationContext()).settings().companyId + "/" + this.language + "/" + line.trim(), line);
                items.add(item);
            }
        }
        voiceSearchActivity.findViewById(R.id.goBackToVoiceSearch).setVisibility(View.VISIBLE);
        // This happens when every piece was empty, for example a body of just ",". In that case
        // the record views come back instead of the list.
        if (items.isEmpty()) {
            ((TextView) voiceSearchActivity.findViewById(R.id.goBackToVoiceSearch)).setText("Search Again With Voice.No Results from API");
            ((TextView) voiceSearchActivity.findViewById(R.id.goBackToVoiceSearch)).setVisibility(View.VISIBLE);
            voiceSearchActivity.resultRecyclerView.setVisibility(View.GONE);
            voiceSearchActivity.showRecordViews();
        } else {
            ResultAdapter adapter = new ResultAdapter(items, voiceSearchActivity, voiceSearchActivity);
            voiceSearchActivity.resultAdapter = adapter;
            voiceSearchActivity.resultRecyclerView.setAdapter(adapter);
            voiceSearchActivity.resultRecyclerView.setVisibility(View.VISIBLE);
            VoiceSearchActivity.hideRecordViews(voiceSearchActivity);
        }
    }
}
