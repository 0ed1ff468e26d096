/*
 * Turns a speech-to-text reply into a keyword search. It picks the highest-confidence alternative
 * from the results and appends its text to transcripts[0], so repeated voice searches build one
 * query. It then fills the search field and sends that query with the configured company name and
 * chosen language. The search reply, a list of file names, becomes video URLs shown in
 * resultRecyclerView, or a retry message in goBackToVoiceSearch.
 */
package app.listeners;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.results.ResultAdapter;
import app.model.PlaybackState;

import co.garvitia.checko.App;
import co.garvitia.checko.R;
import co.garvitia.checko.activities.VoiceSearchActivity;
import co.garvitia.checko.audio.POJO.SpeechRecognitionAlternative;
import co.garvitia.checko.audio.POJO.SpeechRecognitionResponse;
import co.garvitia.checko.audio.POJO.SpeechRecognitionResult;
import co.garvitia.checko.audio.retrofit.KeywordGCPSearchRequestInterface;
import co.garvitia.checko.onlinematching.retrofit.APIClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class VoiceSearchCallback implements Callback<SpeechRecognitionResponse> {
    /**
     * transcripts[0] is the running query held by the caller; it must be a non-null string, since
     * isEmpty is called on it.
     */
    public final String[] transcripts;
    public final VoiceSearchActivity activity;


    public VoiceSearchCallback(final VoiceSearchActivity activity, final String[] transcripts) {

        this.activity = activity;
        this.transcripts = transcripts;
    }

    @Override
    public void onResponse(Call<SpeechRecognitionResponse> call, Response<SpeechRecognitionResponse> response) {
        // The dialog is cancelled before any early return, so it never stays on screen.
        activity.progressDialog.cancel();
        try {
            // Retrofit sets errorBody only for error replies, so on success this throws
            // NullPointerException, which the generic catch absorbs.
            response.errorBody().string();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        SpeechRecognitionResult[] results;
        SpeechRecognitionResponse speechResponse = response.body();
        // A missing body or results list ends handling here: the result list is hidden and the
        // recorded file is deleted.
        if (speechResponse == null || speechResponse.getResults() == null) {
            Toast.makeText(activity, "Search Again With Voice.No Results found", Toast.LENGTH_SHORT).show();
            activity.resultRecyclerView.setVisibility(View.GONE);
            activity.recordedFile.delete();
            return;
        }
        results = speechResponse.getResults();

        String transcript = "";

        SpeechRecognitionAlternative topAlternative = null;
        // The test is >=, so starting from 0.0 still picks a zero-confidence alternative, and
        // later ties win; with 0.62, 0.91, 0.91 in order the third becomes topAlternative.
        double topConfidenceScore = 0.0;
        for (SpeechRecognitionResult result : results) {

            for (SpeechRecognitionAlternative alternative : result.getAlternatives()) {
                if (alternative.getConfidence() >= topConfidenceScore) {
                    topConfidenceScore = alternative.getConfidence();
                    topAlternative = alternative;
                    transcript = new StringBuilder(transcript)
                            .append(alternative.getTranscript())
                            .append("\n confidence: ")
                            .append(alternative.getConfidence())
                            .append("\n")
                            .toString();
                }
            }
        }
        if (topAlternative != null) {
            // A space joins new words to earlier text and trim drops the trailing space; "red
            // shoes" then "size nine" gives "red shoes size nine".
            if (!transcripts[0].isEmpty()) transcripts[0] += " ";
            transcripts[0] += topAlternative.getTranscript() + " ";
            transcripts[0] = transcripts[0].trim();
        }
        KeywordGCPSearchRequestInterface apiService = APIClient.getClient().create(KeywordGCPSearchRequestInterface.class);

        // get language
        String language = activity.languageSpinner.getSelectedItem().toString().trim();
        // A "default" entry or any label containing "English" is sent as "English"; other labels
        // pass through unchanged, both as the query language and as a URL path segment.
        if (language.equalsIgnoreCase("default") || language.contains("English"))
            language = "English";

        // With no transcript at all, the search is skipped and the recorded file is kept.
        if (transcripts[0].isEmpty()) {
            Toast.makeText(activity, "No Results found", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.searchEditText.setText(transcripts[0]);
        activity.progressDialog.setMessage("searching videos");
        activity.progressDialog.show();

        // The final copy lets the anonymous callback below use the language.
        final String languageCode = language;
        // The company name is lower-cased for the query but used as stored in the video URL path.
        Call<String> searchCall = apiService.search(transcripts[0], ((App) activity.getApplicationContext()).settings().companyName.toLowerCase(), languageCode);

        searchCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> searchCall, Response<String> searchResponse) {
                activity.searchEditText.setHint("Enter text or press voice search");
                activity.progressDialog.cancel();
                // A null or empty body, an "Error!" marker or a literal "[]" counts as no results,
                // and the result list is left as it was.
                if (searchResponse.body() == null || searchResponse.body().isEmpty() || searchResponse.body().contains("Error!") || searchResponse.body().equals("[]")) {

                    ((TextView) activity.findViewById(R.id.goBackToVoiceSearch)).setText("Search Again With Voice.No Results from search API");
                    ((TextView) activity.findViewById(R.id.goBackToVoiceSearch)).setVisibility(View.VISIBLE);
                    return;
                }

                try {
                    searchResponse.errorBody().string();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String body = searchResponse.body();
                // Brackets and quotes are stripped and commas become line breaks, so
                // ["a.mp4","b.mp4"] becomes the lines a.mp4 and b.mp4.
                body = body.replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\"", "");
                body = body.replaceAll(",", "\n");
                List<PlaybackState> resultItems = new ArrayList<>();
                String[] lines = body.split("\n");
                for (String line : lines) {
                    if (line != null && !line.isEmpty()) {
                        // Each URL is the client's base URL, then
                        // ar_videos_bucket_staging/<company>/<language>/<trimmed line>; the
                        // untrimmed line is the second argument.
                        PlaybackState item = new PlaybackState(APIClient.getClient().baseUrl() + "ar_videos_bucket_staging/" + ((App) activity.getApplicationContext()).settings().companyName + "/" + languageCode + "/" + line.trim(), line);
                        resultItems.add(item);
                    }
                }
                // The retry prompt becomes visible whether or not any items were parsed.
                activity.findViewById(R.id.goBackToVoiceSearch).setVisibility(View.VISIBLE);

                // A body such as "," survives the checks above but splits into no lines, so an
                // empty item list is handled here as well.
                if (resultItems.isEmpty()) {
                    //no results
                    ((TextView) activity.findViewById(R.id.goBackToVoiceSearch)).setText("Search Again With Voice.No Results from API");
                    ((TextView) activity.findViewById(R.id.goBackToVoiceSearch)).setVisibility(View.VISIBLE);
                    activity.resultRecyclerView.setVisibility(View.GONE);

                    // The record controls come back when nothing was found and are hidden below
                    // while results are shown.
                    activity.showRecordViews();

                } else {
                    activity.resultAdapter = new ResultAdapter(resultItems, activity, activity);
                    activity.resultRecyclerView.setAdapter(activity.resultAdapter);
                    activity.resultRecyclerView.setVisibility(View.VISIBLE);

                    VoiceSearchActivity.hideRecordViews(activity);
                }
            }

            @Override
            public void onFailure(Call<String> searchCall, Throwable t) {
                activity.progressDialog.cancel();

                ((TextView) activity.findViewById(R.id.goBackToVoiceSearch)).setText("Search Again With Voice.Search recognition failed.");
                activity.findViewById(R.id.goBackToVoiceSearch).setVisibility(View.VISIBLE);
            }
        });

        // The file is deleted as soon as the search is queued, without waiting for its reply.
        activity.recordedFile.delete();
    }


    /**
     * A failed speech request only shows the retry prompt; the recorded file is not deleted on
     * this path.
     */
    @Override
    public void onFailure(Call<SpeechRecognitionResponse> call, Throwable t) {
        activity.progressDialog.cancel();

        ((TextView) activity.findViewById(R.id.goBackToVoiceSearch)).setText("Search Again With Voice.Speech API failed.");
        ((TextView) activity.findViewById(R.id.goBackToVoiceSearch)).setVisibility(View.VISIBLE);
    }
}
