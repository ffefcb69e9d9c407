/* Stand-in for FB Audience Network (not served here; ads are answered by standin.AdServer). */
package com.facebook.ads;

public interface Ad {
}
