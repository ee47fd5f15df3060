// Stand-in for the com.google.android.gms.ads ad service: nothing to set up, as no ad is served.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
    }
}
