/*
 * Click listener that builds a fresh popup menu on every tap, anchored on the activity's
 * hamburgerMenu view and filled from the app_options menu resource. Item clicks go to a
 * MenuItemClickListener, which is given this listener and can reach the activity through it.
 */
package co.garvitia.checko.activities;

import android.os.Build;
import android.view.View;
import android.widget.PopupMenu;

import co.garvitia.checko.R;

/**
 * Opens the options popupMenu anchored on the activity's hamburger icon.
 */
public final class HamburgerMenuListener implements View.OnClickListener {
    /**
     * Kept so that the popup can anchor on activity.hamburgerMenu, so that field must be set
     * before the first click.
     */
    public final SignUpActivity activity;

    public HamburgerMenuListener(SignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        PopupMenu popupMenu = new PopupMenu(activity.getApplicationContext(), activity.hamburgerMenu);
        popupMenu.setOnMenuItemClickListener(new MenuItemClickListener(this));
        popupMenu.inflate(R.menu.app_options);
        // PopupMenu.setForceShowIcon exists from API level 29 on.
        if (Build.VERSION.SDK_INT >= 29) {
            popupMenu.setForceShowIcon(true);
        }
        popupMenu.show();
    }
}
