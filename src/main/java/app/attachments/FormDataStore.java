package app.attachments;

import android.content.Context;

import co.garvitia.checko.R;

import java.util.Arrays;
import java.util.List;

/** The third-party warranty form's fields (App.dataStore), one "fieldKey|hint[|dateFormat]" entry each. */
public final class FormDataStore {
    private final Context context;

    public FormDataStore(Context context) {
        this.context = context;
    }

    public List<String> getEntries() {
        return Arrays.asList(context.getResources().getStringArray(R.array.third_party_form_fields));
    }
}
