/*
 * Turns a JSON array response into a list of WithdrawConfigBean items, one per array element and
 * in the same order.
 */
package com.to.base.network2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  可提现档位集合
 */
public class WithdrawConfigList {

	public List<WithdrawConfigBean> items;

	public WithdrawConfigList() {
	}

	/**
	 * 解析json数据回到bean实体
	 *
	 * @param response
	 * @return
	 */
	public static WithdrawConfigList parse(String response) {

		if (TextUtils.isEmpty(response))
		{
			return null;
		}

		try {
			WithdrawConfigList pojo = new WithdrawConfigList();
			pojo.items = new ArrayList<WithdrawConfigBean>();
			// The response must be a JSON array. An object or invalid text throws and returns
			// null, while "[]" gives an empty list.
			JSONArray jsonArray = new JSONArray(response);
			for (int i = 0; i < jsonArray.length(); i++) {
				// optJSONObject gives null for elements that are not objects, and that null is
				// passed on to WithdrawConfigBean.fromJson unchanged.
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				WithdrawConfigBean item = WithdrawConfigBean.fromJson(jsonObject);
				pojo.items.add(item);

			}

			return pojo;

		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		return null;
	}

}
