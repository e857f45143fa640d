// Stand-in for the ad SDK: the ad network behind it. By default it has no ad to give; a run or a
// test hands ads in here (and resets them, since they are static).
package com.heytap.msp.mobad.api;

import com.heytap.msp.mobad.api.params.INativeAdvanceData;

public final class AdNetwork {
    /** When true, video and banner ad requests are filled. */
    public static boolean fill;
    /** The native ad a native ad request answers with; null gives no fill. */
    public static INativeAdvanceData nativeAd;
    public static final int NO_FILL = -1;
    public static final String NO_FILL_MSG = "no ad to give";

    public static void reset() {
        fill = false;
        nativeAd = null;
    }
}
