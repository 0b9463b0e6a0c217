/* Stand-in for TopOn's ATAdInfo (see ATSDK): which network filled the ad, and its placement there. */
package com.anythink.core.api;

public class ATAdInfo {

    public static final int NETWORK_FIRM_ID = 15;

    private final String placementId;

    public ATAdInfo(String placementId) {
        this.placementId = placementId;
    }

    public int getNetworkFirmId() {
        return NETWORK_FIRM_ID;
    }

    public String getNetworkPlacementId() {
        return placementId + "_" + NETWORK_FIRM_ID;
    }

    @Override
    public String toString() {
        return "ATAdInfo{" + getNetworkFirmId() + ", " + getNetworkPlacementId() + "}";
    }
}
