package co.garvitia.checko.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.fragment.app.n_2;
import androidx.fragment.app.z_2;

import app.ar.ArFragment;
import app.listeners.EnumNames;

import co.garvitia.checko.R;

import java.util.Objects;

/**
 * Handles choices from the hamburger popup opened on SignUpActivity.
 */
public final class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final HamburgerMenuListener hamburgerListener;

    public MenuItemClickListener(HamburgerMenuListener hamburgerListener) {
        this.hamburgerListener = hamburgerListener;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.contact_us:
                Intent intent = new Intent(hamburgerListener.activity, WebActivity.class);
                intent.putExtra("url", "https://scanpal.example/contact-us/");
                SignUpActivity activity1 = hamburgerListener.activity;
                // When the lookup keyed by ArFragment's simple name finds something, it is passed
                // to EnumNames.replaceFragment before the web page opens.
                n_2 f = activity1.p().C(ArFragment.class.getSimpleName());
                int code = SignUpActivity.DEFAULT_CODE;
                Objects.toString(f);
                if (f != null) {
                    z_2 fm = activity1.p();
                    EnumNames.replaceFragment(fm, fm, f);
                }
                activity1.startActivity(intent);
                break;

            case R.id.share_app:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Plain-text ACTION_SEND lets any installed app that accepts shared text receive
                // the store link.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out scanpal app at: " + "https://play.google.com/store/apps/details?id=com.scanpal.app");
                sendIntent.setType("text/plain");
                hamburgerListener.activity.startActivity(sendIntent);
                break;

            case R.id.website_link:
                Intent intent2 = new Intent(hamburgerListener.activity, WebActivity.class);
                intent2.putExtra("url", "https://scanpal.example/");
                SignUpActivity activity2 = hamburgerListener.activity;
                n_2 f1 = activity2.p().C(ArFragment.class.getSimpleName());
                int code2 = SignUpActivity.DEFAULT_CODE;
                Objects.toString(f1);
                if (f1 != null) {
                    z_2 fm = activity2.p();
                    EnumNames.replaceFragment(fm, fm, f1);
                }
                activity2.startActivity(intent2);
                break;

            case R.id.version_info:
                // The version name and code are fixed text, so they must be edited by hand
                // whenever the build version changes.
                new AlertDialog.Builder(hamburgerListener.activity)
                        .setTitle("Version Information")
                        .setMessage("Version Name : 8.0.1\nVersion Code : 113")
                        .setPositiveButton(android.R.string.yes, new DismissClickListener())
                        .setIcon(R.drawable.ic_version)
                        .show();
                break;

            default:
                int code3 = SignUpActivity.DEFAULT_CODE;
                item.getItemId();
                break;
        }
        // Always reports the click as consumed, including unknown items.
        return true;
    }
}
