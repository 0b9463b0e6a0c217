/*
 * Parses a JSON object holding a single "cpa" value and exposes it only as an on/off flag.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CPA信息
 */
public class CpaInfo {

	private String cpa;

	public CpaInfo() {
	}

	/**
	 * cpa状态是否生效
	 * 
	 * @return
	 */
	public boolean isCpa() {
		// Compares against the string "1", so a numeric 1 still matches once optString converts
		// it. A missing key gives an empty string and therefore false.
		return "1".equals(cpa);
	}

	/**
	 * 解析json数据回到bean实体
	 * 
	 * @param response
	 * @return
	 */
	public static CpaInfo parse(String response) {
		if (!TextUtils.isEmpty(response)) {
			try {
				JSONObject obj = new JSONObject(response);
				CpaInfo pojo = new CpaInfo();
				pojo.cpa = obj.optString("cpa");

				return pojo;

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

		return null;
	}

}
