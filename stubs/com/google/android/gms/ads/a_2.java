// Stand-in for the Google Mobile Ads SDK's ad listener (not served); see h.
package com.google.android.gms.ads;

public abstract class a_2 {
    /** Told when an ad has loaded, which never happens here. */
    public void b() {
    }
}
