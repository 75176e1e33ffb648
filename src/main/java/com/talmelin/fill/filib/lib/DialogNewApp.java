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

        this.builder = new AlertDialog.Builder (activity);
        this.onClickListener = onClickListener;

        LayoutInflater inflater = activity.getLayoutInflater ();
        View inflate = inflater.inflate (R.layout.dialog_new_app, null);

        inflate.findViewById (R.id.bt_close_dialog).setOnClickListener (this);
        inflate.findViewById (R.id.bt_open_new_app).setOnClickListener (this);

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
        hide ();
        onClickListener.onClick (view);
    }

    public void hide () {
        dialog.cancel ();
    }
}
