// Stand-in for the ad-consent helper library's AdRequests: written for this project; personalized = stored consent.
package com.consent.ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class AdRequests {
    public static AdRequest build(Context context) {
        return new AdRequest(ConsentManager.hasConsent(context));
    }
}
