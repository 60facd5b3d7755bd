/*
 * Stand-in for AdMob's rewarded video ad; the ad service is not rebuilt. A load makes the video
 * ready later on the main looper and tells the listener; showing a ready video opens, starts,
 * rewards and closes it.
 */
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private static final String TAG = "AdMob";
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        Log.i(TAG, "rewarded video loadAd " + adUnitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                Log.i(TAG, "rewarded video loaded");
                listener.onRewardedVideoAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        // Every callback fires at once, unlike AdMob, where the reward and the close wait for the
        // player to watch and dismiss the video.
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoStarted();
        listener.onRewarded(new RewardItem());
        loaded = false;
        listener.onRewardedVideoAdClosed();
    }

    public void resume(Context context) {
        Log.i(TAG, "rewarded video resume");
    }

    public void pause(Context context) {
        Log.i(TAG, "rewarded video pause");
    }

    public void destroy(Context context) {
        Log.i(TAG, "rewarded video destroy");
    }
}
