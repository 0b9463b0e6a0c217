/*
 * Ad placement settings parsed from one JSON object: a configuration id, a platform type, an ad
 * id, a token, and separate ids for new and old users. fromJson maps null to null and any absent
 * field to an empty string.
 */
package com.to.base.network2;

import org.json.JSONObject;

public class NetworkAdItem {

	private String configId;
	private String platformType;
	private String adId;
	private String adToken;
	private String newUserAdsId;
	private String oldUserAdsId;

	public static NetworkAdItem fromJson(JSONObject obj) {
		if (obj == null)
			return null;
		NetworkAdItem item = new NetworkAdItem();
		item.configId = obj.optString("configId");
		item.platformType = obj.optString("platformType");
		item.adId = obj.optString("adId");
		item.adToken = obj.optString("adToken");
		item.newUserAdsId = obj.optString("newUserAdsId");
		item.oldUserAdsId = obj.optString("oldUserAdsId");
		return item;
	}

	public String getConfigId() {
		return configId;
	}

	public String getPlatformType() {
		return platformType;
	}

	public String getAdId() {
		return adId;
	}

	public String getAdToken() {
		return adToken;
	}

	public String getNewUserAdsId() {
		return newUserAdsId;
	}

	public String getOldUserAdsId() {
		return oldUserAdsId;
	}

	@Override
	public String toString() {
		// Debug form that joins three fields with colons, e.g. configId "c1", platformType "p" and
		// adId "9" give "c1:p:9".
		return configId + ":" + platformType + ":" + adId;
	}
}
