/*
 * Builds a request signature from a parameter map. It sorts the map by key, joins the non-empty
 * pairs as key=value&, appends the secret and returns the upper-cased Md5Util result.
 */
package com.to.base.network2;

import com.to.base.common.Md5Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class SignUtil {

	public static String sign(Map<String, Object> map, String key) {
		SortedMap<String, Object> packageParams = sortParams(map);
		return buildSignString(packageParams, key);
	}

	/**
	 * 按key1=value1&key2=value2…的格式拼接参数（值为空的参数以及sign、secretKey不参与），
	 * 最后拼接上secretKey=密钥，对结果进行MD5运算并转换为大写，得到sign值。
	 */
	private static String buildSignString(Map<String, Object> params, String secret) {
		StringBuffer sb = new StringBuffer();
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			String key = entry.getKey();
			Object value = entry.getValue();
			// Skips null or empty values and any existing sign or secretKey entries. For example,
			// {b=2, a=1, c=, sign=X} with secret K hashes "a=1&b=2&secretKey=K".
			if (value == null || "".equals(value) || "sign".equals(key) || "secretKey".equals(key))
				continue;

			sb.append(key + "=" + value + "&");
		}

		sb.append("secretKey=" + secret);
		return Md5Util.md5(sb.toString()).toUpperCase();
	}

	public static SortedMap<String, Object> sortParams(Map<String, Object> map) {
		List<Map.Entry<String, Object>> infoIds =
				new ArrayList<Map.Entry<String, Object>>(map.entrySet());
		// 对所有传入参数排序
		Collections.sort(infoIds, new EntryComparator());
		// 拆分key=value，构造有序的键值对
		SortedMap<String, Object> sortedParams = new TreeMap<String, Object>();
		for (int i = 0; i < infoIds.size(); i++) {
			Map.Entry<String, Object> kv = infoIds.get(i);
			sortedParams.put(kv.getKey(), kv.getValue());
		}
		return sortedParams;
	}

}
