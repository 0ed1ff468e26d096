package app.utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Titles of the bottom bar's items.
 */
public final class MenuUtils {

    /** Gives the bar's item itemId the title of the string resource titleRes. */
    public static void setMenuItemTitle(BottomNavigationView navigation, int itemId, int titleRes) {
        navigation.getMenu().findItem(itemId).setTitle(titleRes);
    }
}
