/*
 * Stand-in for Google Mobile Ads' AdListener: the two callbacks the screens override.
 */
package com.google.android.gms.ads;

/**
 * Lacks the real class's other callbacks, such as onAdOpened.
 */
public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
