// Stand-in for the com.google.android.gms.ads ad service: a banner frame that stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    /**
     * No ad is served, so the frame stays empty and onAdLoaded never runs.
     */
    public void loadAd(AdRequest request) {
    }
}
