/*
 * User profile parsed from a JSON response: ids, name, avatar URL, open id, gold, cash, a new-user
 * reward flag and an optional check-in block. parse prints the stack trace and returns null for
 * empty or malformed input. Absent strings become "" and absent numbers become 0.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoBean {

	private String userId;
	private String sysUserId;
	private String userName;
	private String userImgUrl;
	private String wxOpenId;
	private int gold;
	private float cash;
	private int newUserCashReward;
	private CheckInInfo checkInInfo;

	public static UserInfoBean parse(String response) {
		if (!TextUtils.isEmpty(response)) {
			try {
				JSONObject obj = new JSONObject(response);
				UserInfoBean pojo = new UserInfoBean();
				pojo.userId = obj.optString("userId");
				pojo.sysUserId = obj.optString("sysUserId");
				pojo.userName = obj.optString("userName");
				pojo.userImgUrl = obj.optString("userImgUrl");
				pojo.wxOpenId = obj.optString("wxOpenId");
				pojo.gold = obj.optInt("gold");
				// optDouble defaults to 0 here, and the cast to float can lose precision on large
				// values.
				pojo.cash = (float) obj.optDouble("cash", 0);
				pojo.newUserCashReward = obj.optInt("newUserCashReward");
				// Stays null when the response has no checkInInfo object.
				pojo.checkInInfo = CheckInInfo.fromJson(obj.optJSONObject("checkInInfo"));
				return pojo;
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		return null;
	}

	public String getUserId() {
		return userId;
	}

	public String getSysUserId() {
		return sysUserId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserImgUrl() {
		return userImgUrl;
	}

	public String getWxOpenId() {
		return wxOpenId;
	}

	public int getGold() {
		return gold;
	}

	public float getCash() {
		return cash;
	}

	public int getNewUserCashReward() {
		return newUserCashReward;
	}

	public CheckInInfo getCheckInInfo() {
		return checkInInfo;
	}
}
