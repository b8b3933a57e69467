package com.NorvoZa;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.ResponseCache;
import java.net.URI;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The web service's answers (JSON) as the app receives them: what the service would send the user, e.g. a
 * code by SMS. A response cache sees every HttpURLConnection body; other bodies go to the cache that the
 * app installs itself (Picasso).
 */
class ServiceAnswers extends ResponseCache {
	/** "path body" of each answer, in the order they came. */
	final List<String> answers = Collections.synchronizedList(new ArrayList<String>());
	/** The HTTP cache that the app installs itself, kept working behind this one. */
	ResponseCache appCache;

	/** Puts this one in front again where the app has installed its own cache. */
	void install() {
		if (ResponseCache.getDefault() != this) {
			appCache = ResponseCache.getDefault();
			ResponseCache.setDefault(this);
		}
	}

	@Override
	public CacheResponse get(URI uri, String method, Map<String, List<String>> headers) throws IOException {
		return appCache == null ? null : appCache.get(uri, method, headers);
	}

	@Override
	public CacheRequest put(final URI uri, URLConnection connection) throws IOException {
		if (!String.valueOf(connection.getContentType()).contains("json")) {
			return appCache == null ? null : appCache.put(uri, connection);
		}
		final ByteArrayOutputStream body = new ByteArrayOutputStream() {
			@Override
			public void close() {
				answers.add(uri.getPath() + " " + new String(toByteArray(), StandardCharsets.UTF_8));
			}
		};
		return new CacheRequest() {
			@Override
			public ByteArrayOutputStream getBody() {
				return body;
			}

			@Override
			public void abort() {
			}
		};
	}
}
