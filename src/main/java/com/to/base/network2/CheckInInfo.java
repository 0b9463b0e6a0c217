/*
 * Value object built from the "checkInInfo" JSON block of a user profile. fromJson returns null
 * for a null object and otherwise copies three integer fields, each 0 when missing or not numeric.
 */
package com.to.base.network2;

import org.json.JSONObject;

public class CheckInInfo {

	private int todayCheckIn;
	private int checkInDays;
	private int newUserWithdraw;

	public static CheckInInfo fromJson(JSONObject obj) {
		if (obj == null)
			return null;
		CheckInInfo pojo = new CheckInInfo();
		pojo.todayCheckIn = obj.optInt("todayCheckIn");
		pojo.checkInDays = obj.optInt("checkInDays");
		pojo.newUserWithdraw = obj.optInt("newUserWithdraw");
		return pojo;
	}

	public int getTodayCheckIn() {
		return todayCheckIn;
	}

	public int getCheckInDays() {
		return checkInDays;
	}

	public int getNewUserWithdraw() {
		return newUserWithdraw;
	}
}
