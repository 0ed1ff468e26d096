/*
 * Provides the tester setup screen that records test conditions and backs up collected debug
 * scans. Each creation first copies every duplicate-scan row into the unique-scan list and writes
 * all of them, sorted, to a new CSV in a session folder under the first external media directory;
 * both tables are emptied if nothing threw. A form is then shown, filled from shared preferences
 * when all ten saved values are present. Its text fields reject underscores and spaces so typed
 * values cannot add extra separators to the folder name. Submit validates the fields, saves them,
 * and opens MainActivity in a new task, or first asks for a scan count when
 * DebugFlags.askForScanCount is set.
 */
package co.garvitia.checko.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import co.garvitia.checko.App;
import co.garvitia.checko.R;
import co.garvitia.checko.debugdumpsdatabase.DebugDumpsDatabase;

import app.base.BaseActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.listeners.TesterEntryPositiveListener;
import app.listeners.TesterEntryResetListener;

import app.camera.FieldNameAppender;
import app.camera.FieldValueAppender;
import app.camera.MediaUtils;
import app.camera.ValueExtractor;

import co.garvitia.checko.debugdumpsdatabase.tables.DuplicateScanInfo;
import co.garvitia.checko.debugdumpsdatabase.tables.UniqueScanInfo;

import app.prefs.PreferencesProvider;
import app.config.DebugFlags;

public class TesterEntryActivity extends BaseActivity {

    /**
     * Maps a saved phoneModel string, usually in "manufacturer-model" form, to a short code used
     * in the session folder name. The map is unmodifiable, so put calls on it throw
     * UnsupportedOperationException.
     */
    public static final Map<String, String> PHONE_MODEL_ALIASES;

    static {
        Map<String, String> aliases = new HashMap<>(9);

        aliases.put("realme-RMX2156", "RlmNrz");
        aliases.put("OnePlus-AC2001", "OPN");
        aliases.put("vivo-vivo-2018", "VV20P");
        aliases.put("samsung-SM-M105F", "SamM10");
        aliases.put("OPPO-CPH2239", "OpA54");
        aliases.put("Realme-RMX1941", "Rlm");
        aliases.put("samsung-SM-M536B", "SamM53");
        aliases.put("Xiaomi-21091116AI", "RdmN11T");
        aliases.put("HMD-Global-Nokia-6.1-Plus", "Nka");

        PHONE_MODEL_ALIASES = Collections.unmodifiableMap(aliases);
    }

    /**
     * One filter instance is shared by every text field; it keeps no state, so sharing it is
     * harmless.
     */
    public final UnderscoreSpaceFilter spaceFilter = new UnderscoreSpaceFilter();

    /**
     * Static, so it is set once when the class is first initialised. The ddMMyyyy part of the
     * folder name therefore stays the same across re-creations of this screen within one process.
     */
    public static final long startTime = System.currentTimeMillis();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tester_entry);

        Context context = getApplicationContext();
        // Duplicate scans are merged into the unique scans before they are backed up
        List<UniqueScanInfo> debugDumps = DebugDumpsDatabase.getInstance(context).uniqueScanDao().getAll();
        // Each duplicate row is copied field by field into a UniqueScanInfo, and its own count is
        // kept. debugDumps must be a mutable list, because it is added to here and sorted later.
        for (DuplicateScanInfo duplicate : (List<DuplicateScanInfo>) DebugDumpsDatabase.getInstance(context).duplicateScanDao().getAll()) {
            UniqueScanInfo row = new UniqueScanInfo(duplicate.scanId, duplicate.lightingCondition,
                    duplicate.androidVersion, duplicate.qr, duplicate.phone, duplicate.tagSet, duplicate.surfaceType,
                    duplicate.tagType, duplicate.sheetId, duplicate.printer, duplicate.paperType,
                    duplicate.background, duplicate.finalResult, duplicate.testerName);
            row.count = duplicate.count;
            debugDumps.add(row);
        }

        SharedPreferences preferences = PreferencesProvider.getPreferences(context);
        // "emptyyy" is the sentinel for a preference that was never saved, and it is later checked
        // to decide whether the form can be prefilled.
        String lightingCondition = preferences.getString("lightingCondition", "emptyyy");
        // phoneModel falls back to App.DEVICE_ID, while phoneModelCode falls back to
        // MANUFACTURER-MODEL. Both equal the saved value when one exists.
        String phoneModel = preferences.getString("phoneModel", App.DEVICE_ID);
        String phoneModelCode = preferences.getString("phoneModel", Build.MANUFACTURER + "-" + Build.MODEL);
        // If the lookup key has an alias, the alias is used. For example, a saved "OnePlus-AC2001"
        // becomes "OPN". With nothing saved, App.DEVICE_ID is looked up instead, and a miss leaves
        // MANUFACTURER-MODEL.
        phoneModelCode=PHONE_MODEL_ALIASES.getOrDefault(phoneModel,phoneModelCode);

        String tagSet = preferences.getString("PO", "emptyyy");
        String printer = preferences.getString("printer", "emptyyy");
        String paperType = preferences.getString("paperType", "emptyyy");
        String backgroundMask = preferences.getString("backgroundMask", "emptyyy");
        String tagType = preferences.getString("tagType", "emptyyy");
        String surfaceType = preferences.getString("surfaceType", "emptyyy");
        String testerName = preferences.getString("testerName", "emptyyy");
        String sheetid = preferences.getString("sheetid", "emptyyy");





        // Values are joined with underscores, except printer and paperType, which are joined by a
        // hyphen. The date uses the ddMMyyyy pattern in the default locale, and the name ends with
        // the fixed "_Checko8.0.1" suffix. On a first run most parts are "emptyyy".
        String folderName = lightingCondition + "_" + phoneModelCode + "_"
                + testerName +"_"
                + new SimpleDateFormat("ddMMyyyy").format(new Date(startTime)) + "_"
                + tagType + "_" + tagSet + "_" + printer + "-" + paperType + "_" + backgroundMask
                + "_" + surfaceType + "_" + sheetid
                + "_Checko8.0.1";

        // Back up the collected scans as a CSV file inside the session folder
        File folder = new File(context.getExternalMediaDirs()[0], folderName);
        // The file name repeats the folder name and adds the current time as HHmmss, so each
        // second gives a new name. If a file with that name already exists, no CSV is written.
        File csvFile = new File(folder,
                folder.getName() + new SimpleDateFormat("HHmmss", Locale.UK).format(new Date(System.currentTimeMillis()))
                        + ".csv");
        boolean exportFailed = false;
        if (!csvFile.exists()) {
            try {
                // The folder is created first. If that fails, createNewFile throws an
                // IOException that is logged, and the scans stay in the tables.
                folder.mkdirs();
                csvFile.createNewFile();
                // Rows are ordered by the key that ValueExtractor returns for each UniqueScanInfo.
                debugDumps.sort(Comparator.comparing(new ValueExtractor()));
                StringBuilder header = new StringBuilder();
                // Header names come from UniqueScanInfo's declared fields through reflection. Each
                // row below walks the same getDeclaredFields listing, so the values follow the
                // header's column order.
                Arrays.stream(UniqueScanInfo.class.getDeclaredFields()).forEach(new FieldNameAppender(header));
                MediaUtils.appendToFile(csvFile, header.toString());
                for (UniqueScanInfo row : debugDumps) {
                    StringBuilder line = new StringBuilder();
                    // Each row begins with a newline instead of ending with one, so the header
                    // stays on the first line and the file has no trailing newline.
                    line.append("\n");
                    Arrays.stream(UniqueScanInfo.class.getDeclaredFields()).forEach(new FieldValueAppender(row, line));
                    MediaUtils.appendToFile(csvFile, line.toString());
                }
            } catch (IOException e) {
                // Setting the flag keeps both tables intact, so the same rows are exported again
                // on the next creation.
                Log.e("q", "resetDebugDumpsDatabase: ", e);
                exportFailed = true;
            }
        }

        // Both tables are cleared unless the export failed, so no scan is lost without a backup.
        if (!exportFailed) {
            DebugDumpsDatabase.getInstance(context).uniqueScanDao().deleteAll();
            DebugDumpsDatabase.getInstance(context).duplicateScanDao().deleteAll();
        }

        final EditText lightingConditionInput = findViewById(R.id.lightingCondition);
        // Any typed or pasted chunk containing '_' or ' ' is dropped entirely by this filter.
        lightingConditionInput.setFilters(new InputFilter[]{spaceFilter});
        final EditText phoneModelInput = findViewById(R.id.phoneModel);
        phoneModelInput.setText(App.DEVICE_ID);
        // The field is disabled, so the phoneModel saved on submit is always App.DEVICE_ID.
        phoneModelInput.setEnabled(false);


        final EditText tagSetInput = findViewById(R.id.tagSet);
        tagSetInput.setFilters(new InputFilter[]{spaceFilter});
        final EditText printerInput = findViewById(R.id.printer);
        printerInput.setFilters(new InputFilter[]{spaceFilter});
        final EditText paperTypeInput = findViewById(R.id.paperType);
        paperTypeInput.setFilters(new InputFilter[]{spaceFilter});
        final EditText backgroundMaskInput = findViewById(R.id.backgroundMask);
        backgroundMaskInput.setFilters(new InputFilter[]{spaceFilter});
        final EditText testerNameInput = findViewById(R.id.testerName);
        testerNameInput.setFilters(new InputFilter[]{spaceFilter});
        final EditText sheetIdInput = findViewById(R.id.sheetid);
        sheetIdInput.setFilters(new InputFilter[]{spaceFilter});

        final Spinner tagTypeInput = findViewById(R.id.tagType);
        final Spinner surfaceTypeInput = findViewById(R.id.surfaceType);
        final CheckBox dumpNFHDInput = findViewById(R.id.dumpnfhd);
        final CheckBox dumpFailInput = findViewById(R.id.dumpFail);

        // Both spinners start at their first item and are moved only if a saved value matches an
        // entry in their arrays.
        tagTypeInput.setSelection(0);
        surfaceTypeInput.setSelection(0);

        SharedPreferences sharedPref = PreferencesProvider.getPreferences(getApplicationContext());
        String savedLightingCondition = sharedPref.getString("lightingCondition", "emptyyy");
        String phoneModelName = sharedPref.getString("phoneModel", App.DEVICE_ID);
        // After this lookup the value is either an alias or App.DEVICE_ID. It is used only in the
        // completeness check below, never to fill a field.
        phoneModelName=PHONE_MODEL_ALIASES.getOrDefault(phoneModelName,App.DEVICE_ID);
        String tagSetValue = sharedPref.getString("PO", "emptyyy");
        String printerName = sharedPref.getString("printer", "emptyyy");
        String paperTypeName = sharedPref.getString("paperType", "emptyyy");
        String backgroundMaskValue = sharedPref.getString("backgroundMask", "emptyyy");
        String tagTypeValue = sharedPref.getString("tagType", "emptyyy");
        String surfaceTypeValue = sharedPref.getString("surfaceType", "emptyyy");
        String testerNameValue = sharedPref.getString("testerName", "emptyyy");
        String sheetidValue = sharedPref.getString("sheetid", "emptyyy");


        // The form is prefilled only when all ten saved values are present. If any one is missing,
        // every field stays empty and only the toast is shown.
        if (savedLightingCondition.equals("emptyyy") || phoneModelName.equals("emptyyy") || tagSetValue.equals("emptyyy")
                || printerName.equals("emptyyy") || paperTypeName.equals("emptyyy") || backgroundMaskValue.equals("emptyyy")
                || tagTypeValue.equals("emptyyy") || surfaceTypeValue.equals("emptyyy") || testerNameValue.equals("emptyyy") || sheetidValue.equals("emptyyy")) {

            Toast.makeText(this, "Please fill all fields.", Toast.LENGTH_LONG).show();
        } else {

            lightingConditionInput.setText(savedLightingCondition);
            tagSetInput.setText(tagSetValue);
            printerInput.setText(printerName);
            paperTypeInput.setText(paperTypeName);
            backgroundMaskInput.setText(backgroundMaskValue);
            testerNameInput.setText(testerNameValue);
            sheetIdInput.setText(sheetidValue);

            final String[] surfaceTypes = getResources().getStringArray(R.array.surface_values);
            // The loop keeps the last matching index. With no match, the spinner stays at index 0.
            for (int i = 0; i < surfaceTypes.length; i++) {
                if (surfaceTypeValue.equals(surfaceTypes[i])) {
                    surfaceTypeInput.setSelection(i);
                }
            }

            final String[] tagTypes = getResources().getStringArray(R.array.tag_type);
            for (int i = 0; i < tagTypes.length; i++) {
                if (tagTypeValue.equals(tagTypes[i])) {
                    tagTypeInput.setSelection(i);
                }
            }

            Toast.makeText(this, "Previous values filled. Press Submit to continue.",
                    Toast.LENGTH_LONG).show();
        }

        findViewById(R.id.button_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Editable lightingCondition = lightingConditionInput.getText();
                final Editable phoneModelName = phoneModelInput.getText();
                final Editable tagSetValue = tagSetInput.getText();
                final Editable printerName = printerInput.getText();
                final Editable paperTypeName = paperTypeInput.getText();
                final Editable backgroundMaskValue = backgroundMaskInput.getText();
                final Editable testerNameValue = testerNameInput.getText();
                final Editable sheetidValue = sheetIdInput.getText();


                // Null text is checked before empty text, because calling toString on a null
                // Editable would throw.
                if (lightingCondition == null
                        || phoneModelName == null
                        || tagSetValue == null
                        || printerName == null
                        || paperTypeName == null
                        || backgroundMaskValue == null
                        || testerNameValue== null ||
                sheetidValue==null) {



                    Toast.makeText(getApplicationContext(), "Null Values.Check With DEVELOPER!", Toast.LENGTH_LONG).show();

                } else if (lightingCondition.toString().isEmpty()
                        || phoneModelName.toString().isEmpty()
                        || tagSetValue.toString().isEmpty()
                        || printerName.toString().isEmpty()
                        || paperTypeName.toString().isEmpty()
                        || backgroundMaskValue.toString().isEmpty()
                        || testerNameValue.toString().isEmpty()
                        || sheetidValue.toString().isEmpty()
                        ) {

                    Toast.makeText(getApplicationContext(), "Empty Values not allowed!", Toast.LENGTH_LONG).show();

                } else {

                    final Intent intent = new Intent(TesterEntryActivity.this, MainActivity.class);

                    final SharedPreferences prefs = PreferencesProvider.getPreferences(getApplicationContext());
                    final SharedPreferences.Editor editor = prefs.edit();
                    // Text values are trimmed before they are saved, so later reads and the folder
                    // name never carry leading or trailing whitespace.
                    editor.putString("lightingCondition", lightingCondition.toString().trim());
                    editor.putString("phoneModel", phoneModelName.toString().trim());
                    editor.putString("PO", tagSetValue.toString().trim());
                    editor.putString("printer", printerName.toString().trim());
                    editor.putString("paperType", paperTypeName.toString().trim());
                    editor.putString("backgroundMask", backgroundMaskValue.toString().trim());

                    // Spinner items are saved as their displayed strings. They must match the
                    // tag_type and surface_values arrays exactly to be reselected on the next
                    // visit.
                    editor.putString("tagType", tagTypeInput.getSelectedItem().toString());
                    editor.putString("surfaceType", surfaceTypeInput.getSelectedItem().toString());

                    editor.putString("testerName", testerNameValue.toString().trim());
                    editor.putString("sheetid", sheetidValue.toString().trim());




                    editor.putBoolean("dumpNFHD", dumpNFHDInput.isChecked());
                    editor.putBoolean("dumpFail", dumpFailInput.isChecked());
                    // uniqueScansCount is reset to -1 on every submit. The editor is applied here
                    // and is still handed to the dialog listeners afterwards.
                    editor.putInt("uniqueScansCount", -1);
                    editor.apply();

                    // NEW_TASK with CLEAR_TASK removes this screen, so back from MainActivity
                    // cannot return here.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    // When the flag is set, starting MainActivity is left to the OK and Skip
                    // listeners, which receive the same editor and intent.
                    if (DebugFlags.askForScanCount) {
                        AlertDialog.Builder countDialog = new AlertDialog.Builder(TesterEntryActivity.this);
                        countDialog.setTitle("Enter Value");
                        final EditText input = new EditText(TesterEntryActivity.this);
                        input.setHint("Enter Number of Scans");
                        // The phone input type shows a keypad of digits and phone symbols rather
                        // than a full keyboard.
                        input.setInputType(InputType.TYPE_CLASS_PHONE);
                        countDialog.setView(input);
                        countDialog.setPositiveButton("OK", new TesterEntryPositiveListener(TesterEntryActivity.this, input, editor, intent));
                        countDialog.setNegativeButton("Skip", new TesterEntryResetListener(TesterEntryActivity.this, editor, intent));
                        countDialog.show();
                    } else {
                        startActivity(intent);
                    }
                }
            }
        });
    }
}
