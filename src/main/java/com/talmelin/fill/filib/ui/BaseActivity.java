/*
 * Base for the app's activities. onCreate creates the preference storage and the billing state,
 * which subclasses use after calling super.onCreate. It also wraps a rewarded-video ad. The
 * interstitial and banner hooks do nothing here, and showInterstitialAd always returns false.
 */
package com.talmelin.fill.filib.ui;

import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.talmelin.fill.filib.lib.SpStorage;
import com.talmelin.fill.filib.lib.billing.BillingValue;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.VideoListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

public class BaseActivity extends AppCompatActivity {
    private final String TAG = "lol";
    public SpStorage storage;
    public BillingValue billingValue;
    private InterstitialCb interstitialCb;
    private StartAppAd rewardedVideo;
    private RewardedVideoCb rewardedVideoCb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        storage = new SpStorage(getApplicationContext());
        billingValue = new BillingValue(getApplicationContext(), this);

        StartAppAd.disableSplash();
    }

    /**
     * Only stores the callback; nothing in this class uses it.
     */
    public void initInterstitialAd(InterstitialCb cb) {
        interstitialCb = cb;
    }

    /**
     * cb is called once a video completes playing. The listener sits on the same ad object that
     * showRewardedVideo later shows.
     */
    public void initRewardedVideoAd(RewardedVideoCb cb) {
        rewardedVideoCb = cb;
        rewardedVideo = new StartAppAd(this);
        rewardedVideo.loadAd(StartAppAd.AdMode.REWARDED_VIDEO);
        rewardedVideo.setVideoListener(new VideoListener() {
            @Override
            public void onVideoCompleted() {
                cb.onRewarded();
            }
        });
        rewardedVideo.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {

            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {

            }
        });
    }

    /**
     * False if initRewardedVideoAd was never called; otherwise it returns whatever showAd reports.
     */
    public boolean showRewardedVideo() {
        return rewardedVideo != null && rewardedVideo.showAd();
    }

    public boolean showInterstitialAd() {
        return false;
    }

    public String getResourceString(int id) {
        // Id 0 is treated as no resource and gives null instead of a lookup.
        if (id == 0) return null;
        return getResources().getString(id);
    }

    public void log(String message) {
        Log.d(TAG, message);
    }

    public void initBanner(FrameLayout adContainer) {
    }

    public void hideBanner() {
    }

    public interface InterstitialCb {
        public void run();
    }

    public interface RewardedVideoCb {
        public void onRewarded();
    }
}
