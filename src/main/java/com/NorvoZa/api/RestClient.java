package com.NorvoZa.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.NorvoZa.BaseConstants;
import com.NorvoZa.R;
import com.NorvoZa.helper.LoginHelper;
import com.NorvoZa.helper.PrefHelper;
import com.NorvoZa.model.User;
import com.NorvoZa.util.CustomDialog;
import com.NorvoZa.util.Debug;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the app's JSON requests on a background thread and answers the listener on the main thread,
 * parsed by the RequestCode. Requests are tagged with requestCode.name() (city searches also with "TAG").
 */
public class RestClient {

	public static Gson gson = new Gson();

	private static final String CITY_TAG = "TAG";
	private static final String STATUS_SUCCESS = "success";
	private static final String STATUS_NETWORK = "network";
	private static final int TIMEOUT_MS = 30000;

	private static RestClient instance;

	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Call> pending = new CopyOnWriteArrayList<Call>();

	/** One request in flight: cancelled ones are dropped when their answer arrives. */
	private static class Call {
		final RequestCode requestCode;
		volatile boolean cancelled;
		volatile HttpURLConnection connection;

		Call(RequestCode requestCode) {
			this.requestCode = requestCode;
		}

		boolean hasTag(String tag) {
			return requestCode.name().equals(tag) || (requestCode == RequestCode.city && CITY_TAG.equals(tag));
		}
	}

	private RestClient() {
	}

	public static RestClient getInstance() {
		if (instance == null) {
			instance = new RestClient();
		}
		return instance;
	}

	/**
	 * @param method         1 = POST params as JSON to the base URL + url; 0 = GET WeChat's base URL + url
	 * @param isFinalRequest hide the progress dialog when the answer arrives
	 * @param showDialog     show the progress dialog now
	 */
	public void post(final Context context, final int method, final String url, final JSONObject params,
			final RequestListener listener, final RequestCode requestCode, final boolean isFinalRequest,
			boolean showDialog) {
		if (showDialog) {
			CustomDialog.getInstance().show(context, "");
		}
		final Call call = new Call(requestCode);
		pending.add(call);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Object answer;
				try {
					String fullUrl = (method == 0 ? ServerConfig.getWeChatUrl() : ServerConfig.getBaseUrl()) + url;
					Debug.trace("RestClient", "request " + requestCode);
					HttpURLConnection connection = openConnection(fullUrl);
					call.connection = connection;
					if (call.cancelled) {
						throw new IOException("cancelled");
					}
					if (method == 1) {
						connection.setRequestMethod("POST");
						connection.setDoOutput(true);
						connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
						OutputStream out = connection.getOutputStream();
						out.write((params == null ? "{}" : params.toString()).getBytes("UTF-8"));
						out.close();
					}
					answer = readBody(connection);
				} catch (IOException e) {
					answer = e;
				}
				final Object result = answer;
				handler.post(new Runnable() {
					@Override
					public void run() {
						pending.remove(call);
						if (isFinalRequest) {
							CustomDialog.getInstance().hide();
						}
						if (call.cancelled) {
							return;
						}
						// WeChat's own replies (GET) are not in the app's envelope.
						if (method == 0 && result instanceof String) {
							listener.onComplete(requestCode, result);
						} else {
							deliver(context, result, listener, requestCode);
						}
					}
				});
			}
		});
	}

	/**
	 * Drops the pending requests of tag (a RequestCode name, or "TAG" for city searches): their listeners
	 * are not called.
	 */
	public void cancelPendingRequests(String tag) {
		for (Call call : pending) {
			if (call.hasTag(tag)) {
				call.cancelled = true;
				pending.remove(call);
				HttpURLConnection connection = call.connection;
				if (connection != null) {
					connection.disconnect();
				}
			}
		}
	}

	/** Opens url with the timeouts after which the server counts as unreachable. */
	static HttpURLConnection openConnection(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT_MS);
		connection.setReadTimeout(TIMEOUT_MS);
		return connection;
	}

	/** Reads the whole body, of an error status too; fails on a connection problem. */
	static String readBody(HttpURLConnection connection) throws IOException {
		InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				body.write(buffer, 0, read);
			}
			in.close();
		}
		return body.toString("UTF-8");
	}

	/**
	 * Answers listener on the main thread with answer (the body String or the IOException), parsed by
	 * requestCode, after the hand-offs that the callers rely on.
	 */
	void deliver(Context context, Object answer, RequestListener listener, RequestCode requestCode) {
		if (answer instanceof IOException) {
			Debug.trace("RestClient", requestCode + " failed: " + answer);
			showRetryAlert(context, requestCode);
			listener.onException(context.getString(R.string.str_no_server), STATUS_NETWORK, requestCode);
			return;
		}
		String body = (String) answer;
		Object result;
		String status;
		String message;
		try {
			JsonObject envelope = new JsonParser().parse(body).getAsJsonObject();
			status = envelope.has("status") ? envelope.get("status").getAsString() : "";
			message = envelope.has("message") && !envelope.get("message").isJsonNull()
					? envelope.get("message").getAsString() : "";
			if (requestCode == RequestCode.searchCustomer && envelope.has("counter")) {
				PrefHelper.setInt(PrefHelper.KEY_API_COUNTER, envelope.get("counter").getAsInt());
			}
			if (requestCode == RequestCode.GetLikeContributorList && envelope.has("likeCount")) {
				PrefHelper.setInt(PrefHelper.KEY_LIKE_COUNT, envelope.get("likeCount").getAsInt());
			}
			if ((requestCode == RequestCode.getSelfieContest || requestCode == RequestCode.addLikes || requestCode == RequestCode.addLikesInner)
					&& envelope.has("dailyLikes")) {
				PrefHelper.setInt(PrefHelper.KEY_DAILY_LIKES, envelope.get("dailyLikes").getAsInt());
			}
			result = body;
			if (STATUS_SUCCESS.equalsIgnoreCase(status) && requestCode.getResultType() != null) {
				result = gson.fromJson(envelope.get("result"), requestCode.getResultType());
			}
		} catch (RuntimeException e) {
			Debug.trace("RestClient", requestCode + " unreadable answer: " + e);
			listener.onException(context.getString(R.string.str_unreadable_answer), "fail", requestCode);
			return;
		}
		if (!STATUS_SUCCESS.equalsIgnoreCase(status)) {
			listener.onException(message, status, requestCode);
			return;
		}
		if ((requestCode == RequestCode.customerLogin || requestCode == RequestCode.customerRegistration)
				&& result instanceof User) {
			LoginHelper.getInstance().doLogin((User) result);
		}
		listener.onComplete(requestCode, result);
	}

	/**
	 * Retry / Cancel alert for an unreachable server: the buttons send the "com.norvoza" broadcast with
	 * the RequestCode (retry) or requestCancel=true, which the screens' receivers act on.
	 */
	private void showRetryAlert(final Context context, final RequestCode requestCode) {
		if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
			return;
		}
		new AlertDialog.Builder(context)
				.setMessage(R.string.str_no_server)
				.setCancelable(false)
				.setPositiveButton(R.string.str_retry, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(BaseConstants.ACTION);
						intent.putExtra(BaseConstants.REQUEST_CODE, requestCode);
						context.sendBroadcast(intent);
					}
				})
				.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(BaseConstants.ACTION);
						intent.putExtra(BaseConstants.REQUEST_CANCEL, true);
						context.sendBroadcast(intent);
					}
				})
				.show();
	}
}
