/*
 * Runnable that delivers one failure code and message to a retry request's callback when run. It
 * does nothing if the request has no callback.
 */
package com.to.base.network2;

final class FailureNotifier implements Runnable {

	final JsonHttpPoster.RetryRequest request;
	final int code;
	final String msg;

	FailureNotifier(JsonHttpPoster.RetryRequest request, int code, String msg) {
		this.request = request;
		this.code = code;
		this.msg = msg;
	}

	@Override
	public void run() {
		if (request.callback != null) {
			request.callback.onFailure(code, msg);
		}
	}
}
