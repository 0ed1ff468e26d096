/*
 * Shows a form for reporting a suspected fake, with five text fields and a progress button whose
 * click goes to ActionClickListener with action code 2. Going back always returns to a fresh
 * MainActivity task.
 */
package co.garvitia.checko.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import co.garvitia.checko.R;

import app.base.BaseActivity;

import app.listeners.ActionClickListener;

import retrofit2.Call;

public class ReportFakeActivity extends BaseActivity {


    static {
        // Loads the native library before the activity is used.
        System.loadLibrary("native-lib");
    }

    public EditText companyNameInput, productNameInput, shopDetailsInput, commentsInput, phoneNumberInput;
    public CircularProgressButton submitButton;

    public Call<String> reportCall;

    @Override
    public final void onBackPressed() {

        Intent intent = new Intent(ReportFakeActivity.this, MainActivity.class);
        // Clearing the task makes a new MainActivity the only activity, so its onCreate runs
        // again, including the permission request.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_fake);

        Toolbar toolbar = findViewById(R.id.toolbar);
        getDelegate().setSupportActionBar(toolbar);

        companyNameInput = findViewById(R.id.input_company_name);
        productNameInput = findViewById(R.id.input_product_name);
        shopDetailsInput = findViewById(R.id.input_shop_details);
        commentsInput = findViewById(R.id.input_comments);
        phoneNumberInput = findViewById(R.id.input_phone_number);
        submitButton = findViewById(R.id.report_button_progress);
        // Action code 2 tells the shared listener which action to run for this screen's button.
        submitButton.setOnClickListener(new ActionClickListener(this, 2));

    }
}
