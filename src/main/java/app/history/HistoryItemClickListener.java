/*
 * Opens the result screen for a tapped history entry, chosen by a case-insensitive keyword search
 * in its result: "undetermined" does nothing, then genuine, fake, 3d, wrong and expired are tried
 * in that order and the first match wins. Genuine entries open only with a network connection;
 * otherwise a short alert is shown instead. Each launch clears the current task and finishes the
 * history screen, so back navigation does not return to it.
 */
package app.history;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;

import co.garvitia.checko.R;
import co.garvitia.checko.activities.FakeActivity;
import co.garvitia.checko.activities.GenuineActivity;
import co.garvitia.checko.activities.HistoryActivity;
import co.garvitia.checko.activities.TagNotValidActivity;
import co.garvitia.checko.activities.TryAgainActivity;
import co.garvitia.checko.activities.WarningActivity;

import java.lang.ref.Reference;
import java.util.Locale;

import app.camera.MediaUtils;

import history.HistoryEntry;

import com.tapadoo.alerter.Alert;
import com.tapadoo.alerter.Alerter;
import com.tapadoo.alerter.ShowAlertRunnable;

public final class HistoryItemClickListener implements View.OnClickListener {

	public final HistoryAdapter adapter;
	public final HistoryEntry item;

	public HistoryItemClickListener(HistoryAdapter historyAdapter, HistoryEntry item) {
		adapter = historyAdapter;
		this.item = item;
	}

	@Override
	public final void onClick(View view) {
		// The host passed to the adapter must be a HistoryActivity, or this cast throws.
		HistoryActivity activity = (HistoryActivity) adapter.activity;
		Intent intent;
		// Checked first, so a result such as "undetermined genuine" opens nothing; results
		// matching none of the keywords below also fall through with no action.
		if (!item.result.toLowerCase(Locale.ROOT).contains("undetermined")) {
			if (item.result.toLowerCase(Locale.ROOT).contains("genuine")) {
				// Only this branch depends on connectivity; the offline path stays on the history
				// screen and shows an alert.
				if (MediaUtils.isNetworkConnected(activity.getApplicationContext())) {
					intent = new Intent(activity, GenuineActivity.class);
					// NEW_TASK with CLEAR_TASK makes the target the root of a fresh task; finish()
					// below then ends this screen too.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					// Genuine screens get the scanned code rather than an image path, with the
					// three boolean extras all false.
					intent.putExtra("PRODUCT_INFO_AVAILABLE", false);
					intent.putExtra("SEND_SCAN_INFO", false);
					intent.putExtra("OTHER_FEATURES_ACTIVE", false);
					intent.putExtra("PRODUCT_QR_CODE", item.code);
					activity.startActivity(intent);
					activity.finish();
				} else {
					String title = activity.getString(R.string.internet_not_connected);
					String message = activity.getString(R.string.cannot_fetch_product_info);
					// Builds the offline alert step by step, each step only while the alert view exists
					Alerter alerter = Alerter.create(activity);
					Alert alert = alerter.alert;
					if (alert != null) {
						alert.setTitle(title);
					}
					alert = alerter.alert;
					if (alert != null) {
						alert.setText(message);
					}
					alert = alerter.alert;
					if (alert != null) {
						// The duration is in milliseconds, so the alert stays for three seconds.
						alert.setDuration(3000L);
					}
					alert = alerter.alert;
					if (alert != null) {
						// The background color is set only when Alerter.activityWeakReference is non-null, since it
						// supplies the context for the color lookup.
						Reference activityReference = Alerter.activityWeakReference;
						if (activityReference != null) {
							Context alertContext = (Context) activityReference.get();
							alert.setAlertBackgroundColor(ContextCompat.getColor(alertContext, R.color.redLight));
						}
					}
					Reference activityReference = Alerter.activityWeakReference;
					// The alert is shown on the UI thread of the activity held by Alerter.activityWeakReference, and not
					// at all when that reference is null.
					if (activityReference != null) {
						((Activity) activityReference.get()).runOnUiThread(new ShowAlertRunnable(alerter));
					}
				}
			} else if (item.result.toLowerCase(Locale.ROOT).contains("fake")) {
				// The fake, 3d, wrong and expired branches differ only in the target screen; each
				// passes the entry's firstImagePath and sets both feature extras false.
				intent = new Intent(activity, FakeActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.putExtra("IMAGE_TO_DISPLAY_FILE_PATH", item.firstImagePath);
				intent.putExtra("SEND_SCAN_INFO", false);
				intent.putExtra("OTHER_FEATURES_ACTIVE", false);
				activity.startActivity(intent);
				activity.finish();
			} else if (item.result.toLowerCase(Locale.ROOT).contains("3d")) {
				intent = new Intent(activity, TryAgainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.putExtra("IMAGE_TO_DISPLAY_FILE_PATH", item.firstImagePath);
				intent.putExtra("SEND_SCAN_INFO", false);
				intent.putExtra("OTHER_FEATURES_ACTIVE", false);
				activity.startActivity(intent);
				activity.finish();
			} else if (item.result.toLowerCase(Locale.ROOT).contains("wrong")) {
				intent = new Intent(activity, WarningActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.putExtra("IMAGE_TO_DISPLAY_FILE_PATH", item.firstImagePath);
				intent.putExtra("SEND_SCAN_INFO", false);
				intent.putExtra("OTHER_FEATURES_ACTIVE", false);
				activity.startActivity(intent);
				activity.finish();
			} else if (item.result.toLowerCase(Locale.ROOT).contains("expired")) {
				intent = new Intent(activity, TagNotValidActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.putExtra("IMAGE_TO_DISPLAY_FILE_PATH", item.firstImagePath);
				intent.putExtra("SEND_SCAN_INFO", false);
				intent.putExtra("OTHER_FEATURES_ACTIVE", false);
				activity.startActivity(intent);
				activity.finish();
			}
		}
	}
}
