package co.garvitia.checko.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.MultiActionClickListener;

import co.garvitia.checko.R;

/**
 * Shows the page of the extra url (more information, contact us, the website) with its address.
 */
public class WebActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        String url = getIntent().getStringExtra("url");
        ((TextView) findViewById(R.id.web_url)).setText(url);
        WebView webView = findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClient());
        if (url != null) webView.loadUrl(url);
        findViewById(R.id.web_back).setOnClickListener(new MultiActionClickListener(5, this));
    }

    /** Back returns to the genuine screen, as the back button does. */
    @Override
    public void onBackPressed() {
        findViewById(R.id.web_back).performClick();
    }
}
