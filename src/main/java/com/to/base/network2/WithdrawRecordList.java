/*
 * Turns a JSON array response into WithdrawRecord entries, one per element, through
 * WithdrawRecord.fromJson.
 */
package com.to.base.network2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现记录
 */
public class WithdrawRecordList {

	public List<WithdrawRecord> records;

	public WithdrawRecordList() {
	}

	/**
	 * 解析json数据回到bean实体
	 *
	 * @param response
	 * @return
	 */
	public static WithdrawRecordList parse(String response) {
		if (!TextUtils.isEmpty(response)) {
			try {
				WithdrawRecordList pojo = new WithdrawRecordList();
				pojo.records = new ArrayList<WithdrawRecord>();
				JSONArray jsonArray = new JSONArray(response);
				for (int i = 0; i < jsonArray.length(); i++) {
					// Elements that are not JSON objects come back as null here, and fromJson
					// returns null for them. The list therefore keeps one entry per array index,
					// and some entries may be null.
					JSONObject item = jsonArray.optJSONObject(i);
					WithdrawRecord record = WithdrawRecord.fromJson(item);
					pojo.records.add(record);
				}
				return pojo;

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

		return null;
	}

}
