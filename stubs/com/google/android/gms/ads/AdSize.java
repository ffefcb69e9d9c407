/* Stand-in for Google Mobile Ads (not served here; ads are answered by standin.AdServer). */
package com.google.android.gms.ads;

public enum AdSize {
    BANNER
}
