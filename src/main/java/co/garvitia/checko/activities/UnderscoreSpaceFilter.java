/*
 * Rejects any typed or pasted chunk containing an underscore or space by returning an empty
 * replacement, while returning null keeps the chunk unchanged.
 */
package co.garvitia.checko.activities;

import android.text.InputFilter;
import android.text.Spanned;

import androidx.annotation.Nullable;

public class UnderscoreSpaceFilter implements InputFilter {
    @Nullable
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; i++) {
            if (source.charAt(i) == '_' || source.charAt(i) == ' ') {
                return "";
            }
        }
        return null;
    }
}
