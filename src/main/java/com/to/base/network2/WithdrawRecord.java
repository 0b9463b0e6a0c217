/*
 * Holds one withdrawal record parsed from JSON. fromJson does the field mapping. parse uses it for
 * a single JSON string, and WithdrawRecordList uses it for each array element. parse only adds the
 * empty check and the JSON parsing around it.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现记录
 */
public class WithdrawRecord {

	/**
	 * Stored as the raw long from the response. No unit conversion happens in this class.
	 */
	private long applyTime;
	private String appId;
	private long createdDate;
	/**
	 * 失败错误信息
	 */
	private String failErrorMsg;
	/**
	 * 完成时间
	 */
	private long finishedTime;
	/**
	 * 消耗的金币
	 */
	private String gold;
	/**
	 * 提现额度
	 */
	private String income;
	private String orderId;
	/**
	 * 提现状态
	 */
	private int orderStatus;
	/**
	 * 提现状态描述
	 */
	private String orderStatusName;
	/**
	 * 系统用户id
	 */
	private String sysUserId;

	public WithdrawRecord() {
	}

	/**
	 * 获取申请时间
	 *
	 * @return
	 */
	public long getApplyTime() {
		return applyTime;
	}

	/**
	 * 应用id
	 *
	 * @param appId
	 */
	public void setAppId(String appId) {
		this.appId = appId;
	}

	/**
	 * 设置失败错误信息
	 *
	 * @param failErrorMsg
	 */
	public void setFailErrorMsg(String failErrorMsg) {
		this.failErrorMsg = failErrorMsg;
	}

	/**
	 * 设置消耗的金币
	 *
	 * @param gold
	 */
	public void setGold(String gold) {
		this.gold = gold;
	}

	/**
	 * 设置提现额度
	 *
	 * @param income
	 */
	public void setIncome(String income) {
		this.income = income;
	}

	/**
	 * 设置订单id
	 *
	 * @param orderId
	 */
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	/**
	 * 设置提现状态描述
	 *
	 * @param orderStatusName
	 */
	public void setOrderStatusName(String orderStatusName) {
		this.orderStatusName = orderStatusName;
	}

	/**
	 * 设置系统用户id
	 *
	 * @param sysUserId
	 */
	public void setSysUserId(String sysUserId) {
		this.sysUserId = sysUserId;
	}

	/**
	 * 设置申请时间
	 *
	 * @param applyTime
	 */
	public void setApplyTime(long applyTime) {
		this.applyTime = applyTime;
	}

	/**
	 * 设置创建时间
	 *
	 * @param createdDate
	 */
	public void setCreatedDate(long createdDate) {
		this.createdDate = createdDate;
	}

	/**
	 * 设置完成时间
	 *
	 * @param finishedTime
	 */
	public void setFinishedTime(long finishedTime) {
		this.finishedTime = finishedTime;
	}

	/**
	 * 获取订单id
	 *
	 * @return
	 */
	public String getOrderId() {
		return orderId;
	}

	/**
	 * 获取状态描述
	 *
	 * @return
	 */
	public String getOrderStatusName() {
		return orderStatusName;
	}

	/**
	 * 是否提现成功
	 *
	 * @return
	 */
	public boolean isOrderSuccess() {
		// Success means orderStatus is exactly 2. Any other value, including the 0 from a missing
		// key, counts as not successful.
		return orderStatus == 2;
	}

	/**
	 * 提現状态
	 *
	 * @param orderStatus
	 */
	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	/**
	 * 获取提现完成时间
	 *
	 * @return
	 */
	public long getFinishedTime() {
		return finishedTime;
	}

	/**
	 * 获取提现额度
	 *
	 * @return
	 */
	public String getIncome() {
		return income;
	}

	/**
	 * 解析json数据回到bean实体
	 *
	 * @param response
	 * @return
	 */
	public static WithdrawRecord parse(String response) {
		// Null or empty input and invalid JSON both return null. Otherwise the result is whatever
		// fromJson builds.
		if (!TextUtils.isEmpty(response)) {
			try {
				JSONObject obj = new JSONObject(response);
				return fromJson(obj);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

		return null;
	}

	public static WithdrawRecord fromJson(JSONObject obj) {
		// A null object returns null, so callers can pass the result of optJSONObject straight in
		// without a check.
		if (obj == null)
			return null;
		WithdrawRecord pojo = new WithdrawRecord();
		pojo.setAppId(obj.optString("appId"));
		// Time fields are read with optLong, so a missing or non-numeric value becomes 0. Strings
		// become empty and orderStatus becomes 0.
		pojo.setApplyTime(obj.optLong("applyTime"));
		pojo.setCreatedDate(obj.optLong("createdDate"));
		pojo.setFailErrorMsg(obj.optString("failErrorMsg"));
		pojo.setFinishedTime(obj.optLong("finishedTime"));
		pojo.setGold(obj.optString("gold"));
		pojo.setIncome(obj.optString("income"));
		pojo.setOrderId(obj.optString("orderId"));
		pojo.setOrderStatus(obj.optInt("orderStatus"));
		pojo.setOrderStatusName(obj.optString("orderStatusName"));
		pojo.setSysUserId(obj.optString("sysUserId"));
		return pojo;
	}

}
