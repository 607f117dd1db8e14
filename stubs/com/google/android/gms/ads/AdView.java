/*
 * Stand-in for the Google Mobile Ads banner, which no registry here serves: a view that layouts can
 * hold and that never loads an ad, so its listener never fires and the banner stays hidden.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void destroy() {
    }
}
