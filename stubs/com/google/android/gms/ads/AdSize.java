/*
 * Stand-in for Google Mobile Ads' AdSize: only the banner size the screens ask for.
 */
package com.google.android.gms.ads;

public class AdSize {
    /**
     * Has no width or height, unlike the real 320x50 banner.
     */
    public static final AdSize BANNER = new AdSize();
}
