package app.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens that share its listeners (the scanner, report, result and tester
 * screens).
 */
public abstract class BaseActivity extends AppCompatActivity {
}
