/*
 * Callback for a batch of requests: it gets either one list of all results or a single failure.
 */
package com.to.base.network2;

import java.util.List;

public interface MultiResultCallback<T> {
	void onSuccess(List<T> results);

	void onFailure(int code, String msg);
}
