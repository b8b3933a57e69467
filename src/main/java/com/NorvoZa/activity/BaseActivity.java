/*
 * On every resume, compares the system locale's language with BaseApplication's cached deviceLang.
 * When they differ, it updates the cache and stores a language id in preferences: 1 for "en", 2
 * for "zh". For any other language the stored id is left as it was.
 */
package com.NorvoZa.activity;

import android.app.Activity;
import android.content.res.Resources;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.helper.PrefHelper;

import java.util.Locale;

public class BaseActivity extends Activity {
	@Override protected void onResume() {
		super.onResume();
    android.content.res.Configuration config = Resources.getSystem().getConfiguration();
    String locale = config.locale.getLanguage();

    if(!BaseApplication.mInstance.deviceLang.equals(locale)){

      //Change app lang and update local variable
      BaseApplication.mInstance.deviceLang = locale;

      // The stored id follows Locale.getDefault(), not the system configuration compared above.
      String mLang = Locale.getDefault().getLanguage();

      if(mLang.equalsIgnoreCase("en")){
        PrefHelper.setInt(PrefHelper.KEY_LANGUAGE_ID,1);
      }else if (mLang.equalsIgnoreCase("zh")){
        PrefHelper.setInt(PrefHelper.KEY_LANGUAGE_ID,2);
      }
    }
	}


}
