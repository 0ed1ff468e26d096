/*
 * Recording runs on its own thread. startRecording opens an AudioRecord and starts
 * AudioWriterTask, and stopRecording clears isCapturing, joins that thread, releases the recorder
 * and reads the whole cache file. Those bytes go to speech recognition with the language code of
 * the spinner's position, and the reply goes to VoiceSearchCallback. A typed query skips
 * recognition and goes straight to the keyword search, with VoiceSearchResultCallback. The mic
 * button toggles recording, asking for RECORD_AUDIO first when needed, and playVideo shows a
 * chosen video in a fragment over the list.
 */
package co.garvitia.checko.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.file.Files;

import app.ar.VideoPlayerFragment;
import app.ar.VoiceSearchHost;
import app.base.BaseActivity;
import app.listeners.AudioWriterTask;
import app.listeners.VoiceSearchBackgroundRunnable;
import app.listeners.VoiceSearchCallback;
import app.listeners.VoiceSearchResultCallback;
import app.model.PlaybackState;
import app.results.ResultAdapter;

import co.garvitia.checko.App;
import co.garvitia.checko.R;
import co.garvitia.checko.audio.POJO.SpeechRecognitionRequest;
import co.garvitia.checko.audio.retrofit.KeywordGCPSearchRequestInterface;
import co.garvitia.checko.audio.retrofit.SpeechRecognitionRequestInterface;
import co.garvitia.checko.onlinematching.retrofit.APIClient;

/**
 * Voice search for the company's product videos: the mic button records the question (16-bit PCM,
 * mono) until pressed again, speech-to-text turns it into text, and the videos found for it are
 * listed; a typed query searches the same way. A click on a video plays it over the screen.
 */
public class VoiceSearchActivity extends BaseActivity implements VoiceSearchHost {
    public static final int SAMPLE_RATE = 16000;

    /**
     * The smallest buffer AudioRecord accepts at 16 kHz mono 16-bit, where each sample takes 2
     * bytes, so one second of audio is 32000 bytes.
     */
    public int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT);
    /**
     * Written on the UI thread; volatile makes each change visible at once to other threads, such
     * as the one started in startRecording.
     */
    public volatile boolean isCapturing;
    public AudioRecord audioRecord;
    public Thread recordingThread;
    public File recordedFile;
    public View voiceSearchButton;
    public View recordHint;
    public Drawable greenMicDrawable;
    public Drawable redMicDrawable;
    public ProgressDialog progressDialog;
    public RecyclerView resultRecyclerView;
    public Spinner languageSpinner;
    public EditText searchEditText;
    public ResultAdapter resultAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_search);
        voiceSearchButton = findViewById(R.id.voiceSearchButton);
        recordHint = findViewById(R.id.voiceSearchRecordHint);
        languageSpinner = findViewById(R.id.languageSpinner);
        searchEditText = findViewById(R.id.searchEditText);
        resultRecyclerView = findViewById(R.id.resultRecyclerView);
        resultRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        greenMicDrawable = getDrawable(R.drawable.voice_mic_green);
        redMicDrawable = getDrawable(R.drawable.voice_mic_red);
        voiceSearchButton.setBackground(greenMicDrawable);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        voiceSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A press while recording stops it. Otherwise recording starts at once when
                // RECORD_AUDIO is granted, or the permission is requested with code 1 and
                // onRequestPermissionsResult starts recording once it is granted.
                if (isCapturing) {
                    stopRecording();
                } else if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    startRecording();
                } else {
                    requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                }
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Every editor action, whether Done, Search or Enter, runs the typed search and is
                // consumed.
                searchTyped();
                return true;
            }
        });
        findViewById(R.id.goBackToVoiceSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back button hides itself and the results and brings back the mic button and
                // hint.
                view.setVisibility(View.GONE);
                resultRecyclerView.setVisibility(View.GONE);
                showRecordViews();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked; only the first result is read, since a single
        // permission is requested.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startRecording();
        }
    }

    @Override
    public void onDestroy() {
        // Frees the microphone if the screen goes away mid-recording; the writer thread is not
        // joined here.
        if (isCapturing) {
            isCapturing = false;
            audioRecord.stop();
            audioRecord.release();
        }
        super.onDestroy();
    }

    /** The raw PCM file AudioWriterTask writes the recording to. */
    public String getTempRecordPath() {
        // The file name is fixed, so each recording overwrites the last one.
        return new File(getCacheDir(), "voice_search.pcm").getAbsolutePath();
    }

    public void startRecording() {
        // A new AudioRecord is made on each start because stopRecording releases the previous one.
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        audioRecord.startRecording();
        // The flag is set after recording has started and before the writer thread exists, so the
        // writer sees it as true.
        isCapturing = true;
        voiceSearchButton.setBackground(redMicDrawable);
        recordingThread = new Thread(new AudioWriterTask(this));
        recordingThread.start();
    }

    /** Ends the recording and sends it to speech-to-text; VoiceSearchCallback searches the videos. */
    public void stopRecording() {
        // Clearing the flag and then joining waits for the writer thread to end before the
        // recorder is stopped and released and the file is read.
        isCapturing = false;
        try {
            recordingThread.join();
        } catch (InterruptedException e) {
            // The interrupt status is restored, and the stop goes on.
            Thread.currentThread().interrupt();
        }
        audioRecord.stop();
        audioRecord.release();
        // This is called from a click, so runOnUiThread runs the runnable at once on the current
        // thread.
        runOnUiThread(new VoiceSearchBackgroundRunnable(this));
        recordedFile = new File(getTempRecordPath());
        byte[] audio;
        try {
            // The whole file is read into memory and sent as the request body's audio.
            audio = Files.readAllBytes(recordedFile.toPath());
        } catch (IOException e) {
            Toast.makeText(this, "Search Again With Voice.Recording failed.", Toast.LENGTH_SHORT).show();
            return;
        }
        // The code array is indexed by the spinner position, so it must list its codes in the same
        // order as the spinner's entries.
        String languageCode = getResources().getStringArray(R.array.voice_search_language_codes)[languageSpinner.getSelectedItemPosition()];
        progressDialog.setMessage("recognizing speech");
        progressDialog.show();
        APIClient.getClient().create(SpeechRecognitionRequestInterface.class)
                .recognize(new SpeechRecognitionRequest(languageCode, SAMPLE_RATE, audio))
                .enqueue(new VoiceSearchCallback(this, new String[]{""}));
    }

    /** Searches the videos for the typed text, in the spinner's language, as a spoken query is. */
    public void searchTyped() {
        String query = searchEditText.getText().toString().trim();
        if (query.isEmpty()) return;
        // "default", or any label containing "English" such as "English (India)", is sent as
        // "English"; any other label is sent as shown.
        String language = languageSpinner.getSelectedItem().toString().trim();
        if (language.equalsIgnoreCase("default") || language.contains("English"))
            language = "English";
        progressDialog.setMessage("searching videos");
        progressDialog.show();
        try {
            // The query is form-encoded, so "red shoes" becomes "red+shoes"; the company name is
            // sent in lower case.
            APIClient.getClient().create(KeywordGCPSearchRequestInterface.class)
                    .search(URLEncoder.encode(query, "UTF-8"), ((App) getApplicationContext()).settings().companyName.toLowerCase(), language)
                    .enqueue(new VoiceSearchResultCallback(this, language));
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this is not expected to run; it is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    /** Plays a listed video in VideoPlayerFragment over the screen. */
    public void playVideo(PlaybackState video) {
        findViewById(R.id.videoViewFrameLayout).setVisibility(View.VISIBLE);
        // The fragment is tagged with its simple class name, so it can later be found by that tag.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.videoViewFrameLayout, new VideoPlayerFragment(video, this), VideoPlayerFragment.class.getSimpleName())
                .commit();
    }

    public void showRecordViews() {
        voiceSearchButton.setVisibility(View.VISIBLE);
        recordHint.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike showRecordViews, this is static and acts on the activity it is given.
     */
    public static void hideRecordViews(VoiceSearchActivity activity) {
        activity.voiceSearchButton.setVisibility(View.GONE);
        activity.recordHint.setVisibility(View.GONE);
    }
}
