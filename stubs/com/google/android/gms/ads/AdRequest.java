/* Stand-in for Google Mobile Ads (not served here; ads are answered by standin.AdServer). */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
