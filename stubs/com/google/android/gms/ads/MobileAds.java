// Stand-in for Google Mobile Ads' MobileAds: written for this project; it only logs, no ads SDK is started.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    public static void initialize(Context context, String appId) {
        Log.i("MobileAds", "initialize " + appId);
    }
}
