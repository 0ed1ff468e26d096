/*
 * Selection listener for a LoginActivity spinner that only shows a toast naming the chosen item.
 * It stores nothing, so the choice must be read from the spinner when needed.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import co.garvitia.checko.activities.LoginActivity;

public final class SpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final LoginActivity activity;

    public SpinnerItemSelectedListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Android also fires this for the initial selection during layout, so the toast can appear
        // before any user touch.
        Toast.makeText(activity, "Selected " + parent.getItemAtPosition(position).toString(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Another interface callback
    }
}
