/*
 * Answers every OAID request with an empty string; TurboAction passes one into its TurboConfig.
 */
package com.to.action;

import com.kwai.monitor.log.OAIDProxy;

class OaidProxyImpl
        implements OAIDProxy {

    final TurboAction owner;

    OaidProxyImpl(TurboAction owner) {
        this.owner = owner;
    }

    @Override
    public String getOAID() {
        return "";
    }
}
