/*
 * Reports an ad event. The item id becomes eventId and source becomes value1; when an ad is given,
 * its package name and subtitle become value2 and value3. The event is sent with an empty token
 * and no callback, so the outcome is not observed.
 */
package com.to.tosdk;

import com.tmsdk.module.ad.StyleAdEntity;
import com.to.base.network2.RequestParams;
import com.to.base.network2.WithdrawApi;

public class StatHelper {

    public static void dotAdEvent(String itemId, String source, StyleAdEntity ad) {
        RequestParams.Builder builder = new RequestParams.Builder().setEventId(itemId).setValue1(source);
        if (ad != null) {
            builder.setValue2(ad.mPkgName).setValue3(ad.mSubTitle);
        }
        WithdrawApi.doDotAction("", builder.build(), null);
    }
}
