/*
 * Handles clicks on the app options popup for two screens: one instance serves either
 * LoginActivity through a HamburgerMenuClickListener or SignUpActivity through a
 * HamburgerMenuListener, depending on which constructor built it. Each instance holds exactly one
 * non-null source, and onMenuItemClick takes the sign-up branch whenever hamburgerListener is set.
 * Both branches open web pages in WebActivity, show a version dialog or send a plain-text share
 * intent, and both report every click as handled.
 */
package co.garvitia.checko.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import co.garvitia.checko.R;

import app.ar.ArFragment;
import app.listeners.EnumNames;

public final class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final HamburgerMenuClickListener owner;
    public final HamburgerMenuListener hamburgerListener;

    /**
     * Login-screen constructor: owner is set and hamburgerListener stays null.
     */
    public MenuItemClickListener(HamburgerMenuClickListener owner) {
        this.owner = owner;
        this.hamburgerListener = null;
    }

    /**
     * Sign-up-screen constructor: owner stays null, so the login cases must never run for this
     * instance.
     */
    public MenuItemClickListener(HamburgerMenuListener hamburgerListener) {
        this.owner = null;
        this.hamburgerListener = hamburgerListener;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // Checked first because owner is null in this case, and every login case below
        // dereferences owner.activity.
        if (hamburgerListener != null) {
            return onSignUpMenuItemClick(menuItem);
        }
        switch (menuItem.getItemId()) {
            case R.id.contact_us:
                Intent intent = new Intent(owner.activity, WebActivity.class);
                intent.putExtra("url", "https://vendor.example/contact-us/");
                LoginActivity activity = owner.activity;
                // Before the web page opens, a fragment tagged with ArFragment's simple class
                // name, if present, is passed to EnumNames.replaceFragment with the support
                // fragment manager as both arguments.
                Fragment fragment = activity.getSupportFragmentManager()
                        .findFragmentByTag(ArFragment.class.getSimpleName());

                if (fragment != null) {
                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    EnumNames.replaceFragment(fragmentManager, fragmentManager,
                            fragment);
                }
                activity.startActivity(intent);
                break;
            case R.id.version_info:
                // The only button uses DismissClickListener, and the version text is fixed in the
                // code.
                new AlertDialog.Builder(owner.activity).setTitle("Version Information")
                        .setMessage("Version Name : 8.0.1\nVersion Code : 113")
                        .setPositiveButton(android.R.string.yes, new DismissClickListener()).setIcon(R.drawable.ic_version).show();
                break;
            case R.id.website_link:
                Intent webIntent = new Intent(owner.activity, WebActivity.class);
                webIntent.putExtra("url", "https://vendor.example/");
                LoginActivity webActivity = owner.activity;
                Fragment webFragment = webActivity.getSupportFragmentManager()
                        .findFragmentByTag(ArFragment.class.getSimpleName());
                if (webFragment != null) {
                    FragmentManager fragmentManager = webActivity.getSupportFragmentManager();
                    EnumNames.replaceFragment(fragmentManager, fragmentManager,
                            webFragment);
                }
                webActivity.startActivity(webIntent);
                break;
            case R.id.share_app:
                // An implicit ACTION_SEND intent with type text/plain, so the system picks which
                // app receives the message.
                Intent sendIntent = new Intent();
                sendIntent.setAction("android.intent.action.SEND");
                sendIntent.putExtra("android.intent.extra.TEXT", "Hey check out sample app at: https://play.google.com/store/apps/details?id=com.example.sampleapp");
                sendIntent.setType("text/plain");
                owner.activity.startActivity(sendIntent);
                break;
            // Unknown items do nothing but are still reported as handled.
            default:
        }
        // Returning true consumes the click so the menu does not pass it on.
        return true;
    }

    /**
     * Same four actions for SignUpActivity, reached through hamburgerListener.activity, with its
     * own contact, website and share texts and the same fragment step before each web page.
     */
    private boolean onSignUpMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.contact_us:
                Intent intent = new Intent(hamburgerListener.activity, WebActivity.class);
                intent.putExtra("url", "https://scanpal.example/contact-us/");
                SignUpActivity activity1 = hamburgerListener.activity;
                Fragment f = activity1.getSupportFragmentManager().findFragmentByTag(ArFragment.class.getSimpleName());
                if (f != null) {
                    FragmentManager fm = activity1.getSupportFragmentManager();
                    EnumNames.replaceFragment(fm, fm, f);
                }
                activity1.startActivity(intent);
                break;

            case R.id.share_app:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out scanpal app at: " + "https://play.google.com/store/apps/details?id=com.scanpal.app");
                sendIntent.setType("text/plain");
                hamburgerListener.activity.startActivity(sendIntent);
                break;

            case R.id.website_link:
                Intent intent2 = new Intent(hamburgerListener.activity, WebActivity.class);
                intent2.putExtra("url", "https://scanpal.example/");
                SignUpActivity activity2 = hamburgerListener.activity;
                Fragment f1 = activity2.getSupportFragmentManager().findFragmentByTag(ArFragment.class.getSimpleName());
                if (f1 != null) {
                    FragmentManager fm = activity2.getSupportFragmentManager();
                    EnumNames.replaceFragment(fm, fm, f1);
                }
                activity2.startActivity(intent2);
                break;

            case R.id.version_info:
                new AlertDialog.Builder(hamburgerListener.activity)
                        .setTitle("Version Information")
                        .setMessage("Version Name : 8.0.1\nVersion Code : 113")
                        .setPositiveButton(android.R.string.yes, new DismissClickListener())
                        .setIcon(R.drawable.ic_version)
                        .show();
                break;

            // Unknown items do nothing, and the method still returns true.
            default:
                break;
        }
        return true;
    }
}
