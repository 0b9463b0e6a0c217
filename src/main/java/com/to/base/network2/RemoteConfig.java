/*
 * Wraps the "adConfig" object of a configuration response. parse returns null when the text is
 * empty, malformed or lacks that object, so a non-null instance always has switches set.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfig {

	private JSONObject switches;

	public static RemoteConfig parse(String response) {
		if (!TextUtils.isEmpty(response)) {
			try {
				JSONObject obj = new JSONObject(response).optJSONObject("adConfig");
				if (obj != null) {
					RemoteConfig pojo = new RemoteConfig();
					pojo.switches = obj;
					return pojo;
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Missing or non-numeric keys read as 0, so only a value of 1 turns a switch on.
	 */
	public boolean isOn(String key) {
		return switches.optInt(key) == 1;
	}

	public String getString(String key) {
		return switches.optString(key);
	}
}
