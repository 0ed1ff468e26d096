package app.listeners;

import android.widget.PopupMenu;

/**
 * Popup menu helper of the hamburger menus.
 */
public final class DumpRowWriter {

    /** Shows the popup's item icons (API 29 and above). */
    public static void forceShowIcon(PopupMenu popupMenu) {
        popupMenu.setForceShowIcon(true);
    }

    /** forceShowIcon under the name HamburgerMenuListener calls it. */
    public static void dumpMenu(PopupMenu popupMenu) {
        forceShowIcon(popupMenu);
    }
}
