/*
 * Runnable that hands a server status and data string to a retry request's success callback. It
 * skips requests that have no callback.
 */
package com.to.base.network2;

final class SuccessNotifier implements Runnable {

	final JsonHttpPoster.RetryRequest request;
	final int status;
	final String data;

	SuccessNotifier(JsonHttpPoster.RetryRequest request, int status, String data) {
		this.request = request;
		this.status = status;
		this.data = data;
	}

	@Override
	public void run() {
		if (request.callback != null) {
			request.callback.onSuccess(status, data);
		}
	}
}
