/*
 * Immutable record of one API call: the HTTP status and message plus the server's own status, msg
 * and data. isHttpSuccess checks only the HTTP layer for exactly 200 and ignores the server
 * status.
 */
package com.to.base.network2;

import java.net.HttpURLConnection;

class ApiResult {
	final int httpCode;
	final String httpMessage;
	final int status;
	final String msg;
	final String data;

	ApiResult(int httpCode, String httpMessage, int status, String msg, String data) {
		this.httpCode = httpCode;
		this.httpMessage = httpMessage;
		this.status = status;
		this.msg = msg;
		this.data = data;
	}

	boolean isHttpSuccess() {
		return httpCode == HttpURLConnection.HTTP_OK;
	}
}
