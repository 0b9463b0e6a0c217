/*
 * Exposes the trace id, scene id and scene of an AdSlot, and keeps the slot for subclasses that
 * act on it.
 */
package com.to.adsdk.wrap;

import com.to.adsdk.AdSlot;

public class AdCallback {
    protected final AdSlot slot;

    public AdCallback(AdSlot slot) {
        this.slot = slot;
    }

    public String getAdTraceId() {
        return slot.getTraceId();
    }

    public String getAdSceneId() {
        // The scene id is taken from the slot's ad unit id.
        return slot.getAdUnitId();
    }

    public String getAdScene() {
        return slot.getAdScene();
    }
}
