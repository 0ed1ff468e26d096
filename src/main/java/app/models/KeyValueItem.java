package app.models;

/**
 * A row of the warranty and loyalty screens: a field name (ending in "|" when the user is to fill it) and
 * its value.
 */
public class KeyValueItem {
    public String key;
    public String value;

    public KeyValueItem(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
