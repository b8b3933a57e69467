/*
 * Runs one multipart POST as an AsyncTask: onPreExecute may show the progress dialog,
 * doInBackground writes every field and then the optional file between boundary lines and reads
 * the body, and onPostExecute on the main thread hides the dialog if asked and hands the body or
 * the IOException to RestClient.deliver, which parses by the RequestCode and answers the listener.
 */
package com.NorvoZa.api;

import android.content.Context;
import android.os.AsyncTask;

import com.NorvoZa.util.CustomDialog;
import com.NorvoZa.util.Debug;

import org.apache.http.NameValuePair;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.List;

/**
 * Posts form fields and an optional file (part "file") as multipart/form-data; the answer reaches the
 * listener like a RestClient post. execute(REQUEST_POSTIMAGE, relativeUrl, localFilePath or "").
 */
public class MultipartRequest extends AsyncTask<String, Void, Object> {

	public static final String REQUEST_POSTIMAGE = "postImage";

	/**
	 * Separates the parts; it must not occur inside any field value or file bytes.
	 */
	private static final String BOUNDARY = "----NorvoZaFormBoundary7MA4YWxkTrZu0gW";
	private static final String LINE = "\r\n";

	private Context mContext;
	private List<NameValuePair> mFields;
	private RequestCode mRequestCode;
	private RequestListener mListener;
	private boolean mShowDialog, mHideDialog;
	private String mLoaderMessage;

	/**
	 * @param showDialog show the progress dialog while posting
	 * @param hideDialog hide the progress dialog when the answer arrives
	 */
	public MultipartRequest(Context context, List<NameValuePair> fields, RequestCode requestCode,
			RequestListener listener, boolean showDialog, boolean hideDialog) {
		this(context, fields, requestCode, listener, showDialog, hideDialog, "");
	}

	public MultipartRequest(Context context, List<NameValuePair> fields, RequestCode requestCode,
			RequestListener listener, boolean showDialog, boolean hideDialog, String loaderMessage) {
		mContext = context;
		mFields = fields;
		mRequestCode = requestCode;
		mListener = listener;
		mShowDialog = showDialog;
		mHideDialog = hideDialog;
		mLoaderMessage = loaderMessage;
	}

	@Override
	protected void onPreExecute() {
		if (mShowDialog) {
			CustomDialog.getInstance().show(mContext, mLoaderMessage);
		}
	}

	/** @return the body String, or the IOException when the server cannot be reached */
	@Override
	protected Object doInBackground(String... args) {
		try {
			Debug.trace("MultipartRequest", "request " + mRequestCode);
			// args[1] is appended to the base URL.
			HttpURLConnection connection = RestClient.openConnection(ServerConfig.getBaseUrl() + args[1]);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			try (OutputStream out = connection.getOutputStream()) {
				for (NameValuePair field : mFields) {
					// Each field is one part: boundary line, disposition header, blank line,
					// value, CRLF; a null value is sent as an empty string.
					write(out, "--" + BOUNDARY + LINE + "Content-Disposition: form-data; name=\"" + field.getName() + "\""
							+ LINE + LINE + (field.getValue() == null ? "" : field.getValue()) + LINE);
				}
				// The file is optional: a missing third argument, null or "" sends the fields
				// only.
				String filePath = args.length > 2 ? args[2] : "";
				if (filePath != null && !filePath.equals("")) {
					File file = new File(filePath);
					// Guessed from the file name, e.g. photo.jpg gives image/jpeg; unknown names
					// fall back to application/octet-stream.
					String type = URLConnection.guessContentTypeFromName(file.getName());
					write(out, "--" + BOUNDARY + LINE + "Content-Disposition: form-data; name=\"file\"; filename=\""
							+ file.getName() + "\"" + LINE + "Content-Type: "
							+ (type == null ? "application/octet-stream" : type) + LINE + LINE);
					try (InputStream in = new FileInputStream(file)) {
						byte[] buffer = new byte[8192];
						int read;
						// Copies the file in 8 KB chunks, so a large photo is not held in memory
						// at once.
						while ((read = in.read(buffer)) != -1) {
							out.write(buffer, 0, read);
						}
					}
					write(out, LINE);
				}
				// The boundary followed by two dashes marks the end of the form.
				write(out, "--" + BOUNDARY + "--" + LINE);
			}
			// The try block has already closed the output stream, which finishes the request
			// before the response is read.
			return RestClient.readBody(connection);
		} catch (IOException e) {
			// Returning the exception instead of throwing lets onPostExecute, on the main thread,
			// report it through deliver as a network failure.
			return e;
		}
	}

	@Override
	protected void onPostExecute(Object answer) {
		if (mHideDialog) {
			// With hideDialog false the dialog stays up after this answer, for a later request to
			// hide.
			CustomDialog.getInstance().hide();
		}
		RestClient.getInstance().deliver(mContext, answer, mListener, mRequestCode);
	}

	private static void write(OutputStream out, String text) throws IOException {
		// Headers and values go out as UTF-8 bytes.
		out.write(text.getBytes("UTF-8"));
	}
}
