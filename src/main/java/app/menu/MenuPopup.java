/*
 * A popup that can be shown, dismissed and checked for visibility, and that exposes its list view.
 */
package app.menu;

import android.widget.ListView;

public interface MenuPopup {
    void dismiss();

    ListView getListView();

    boolean isShowing();

    void show();
}
