/*
 * Shows the app options popup menu, anchored to the login screen's hamburger button, and sends
 * item clicks to a MenuItemClickListener built from this listener so the handler can reach the
 * activity.
 */
package co.garvitia.checko.activities;

import android.os.Build;
import android.view.View;
import android.widget.PopupMenu;

import co.garvitia.checko.R;

public final class HamburgerMenuClickListener implements View.OnClickListener {
    public final LoginActivity activity;

    public HamburgerMenuClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // A new popup is built and inflated on every tap, so each click gets a fresh menu.
        PopupMenu popupMenu = new PopupMenu(activity.getApplicationContext(), activity.hamburgerButton);
        popupMenu.setOnMenuItemClickListener(new MenuItemClickListener(this));
        popupMenu.inflate(R.menu.app_options);
        // PopupMenu.setForceShowIcon exists from API level 29 on.
        if (Build.VERSION.SDK_INT >= 29) {
            popupMenu.setForceShowIcon(true);
        }
        popupMenu.show();
    }

}
