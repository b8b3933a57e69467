/*
 * Runs the launch screen: it copies the bundled database, records a language id from the system
 * locale, and one second later posts a version check to the server. Most navigation waits for that
 * response, which is stored in `version` and read by `callNextScreen`, `openActivity` and
 * `showAlert`. Depending on the response, it shows a maintenance message, offers an optional or
 * compulsory update, logs in again, or moves on to `AuthActivity` or `NorvozaActivity`. While the
 * screen is resumed, a broadcast receiver can cancel the screen or repeat the version check. The
 * optional update downloads the APK on a background task and hands it to the package installer.
 */
package com.NorvoZa.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.BaseConstants;
import com.NorvoZa.R;
import com.NorvoZa.api.ApiList;
import com.NorvoZa.api.RequestCode;
import com.NorvoZa.api.RequestListener;
import com.NorvoZa.api.RestClient;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.helper.ConstantHelper;
import com.NorvoZa.helper.LoginHelper;
import com.NorvoZa.helper.PrefHelper;
import com.NorvoZa.model.CheckVersion;
import com.NorvoZa.model.GalleryList;
import com.NorvoZa.model.User;
import com.NorvoZa.util.Debug;
import com.NorvoZa.util.Utils;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity implements RequestListener {
	ImageView mImgSplashBg;
	private ImageView mImgProgressBar;
	private LinearLayout mLinearBottom;
	private ProgressBar mProgress;
	private TextView mTxtProgress, mTxtTagLine, mTxtMaintenance;
	private String directory = "";
	private String systemLang;
	private int languageID;
	private int[] screenWH;
	/**
	 * With a 1080-pixel-wide screen the background is resized to 1080 x (int)(1080 * 0.83125) =
	 * 897 pixels.
	 */
	private double splashImageRatio = 0.83125; /** This is the ratio of splash image to be adjusted as per the BG */
	/**
	 * Null until the checkVersion response arrives, so every method that reads it runs only after
	 * that response.
	 */
	private CheckVersion version;
	private Bundle bundle;
	/**
	 * The first flag tells the ChangeLanguage handler that the version response is already stored.
	 * The second is set by the gallery scan in openActivity.
	 */
	private boolean isVersionResponseCome = false, isProfilePhoto = false;
	/**
	 * Listens for the "com.norvoza" action. If the extra "requestCancel" is true, the screen
	 * closes. Otherwise a "requestCode" of checkVersion sends the version request again, and any
	 * other code is ignored.
	 */
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			boolean isCancel = intent.getBooleanExtra("requestCancel", false);
			if (isCancel) {
				onBackPressed();
			} else {
				RequestCode requestCode = (RequestCode) intent.getExtras().get("requestCode");
				Debug.trace("RequestCode:" + requestCode);
				switch (requestCode) {
					case checkVersion:
						checkVersionCall();
						break;
					default:
						break;
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_splash);
		Utils.getInstance().generateHashKey();
		systemLang = Locale.getDefault().getLanguage();
		mImgProgressBar = (ImageView) GenericView.findViewById(this, R.id.iv_imgProgressBar);
		mImgSplashBg = (ImageView) GenericView.findViewById(this, R.id.imgSplashBg);
		mLinearBottom = (LinearLayout) GenericView.findViewById(this, R.id.ll_update);
		mProgress = (ProgressBar) GenericView.findViewById(this, R.id.pb_progress);
		mTxtProgress = (TextView) GenericView.findViewById(this, R.id.txt_downloaded);
		mTxtTagLine = (TextView) GenericView.findViewById(this, R.id.tv_txtTagLine);
		mTxtMaintenance = (TextView) GenericView.findViewById(this, R.id.tv_txtMaintenance);
		mTxtProgress.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadBold.ttf"));
		mTxtMaintenance.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mTxtTagLine.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		screenWH = Utils.getInstance().getScreenWidthHeight();
		Picasso.with(this).load(R.mipmap.ic_splash_jpg).resize(screenWH[0], (int) (screenWH[0] * splashImageRatio)).into(mImgSplashBg);
		// The previously stored id is read before the locale overwrites it. openActivity compares
		// the two to detect a language change. For example, if the stored id is 2 and the system
		// language is "en", the preference becomes 1 while languageID stays 2, so doLogin runs. A
		// language other than "en" or "zh" leaves the preference unchanged.
		languageID = PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 0);
		if (systemLang.equalsIgnoreCase("en")) {
			PrefHelper.setInt(PrefHelper.KEY_LANGUAGE_ID, 1);
		} else if (systemLang.equalsIgnoreCase("zh")) {
			PrefHelper.setInt(PrefHelper.KEY_LANGUAGE_ID, 2);
		}
		// Kept so notification or language-change extras can be passed on to NorvozaActivity in
		// loggedInUser.
		bundle = getIntent().getExtras();
		final Animation animRotate = AnimationUtils.loadAnimation(this, R.anim.rotate_animation);
		/**copy Database*/
		try {
			// A failure here is only printed, and startup continues.
			BaseApplication.dbHelper.createDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// After a one-second delay on the main thread, the spinner starts and the version request
		// is posted.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mImgProgressBar.setVisibility(View.VISIBLE);
				mImgProgressBar.startAnimation(animRotate);
				checkVersionCall();
			}
		}, 1000);
	}

	public void onViewClick(View v) {
		switch (v.getId()) {
			default:
				break;
		}
	}

	public void onClickEvent(View v) {
		switch (v.getId()) {
			default:
				break;
		}
	}

	@Override
	public void onComplete(RequestCode requestCode, Object object) {
		// Each response is handled according to the request code it was posted with.
		switch (requestCode) {
			case checkVersion:
				isVersionResponseCome = true;
				version = (CheckVersion) object;
				// This publishes the server constants, which include the download URL the
				// optional-update task reads later.
				ConstantHelper.getInstance().setAppConstants(version.getAppConstants());
				// An approval value of "0" stops the flow at the maintenance message with no
				// navigation. Otherwise, a pending re-login flag together with a logged-in user
				// triggers a ChangeLanguage login before moving on.
				if (version.getIsAppApproved().equalsIgnoreCase("0")) {
					underConstruction(version.getMaintenanceMsg());
				} else {
					if (PrefHelper.getBoolean("isLoginAgain", false) && LoginHelper.getInstance().isLoggedIn()) {
						callLoginAPI();
					} else {
						callNextScreen();
					}
				}
				break;
			// This is the response to doLogin. Its payload is not read; the main screen opens
			// directly.
			case customerLogin:
				loggedInUser();
				break;
			// The session is replaced with the returned user, and the notification counters are
			// copied. Integer.parseInt(String.valueOf(...)) accepts any field whose text form is
			// an integer.
			case ChangeLanguage:
				User responseObject = (User) object;
				LoginHelper.getInstance().logoutUser();
				LoginHelper.getInstance().doLogin(responseObject);
				Utils.getInstance().removeSelfieContestDirectory();
				LoginHelper.getInstance().setRemainingPoints(Integer.parseInt(String.valueOf(responseObject.remainingPoint)));
				LoginHelper.getInstance().setActivities(Integer.parseInt(String.valueOf(responseObject.activities)));
				LoginHelper.getInstance().setChatting(Integer.parseInt(String.valueOf(responseObject.chatting)));
				LoginHelper.getInstance().setGeneralNotify(Integer.parseInt(String.valueOf(responseObject.generalNotification)));
				LoginHelper.getInstance().setSelfieContest(Integer.parseInt(String.valueOf(responseObject.selfieContest)));
				LoginHelper.getInstance().setSpecialOffer(Integer.parseInt(String.valueOf(responseObject.specialOffer)));
				LoginHelper.getInstance().setPublicMoment(Integer.parseInt(String.valueOf(responseObject.publicMoment)));
				PrefHelper.setInt(PrefHelper.KEY_AGAIN_LOGIN, 0);
				// The birth date is expected as year/month/day. For example, "1990/05/20" becomes
				// getAge(1990, 5, 20), and the result is stored as KEY_AGE.
				String[] splitBirthDate = LoginHelper.getInstance().getBirthDate().split("/");
				int year = Integer.parseInt(splitBirthDate[0]);
				int month = Integer.parseInt(splitBirthDate[1]);
				int day = Integer.parseInt(splitBirthDate[2]);
				PrefHelper.setInt(PrefHelper.KEY_AGE, Utils.getInstance().getAge(year, month, day));
				PrefHelper.setBoolean("isLoginAgain", false);
				// Moving on needs `version`, so it happens only once the version response has been
				// recorded.
				if (isVersionResponseCome) {
					callNextScreen();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Used when the language id changed since the last launch. It resends the stored credentials
	 * with the new languageId, and the reply comes back under customerLogin.
	 */
	private void doLogin() {
		try {
			final JSONObject params = new JSONObject();
			params.put("phone", LoginHelper.getInstance().getMobile());
			params.put("emailId", LoginHelper.getInstance().getEmailID());
			params.put("password", LoginHelper.getInstance().getPassword());
			params.put("deviceToken", PrefHelper.getString(PrefHelper.JPUSHKEY, ""));
			params.put("appType", "2");
			params.put("lastLoginTime", "");
			params.put("againLogin", 1);
			params.put("languageId", PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1));
			RestClient.getInstance().post(this, 1, ApiList.APIs.loginCustomer.getUrl(), params, this, RequestCode.customerLogin, true, false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops the spinner and hides the background, then shows the server's maintenance text. The
	 * user stays on this screen.
	 */
	private void underConstruction(String message) {
		mImgProgressBar.clearAnimation();
		mImgProgressBar.setVisibility(View.GONE);
		mImgSplashBg.setVisibility(View.GONE);
		mTxtTagLine.setVisibility(View.VISIBLE);
		mTxtMaintenance.setText(message);
	}

	@Override
	public void onException(final String error, String status, final RequestCode requestCode) {
	}

	/**
	 * The launch extras are forwarded only when they carry one of the two known keys. finish()
	 * removes the splash screen from the back stack.
	 */
	private void loggedInUser() {
		Intent mIntent = new Intent(this, NorvozaActivity.class);
		if (bundle != null && (bundle.containsKey("fromNotification") || bundle.containsKey("isAppLangChange"))) {
			mIntent.putExtras(bundle);
		}
		startActivity(mIntent);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
		finish();
	}

	/**
	 * Requires `version` to be set. A logoutCustomer value of "1" logs the user out first, so the
	 * user then falls through to AuthActivity with profilePhoto true.
	 */
	private void openActivity() {
		if (version.getLogoutCustomer().equalsIgnoreCase("1")) {
			LoginHelper.getInstance().logoutUser();
		}
		if (LoginHelper.getInstance().isLoggedIn()) {
			// For a user who is still logged in, notification, badge and membership state from the
			// version response is copied into the login store.
			LoginHelper.getInstance().setGeneralNotification(version.getGeneralnotif());
			LoginHelper.getInstance().setSCNotification(version.getScnotif());
			LoginHelper.getInstance().setPublicNotification(version.getPublicmomentnotif());
			LoginHelper.getInstance().setAdminNotification(version.getAdminnotif());
			LoginHelper.getInstance().setBadges(version.getBadge());
			LoginHelper.getInstance().setConversationnotif(version.getConversationnotif());
			LoginHelper.getInstance().setMembershipType(version.getMembershipType());
			LoginHelper.getInstance().setMembershipActivation(version.getMembershipActivation());
			LoginHelper.getInstance().setMembershipExpire(version.getMembershipExpire());
			// The scan stops at the first gallery entry marked as the profile photo. An empty list
			// leaves the flag false.
			List<GalleryList> galleryList = LoginHelper.getInstance().getGalleryList();
			if (!galleryList.isEmpty()) {
				for (int i = 0; i < galleryList.size(); i++) {
					if (galleryList.get(i).isProfilephoto()) {
						isProfilePhoto = true;
						break;
					}
				}
			}
			Debug.trace("Size:" + galleryList.size());
			// A user with no profile photo is sent to AuthActivity with profilePhoto false.
			// Otherwise, an unchanged language id goes straight to the main screen, and a changed
			// one logs in again first.
			if (!isProfilePhoto) {
				Intent mIntent = new Intent(this, AuthActivity.class);
				mIntent.putExtra("profilePhoto", isProfilePhoto);
				startActivity(mIntent);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				finish();
			} else {
				if (languageID == PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 0)) {
					loggedInUser();
				} else {
					doLogin();
				}
			}
		} else {
			Intent mIntent = new Intent(this, AuthActivity.class);
			mIntent.putExtra("profilePhoto", true);
			startActivity(mIntent);
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
			finish();
		}
	}

	/**
	 * The dialog cannot be dismissed by touch or back, so the user must press one of the buttons
	 * it shows.
	 */
	public void showAlert(String msg) {
		final Dialog dialog = new Dialog(this, R.style.DialogTheme);
		View view = LayoutInflater.from(this).inflate(R.layout.diag_update, null);
		TextView mTxtAlert = (TextView) GenericView.findViewById(view, R.id.txtAlert);
		mTxtAlert.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		LinearLayout mLinearOptional = (LinearLayout) GenericView.findViewById(view, R.id.ll_optional);
		LinearLayout mLinearCompulsary = (LinearLayout) GenericView.findViewById(view, R.id.ll_compulsary);
		Button mBtnYesOptional = (Button) GenericView.findViewById(view, R.id.btnYes);
		mBtnYesOptional.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		Button mBtnYesCompulsary = (Button) GenericView.findViewById(view, R.id.btnUpdate);
		mBtnYesCompulsary.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		Button mBtnNo = (Button) GenericView.findViewById(view, R.id.btnNo);
		mBtnNo.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		// An isCompulsoryUpdate value of 1 shows only the update button. Any other value shows the
		// Yes and No pair.
		if (version.getIsCompulsoryUpdate() == 1) {
			mLinearCompulsary.setVisibility(View.VISIBLE);
			mLinearOptional.setVisibility(View.GONE);
		} else {
			mLinearCompulsary.setVisibility(View.GONE);
			mLinearOptional.setVisibility(View.VISIBLE);
		}
		mTxtAlert.setText(msg);
		// Declining an optional update continues the normal navigation.
		mBtnNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				openActivity();
			}
		});
		// A compulsory update opens the download URL in a browser and closes the app's splash
		// screen.
		mBtnYesCompulsary.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(version.getAppConstants().downloadUrl));
				startActivity(browserIntent);
				finish();
			}
		});
		// The parent folders of the APK path are created before the download task writes the file.
		mBtnYesOptional.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				directory = BaseConstants.APK_DIRECTORY;
				new File(directory).getParentFile().mkdirs();
				new DownloadWebPageTask().execute();
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * Sends the stored email (trimmed) with an empty phone and the saved last-login time. The
	 * reply is handled under ChangeLanguage.
	 */
	private void callLoginAPI() {
		try {
			JSONObject params = new JSONObject();
			String tokenIdentifier = PrefHelper.getString(PrefHelper.JPUSHKEY, "");
			params.put("phone", "");
			params.put("emailId", LoginHelper.getInstance().getEmailID().trim());
			params.put("password", LoginHelper.getInstance().getPassword());
			params.put("deviceToken", tokenIdentifier);
			params.put("appType", "2");
			params.put("lastLoginTime", LoginHelper.getInstance().getLoginTime());
			params.put("againLogin", 1);
			params.put("languageId", PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1));
			RestClient.getInstance().post(this, 1, ApiList.APIs.loginCustomer.getUrl(), params, this, RequestCode.ChangeLanguage, true, false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The currency symbol is saved before either branch. An update type of 0 skips the update
	 * dialog.
	 */
	public void callNextScreen() {
		PrefHelper.setString(PrefHelper.KEY_CURRENCY_SYMBOL, version.getCurrencySymbol());
		if (version.getIsUpdateType() == 0) {
			openActivity();
		} else {
			mImgProgressBar.setVisibility(View.GONE);
			mImgProgressBar.clearAnimation();
			showAlert(version.getUpdateMessage());
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		// Plays a slide-right transition on exit.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The receiver is registered only while the screen is in the foreground, matching the
		// unregister in onPause.
		registerReceiver(mMessageReceiver, new IntentFilter("com.norvoza"));
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(mMessageReceiver);
	}

	/**
	 * Sends the installed version name and code, the customer id, the last login time and the
	 * language id (default 1). The reply arrives in onComplete under checkVersion.
	 */
	private void checkVersionCall() {
		try {
			JSONObject params = new JSONObject();
			params.put("appVersion", getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
			params.put("versionCode", getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
			params.put("appType", "2");
			params.put("customerId", String.valueOf(LoginHelper.getInstance().getCustomerId()));
			params.put("lastLoginTime", LoginHelper.getInstance().getLoginTime());
			params.put("languageId", PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1));
			RestClient.getInstance().post(this, 1, ApiList.APIs.checkVersion.getUrl(), params, this, RequestCode.checkVersion, true, false);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * This ASync is used to download the ApK file
	 */
	private class DownloadWebPageTask extends AsyncTask<String, String, String> {
		/**
		 * Shows the progress bar row with a 0% label before the background work starts.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mLinearBottom.setVisibility(View.VISIBLE);
			mTxtProgress.setText(getResources().getString(R.string.str_downloading) + " - 0%");
		}

		/**
		 * The first connection is used only for the content length. The file is then streamed
		 * separately in 1024-byte chunks into the APK path.
		 */
		@Override
		protected String doInBackground(String... urls) {
			try {
				Debug.trace("Directory:" + directory);
				Debug.trace("URL:" + ConstantHelper.getInstance().getDownloadURL());
				URL url = new URL(ConstantHelper.getInstance().getDownloadURL());
				URLConnection connection = url.openConnection();
				connection.connect();
				int lenghtOfFile = connection.getContentLength();
				try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
						OutputStream output = new FileOutputStream(directory)) {
					byte data[] = new byte[1024];
					long total = 0;
					int count;
					while ((count = input.read(data)) != -1) {
						total += count;
						// The percentage uses long arithmetic. For example, 512000 bytes of
						// 2048000 gives 25. When the length is unknown (zero or negative), no
						// progress is published.
						if (lenghtOfFile > 0) {
							publishProgress("" + (int) ((total * 100) / lenghtOfFile));
						}
						output.write(data, 0, count);
					}
					output.flush();
				}
				return directory;
			} catch (Exception e) {
				System.out.println("exception in DownloadFile: --------" + e.toString());
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Runs on the main thread: it hides the progress row, then either continues the flow or
		 * opens the downloaded file with the APK MIME type so the installer handles it.
		 */
		@Override
		protected void onPostExecute(String result) {
			mLinearBottom.setVisibility(View.GONE);
			if (result == null) {
				openActivity();
				return;
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(directory)), "application/vnd.android.package-archive");
			startActivity(intent);
		}

		/**
		 * The value is the percentage text from publishProgress, parsed back to an int for the
		 * bar.
		 */
		@Override
		protected void onProgressUpdate(String... progress) {
			mProgress.setProgress(Integer.parseInt(progress[0]));
			mTxtProgress.setText(getResources().getString(R.string.str_downloading) + " - " + progress[0] + "%");
		}
	}
}
