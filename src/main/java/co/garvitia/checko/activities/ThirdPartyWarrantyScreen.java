/*
 * Builds the form's rows from App.dataStore entries and prefills them from saved preferences. It
 * also keeps attachment rows whose pictures live in AttachmentsViewModel.attachmentsByPosition,
 * keyed by row position. Pictures arrive in onActivityResult with the row position as the request
 * code. A row's change button posts an AttachmentSelection that opens AttachmentsFragment, and an
 * AttachmentEvent closes it and refreshes that row. submit checks every field and required row,
 * then posts one multipart request through the warranty server's OkHttp client, with the sign-in
 * token as Authorization.
 */
package co.garvitia.checko.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ar.AttachmentsFragment;
import app.attachments.AttachmentType;
import app.attachments.AttachmentsAdapter;
import app.attachments.FormInput;
import app.attachments.FormInputsAdapter;
import app.camera.MediaUtils;
import app.helpers.AuthHelper;
import app.listeners.ThirdPartySubmitCallback;
import app.prefs.PreferencesProvider;
import app.viewmodel.AttachmentsViewModel;

import co.garvitia.checko.App;
import co.garvitia.checko.R;
import co.garvitia.checko.onlinematching.retrofit.APIClient;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import retrofit2.Retrofit;

/**
 * The third-party warranty form (fields from App.dataStore, the phone number the user signed in
 * with) with invoice pictures from the gallery or the camera, sent as one multipart form to
 * third-party-warranty. It needs the sign-in token; without a valid one the login opens.
 */
public class ThirdPartyWarrantyScreen extends AppCompatActivity {
    public AttachmentsViewModel viewModel;
    public ProgressBar submitProgressBar;
    /**
     * One entry per dataStore entry, in the same order as formInputsAdapter.editTexts and
     * errorViews, which are read by the same index.
     */
    public final ArrayList<FormInput> formInputs = new ArrayList<>();
    /**
     * Row index doubles as request code and as the key into attachmentsByPosition, changeButtons
     * and errorMessages.
     */
    public final ArrayList<AttachmentType> attachmentTypes = new ArrayList<>();
    public FormInputsAdapter formInputsAdapter;
    public AttachmentsAdapter attachmentsAdapter;

    /** The attachments of one row, to change them (posted by the row's change button). */
    public static class AttachmentSelection {
        public String title;
        public List<Uri> uris;
        public boolean changeMode;
        /**
         * Row index of the attachments, the key into attachmentsByPosition.
         */
        public int position;
    }

    /** The end of a change of one row's attachments. */
    public static class AttachmentEvent {
        public boolean removed;
        public int position;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loginFirst returns true when it has sent the user to sign in; returning here skips the
        // layout and every view lookup.
        if (AuthHelper.loginFirst(this, "ThirdPartyWarrantyScreen")) return;
        setContentView(R.layout.activity_third_party_warranty);
        Glide.with(this).load(getIntent().getStringExtra("companyLogoUrl")).into((ImageView) findViewById(R.id.third_party_logo));
        viewModel = new ViewModelProvider(this).get(AttachmentsViewModel.class);
        submitProgressBar = findViewById(R.id.third_party_submit_progress);

        SharedPreferences preferences = PreferencesProvider.getPreferences(this);
        for (String entry : ((App) getApplicationContext()).dataStore.getEntries()) {
            // Each entry is split on "|", escaped because split takes a regex. Part 0 is both the
            // preference key and the field key, part 1 the label, and an optional part 2 becomes
            // null when absent; "userName|Name" has only two parts.
            String[] field = entry.split("\\|");
            // The phone number is the one signed in with, shown without its "+91" dialing code.
            String stored = preferences.getString(field[0], "");
            // Only a stored phone number longer than 3 characters counts as known, so a bare "+91"
            // does not. known and its inverse are both handed to FormInput.
            boolean known = field[0].equals("userPhoneNumber") && stored.length() > 3;
            formInputs.add(new FormInput(field[1], field.length > 2 ? field[2] : null, "ThirdPartyWarranty",
                    field[0], field[0], known, stored, !known));
        }
        formInputsAdapter = new FormInputsAdapter(this, getApplicationContext(), formInputs);
        RecyclerView formList = findViewById(R.id.third_party_form);
        formList.setLayoutManager(new LinearLayoutManager(this));
        formList.setAdapter(formInputsAdapter);

        // A single row, at position 0.
        attachmentTypes.add(new AttachmentType());
        attachmentsAdapter = new AttachmentsAdapter(this, this, attachmentTypes, viewModel);
        RecyclerView attachmentList = findViewById(R.id.third_party_attachments);
        attachmentList.setLayoutManager(new LinearLayoutManager(this));
        attachmentList.setAdapter(attachmentsAdapter);

        // Both observers are bound to this activity's lifecycle, so they stop delivering once it
        // is destroyed.
        viewModel.attachmentSelection.observe(this, this::changeAttachments);
        viewModel.attachmentEvents.observe(this, this::attachmentsChanged);
        findViewById(R.id.third_party_submit).setOnClickListener(v -> submit());
    }

    /** A picture from the gallery (its Uri) or the camera (the adapter's output Uri) for the row of requestCode. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a request code that is no row position, changes nothing.
        if (resultCode != RESULT_OK || requestCode >= attachmentTypes.size()) {
            return;
        }
        // A gallery pick returns its Uri in data; a camera capture returns none, so the adapter's
        // cameraOutputUri is used instead.
        Uri picture = data != null && data.getData() != null ? data.getData() : attachmentsAdapter.cameraOutputUri;
        // The row's list is created on first use and stored in the view model, so later picks
        // append to it.
        List<Uri> uris = viewModel.attachmentsByPosition.get(requestCode);
        if (uris == null) {
            uris = new ArrayList<>();
            viewModel.attachmentsByPosition.put(requestCode, uris);
        }
        uris.add(picture);
        showAttachments(requestCode);
    }

    /** Opens the list of the row's attachments, where they can be removed. */
    private void changeAttachments(AttachmentSelection selection) {
        AttachmentsFragment fragment = new AttachmentsFragment();
        Bundle arguments = new Bundle();
        arguments.putString("param1", selection.title);
        fragment.setArguments(arguments);
        fragment.viewModel = viewModel;
        fragment.position = selection.position;
        // attachmentUris is a static field, shared by every AttachmentsFragment, and is set to the
        // selected row's list.
        AttachmentsFragment.attachmentUris = selection.uris;
        findViewById(R.id.third_party_attachments_editor).setVisibility(View.VISIBLE);
        // replace keeps at most one editor in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.third_party_attachments_editor, fragment).commit();
    }

    /** Closes the list of attachments and shows what is left. */
    private void attachmentsChanged(AttachmentEvent event) {
        // findFragmentById returns null when no editor is attached, hence the check.
        Fragment editor = getSupportFragmentManager().findFragmentById(R.id.third_party_attachments_editor);
        if (editor != null) {
            getSupportFragmentManager().beginTransaction().remove(editor).commit();
        }
        findViewById(R.id.third_party_attachments_editor).setVisibility(View.GONE);
        showAttachments(event.position);
    }

    /** The row's change button, with the number of its attachments, while it has any. */
    private void showAttachments(int position) {
        List<Uri> uris = viewModel.attachmentsByPosition.get(position);
        int count = uris == null ? 0 : uris.size();
        TextView change = (TextView) attachmentsAdapter.changeButtons.get(position);
        // The format string takes the count; for example, 2 pictures fill the string with 2, and 0
        // hides the button.
        change.setText(getString(R.string.third_party_change_attachments, count));
        change.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        if (count > 0) {
            ((View) attachmentsAdapter.errorMessages.get(position)).setVisibility(View.GONE);
        }
    }

    /** Marks the empty fields and the missing attachments, or sends the form with its pictures. */
    public void submit() {
        // Every empty field and every missing required row is marked before returning, so the user
        // sees all errors at once rather than only the first.
        boolean complete = true;
        for (int i = 0; i < formInputs.size(); i++) {
            EditText input = formInputsAdapter.editTexts.get(i);
            if (input.getText().toString().trim().isEmpty()) {
                input.setBackgroundResource(R.drawable.custom_edittext_red_underline);
                formInputsAdapter.errorViews.get(i).setVisibility(View.VISIBLE);
                complete = false;
            }
        }
        for (int i = 0; i < attachmentTypes.size(); i++) {
            List<Uri> uris = viewModel.attachmentsByPosition.get(i);
            // Rows flagged isOptional may stay empty; any other row needs at least one picture.
            if (!attachmentTypes.get(i).isOptional && (uris == null || uris.isEmpty())) {
                ((View) attachmentsAdapter.errorMessages.get(i)).setVisibility(View.VISIBLE);
                complete = false;
            }
        }
        if (!complete) {
            return;
        }

        // One text part per field, keyed by its fieldKey, then a "fieldKeys" part from the
        // adapter, then one file part per picture, named after its row's title and typed
        // image/jpeg.
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i < formInputs.size(); i++) {
            form.addFormDataPart(formInputs.get(i).fieldKey, formInputsAdapter.editTexts.get(i).getText().toString().trim());
        }
        form.addFormDataPart("fieldKeys", formInputsAdapter.getFieldKeys());
        for (int i = 0; i < attachmentTypes.size(); i++) {
            for (Uri uri : viewModel.attachmentsByPosition.get(i)) {
                // The content Uri is turned into a file path by MediaUtils so the picture can be
                // read from disk.
                File picture = new File(MediaUtils.getPathFromUri(this, uri));
                form.addFormDataPart(attachmentTypes.get(i).title, picture.getName(),
                        RequestBody.create(MediaType.parse("image/jpeg"), picture));
            }
        }
        // The request bypasses Retrofit's interfaces and reuses the warranty client's base URL and
        // its OkHttp call factory. The cast holds because Retrofit's call factory is an
        // OkHttpClient unless another one was set.
        Retrofit server = APIClient.getClientForWarrantyLocalServer();
        // resolve treats "third-party-warranty" as relative: a base path ending in "/api/" gives
        // "/api/third-party-warranty", while one without the trailing slash has its last segment
        // replaced.
        Request request = new Request.Builder()
                .url(server.baseUrl().resolve("third-party-warranty"))
                .header("Authorization", AuthHelper.getToken(this))
                .post(form.build())
                .build();
        // The progress bar is shown just before the call is queued; ThirdPartySubmitCallback
        // receives the reply.
        submitProgressBar.setVisibility(View.VISIBLE);
        ((OkHttpClient) server.callFactory()).newCall(request).enqueue(new ThirdPartySubmitCallback(this));
    }
}
