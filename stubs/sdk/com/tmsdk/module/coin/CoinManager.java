package com.tmsdk.module.coin;

import com.tmsdk.TMSDKContext;

/**
 * Stand-in of Tencent TMSDK's coin module: the product id is taken from the app's package.
 */
public class CoinManager {

    public int GetCoinProductId() {
        return TMSDKContext.getApplicationContext().getPackageName().hashCode() & 0x7fffffff;
    }
}
