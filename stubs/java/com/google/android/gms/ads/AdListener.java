package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's AdListener (com.google.android.gms.ads), which is not served here.
 * Only the callbacks the app overrides; as no ad ever fills, only onAdFailedToLoad is ever called.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }
}
