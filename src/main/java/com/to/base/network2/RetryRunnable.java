/*
 * Re-submits a retry request to JsonHttpPoster as its next attempt.
 */
package com.to.base.network2;

final class RetryRunnable implements Runnable {

	final JsonHttpPoster.RetryRequest request;

	RetryRunnable(JsonHttpPoster.RetryRequest request) {
		this.request = request;
	}

	@Override
	public void run() {
		// The index is bumped first, so execute sees the new attempt number.
		request.retryIndex++;
		JsonHttpPoster.execute(request);
	}
}
