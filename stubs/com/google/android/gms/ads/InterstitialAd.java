// Stand-in for the com.google.android.gms.ads ad service: a full-screen ad that is never served.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    /**
     * No ad is served, so onAdLoaded never runs.
     */
    public void loadAd(AdRequest request) {
    }

    /**
     * Nothing to show.
     */
    public void show() {
    }
}
