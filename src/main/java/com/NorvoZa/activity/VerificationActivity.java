/*
 * Shows where a verification code was sent and checks the code the user types against the one
 * received from AuthenticationActivity. On a match it opens RegistrationActivity with the name,
 * phone, email and the app registration flag. onCreate reads the four extras before initView uses
 * them to label the screen. The Done key and the submit button both compare the code locally. The
 * resend link posts the same verification request again, and onComplete replaces the stored code,
 * so only the latest code is accepted.
 */
package com.NorvoZa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.R;
import com.NorvoZa.api.ApiList;
import com.NorvoZa.api.RequestCode;
import com.NorvoZa.api.RequestListener;
import com.NorvoZa.api.RestClient;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.enumeration.Registration_Enums;
import com.NorvoZa.helper.PrefHelper;
import com.NorvoZa.helper.ToastHelper;
import com.NorvoZa.util.Debug;
import com.NorvoZa.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class VerificationActivity extends BaseActivity implements RequestListener {

    /**
     * Intent extra keys that AuthenticationActivity fills; the phone value arrives without its
     * "+86 " prefix.
     */
    public static final String EXTRA_VERIFICATION_CODE = "verificationCode";
    public static final String EXTRA_PHONE = "phone";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_NAME = "name";

    /**
     * Filled from the intent in onCreate; verificationCode is overwritten by each successful
     * resend.
     */
    private String verificationCode, strPhone, strEmail, strName;
    private TextView mTxtVerification, mTxtPhone, mTxtMsg, mTxtResend;
    private Button mBtnSubmit;
    private EditText mEdtVerificationCode;
    private RelativeLayout mRelative;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_verification);

        // The extras must be read before initView, which uses strPhone and strEmail.
        Bundle bundle = getIntent().getExtras();
        // Without extras, all four fields stay null.
        if (bundle != null) {
            verificationCode = bundle.getString(EXTRA_VERIFICATION_CODE);
            strPhone = bundle.getString(EXTRA_PHONE);
            strEmail = bundle.getString(EXTRA_EMAIL);
            strName = bundle.getString(EXTRA_NAME);
        }

        initView();
    }

    /**
     * This method is used to do binding and initialization of layout elements with this activity.
     */
    private void initView() {
        mRelative = (RelativeLayout) GenericView.findViewById(this, R.id.rl_parent);
        mTxtVerification = (TextView) GenericView.findViewById(this, R.id.txtVerification);
        mTxtPhone = (TextView) GenericView.findViewById(this, R.id.txtPhone);
        mTxtMsg = (TextView) GenericView.findViewById(this, R.id.txtMsg);
        mTxtResend = (TextView) GenericView.findViewById(this, R.id.txtResend);
        mEdtVerificationCode = (EditText) GenericView.findViewById(this, R.id.edtVerificationCode);
        mBtnSubmit = (Button) GenericView.findViewById(this, R.id.btnSubmit);

        mTxtVerification.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtPhone.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtMsg.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mEdtVerificationCode.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mBtnSubmit.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtResend.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));

        if (!strPhone.equalsIgnoreCase(""))
            mTxtPhone.setText(strPhone);
        else if (!strEmail.equalsIgnoreCase(""))
            mTxtPhone.setText(strEmail);

        Utils.getInstance().setupOutSideTouchHideKeyboard(mRelative);

        // Handle Done button click
        mEdtVerificationCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // An empty entry and a wrong entry get different messages; the entry is
                    // compared with the stored code ignoring case, with no server round trip.
                    if (!mEdtVerificationCode.getText().toString().equalsIgnoreCase("")) {
                        if (mEdtVerificationCode.getText().toString().equalsIgnoreCase
                                (verificationCode)) {
                            // Registration receives the values typed on the previous screen plus
                            // the app flag, and this screen is finished so back skips it.
                            Intent intent = new Intent(VerificationActivity.this, RegistrationActivity.class);
                            intent.putExtra("name", strName);
                            intent.putExtra("phone", strPhone);
                            intent.putExtra("email", strEmail);
                            intent.putExtra("requestType", Registration_Enums.Flags.register_by_App.getFlag());
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                            finish();
                        } else {
                            ToastHelper.displayCustomToast(getResources().getString(R.string
                                    .str_verification_validation_2));
                        }
                    } else {
                        ToastHelper.displayCustomToast(getResources().getString(R.string
                                .str_verification_validation_1));
                    }

                    // Done is consumed whether or not the code matched.
                    return true;
                }

                return false;
            }
        });
    }

    /**
     * Leaves the activity with a slide-out transition.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        finish();
    }

    /**
     * @param v this is a object of current View.
     *          This is the onClick method of view class.It is called when click is performed on any item which is  a member of view.
     */
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                // Same check as the Done key, but a failure here also reopens the keyboard on the
                // code field.
                if (!mEdtVerificationCode.getText().toString().equalsIgnoreCase("")) {
                    if (mEdtVerificationCode.getText().toString().equalsIgnoreCase(verificationCode)) {
                        Intent intent = new Intent(this, RegistrationActivity.class);
                        intent.putExtra("name", strName);
                        intent.putExtra("phone", strPhone);
                        intent.putExtra("email", strEmail);
                        intent.putExtra("requestType", Registration_Enums.Flags.register_by_App.getFlag());
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        finish();
                    } else {
                        ToastHelper.displayCustomToast(getResources().getString(R.string.str_verification_validation_2));
                        Utils.getInstance().launchKeyboard(this, mEdtVerificationCode);
                    }
                } else {
                    ToastHelper.displayCustomToast(getResources().getString(R.string.str_verification_validation_1));
                    Utils.getInstance().launchKeyboard(this, mEdtVerificationCode);
                }
                break;

            case R.id.txtResend:
                // Resend posts the stored details again; the new code arrives in onComplete.
                verifyUser();
                break;
        }
    }

    /**
     * Requests a new verification code from the server.
     */
    private void verifyUser() {
        try {
            JSONObject params = new JSONObject();

            params.put("firstName", strName);
            // Uses the stored extras, so the resend carries the same name, phone and email that
            // AuthenticationActivity sent.
            params.put("phone", strPhone);
            params.put("emailId", strEmail);
            params.put("deviceToken", PrefHelper.getString(PrefHelper.JPUSHKEY, ""));
            params.put("appType", "2");
            // Language ID saved in preferences, 1 by default.
            params.put("languageId", PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1));

            // Tagged customerVerification so that onComplete below handles the reply.
            RestClient.getInstance().post(this, 1, ApiList.APIs.verifyCustomer.getUrl(), params,
                    this, RequestCode.customerVerification, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * This is the success listener, called after a successful request.
     *
     * @param object      contain the complete parsed data.
     * @param requestCode requestCode for successful operation.
     */
    @Override
    public void onComplete(RequestCode requestCode, Object object) {
        switch (requestCode) {
            case customerVerification:
                String response = (String) object;
                Debug.trace("Response:" + response);

                try {
                    JSONObject jResponse = new JSONObject(response);

                    // Overwrites the stored code, so after a resend an earlier code no longer
                    // matches.
                    verificationCode = jResponse.getJSONObject("result").getString("code");

                    if (jResponse.has("message") && jResponse.getString("message") != null) {
                        ToastHelper.displayInfo(jResponse.getString("message"), Gravity.CENTER);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply leaves the previous code in place and asks the user to try
                    // again.
                    ToastHelper.displayCustomToast("Unable to resend verification code. Please try again.");
                }
                break;
        }
    }

    /**
     * This is the error listener, called when a request fails.
     *
     * @param error       contains the complete error details.
     * @param requestCode requestCode for error full operation.
     */
    @Override
    public void onException(String error, String status, RequestCode requestCode) {

    }
}
