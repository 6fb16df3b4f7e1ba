// Stand-in for Google Mobile Ads' InterstitialAd: written for this project; none is ever loaded or shown.
package com.google.android.gms.ads;

public class InterstitialAd {
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
