/*
 * Handles the reply to a matching request. On success it loads the returned company logo into
 * product_logo, colours the logo background with the app's brand colour, and fills lineList with
 * detail rows. The new list is also stored in activity.productDetails, so the activity holds the
 * same rows the adapter shows.
 */
package app.listeners;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import app.attachments.StringListAdapter;

import co.garvitia.checko.App;
import co.garvitia.checko.R;
import co.garvitia.checko.activities.GenuineActivity;
import co.garvitia.checko.imageprocessing.MatchingResult;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class GenuineResultCallback implements Callback<MatchingResult> {
    public final GenuineActivity activity;
    public final ProgressDialog progressDialog;

    public GenuineResultCallback(GenuineActivity activity, ProgressDialog progressDialog) {

        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onResponse(Call<MatchingResult> call, Response<MatchingResult> response) {
        // The dialog is dismissed first on every reply, success or not, and onFailure does the
        // same.
        progressDialog.dismiss();

        if (response.isSuccessful()) {
            ImageView imageView = activity.findViewById(R.id.product_logo);
            if (response.body() != null)
                Glide.with(activity).load(response.body().companyLogoUrl).into(imageView);
            // brandColor must be a string Color.parseColor accepts, such as "#RRGGBB"; otherwise
            // it throws and the detail list is never built.
            imageView.setBackgroundColor(Color.parseColor(((App) activity.getApplicationContext()).settings().brandColor));
            // The list is rebuilt on each reply, which replaces any rows from an earlier request.
            List<String> productDetails = activity.productDetails = new ArrayList<>();
            if (response.body() != null) {
                if (response.body().companyName != null && !response.body().companyName.equals(""))
                    productDetails.add("Company Name : " + response.body().companyName);
            }
            // brandInfo is read only when the flag is 1; if the flag is 0 and no company name came
            // back, the section dividers are hidden and the adapter gets an empty list.
            if (response.body() != null && response.body().isBrandInfoAvailable == 1) {
                // split takes a regex, so the pipe must be escaped; "A|B" gives the two rows "A"
                // and "B".
                String[] brandInfoLines = response.body().brandInfo.split("\\|");
                for (int j = 0; j < brandInfoLines.length; j++)
                    productDetails.add(brandInfoLines[j]);
                Log.e("GenuineActivity", "" + brandInfoLines);
            } else if (response.body() != null && response.body().companyName == null && response.body().isBrandInfoAvailable == 0) {
                activity.findViewById(R.id.line_list2).setVisibility(View.INVISIBLE);
                activity.findViewById(R.id.line_below_product_detail_text).setVisibility(View.INVISIBLE);
            }
            StringListAdapter adapter = new StringListAdapter(activity, productDetails);
            activity.lineList.setAdapter(adapter);
        } else if (response.errorBody() != null) {
            response.errorBody().toString();
        } else {
            Log.e("GenuineActivity", "onResponse: error body is null ");
        }
    }

    @Override
    public void onFailure(Call<MatchingResult> call, Throwable t) {
        progressDialog.dismiss();
        Log.e("GenuineActivity", "onFailure: failed fetching information ", t);
    }
}
