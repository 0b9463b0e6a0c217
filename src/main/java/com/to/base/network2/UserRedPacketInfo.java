/*
 * Parses a red-packet response into the current cash balance and the increase, both 0 when absent.
 * parse returns null for empty or malformed JSON. ConfigManager copies only cash.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRedPacketInfo {

	private float cash;
	private float increase;

	public static UserRedPacketInfo parse(String response) {
		if (!TextUtils.isEmpty(response)) {
			try {
				JSONObject obj = new JSONObject(response);
				UserRedPacketInfo pojo = new UserRedPacketInfo();
				pojo.cash = (float) obj.optDouble("cash", 0);
				pojo.increase = (float) obj.optDouble("increase", 0);
				return pojo;
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		return null;
	}

	public float getCash() {
		return cash;
	}

	public float getIncrease() {
		return increase;
	}
}
