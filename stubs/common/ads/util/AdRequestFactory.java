// Stand-in for the shared ads utility's AdRequestFactory: written for this project; same as AdRequests.build.
package common.ads.util;

import android.content.Context;

import com.consent.ads.AdRequests;
import com.google.android.gms.ads.AdRequest;

public class AdRequestFactory {
    public static AdRequest create(Context context) {
        return AdRequests.build(context);
    }
}
