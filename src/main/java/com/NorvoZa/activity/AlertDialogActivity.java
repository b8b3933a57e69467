/*
 * Shows the EXTRA_MESSAGE extra in a notification layout with one confirm button. Confirming
 * starts AuthActivity in a fresh task with a "profilePhoto" extra of true and closes this screen.
 * The back key is ignored, so the button is the only way out.
 */
package com.NorvoZa.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.BaseConstants;
import com.NorvoZa.R;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.util.Debug;

public class AlertDialogActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.diag_notification);

    // Stays empty when there are no extras. If extras exist but lack the key, getString returns
    // null instead.
    String message = "";

    final Bundle mBundle = getIntent().getExtras();
    if (mBundle != null) {
      message = mBundle.getString(BaseConstants.EXTRA_MESSAGE);
    }
    TextView notificationMsg = (TextView) GenericView.findViewById(this, R.id.notificationText);
    Button confirmBtn = (Button) GenericView.findViewById(this, R.id.bt_btn_confirm);

    Debug.trace("Message:" + message);

    notificationMsg.setText(message);

    notificationMsg.setTypeface(BaseApplication.mTypefaceMap.get(BaseConstants.MYRIADPRO_LIGHTSEMIEXT));

    confirmBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent mIntent = new Intent(AlertDialogActivity.this, AuthActivity.class);
        // NEW_TASK together with CLEAR_TASK removes the task's existing activities, so back from
        // AuthActivity cannot return to them.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mIntent.putExtra("profilePhoto", true);
        startActivity(mIntent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        finish();
      }
    });
  }

  @Override
  public void onBackPressed() {
    // do nothing.
  }
}
