/*
 * Orders map entries by key in ascending String.compareTo order, e.g. "appId" before "deviceId". A
 * null key throws.
 */
package com.to.base.network2;

import java.util.Comparator;
import java.util.Map;

final class EntryComparator implements Comparator<Map.Entry<String, Object>> {

	@Override
	public int compare(Map.Entry<String, Object> lhs, Map.Entry<String, Object> rhs) {
		return lhs.getKey().compareTo(rhs.getKey());
	}
}
