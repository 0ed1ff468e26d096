package params;

import java.util.HashMap;

/**
 * String parameters by name, as EnumNames' helpers fill them.
 */
public final class ParamMap extends HashMap<String, String> {
}
