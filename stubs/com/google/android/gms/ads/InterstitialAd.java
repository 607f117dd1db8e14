/*
 * Stand-in for the Google Mobile Ads full-screen ad, which no registry here serves: no ad ever
 * loads, so isLoaded() is false, show() has nothing to show and the listener never fires.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
