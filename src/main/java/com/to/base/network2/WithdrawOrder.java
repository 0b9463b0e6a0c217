/*
 * Holds one withdrawal order parsed from JSON and can be passed between Android components as a
 * Parcelable. parse fills the fields through the setters. writeToParcel and the Parcel constructor
 * copy the same seven fields in the same order, and WithdrawOrderCreator rebuilds instances
 * through that constructor.
 */
package com.to.base.network2;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现订单
 */
public class WithdrawOrder implements Parcelable {
	/**
	 * 申请时间
	 */
	private long applyTime;
	/**
	 * 订单id
	 */
	private String orderId;
	/**
	 * 状态
	 */
	private int orderStatus;
	/**
	 * 状态描述
	 */
	private String orderStatusName;
	/**
	 * 提现金额
	 */
	private String income;
	/**
	 * 是否存在拉助力
	 */
	private int poll;
	/**
	 * 拉助力总数
	 */
	private int pollNum;

	public WithdrawOrder() {
	}

	public static WithdrawOrder parse(String response) {
		if (!TextUtils.isEmpty(response)) {
			try {
				JSONObject obj = new JSONObject(response);
				WithdrawOrder pojo = new WithdrawOrder();
				// The poll flag is read from the JSON key "isPoll". Absent numbers become 0 and
				// absent strings become empty.
				pojo.setPoll(obj.optInt("isPoll"));
				pojo.setOrderId(obj.optString("orderId"));
				pojo.setPollNum(obj.optInt("pollNum"));
				pojo.setIncome(obj.optString("income"));
				pojo.setApplyTime(obj.optLong("applyTime"));
				pojo.setOrderStatus(obj.optInt("orderStatus"));
				pojo.setOrderStatusName(obj.optString("orderStatusName"));

				return pojo;

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

		return null;
	}

	/**
	 * 获取提现金额
	 * 
	 * @return
	 */
	public String getIncome() {
		return income;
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
	 * 获取已拉助力数
	 * 
	 * @return
	 */
	public int getPollNum() {
		return pollNum;
	}

	/**
	 * 是否存在拉助力的按钮
	 * 
	 * @return
	 */
	public boolean isPoll() {
		// True only for exactly 1, so the 0 that a missing key produces means no button.
		return poll == 1;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the read order in the Parcel constructor, field for field:
		// poll, orderId, pollNum, income, applyTime, orderStatus, orderStatusName. A new field
		// must be added at the same position in both places.
		dest.writeInt(this.poll);
		dest.writeString(this.orderId);
		dest.writeInt(this.pollNum);
		dest.writeString(this.income);
		dest.writeLong(this.applyTime);
		dest.writeInt(this.orderStatus);
		dest.writeString(this.orderStatusName);
	}

	protected WithdrawOrder(Parcel in) {
		this.poll = in.readInt();
		this.orderId = in.readString();
		this.pollNum = in.readInt();
		this.income = in.readString();
		this.applyTime = in.readLong();
		this.orderStatus = in.readInt();
		this.orderStatusName = in.readString();
	}

	/**
	 * Android looks up this static CREATOR field by name to unparcel the class. The work is
	 * delegated to WithdrawOrderCreator.
	 */
	public static final Parcelable.Creator<WithdrawOrder> CREATOR = new WithdrawOrderCreator();

	public void setIncome(String income) {
		this.income = income;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setOrderStatusName(String orderStatusName) {
		this.orderStatusName = orderStatusName;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public void setPollNum(int pollNum) {
		this.pollNum = pollNum;
	}

	public void setPoll(int poll) {
		this.poll = poll;
	}

	public long getApplyTime() {
		return applyTime;
	}

	public void setApplyTime(long applyTime) {
		this.applyTime = applyTime;
	}

}
