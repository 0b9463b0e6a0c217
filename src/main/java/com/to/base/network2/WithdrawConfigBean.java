/*
 * One withdrawal option parsed from JSON: an id, the gold cost and income as text, plus integer
 * flags and limits such as remaining count, user level and withdraw day. fromJson returns null for
 * a null object. Absent strings become "" and absent integers become 0, so a missing leftCount
 * reads the same as zero.
 */
package com.to.base.network2;

import org.json.JSONObject;

public class WithdrawConfigBean {

	private String id;
	private String gold;
	private String income;
	private int isNewUser;
	private int leftCount;
	private int typeValue;
	private int userLevel;
	private int withdrawDay;

	public static WithdrawConfigBean fromJson(JSONObject obj) {
		if (obj == null)
			return null;
		WithdrawConfigBean pojo = new WithdrawConfigBean();
		pojo.id = obj.optString("id");
		pojo.gold = obj.optString("gold");
		pojo.income = obj.optString("income");
		pojo.isNewUser = obj.optInt("isNewUser");
		pojo.leftCount = obj.optInt("leftCount");
		pojo.typeValue = obj.optInt("typeValue");
		pojo.userLevel = obj.optInt("userLevel");
		pojo.withdrawDay = obj.optInt("withdrawDay");
		return pojo;
	}

	public String getId() {
		return id;
	}

	public String getGold() {
		return gold;
	}

	public String getIncome() {
		return income;
	}

	public int getIsNewUser() {
		return isNewUser;
	}

	public int getLeftCount() {
		return leftCount;
	}

	public int getTypeValue() {
		return typeValue;
	}

	public int getUserLevel() {
		return userLevel;
	}

	public int getWithdrawDay() {
		return withdrawDay;
	}
}
