/*
 * Enumerates two input modes as constants, with no fields or methods.
 */
package co.garvitia.checko.helper;

public enum InputMode {
    USER_INPUT_FIELD_MODE, USER_ATTACHMENTS_MODE
}
