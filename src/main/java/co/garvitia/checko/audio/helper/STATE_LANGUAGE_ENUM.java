/*
 * Maps state names to language names. The lookup compares a caller's string against each
 * constant's name, ignoring case, and falls back to the Default constant's language when nothing
 * matches.
 */
package co.garvitia.checko.audio.helper;

public enum  STATE_LANGUAGE_ENUM {

    Default("Default"),
    Dadra_and_Nagar_Haveli_and_Daman_and_Diu("Gujarati"),
    Haryana("Hindi"),
    Uttarakhand("Hindi"),
    Rajasthan("Hindi"),
    Maharashtra("Marathi"),
    Goa("Marathi"),
    Punjab("Punjabi"),
    Himachal_Pradesh("Hindi"),
    Karnataka("Kannada"),
    Kerala("Malayalam"),
    Assam("Hindi"),
    Delhi("Hindi"),
    West_Bengal("Bengali"),
    Andhra_Pradesh("Telugu"),
    Telangana("Telugu"),
    Madhya_Pradesh("Hindi"),
    Tamil_Nadu("Tamil"),
    Chandigarh("Hindi"),
    Odisha("Odiya"),
    Uttar_Pradesh("Hindi");

    public final String stateLanguage;

    STATE_LANGUAGE_ENUM(String stateLanguage) {
        this.stateLanguage = stateLanguage;
    }

    public static String getValueOfSupportedLanguageFromState(String input) {
        for (STATE_LANGUAGE_ENUM value : STATE_LANGUAGE_ENUM.values()) {
            // The match uses the constant name with its underscores, so "tamil_nadu" returns
            // "Tamil" but "Tamil Nadu" with a space matches nothing.
            if (value.toString().equalsIgnoreCase(input)) {
                return value.stateLanguage;
            }
        }
        // Unknown or null input ends here and returns "Default".
        return (STATE_LANGUAGE_ENUM.Default.stateLanguage);
    }
}
