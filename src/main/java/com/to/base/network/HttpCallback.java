/*
 * Callback that receives a response body on success or an error text on failure.
 */
package com.to.base.network;

public interface HttpCallback {
    void onSuccess(Object result);

    void onFailure(String msg);
}
