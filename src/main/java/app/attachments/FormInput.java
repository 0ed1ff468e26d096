/*
 * Describes one form field, with its hint, date pattern, section, key, tag and any stored value,
 * for FormInputsAdapter to render.
 */
package app.attachments;

final public class FormInput {
    public final String hint;
    public final String dateFormat;
    public final boolean multiline;
    public final String tag;
    public final boolean hasValue;
    public final String storedValue;
    public boolean enabled = true;
    public final String section;
    public final String fieldKey;

    public FormInput(String hint, String dateFormat, String section, String fieldKey, String tag, boolean hasValue, String storedValue, boolean enabled) {
        this.hint = hint;
        this.dateFormat = dateFormat;
        this.section = section;
        this.fieldKey = fieldKey;
        // multiline is always false, since the constructor takes no argument for it.
        this.multiline = false;
        this.tag = tag;
        this.hasValue = hasValue;
        this.storedValue = storedValue;
        this.enabled = enabled;
    }
}
