/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members that the
 * app calls. It serves no ads: a load answers at once with an empty ad, whose show() reports it
 * dismissed at once; a banner is an empty view.
 */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
