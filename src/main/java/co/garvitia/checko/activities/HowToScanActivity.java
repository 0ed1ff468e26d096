package co.garvitia.checko.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import co.garvitia.checko.R;

/**
 * Help screen of the scanner: how to hold the tag so that it scans.
 */
public class HowToScanActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_scan);
    }
}
