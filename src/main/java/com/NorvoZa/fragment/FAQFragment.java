/*
 * Fetches the FAQ content from the content-details API and shows it in a WebView. The request is
 * sent from onActivityCreated, once the views are bound, using the stored language id (default 1).
 * onComplete parses result.ContentDetails and wraps the description in an HTML page styled with
 * the app's font from assets. The progress bar is hidden when the page finishes loading. Each
 * resume re-enables the side menu, and a tap on the left header icon goes to the activity's back
 * handling.
 */
package com.NorvoZa.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.R;
import com.NorvoZa.activity.NorvozaActivity;
import com.NorvoZa.api.ApiList;
import com.NorvoZa.api.RequestCode;
import com.NorvoZa.api.RequestListener;
import com.NorvoZa.api.RestClient;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.helper.PrefHelper;
import com.NorvoZa.listener.IViewClick;
import com.NorvoZa.util.Debug;

import org.json.JSONException;
import org.json.JSONObject;

public class FAQFragment extends Fragment implements IViewClick, RequestListener {

	private TextView mTxtHeader;
	private NorvozaActivity parent;
	private WebView wvView;
	private ProgressBar progressView;
	/**
	 * The description is placed as-is inside the page body, so it is treated as HTML.
	 */
	private String strTermsDesc;
	private String strTermsTitle;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parent = (NorvozaActivity) getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_faq, null);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		wvView = (WebView) GenericView.findViewById(getView(), R.id.wvView);
		progressView = (ProgressBar) GenericView.findViewById(getView(), R.id.progressView);
		mTxtHeader = (TextView) GenericView.findViewById(getView(), R.id.txtHeader);
		mTxtHeader.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		getFaq();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		parent.slidingMenu.setSlidingEnabled(true);
	}
	
	private void getFaq() {
		try {
			JSONObject params = new JSONObject();
			params.put("contentName", "FAQ");
			params.put("languageId", PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1));
			// The reply returns through onComplete tagged RequestCode.contentDetails. If building
			// the parameters throws, the error is only logged and no request is sent.
			RestClient.getInstance().post(getActivity(), 1, ApiList.APIs.getContentDetails.getUrl(), params, this, RequestCode.contentDetails, true, false); 
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
			case R.id.imgLeft:
				parent.manageBackpressed();
				break;

		
		}
	}
	
	@Override
	public void onComplete(RequestCode requestCode, Object object) {
		switch (requestCode) {
			case contentDetails:
				// The response arrives as a String holding the JSON body.
				String response = (String) object;
				Debug.trace("Response:"+response);
				try {
					JSONObject jResponse = new JSONObject(response);
					// A missing result, ContentDetails, title or description key throws
					// JSONException. The catch below logs it, and the WebView stays empty.
					strTermsTitle = jResponse.getJSONObject("result").getJSONObject("ContentDetails").getString("title");
					strTermsDesc = jResponse.getJSONObject("result").getJSONObject("ContentDetails").getString("description");
					
					// The style block points font-family at the bundled font asset so the page
					// text matches the native header.
					String strDesc = "<html>"
							+ "\n"
							+ "<head>"
							+ "\n"
							+ "<style type=\"text/css\">"
							+ "\n"
							+ "@font-face {"
							+ "\n"
							+ "    font-family: MyFont;"
							+ "\n"
							+ "    src: url(\"file:///android_asset/fonts/MyriadPro_LightSemiExt_0.otf\")"
							+ "\n"
							+ "}"
							+ "\n"
							+ "body {"
							+ "\n"
							+ "    font-family: MyFont;"
							+ "\n"
							+ "}"
							+ "\n"
							+ "</style>"
							+ "\n"
							+ "</head>"
							+ "\n"
							+ "<body>"
							+ "\n"
							+ strTermsDesc
							+ "</body>"
							+ "\n"
							+ "</html>";
					
					
					wvView.setWebChromeClient(new WebChromeClient() {
						@Override
						public void onProgressChanged(WebView view, int progress) {
							// The progress bar stays visible until the page reports 100 percent
							// loaded.
							if (progress == 100) {
								progressView.setVisibility(View.GONE);
							}
						}
					});
					
					wvView.getSettings().setJavaScriptEnabled(true);
					// set data
					wvView.loadDataWithBaseURL(null, strDesc, "text/html",
							"utf-8", null);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
	}
	
	@Override
	public void onException(String error, String status,
			RequestCode requestCode) {
		
	}
	
}
