package app.menu;

import androidx.appcompat.widget.f0_2;

/**
 * Contract for a menu popup: show it, dismiss it, and check whether it is visible.
 */
public interface MenuPopup {
    void dismiss();

    f0_2 getListView();

    boolean isShowing();

    void show();
}
