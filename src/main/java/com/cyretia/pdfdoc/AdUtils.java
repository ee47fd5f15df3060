/*
 * Wraps Google Mobile Ads calls. initialize registers the app ID, getBannerAd loads a banner into
 * the tab_adView found under a given view, and loadInterstitial loads a full-screen ad and shows
 * it as soon as it arrives. Each load builds a fresh default AdRequest.
 */
package com.cyretia.pdfdoc;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class AdUtils {

    public static void getBannerAd(View v)
    {
        final AdView ad = v.findViewById(R.id.tab_adView);
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded()
            {
                // The banner is made visible only after an ad has loaded, so a failed load leaves
                // its visibility unchanged.
                ad.setVisibility(View.VISIBLE);

            }
        });
        AdRequest adRequest =new AdRequest.Builder().build();

        ad.loadAd(adRequest);
    }
    public static void initialize(Context c)
    {
        MobileAds.initialize(c, "ca-app-pub-0000000000000000~0000000000");

    }
    public static void loadInterstitial(Context c)
    {
        final InterstitialAd ad=new InterstitialAd(c);
        ad.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded()
            {
                ad.show();
            }

        });

        AdRequest adRequest = new AdRequest.Builder().build();

        ad.loadAd(adRequest);
    }
}
