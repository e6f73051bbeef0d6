package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's AdListener (com.google.android.gms.ads), which is not served here.
 * Only the callbacks the app overrides; as no ad ever fills, only onAdFailedToLoad is ever called.
 */
public abstract class AdListener {

    // The ad was closed.
    public void a() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    // The ad was opened.
    public void c() {
    }

    public void onAdLoaded() {
    }

    // The ad was clicked.
    public void o() {
    }
}
