/*
 * Generic callback for loading one ad: onAdLoaded delivers the ad and onError gives an error
 * message.
 */
package com.to.tosdk.ad;

public interface ToAdListener<T> {
    void onAdLoaded(T ad);

    void onError(String errorMsg);
}
