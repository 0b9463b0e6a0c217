/*
 * Parses red-packet settings from one JSON object: integer amounts for one to five packets, a gap,
 * a probability, the current sequence and a documents text. parse sets all fields through the
 * setters, and callers read them through the getters.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红包配置
 */
public class RedPacketConfig {

	/**
	 * 当前红包
	 */
	private int currentRedPacketSeq;
	/**
	 * 红包结果描述
	 */
	private String documents;
	/**
	 * 领取五个红包额度
	 */
	private int five;
	/**
	 * 领取四个红包额度
	 */
	private int four;
	/**
	 * 单个红包领取时间间距
	 */
	private int gap;
	/**
	 * 单个红包额度
	 */
	private int once;
	/**
	 * 红包概率
	 */
	private int probability;
	/**
	 * 领取三个红包额度
	 */
	private int there;
	/**
	 * 领取两个红包额度
	 */
	private int two;

	/**
	 * 获取当前红包
	 * 
	 * @return
	 */
	public int getCurrentRedPacketSeq() {
		return currentRedPacketSeq;
	}

	public String getDocuments() {
		return documents;
	}

	public int getFive() {
		return five;
	}

	public int getFour() {
		return four;
	}

	/**
	 * 获取领取时间间距，小于0时返回60
	 * 
	 * @return
	 */
	public int getGap() {
		// A negative gap is replaced by 60, so -5 gives 60. Zero and positive values pass through
		// unchanged, and a missing key parses to 0, not 60.
		return gap < 0 ? 60 : gap;
	}

	public int getOnce() {
		return once;
	}

	public int getProbability() {
		return probability;
	}

	public int getThere() {
		return there;
	}

	public int getTwo() {
		return two;
	}

	public void setCurrentRedPacketSeq(int currentRedPacketSeq) {
		this.currentRedPacketSeq = currentRedPacketSeq;
	}

	public void setDocuments(String documents) {
		this.documents = documents;
	}

	public void setFive(int five) {
		this.five = five;
	}

	public void setFour(int four) {
		this.four = four;
	}

	/**
	 * Stores the raw value, negatives included. The 60 fallback is applied only when the value is
	 * read through getGap.
	 */
	public void setGap(int gap) {
		this.gap = gap;
	}

	public void setOnce(int once) {
		this.once = once;
	}

	public void setProbability(int probability) {
		this.probability = probability;
	}

	public void setThere(int there) {
		this.there = there;
	}

	public void setTwo(int two) {
		this.two = two;
	}

	/**
	 * 解析json数据回到bean实体
	 * 
	 * @param response
	 * @return
	 */
	public static RedPacketConfig parse(String response) {
		// Null, empty or non-object input returns null. Each integer is read with optInt, so
		// absent or non-numeric values become 0, and an absent documents becomes an empty string.
		if (!TextUtils.isEmpty(response)) {
			try {
				JSONObject obj = new JSONObject(response);
				RedPacketConfig pojo = new RedPacketConfig();

				pojo.setCurrentRedPacketSeq(obj.optInt("currentRedPacketSeq"));
				pojo.setDocuments(obj.optString("documents"));
				pojo.setFive(obj.optInt("five"));
				pojo.setFour(obj.optInt("four"));
				pojo.setGap(obj.optInt("gap"));
				pojo.setOnce(obj.optInt("once"));
				pojo.setProbability(obj.optInt("probability"));
				pojo.setThere(obj.optInt("there"));
				pojo.setTwo(obj.optInt("two"));

				return pojo;

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

		return null;
	}

}
