package co.garvitia.checko.activities;

import android.os.Build;
import android.view.View;
import android.widget.PopupMenu;

import co.garvitia.checko.R;

import app.listeners.DumpRowWriter;

/**
 * Opens the options popupMenu anchored on the activity's hamburger icon.
 */
public final class HamburgerMenuListener implements View.OnClickListener {
    public final SignUpActivity activity;

    public HamburgerMenuListener(SignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SignUpActivity context = this.activity;
        PopupMenu popupMenu = new PopupMenu(context.getApplicationContext(), context.hamburgerMenu);
        popupMenu.setOnMenuItemClickListener(new MenuItemClickListener(this));
        popupMenu.inflate(R.menu.app_options);
        // DumpRowWriter.dumpMenu is called only on API level 29 and above.
        if (Build.VERSION.SDK_INT >= 29) {
            DumpRowWriter.dumpMenu(popupMenu);
        }
        popupMenu.show();
    }
}
