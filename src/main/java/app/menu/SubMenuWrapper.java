/*
 * Adapts a support-library sub-menu to the framework SubMenu interface. Menu-level calls are
 * served by the MenuWrapperICS base, built over the same object, while the header and icon setters
 * forward to the wrapped sub-menu. The sub-menu's own item comes back re-wrapped as a framework
 * MenuItem.
 */
package app.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import androidx.appcompat.view.menu.MenuItemWrapperICS;
import androidx.appcompat.view.menu.MenuWrapperICS;
import androidx.core.internal.view.SupportMenuItem;
import androidx.core.internal.view.SupportSubMenu;

public final class SubMenuWrapper extends MenuWrapperICS implements SubMenu {
    /**
     * Kept so wrapMenuItem can build item wrappers with it.
     */
    public final Context context;
    public final SupportSubMenu wrapped;

    public SubMenuWrapper(Context context, SupportSubMenu supportSubMenu) {
        super(context, supportSubMenu);
        this.context = context;
        wrapped = supportSubMenu;
    }

    @Override
    public final void clearHeader() {
        wrapped.clearHeader();
    }

    // A framework MenuItem over a support one (MenuWrapperICS keeps its own wrapper package-private).
    public final MenuItem wrapMenuItem(MenuItem item) {
        // The cast means the item must be a SupportMenuItem, or a ClassCastException is thrown; a
        // new wrapper object is built on every call.
        return new MenuItemWrapperICS(context, (SupportMenuItem) item);
    }

    @Override
    public final MenuItem getItem() {
        // Each call goes through wrapMenuItem, so each call gets a separate wrapper object.
        return wrapMenuItem(wrapped.getItem());
    }

    @Override
    public final SubMenu setHeaderIcon(int iconRes) {
        wrapped.setHeaderIcon(iconRes);
        // Returns this wrapper rather than the wrapped sub-menu, so chained calls stay on the
        // framework-facing type.
        return this;
    }

    @Override
    public final SubMenu setHeaderTitle(int titleRes) {
        wrapped.setHeaderTitle(titleRes);
        return this;
    }

    @Override
    public final SubMenu setHeaderView(View view) {
        wrapped.setHeaderView(view);
        return this;
    }

    @Override
    public final SubMenu setIcon(int iconRes) {
        wrapped.setIcon(iconRes);
        return this;
    }

    @Override
    public final SubMenu setHeaderTitle(CharSequence title) {
        wrapped.setHeaderTitle(title);
        return this;
    }

    @Override
    public final SubMenu setHeaderIcon(Drawable icon) {
        wrapped.setHeaderIcon(icon);
        return this;
    }

    @Override
    public final SubMenu setIcon(Drawable icon) {
        wrapped.setIcon(icon);
        return this;
    }
}
