/*
 * Stand-in for Google Mobile Ads' AdRequest: a request carries nothing, since the stand-in
 * AdView loads no ad.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        /**
         * Takes no targeting options, unlike the real builder.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
