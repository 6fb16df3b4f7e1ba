// Stand-in for Google Mobile Ads' AdRequest: written for this project; a value saying whether ads may be personalized.
package com.google.android.gms.ads;

public class AdRequest {
    private final boolean personalized;

    public AdRequest(boolean personalized) {
        this.personalized = personalized;
    }

    public boolean isPersonalized() {
        return personalized;
    }
}
