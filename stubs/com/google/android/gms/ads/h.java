// Stand-in for the Google Mobile Ads SDK's interstitial ad, which is not served: there is no ad
// service here, so a requested ad never loads, its listener never hears of one, and nothing shows.
package com.google.android.gms.ads;

import android.content.Context;

public class h {
    public h(Context context) {
    }

    /** Sets the ad unit. */
    public void a(String adUnitId) {
    }

    /** Requests an ad; none ever arrives. */
    public void a(c_2 request) {
    }

    /** Sets the listener, which is never told of a loaded ad. */
    public void a(a_2 listener) {
    }

    /** Shows the loaded ad; there never is one. */
    public void b() {
    }
}
