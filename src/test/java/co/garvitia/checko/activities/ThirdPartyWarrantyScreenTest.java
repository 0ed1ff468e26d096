/*
 * Tests the third-party warranty screen against a local server, signed in through
 * SignedInScreens.signIn before the screen is built. The form has five rows: name, a phone number
 * filled in from the stored one, product, a purchase date set through a date picker, and shop. The
 * invoices row takes pictures from the gallery or the camera, and the attachment editor can remove
 * them. Submit posts the form to the server's "third-party-warranty" endpoint. Confirming the
 * reply dialog marks the view model submitted, sets single-scan mode and finishes the screen.
 * Without a stored token the screen sends the user to login instead.
 */
package co.garvitia.checko.activities;

import static co.garvitia.checko.activities.SignedInScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.attachments.FormInputsAdapter;
import app.camera.ScanMode;
import co.garvitia.checko.App;
import co.garvitia.checko.R;
import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartyWarrantyScreenTest {
    private LocalServer server;
    private Application app;
    private ThirdPartyWarrantyScreen screen;

    @Before
    public void setUp() throws IOException {
        server = LocalServer.start();
        app = RuntimeEnvironment.getApplication();
        // The token has to be stored before the screen is built; the last test shows that without
        // it the screen goes to login and finishes.
        SignedInScreens.signIn(app, "uid-third-party");
        screen = Robolectric.buildActivity(ThirdPartyWarrantyScreen.class).setup().get();
        // Runs the setup work the screen posted, so the form rows and attachment rows exist before
        // a test touches them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Picks a picture in the gallery for the invoices row, as the gallery app answers. */
    private void attachFromGallery(String name) throws IOException {
        // The first attachment row is the invoices row; its files are sent under the "Invoices"
        // field.
        View row = ((RecyclerView) screen.findViewById(R.id.third_party_attachments)).getChildAt(0);
        row.findViewById(R.id.btnrecviewattachedfiles).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // In the option dialog, the positive button opens the gallery (ACTION_PICK) and the
        // negative button opens the camera, as the camera test shows.
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        options.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        // Writes a real 8x8 PNG into the cache dir, so the Uri handed back points at an image that
        // can be read.
        File picture = new File(app.getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The authority must match the provider the app declares; getUriForFile throws
        // IllegalArgumentException if the file lies outside that provider's paths.
        Uri uri = FileProvider.getUriForFile(app, "co.garvitia.checko.provider", picture);
        // Delivers the pick the way a gallery app answers, with the picture's Uri as the result's
        // data.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void submitsTheFormWithTheInvoiceLeftAfterRemovingOne() throws Exception {
        screen.formInputsAdapter.editTexts.get(0).setText("Ann");
        // The phone row is filled in from the stored "+919800000001" with the +91 dropped.
        assertEquals("9800000001", screen.formInputsAdapter.editTexts.get(1).getText().toString());
        screen.formInputsAdapter.editTexts.get(2).setText("Water Filter");
        screen.formInputsAdapter.editTexts.get(3).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so 7 is August. The form sends this date as "01-08-2024",
        // in day-month-year order.
        picker.updateDate(2024, 7, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.formInputsAdapter.editTexts.get(4).setText("City Store");

        attachFromGallery("invoice1");
        attachFromGallery("invoice2");
        TextView change = screen.findViewById(R.id.btnrecviewchangeattachments);
        assertEquals("Change (2)", change.getText().toString());
        change.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView attached = screen.findViewById(R.id.recviewattachmentslist);
        assertEquals(2, attached.getChildCount());
        // Removes the first picture, invoice1. The single file sent later therefore starts with
        // "invoice2".
        attached.getChildAt(0).findViewById(R.id.imgbtnremoveattachment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.btnfragmentattachmentok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, screen.findViewById(R.id.third_party_attachments_editor).getVisibility());
        assertEquals("Change (1)", change.getText().toString());

        screen.findViewById(R.id.third_party_submit).performClick();
        // The picker and the option dialogs were closed by their button clicks, so an AlertDialog
        // that is still showing is the one opened for the server's reply.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // received returns the JSON bodies posted to that endpoint in order; the first one is this
        // submit.
        JsonObject form = server.received("third-party-warranty").get(0);
        assertEquals("Ann", form.get("customerName").getAsString());
        assertEquals("9800000001", form.get("userPhoneNumber").getAsString());
        assertEquals("01-08-2024", form.get("purchaseDate").getAsString());
        assertEquals("City Store", form.get("shopName").getAsString());
        JsonArray files = form.getAsJsonArray("files");
        assertEquals(1, files.size());
        assertEquals("Invoices", files.get(0).getAsJsonObject().get("field").getAsString());
        assertTrue(files.get(0).getAsJsonObject().get("filename").getAsString().startsWith("invoice2"));

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // OK on the reply dialog marks the form submitted, puts the app in single-scan mode and
        // finishes the screen.
        assertTrue(screen.viewModel.submitted);
        assertEquals(ScanMode.SINGLE_SCAN_MODE, ((App) app).scanMode);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anEmptyFieldIsMarkedUntilTypedAndNothingIsSent() throws Exception {
        attachFromGallery("invoice");
        screen.findViewById(R.id.third_party_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // errorViews follow the form's rows, so index 0 is the name field's mark.
        TextView nameError = screen.formInputsAdapter.errorViews.get(0);
        assertEquals(View.VISIBLE, nameError.getVisibility());
        assertEquals("This field is required", nameError.getText().toString());
        // Only the field's own mark shows; the screen-wide error message stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.errorMessage).getVisibility());

        screen.formInputsAdapter.editTexts.get(0).setText("Ann");
        // Typing clears the mark at once, with no submit needed.
        assertEquals(View.GONE, nameError.getVisibility());
        // Waits 300 ms so that any request sent by mistake would have reached the server before
        // the check that none arrived.
        Thread.sleep(300);
        assertTrue(server.received("third-party-warranty").isEmpty());
    }

    @Test
    public void aRecycledRowTakesOnTheStateOfTheInputItNowShows() {
        RecyclerView form = screen.findViewById(R.id.third_party_form);
        // Positions 1, 3 and 4 are now bound to the phone, date and shop inputs.
        FormInputsAdapter.FormInputViewHolder phoneRow = (FormInputsAdapter.FormInputViewHolder) form.findViewHolderForAdapterPosition(1);
        FormInputsAdapter.FormInputViewHolder dateRow = (FormInputsAdapter.FormInputViewHolder) form.findViewHolderForAdapterPosition(3);
        FormInputsAdapter.FormInputViewHolder shopRow = (FormInputsAdapter.FormInputViewHolder) form.findViewHolderForAdapterPosition(4);
        // As the list does when it scrolls: the phone's row now shows the name, the date's the product, the shop's the date
        screen.formInputsAdapter.bindViewHolder(phoneRow, 0);
        screen.formInputsAdapter.bindViewHolder(dateRow, 2);
        screen.formInputsAdapter.bindViewHolder(shopRow, 3);

        // Nothing of the phone row carries over when it shows the name: it is enabled, takes plain
        // text and starts empty.
        assertTrue(phoneRow.inputText.isEnabled());
        assertEquals(InputType.TYPE_CLASS_TEXT, phoneRow.inputText.getInputType());
        assertEquals("", phoneRow.inputText.getText().toString());
        // When the date row shows the product, it loses the date's click-to-pick behaviour and
        // takes typing again.
        assertTrue(dateRow.inputText.isFocusableInTouchMode());
        assertFalse(dateRow.inputText.hasOnClickListeners());
        // Typing the product leaves the date's mark alone
        shopRow.errorText.setVisibility(View.VISIBLE);
        dateRow.inputText.setText("Water Filter");
        // A text watcher added for an earlier binding would clear the wrong row's mark. The row
        // now showing the product must leave the date row's mark visible.
        assertEquals(View.VISIBLE, shopRow.errorText.getVisibility());
    }

    @Test
    public void aCameraPictureIsAttachedFromTheOutputItWasGiven() {
        View row = ((RecyclerView) screen.findViewById(R.id.third_party_attachments)).getChildAt(0);
        row.findViewById(R.id.btnrecviewattachedfiles).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult capture = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The screen gives the camera app this output Uri. The camera's result carries no data
        // (null below), so the screen has to attach the Uri it gave.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

        shadowOf(screen).receiveResult(capture.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Attachments are kept per row position; row 0 now holds exactly the camera's output Uri.
        assertEquals(output, screen.viewModel.attachmentsByPosition.get(0).get(0));
        assertEquals("Change (1)", ((TextView) row.findViewById(R.id.btnrecviewchangeattachments)).getText().toString());
    }

    @Test
    public void withoutASignInTheLoginOpensForThisScreen() {
        // Removes the stored token; the uid stored by signIn stays, yet the screen still counts as
        // signed out.
        app.getSharedPreferences("token", Context.MODE_PRIVATE).edit().clear().apply();
        ThirdPartyWarrantyScreen unsigned = Robolectric.buildActivity(ThirdPartyWarrantyScreen.class).setup().get();
        Intent login = shadowOf(unsigned).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The "caller" extra names this screen for the login screen.
        assertEquals("ThirdPartyWarrantyScreen", login.getStringExtra("caller"));
        assertTrue(unsigned.isFinishing());
    }
}
