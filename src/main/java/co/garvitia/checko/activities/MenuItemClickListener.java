package co.garvitia.checko.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.fragment.app.n_2;
import androidx.fragment.app.z_2;

import co.garvitia.checko.R;

import java.util.Objects;

import app.ar.ArFragment;
import app.listeners.EnumNames;

/**
 * Handles the hamburger popup items. It always returns true, so every click, including unknown
 * items, counts as handled.
 */
public final class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final HamburgerMenuClickListener owner;

    public MenuItemClickListener(HamburgerMenuClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.contact_us:
                Intent intent = new Intent(owner.activity, WebActivity.class);
                intent.putExtra("url", "https://vendor.example/contact-us/");
                LoginActivity activity = owner.activity;
                // The lookup uses the fragment's simple class name as its tag, so it finds the
                // ArFragment only if it was added under that tag. When present, it is passed to
                // EnumNames.replaceFragment before the web page opens.
                n_2 fragment = activity.p()
                        .C(ArFragment.class.getSimpleName());

                Objects.toString(fragment);
                if (fragment != null) {
                    z_2 fragmentManager = activity.p();
                    EnumNames.replaceFragment(fragmentManager, fragmentManager,
                            fragment);
                }
                activity.startActivity(intent);
                break;
            case R.id.version_info:
                // The version text is fixed and does not come from the build, so it has to be
                // edited by hand for each release.
                new AlertDialog.Builder(owner.activity).setTitle("Version Information")
                        .setMessage("Version Name : 8.0.1\nVersion Code : 113")
                        .setPositiveButton(android.R.string.yes, new DismissDialogListener()).setIcon(R.drawable.ic_version).show();
                break;
            case R.id.website_link:
                Intent webIntent = new Intent(owner.activity, WebActivity.class);
                webIntent.putExtra("url", "https://vendor.example/");
                LoginActivity webActivity = owner.activity;
                n_2 webFragment = webActivity.p()
                        .C(ArFragment.class.getSimpleName());
                Objects.toString(webFragment);
                if (webFragment != null) {
                    z_2 fragmentManager = webActivity.p();
                    EnumNames.replaceFragment(fragmentManager, fragmentManager,
                            webFragment);
                }
                webActivity.startActivity(webIntent);
                break;
            case R.id.share_app:
                // Sends plain text with ACTION_SEND and no chooser, so the system decides how the
                // share targets are shown.
                Intent sendIntent = new Intent();
                sendIntent.setAction("android.intent.action.SEND");
                sendIntent.putExtra("android.intent.extra.TEXT", "Hey check out sample app at: https://play.google.com/store/apps/details?id=com.example.sampleapp");
                sendIntent.setType("text/plain");
                owner.activity.startActivity(sendIntent);
                break;
            default:
                menuItem.getItemId();
        }
        return true;
    }

}
