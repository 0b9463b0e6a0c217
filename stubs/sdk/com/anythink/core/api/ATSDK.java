/* Stand-in for TopOn's (AnyThink) ad SDK, which no registry serves: it keeps the app id it is given and
 * its ad classes show plain placeholder ads through standin.AdScreen. */
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {

    public static String appId;

    public static void init(Context context, String appId, String appKey) {
        ATSDK.appId = appId;
    }

    public static void integrationChecking(Context context) {
    }
}
