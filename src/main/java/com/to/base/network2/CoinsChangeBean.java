/*
 * Parses a coin-change response into the awarded amount (kept as text), the new gold balance and
 * the check-in day count. parse prints the stack trace and returns null for an empty string or
 * malformed JSON. Missing fields become "" or 0.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CoinsChangeBean {

	private String gold;
	private int goldBalance;
	private int checkInDays;

	public static CoinsChangeBean parse(String response) {
		if (!TextUtils.isEmpty(response)) {
			try {
				JSONObject obj = new JSONObject(response);
				CoinsChangeBean pojo = new CoinsChangeBean();
				pojo.gold = obj.optString("gold");
				pojo.goldBalance = obj.optInt("goldBalance");
				pojo.checkInDays = obj.optInt("checkInDays");
				return pojo;
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		return null;
	}

	public String getGold() {
		return gold;
	}

	public int getGoldBalance() {
		return goldBalance;
	}

	public int getCheckInDays() {
		return checkInDays;
	}
}
