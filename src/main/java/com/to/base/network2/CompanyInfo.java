/*
 * Holds company, contact and WeChat app details parsed from one JSON object. parse fills every
 * field through its setter, while only the two WeChat values have getters here.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公司及微信信息
 */
public class CompanyInfo {

	private String appId;
	/**
	 * 公司名
	 */
	private String companyName;
	/**
	 * 联系地址
	 */
	private String contactAddress;
	/**
	 * 联系人
	 */
	private String contactName;
	/**
	 * 联系电话
	 */
	private String contactTel;
	/**
	 * 产品名
	 */
	private String productName;
	/**
	 * 微信AppId
	 */
	private String wxAppId;
	/**
	 * 微信秘钥
	 */
	private String wxAppKey;

	public CompanyInfo() {
	}

	public String getWxAppId() {
		return wxAppId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public void setContactAddress(String contactAddress) {
		this.contactAddress = contactAddress;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public void setContactTel(String contactTel) {
		this.contactTel = contactTel;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setWxAppId(String wxAppId) {
		this.wxAppId = wxAppId;
	}

	public void setWxAppKey(String wxAppKey) {
		this.wxAppKey = wxAppKey;
	}

	/**
	 * 解析json数据回到bean实体
	 * 
	 * @param response
	 * @return
	 */
	public static CompanyInfo parse(String response) {
		// Null or empty input returns null without parsing. Otherwise each of the eight keys is
		// read with optString, so an absent key becomes an empty string rather than null. Only
		// invalid JSON falls through to the final null return.
		if (!TextUtils.isEmpty(response)) {
			try {
				CompanyInfo pojo = new CompanyInfo();
				JSONObject obj = new JSONObject(response);
				pojo.setAppId(obj.optString("appId"));
				pojo.setCompanyName(obj.optString("companyName"));
				pojo.setContactAddress(obj.optString("contactAddress"));
				pojo.setContactName(obj.optString("contactName"));
				pojo.setContactTel(obj.optString("contactTel"));
				pojo.setProductName(obj.optString("productName"));
				pojo.setWxAppId(obj.optString("wxAppId"));
				pojo.setWxAppKey(obj.optString("wxAppKey"));

				return pojo;

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

		return null;
	}

	/**
	 * Returns wxAppKey exactly as parsed, which is an empty string when the key was absent from
	 * the response.
	 */
	public String getWxAppKey() {
		return wxAppKey;
	}

}
