/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members that the
 * app calls. It serves no ads: a load answers at once with an empty ad, whose show() reports it
 * dismissed at once; a banner is an empty view of its ad size.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    /**
     * Ignored here; the SDK keeps the ad unit id.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    /** The ad size in dp (none before setAdSize), within what the parent allows. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float fDensidad = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize(adSize == null ? 0 : Math.round(adSize.iAncho * fDensidad), widthMeasureSpec),
                resolveSize(adSize == null ? 0 : Math.round(adSize.iAlto * fDensidad), heightMeasureSpec));
    }

    /**
     * Loads nothing here; the SDK fetches an ad.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
