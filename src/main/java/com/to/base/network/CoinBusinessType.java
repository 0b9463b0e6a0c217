/*
 * Business categories for coin commits; WithdrawApi.commitCoin sends the constant's name.
 */
package com.to.base.network;

public enum CoinBusinessType {
    VIDEO_INSTALL, APP_DOWNLOAD, APP_OPEN, APP_TRY_PLAY
}
