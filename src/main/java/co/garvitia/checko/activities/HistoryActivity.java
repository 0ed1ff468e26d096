package co.garvitia.checko.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The scan history screen that the scanner's history button opens; its list of past scans is the
 * history screen's own work.
 */
public class HistoryActivity extends AppCompatActivity {
}
