/*
 * Shows the fake verdict in the shared scan result layout, with the camera image, a Scan again
 * button and a visible Report button. When SEND_SCAN_INFO is not false and the intent has extras,
 * it builds a scan report from those extras, sends it with FakeResponseCallback, and stores the
 * product in history under the fake-product title.
 */
package co.garvitia.checko.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.base.BaseActivity;
import app.listeners.FakeResponseCallback;
import app.listeners.MultiActionClickListener;
import app.requests.ScanRequest;

import co.garvitia.checko.R;

import retrofit2.Call;

/**
 * Result screen for a product whose tag did not match: the camera image, Report (the report form)
 * and Scan again. Unless told not to, it reports the scan and stores it in history.
 */
public class FakeActivity extends BaseActivity {

    public String alphaNumericKey = "";
    public Call<String> scanCall;

    @Override
    public void onBackPressed() {
        // super runs first, then the scanner starts as a new task with the old stack cleared, so
        // back from the scanner cannot come back to this result.
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_result);
        TextView title = findViewById(R.id.result_title);
        title.setText(R.string.verdict_fake);
        title.setTextColor(ContextCompat.getColor(this, R.color.fakeRed));
        ((TextView) findViewById(R.id.result_message)).setText(R.string.verdict_fake_message);
        ScanReport.showImage(this, findViewById(R.id.result_image));
        // Scan again takes the same path as the back key, so both open a fresh scanner task.
        findViewById(R.id.result_scan_again_button).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.result_report_button).setVisibility(View.VISIBLE);
        findViewById(R.id.result_report_button).setOnClickListener(new MultiActionClickListener(0, this));

        Bundle extras = getIntent().getExtras();
        // A missing extra counts as true; with no extras at all nothing is built, since the report
        // is made only from them.
        if (getIntent().getBooleanExtra("SEND_SCAN_INFO", true) && extras != null) {
            ScanRequest scanRequest = ScanReport.build(this, extras, getString(R.string.verdict_fake));
            // The report's tag ID is kept in the field and used as the history key below.
            alphaNumericKey = scanRequest.tagId;
            scanCall = ScanReport.send(getApplicationContext(), scanRequest);
            scanCall.enqueue(new FakeResponseCallback(this, scanRequest));
            ScanReport.keep(this, alphaNumericKey, getString(R.string.title_fake_product));
        }
    }
}
