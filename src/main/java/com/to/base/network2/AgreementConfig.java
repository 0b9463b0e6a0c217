/*
 * Holds the agreement settings parsed from a JSON response: a numeric status, a remark and two
 * agreement URLs. parse fills the private fields directly, and callers read them only through the
 * getters.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AgreementConfig {

	/**
	 * 协议状态
	 */
	private int agreementStatus;
	/**
	 * 提示语
	 */
	private String remark;
	/**
	 * 隐私协议地址
	 */
	private String privacyAgreementUrl;
	/**
	 * 服务协议地址
	 */
	private String serviceAgreementUrl;

	/**
	 * 获取隐私协议地址
	 * 
	 * @return
	 */
	public String getPrivacyAgreementUrl() {
		return privacyAgreementUrl;
	}

	/**
	 * 获取提示语
	 * 
	 * @return
	 */
	public String getRemark() {
		return remark;
	}

	/**
	 * 获取服务协议地址
	 * 
	 * @return
	 */
	public String getServiceAgreementUrl() {
		return serviceAgreementUrl;
	}

	/**
	 * True only when agreementStatus is exactly 1. A missing key parses to 0, so an absent status
	 * reads as not agreed.
	 */
	public boolean isAgreed() {
		return agreementStatus == 1;
	}

	/**
	 * 解析json数据回到bean实体
	 * 
	 * @param response
	 * @return
	 */
	public static AgreementConfig parse(String response) {
		// Null or empty input and malformed JSON both return null, so callers must null-check.
		// Missing keys give 0 or an empty string instead of failing.
		if (!TextUtils.isEmpty(response)) {
			try {
				JSONObject obj = new JSONObject(response);
				AgreementConfig pojo = new AgreementConfig();
				pojo.agreementStatus = obj.optInt("agreementStatus");
				pojo.remark = obj.optString("remark");
				pojo.privacyAgreementUrl = obj.optString("privacyAgreementUrl");
				pojo.serviceAgreementUrl = obj.optString("serviceAgreementUrl");

				return pojo;

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

		return null;
	}

}
