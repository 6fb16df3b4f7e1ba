/*
 * Keeps one shared AdManager that decides whether an interstitial ad may be shown; when it cannot,
 * or showing throws, it calls the AdClosedListener at once so the caller's flow goes on.
 */
package com.norlalix.android.abiblia.provider;

import android.app.Activity;

import com.google.android.gms.ads.InterstitialAd;

public class AdManager {
  private static AdManager instance;
  private boolean canShow = true;
  private InterstitialAd interstitialAd = null;
  private int showCount = 0;

  public static AdManager getInstance() {
    if (instance == null)
      instance = new AdManager();
    return instance;
  }

  private AdManager() {
  }

  public void showInterstitial(Activity activity, AdClosedListener listener) {
    if (!canShow || interstitialAd == null || !interstitialAd.isLoaded()) {
      listener.onAdClosed();
      return;
    }

    try {
      // Cleared before showing, so at most one show is tried per instance.
      canShow = false;
      AnalyticsLogger.logEventWithValue(activity, "Show Ads Interstitial", showCount);
      interstitialAd.show();
    } catch (Exception e) {
      listener.onAdClosed();
    }
  }


  public interface AdClosedListener {
    void onAdClosed();
  }
}
