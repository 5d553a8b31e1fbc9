/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members that the
 * app calls. It serves no ads: a load answers at once with an empty ad, whose show() reports it
 * dismissed at once; a banner is an empty view of its ad size.
 */
package com.google.android.gms.ads;

public class AdSize {
    /** 320 × 50 dp, as the SDK's banner. */
    public static final AdSize BANNER = new AdSize(320, 50);

    final int iAncho, iAlto;

    public AdSize(int iAncho, int iAlto) {
        this.iAncho = iAncho;
        this.iAlto = iAlto;
    }
}
