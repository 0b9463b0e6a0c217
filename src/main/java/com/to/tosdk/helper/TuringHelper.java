/*
 * Fills a TuringMessage with the app key and user id and hands it, with the context, to the
 * Triangulum instance's saveMessage.
 */
package com.to.tosdk.helper;

import android.content.Context;

import com.tencent.turingfd.sdk.base.Triangulum;
import com.tencent.turingfd.sdk.base.TuringMessage;

public class TuringHelper {
    public static void init(Context context, String appKey, String userId) {
        TuringMessage message = new TuringMessage();
        message.tag1 = appKey;
        message.tag4 = userId;
        message.tag6 = 0;
        Triangulum.instance.get().saveMessage(context, 1, 1, message);
    }
}
