/*
 * Routes a button click by an integer action code: 0 leaves the AR screen for the genuine-result
 * screen, 1 leaves the first-run screen for the main screen, and every other code validates and
 * submits the fake-product report form. The target must be the activity that its code expects, or
 * the cast throws ClassCastException. The report branch reads the form from ReportFakeActivity,
 * starts the submit button animation, and hands the network reply to ReportFakeResponseCallback,
 * which reverts that animation.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.base.BaseActivity;
import app.camera.MediaUtils;

import co.garvitia.checko.activities.ARActivity;
import co.garvitia.checko.activities.FirstTimeActivity;
import co.garvitia.checko.activities.GenuineActivity;
import co.garvitia.checko.activities.MainActivity;
import co.garvitia.checko.activities.ReportFakeActivity;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * Fixed at construction and chooses the branch in onClick; any value other than 0 or 1 takes
     * the report path.
     */
    public final int action;

    @NonNull
    public final BaseActivity target;

    public ActionClickListener(@NonNull BaseActivity target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                ARActivity arActivity = (ARActivity)target;
                Intent genuine = new Intent(arActivity, GenuineActivity.class);
                // NEW_TASK together with CLEAR_TASK starts GenuineActivity in a cleared task, so
                // back cannot return to the AR screen; finish() then ends this activity.
                genuine.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                arActivity.startActivity(genuine);
                arActivity.finish();
                break;
            case 1:
                FirstTimeActivity firstTimeActivity = (FirstTimeActivity)target;
                Intent main = new Intent(firstTimeActivity, MainActivity.class);
                // Same task reset as action 0, so the first-run screen is not left beneath the
                // main screen.
                main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                firstTimeActivity.startActivity(main);
                firstTimeActivity.finish();
                break;
            default: {
                ReportFakeActivity reportFakeActivity = (ReportFakeActivity)target;
                String companyName, productName, shopName, comments, phoneNumber;
                companyName = reportFakeActivity.companyNameInput.getText().toString().trim();
                productName = reportFakeActivity.productNameInput.getText().toString().trim();
                shopName = reportFakeActivity.shopDetailsInput.getText().toString().trim();
                comments = reportFakeActivity.commentsInput.getText().toString().trim();
                phoneNumber = reportFakeActivity.phoneNumberInput.getText().toString().trim();
                // Company, product and shop are required, while comments may be empty. Each value
                // was trimmed, so an input of only spaces counts as empty. This break leaves the
                // whole switch, so nothing is submitted.
                if(companyName.equals("") || productName.equals("") || shopName.equals("")) {
                    Toast.makeText(reportFakeActivity.getApplicationContext(),"Company name , Product Name and Shop Name must be entered",Toast.LENGTH_SHORT).show();
                    break;
                }
                // The phone number is optional, but a non-empty one must be exactly 10 characters,
                // each an ASCII 0 to 9. For example "98765 4321" passes the length check but fails
                // on the space.
                if(!phoneNumber.equals("")) {
                    if(phoneNumber.length()!=10) {
                        Toast.makeText(reportFakeActivity.getApplicationContext(),"Mobile number length should be 10",Toast.LENGTH_SHORT).show();
                        break;
                    }
                    char[] chars = phoneNumber.toCharArray();
                    boolean allDigits = true;
                    for (char c : chars) {
                        if (c < '0' || c > '9') {
                            allDigits = false;
                            Toast.makeText(reportFakeActivity.getApplicationContext(),"Mobile number should contain only numbers",Toast.LENGTH_SHORT).show();
                            // This break ends only the for loop; the allDigits check below is
                            // what stops the submit.
                            break;
                        }
                    }
                    if(!allDigits) break;
                }
                // Reached only when every check passes. The call is kept on the activity in
                // reportCall, and ReportFakeResponseCallback restores the button whatever the
                // outcome.
                reportFakeActivity.submitButton.startAnimation();
                // The device clock in milliseconds since the epoch is sent as the report time.
                long timeStampMillis = System.currentTimeMillis();
                reportFakeActivity.reportCall = MediaUtils.createApiService().sendReportString(companyName , productName , shopName , comments, phoneNumber , timeStampMillis);
                reportFakeActivity.reportCall.enqueue(new ReportFakeResponseCallback(reportFakeActivity));
            }
                break;
        }
    }
}
