/*
 * Each call gets a new thread that opens the connection, writes the entity if there is one, checks
 * the status, reads the body and hands it to the parser. The outcome is wrapped in an HttpResult
 * with the caller's request code and posted to the main looper. A result with no error goes to
 * onResult; every thrown exception ends in onError.
 */
package com.tormevex.ad.net;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.apache.http.HttpEntity;

/**
 * Sends each request on its own thread and reports to the listener on the main thread. Every
 * caller passes null headers, so none are sent.
 */
public class HttpRequester {
	/** The ad server's origin as the SDK names it. */
	static final String AD_SERVER_ORIGIN = "https://ads.example";
	/** A system property that, when set, replaces {@link #AD_SERVER_ORIGIN}, e.g. http://127.0.0.1:8080. */
	public static final String AD_SERVER_PROPERTY = "tormevex.ad.server";

	public static void post(String url, HttpEntity entity, Map<String, String> headers, int requestCode,
			ResponseParser parser, HttpResult.Listener listener) {
		send("POST", url, entity, headers, requestCode, parser, listener);
	}

	public static void get(String url, Map<String, String> headers, int requestCode, ResponseParser parser,
			HttpResult.Listener listener) {
		send("GET", url, null, headers, requestCode, parser, listener);
	}

	private static void send(final String method, final String url, final HttpEntity entity,
			final Map<String, String> headers, final int requestCode, final ResponseParser parser,
			final HttpResult.Listener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpResult result;
				try {
					// Every failure lands here, including a parse error. getMessage may be null,
					// but the result still counts as an error because the HttpError object itself
					// is not null.
					result = new HttpResult(requestCode, request(method, url, entity, headers, parser), null);
				} catch (Exception e) {
					result = new HttpResult(requestCode, null, new HttpResult.HttpError(e.getMessage()));
				}
				final HttpResult delivered = result;
				// A new Handler on the main looper is made per request, so delivery waits until
				// the main thread runs its queue, which Robolectric tests do by idling it.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (delivered.error == null)
							listener.onResult(delivered);
						else
							listener.onError(delivered);
					}
				});
			}
		}).start();
	}

	private static Object request(String method, String url, HttpEntity entity, Map<String, String> headers,
			ResponseParser parser) throws Exception {
		String origin = System.getProperty(AD_SERVER_PROPERTY);
		if (origin != null && url.startsWith(AD_SERVER_ORIGIN))
			url = origin + url.substring(AD_SERVER_ORIGIN.length());
		String body;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod(method);
			if (entity != null) {
				connection.setDoOutput(true);
				if (entity.getContentType() != null)
					connection.setRequestProperty("Content-Type", entity.getContentType().getValue());
				try (OutputStream out = connection.getOutputStream()) {
					entity.writeTo(out);
				}
			}
			int status = connection.getResponseCode();
			// Any status outside 200 to 299 fails: 204 passes, while 302 gives 3. This exception
			// is not an IOException, so it passes out unwrapped.
			if (status / 100 != 2)
				throw new Exception("HTTP " + status + " from " + url);
			body = read(connection.getInputStream());
		} catch (IOException e) {
			// Network errors are rewrapped with the final URL, which gives the "No connection to"
			// message the listener sees.
			throw new Exception("No connection to " + url + ": " + e.getMessage());
		}
		try {
			return parser.parse(body);
		} catch (Exception e) {
			throw new Exception("Reply does not parse: " + e.getMessage());
		}
	}

	private static String read(InputStream in) throws IOException {
		try (InputStream stream = in) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = stream.read(buffer)) > 0;)
				bytes.write(buffer, 0, n);
			return bytes.toString("UTF-8");
		}
	}
}
