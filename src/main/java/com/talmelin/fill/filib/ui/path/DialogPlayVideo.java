package com.talmelin.fill.filib.ui.path;

import android.app.Activity;
import android.view.View;

import com.talmelin.fill.filib.R;
import com.talmelin.fill.filib.lib.DialogNewApp;

/**
 * Offered when the hints run out: a rewarded video (bt_play_video) or the subscription (bt_bue)
 */
public class DialogPlayVideo extends DialogNewApp {

    public DialogPlayVideo(Activity activity, View.OnClickListener onClickListener) {
        super(activity, onClickListener, R.layout.dialog_play_video, R.id.bt_close_dialog, R.id.bt_play_video, R.id.bt_bue);
    }
}
