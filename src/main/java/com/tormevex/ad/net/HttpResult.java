/*
 * Immutable once built. HttpRequester sets data on success and error on failure, and passes the
 * whole result as the Object argument of either listener call.
 */
package com.tormevex.ad.net;

/**
 * The outcome of one request: its request code, and either the parsed data or an error.
 */
public class HttpResult {
	public interface Listener {
		void onResult(Object result);

		void onError(Object result);
	}

	public static class HttpError {
		public final String message;

		public HttpError(String message) {
			this.message = message;
		}
	}

	public final int requestCode;
	public final Object data;
	public final HttpError error;

	public HttpResult(int requestCode, Object data, HttpError error) {
		this.requestCode = requestCode;
		this.data = data;
		this.error = error;
	}
}
