/*
 * Shows a PopupMenu built from one menu resource, anchored at the view passed to showMenu, and
 * hands each chosen item with its id to the OnItemClick set beforehand. A new popup is inflated on
 * every showMenu call, so setOnItemClick must come first. The listener's boolean becomes the
 * popup's answer of whether the click was handled.
 */
package com.talmelin.fill.filib.lib;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

/**
 * A popup of one menu resource, shown at the view it is asked for
 */
public class BarMenu {

    private Context context;
    private int menuRes;
    private OnItemClick onItemClick;

    public BarMenu (Context context, int menuRes) {
        this.context = context;
        this.menuRes = menuRes;
    }

    public void setOnItemClick (OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public void showMenu (View view) {

        PopupMenu popupMenu = new PopupMenu (context, view);
        popupMenu.inflate (menuRes);
        popupMenu.setOnMenuItemClickListener (new PopupMenu.OnMenuItemClickListener () {
            @Override
            public boolean onMenuItemClick (MenuItem item) {
                return onItemClick.onItemClick (item, item.getItemId ());
            }
        });
        popupMenu.show ();
    }

    public interface OnItemClick {
        boolean onItemClick (MenuItem item, int itemId);
    }
}
