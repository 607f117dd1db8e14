/*
 * Stand-in for the Google Mobile Ads listener, which no registry here serves; as no ad ever loads
 * here, nothing calls it.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
