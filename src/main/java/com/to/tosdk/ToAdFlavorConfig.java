/*
 * Holds the coin wording and reward amounts as static fields. initRes overwrites them from the
 * SDK's string and integer resources. Until it runs, the text keeps its default and both integers
 * stay 0.
 */
package com.to.tosdk;

import android.content.Context;

import com.lib.tosdk.R;

public class ToAdFlavorConfig {

    public static String sCoinText = "金币";
    /**
     * Read when a coin video ad is activated: 1 and 2 pick coin indexes, and any other value gives
     * 0 coins.
     */
    public static int sCoinVideoStrategy;
    public static int sCpaCoinCount;

    public static void initRes(Context context) {
        sCoinText = context.getString(R.string.to_sdk_coin_text);
        sCoinVideoStrategy = context.getResources().getInteger(R.integer.to_sdk_coin_video_strategy);
        sCpaCoinCount = context.getResources().getInteger(R.integer.to_sdk_cpa_coin_count);
    }
}
