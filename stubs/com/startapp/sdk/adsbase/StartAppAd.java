/*
 * Stand-in for the StartApp ad SDK, which no registry here serves: only what the app calls. It has
 * no ad to show, so every load fails and every show answers false.
 */
package com.startapp.sdk.adsbase;

import android.content.Context;

import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

public class StartAppAd extends Ad {

    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
    }

    public static boolean showAd(Context context) {
        return false;
    }

    public static void onBackPressed(Context context) {
    }

    public boolean loadAd(AdMode adMode) {
        return false;
    }

    public boolean loadAd(AdMode adMode, AdEventListener listener) {
        listener.onFailedToReceiveAd(this);
        return false;
    }

    public void setVideoListener(VideoListener videoListener) {
    }

    public boolean showAd() {
        return false;
    }

    public enum AdMode {
        REWARDED_VIDEO
    }
}
