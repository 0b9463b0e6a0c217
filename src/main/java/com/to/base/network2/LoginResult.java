/*
 * Parsed login response that holds the token, openId and nickname plus the raw JSON it came from.
 * Keeping rawJson lets ConfigManager persist the exact text and rebuild the object later by
 * calling parse again. parse returns null for empty input or malformed JSON, and absent fields
 * become empty strings.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResult {

	private String token;
	private String openId;
	private String nickName;
	private String rawJson;

	public static LoginResult parse(String response) {
		if (!TextUtils.isEmpty(response)) {
			try {
				JSONObject obj = new JSONObject(response);
				LoginResult pojo = new LoginResult();
				pojo.token = obj.optString("token");
				pojo.openId = obj.optString("openId");
				pojo.nickName = obj.optString("nickName");
				pojo.rawJson = response;
				return pojo;
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		return null;
	}

	public String getToken() {
		return token;
	}

	public String getOpenId() {
		return openId;
	}

	public String getNickName() {
		return nickName;
	}

	public String getRawJson() {
		return rawJson;
	}
}
