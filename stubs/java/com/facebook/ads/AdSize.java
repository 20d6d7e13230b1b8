// Stand-in for Facebook Audience Network (an ad service that is not rebuilt here).
package com.facebook.ads;

public class AdSize {

    public static final AdSize BANNER_HEIGHT_90 = new AdSize();
}
