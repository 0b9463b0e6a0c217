/*
 * Collects named string values for an event-reporting request. The Builder writes into a single
 * RequestParams it owns, and build returns that same object, so setters called after build still
 * change it.
 */
package com.to.base.network2;

import java.util.HashMap;
import java.util.Map;

public class RequestParams {

	/**
	 * Package-private so that WithdrawApi.doDotAction can copy it. Setting the same key twice
	 * keeps the last value, and null values are stored as given.
	 */
	final Map<String, Object> values = new HashMap<>();

	public static class Builder {
		private final RequestParams params = new RequestParams();

		private Builder set(String key, String value) {
			params.values.put(key, value);
			return this;
		}

		/**
		 * Each setter puts its value under a fixed key, e.g. setValue3("x") stores "value3" ->
		 * "x", and returns the builder for chaining.
		 */
		public Builder setEventId(String eventId) { return set("eventId", eventId); }
		public Builder setValue1(String value) { return set("value1", value); }
		public Builder setValue2(String value) { return set("value2", value); }
		public Builder setValue3(String value) { return set("value3", value); }
		public Builder setValue4(String value) { return set("value4", value); }
		public Builder setValue5(String value) { return set("value5", value); }
		public Builder setValue6(String value) { return set("value6", value); }
		public Builder setValue7(String value) { return set("value7", value); }
		public Builder setValue8(String value) { return set("value8", value); }
		public Builder setValue9(String value) { return set("value9", value); }
		public Builder setValue10(String value) { return set("value10", value); }
		public Builder setValue11(String value) { return set("value11", value); }
		public Builder setValue12(String value) { return set("value12", value); }
		public Builder setValue13(String value) { return set("value13", value); }

		public RequestParams build() {
			return params;
		}
	}
}
