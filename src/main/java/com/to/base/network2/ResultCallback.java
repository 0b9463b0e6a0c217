package com.to.base.network2;

/**
 * Callback for one request; it receives a code with either the result or an error message.
 */
public interface ResultCallback<T> {
	void onSuccess(int code, T result);

	void onFailure(int code, String msg);
}
