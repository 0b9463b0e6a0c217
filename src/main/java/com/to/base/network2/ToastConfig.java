/*
 * Parses toast settings from one JSON object: show and click switches, an icon, a documents text
 * and a jsonParam string that callers match against keys.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * toast提示配置
 */
public class ToastConfig {

	private String appId;
	private String documents;
	private String icon;
	private String jsonParam;
	private int toastClickStatus;
	private int toastShowStatus;

	/**
	 * 获取结果描述
	 * 
	 * @return
	 */
	public String getDocuments() {
		return documents;
	}

	/**
	 * 获取图标地址
	 * 
	 * @return
	 */
	public String getIcon() {
		return icon;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setDocuments(String documents) {
		this.documents = documents;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getJsonParam() {
		return jsonParam;
	}

	public void setJsonParam(String jsonParam) {
		this.jsonParam = jsonParam;
	}

	public void setToastClickStatus(int toastClickStatus) {
		this.toastClickStatus = toastClickStatus;
	}

	public void setToastShowStatus(int toastShowStatus) {
		this.toastShowStatus = toastShowStatus;
	}

	/**
	 * toast展示开启且jsonParam包含key时返回true
	 * 
	 * @param key
	 * @return
	 */
	public boolean matchesJsonParam(String key) {
		// Requires toastShowStatus to be exactly 1 and jsonParam to be non-empty. It then does a
		// plain substring test, so key "home" also matches a jsonParam that contains "homepage".
		if (toastShowStatus == 1 && !TextUtils.isEmpty(jsonParam)) {
			return jsonParam.contains(key);
		}
		return false;
	}

	/**
	 * toast点击事件是否生效
	 * 
	 * @return
	 */
	public boolean isToastClickable() {
		// Clicks are enabled only by exactly 1. A missing key parses to 0.
		return toastClickStatus == 1;
	}

	/**
	 * 解析json数据回到bean实体
	 * 
	 * @param response
	 * @return
	 */
	public static ToastConfig parse(String response) {
		// Returns null for null, empty or invalid JSON. Missing string keys become empty strings
		// and missing switches become 0, which leaves the toast hidden and unclickable.
		if (!TextUtils.isEmpty(response)) {
			try {
				JSONObject obj = new JSONObject(response);
				ToastConfig pojo = new ToastConfig();

				pojo.setAppId(obj.optString("appId"));
				pojo.setDocuments(obj.optString("documents"));
				pojo.setIcon(obj.optString("icon"));
				pojo.setJsonParam(obj.optString("jsonParam"));
				pojo.setToastClickStatus(obj.optInt("toastClickStatus"));
				pojo.setToastShowStatus(obj.optInt("toastShowStatus"));

				return pojo;

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

		return null;
	}

}
