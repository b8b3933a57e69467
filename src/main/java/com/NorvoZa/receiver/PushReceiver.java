package com.NorvoZa.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.NorvoZa.activity.SplashActivity;
import com.NorvoZa.util.Debug;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JPush receiver: an opened notification starts SplashActivity with "fromNotification" and the ids
 * that NorvozaActivity.setRedirection and ChatFragment read, taken from the push's custom fields
 * (EXTRA_EXTRA, e.g. {"fromNotification":9,"receiver":12,"sessionId":3}); EXTRA_ALERT and
 * EXTRA_NOTIFICATION_ID travel along for type 10.
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			return;
		}
		Bundle bundle = intent.getExtras() == null ? new Bundle() : intent.getExtras();
		try {
			JSONObject extra = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA, "{}"));
			bundle.putInt("fromNotification", extra.optInt("fromNotification"));
			bundle.putInt("recId", extra.optInt("recId"));
			bundle.putInt("receiver", extra.optInt("receiver"));
			bundle.putInt("sessionId", extra.optInt("sessionId"));
			bundle.putBoolean("subtractCount", true);
		} catch (JSONException e) {
			Debug.trace("Push extras:" + e.getMessage());
			return;
		}
		Intent mIntent = new Intent(context, SplashActivity.class);
		mIntent.putExtras(bundle);
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(mIntent);
	}
}
