// Stand-in for the com.google.android.gms.ads ad service: ad events; no ad is served, so none arrives.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
