package com.NorvoZa;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

import cn.jpush.android.api.JPushInterface;

import com.NorvoZa.api.RestClient;
import com.NorvoZa.helper.DatabaseHelper;
import com.NorvoZa.helper.PrefHelper;
import com.NorvoZa.model.ResultLike;
import com.NorvoZa.util.TimeAgo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The application object: holds the shared fonts, chat database helper, time formatter and the
 * like responses waiting to be shown.
 */
public class BaseApplication extends Application {

	public static BaseApplication mInstance;
	/** Fonts keyed by their asset path, e.g. "fonts/Arial_Regular.ttf". */
	public static Map<String, Typeface> mTypefaceMap = new HashMap<String, Typeface>();
	public static DatabaseHelper dbHelper;
	public static TimeAgo timeAgo;
	public static List<ResultLike> likeResponse = new ArrayList<ResultLike>();

	/** Device language when the app started; the activities restart the app when it changes. */
	public String deviceLang;

	@Override public void onCreate() {
		super.onCreate();
		mInstance = this;
		deviceLang = Resources.getSystem().getConfiguration().locale.getLanguage();
		for (String path : new String[]{BaseConstants.MYRIADPRO_LIGHTSEMIEXT, BaseConstants.ARIAL_REGULAR,
				BaseConstants.MYRIADPRO_SEMI_BOLD, BaseConstants.BEBAS_REGULAR}) {
			mTypefaceMap.put(path, Typeface.createFromAsset(getAssets(), path));
		}
		dbHelper = new DatabaseHelper(this);
		timeAgo = new TimeAgo();
		JPushInterface.init(this);
		PrefHelper.setString(PrefHelper.JPUSHKEY, JPushInterface.getRegistrationID(this));
	}

	public static BaseApplication getInstance() {
		return mInstance;
	}

	public static Context getAppContext() {
		return mInstance.getApplicationContext();
	}

	/** Cancels the API client's pending requests tagged with tag (a RequestCode name). */
	public void cancelPendingRequests(String tag) {
		RestClient.getInstance().cancelPendingRequests(tag);
	}
}
