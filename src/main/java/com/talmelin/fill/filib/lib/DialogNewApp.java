/*
 * Wraps an AlertDialog built from an inflated layout whose listed buttons each close the dialog
 * and then pass the click on to a caller's listener. The constructor only prepares the builder.
 * show creates a fresh non-cancelable dialog with a transparent window background, and hide
 * cancels the one last shown, so show has to run before any click or hide.
 */
package com.talmelin.fill.filib.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.talmelin.fill.filib.R;

public class DialogNewApp implements View.OnClickListener {

    private Dialog dialog;

    private AlertDialog.Builder builder;
    private View.OnClickListener onClickListener;

    public DialogNewApp (final Activity activity, View.OnClickListener onClickListener) {
        // The public form fixes the layout and its two buttons, a close button and an open-app
        // button.
        this (activity, onClickListener, R.layout.dialog_new_app, R.id.bt_close_dialog, R.id.bt_open_new_app);
    }

    /**
     * A dialog of the given layout whose buttons close it and go on to onClickListener
     */
    protected DialogNewApp (final Activity activity, View.OnClickListener onClickListener, int layout, int... buttons) {

        this.builder = new AlertDialog.Builder (activity);
        this.onClickListener = onClickListener;

        LayoutInflater inflater = activity.getLayoutInflater ();
        View inflate = inflater.inflate (layout, null);

        // Each id must exist in the inflated layout, because the findViewById result is used
        // directly.
        for (int button : buttons)
            inflate.findViewById (button).setOnClickListener (this);

        builder.setView (inflate);

    }

    public void show () {

        dialog = builder.create ();
        dialog.getWindow ().setBackgroundDrawable (new ColorDrawable (Color.TRANSPARENT));
        dialog.setCancelable (false);
        dialog.show ();
    }

    @Override
    public void onClick (View view) {
        // Cancels first so the listener runs with the dialog already gone; the clicked view is
        // passed on so the listener can tell the buttons apart by id.
        hide ();
        onClickListener.onClick (view);
    }

    public void hide () {
        dialog.cancel ();
    }
}
