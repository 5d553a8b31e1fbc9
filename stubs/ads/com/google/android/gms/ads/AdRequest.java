/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members that the
 * app calls. It serves no ads: a load answers at once with an empty ad, whose show() reports it
 * dismissed at once; a banner is an empty view.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
