/* Stand-in for TopOn's AdError (see ATSDK). */
package com.anythink.core.api;

public class AdError {

    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String printStackTrace() {
        return code + " " + desc;
    }

    /**
     * Not in TopOn's AdError: the stubs fail a load only on a null or empty id.
     */
    public static AdError forPlacement(String placementId) {
        return placementId == null || placementId.isEmpty() ? new AdError("2001", "placement id is empty") : null;
    }
}
