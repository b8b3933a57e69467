/*
 * Collects a name plus either a phone number with a fixed "+86 " prefix or an email address,
 * validates the chosen field, and posts the details to the customer-verification endpoint.
 * onCreate inflates the layout and calls initView, which binds the views and starts in phone mode.
 * onViewClick switches between phone and email mode by toggling visibility and authenticationType,
 * which isValidate reads to pick its checks. The Done key on either field and the sign-up button
 * all run isValidate and then verifyUser. onComplete passes the returned code and the entered
 * fields to VerificationActivity; onException shows the error text, or for an "isnewuser" status
 * opens RegistrationActivity.
 */
package com.NorvoZa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.R;
import com.NorvoZa.api.ApiList;
import com.NorvoZa.api.RequestCode;
import com.NorvoZa.api.RequestListener;
import com.NorvoZa.api.RestClient;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.enumeration.AuthenticationType;
import com.NorvoZa.enumeration.Registration_Enums;
import com.NorvoZa.helper.PrefHelper;
import com.NorvoZa.helper.ToastHelper;
import com.NorvoZa.util.Debug;
import com.NorvoZa.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own RequestListener, so the request made in verifyUser reports back through
 * onComplete or onException, tagged with the RequestCode given there.
 */
public class AuthenticationActivity extends BaseActivity implements RequestListener {

    /**
     * Read only in onException, where they are passed as extras to RegistrationActivity.
     */
    private String username, openId;
    private String gender = null;
    /**
     * Compared in onException against the QQ, Weibo and WeChat flags to choose the requestType
     * extra.
     */
    private String registerBy;
    private ScrollView mScroll;
    private Animation animation_up;
    private View mViewPhone, mViewEmail;
    /**
     * Selects the validation branch in isValidate; set to BY_NUMBER in initView and changed only
     * by the phone and email options in onViewClick.
     */
    private AuthenticationType authenticationType;
    private TextView mTxtTagline, mTxtSignUpWith, mTxtPhone, mTxtEmail, mTxtHeader;
    private EditText mEdtName, mEdtNumber, mEdtEmail;
    private Button mBtnSignUp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_authentication);

        animation_up = AnimationUtils.loadAnimation(this, R.anim.bottom_up);

        // Runs after setContentView because every lookup in initView needs the inflated layout.
        initView();
    }

    /**
     * This method is used to do binding and initialization of layout elements with this activity.
     */
    private void initView() {
        mScroll = (ScrollView) GenericView.findViewById(this, R.id.scroll);
        mTxtTagline = (TextView) GenericView.findViewById(this, R.id.txtTagline);
        mTxtSignUpWith = (TextView) GenericView.findViewById(this, R.id.txtSignUpWith);
        mTxtPhone = (TextView) GenericView.findViewById(this, R.id.txtPhone);
        mTxtEmail = (TextView) GenericView.findViewById(this, R.id.txtEmail);
        mTxtHeader = (TextView) GenericView.findViewById(this, R.id.txtHeader);
        mEdtName = (EditText) GenericView.findViewById(this, R.id.edtName);
        mEdtNumber = (EditText) GenericView.findViewById(this, R.id.edtNumber);
        mEdtEmail = (EditText) GenericView.findViewById(this, R.id.edtEmail);
        mBtnSignUp = (Button) GenericView.findViewById(this, R.id.btnSignUp);
        mViewPhone = (View) GenericView.findViewById(this, R.id.viewPhone);
        mViewEmail = (View) GenericView.findViewById(this, R.id.viewEmail);

        // Every text view, input and the button get the same typeface, fetched from the
        // application-wide map by its asset path.
        mTxtTagline.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtSignUpWith.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtPhone.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtEmail.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtHeader.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mEdtName.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mEdtNumber.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mEdtEmail.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mBtnSignUp.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));

        Utils.getInstance().setupOutSideTouchHideKeyboard(mScroll);

        // Set Default Selected Authentication Type
        authenticationType = AuthenticationType.BY_NUMBER;

        // Seeds the field with the four-character prefix; isValidate, verifyUser and onComplete
        // all rely on characters 0 to 3 being this prefix.
        mEdtNumber.setText("+86 ");
        // Puts the cursor after the prefix so typing starts at the digits.
        Selection.setSelection(mEdtNumber.getText(), mEdtNumber.getText().length());

        // Keep the "+86 " prefix in the number field
        mEdtNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit that breaks the prefix resets the field to just the prefix and also
                // drops the typed digits, e.g. deleting the space in "+86 138" leaves "+86 ". The
                // setText call re-enters this watcher, but the new text passes the check, so the
                // recursion stops there.
                if (!s.toString().startsWith("+86 ")) {
                    mEdtNumber.setText("+86 ");
                    // Moves the cursor back to the end after the reset.
                    Selection.setSelection(mEdtNumber.getText(), mEdtNumber.getText().length());
                }
            }
        });

        // Handle Done button click
        mEdtNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is handled; returning true consumes it even when validation
                // fails, and other actions return false so the default handling applies.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (isValidate()) {
                        verifyUser();
                    }
                    return true;
                }

                return false;
            }
        });

        // Handle Done button click
        mEdtEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Same Done handling as the number field, so both inputs feed the same isValidate
                // and verifyUser path.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (isValidate()) {
                        verifyUser();
                    }
                    return true;
                }

                return false;
            }
        });
    }

    /**
     * @param v this is a object of current View.
     *          This is the onClick method of view class.It is called when click is performed on any item which is  a member of view.
     */
    public void onViewClick(View v) {
        // Dispatches on the clicked view's id; ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.imgLeft:
                onBackPressed();
                break;

            case R.id.txtPhone:
            /** SELECT THIS OPTION TO SIGNUP USING PHONE NUMBER */
                mViewEmail.setVisibility(View.GONE);
                mViewPhone.setVisibility(View.VISIBLE);
                mEdtNumber.setVisibility(View.VISIBLE);
                mEdtEmail.setVisibility(View.GONE);

                // Switching mode changes only which checks isValidate runs; the hidden email field
                // keeps its text, and verifyUser still sends both fields.
                authenticationType = AuthenticationType.BY_NUMBER;
                break;

            case R.id.txtEmail:
            /** SELECT THIS OPTION TO SIGNUP USING EMAIL ID */
                mViewEmail.setVisibility(View.VISIBLE);
                mViewPhone.setVisibility(View.GONE);
                mEdtNumber.setVisibility(View.GONE);
                mEdtEmail.setVisibility(View.VISIBLE);

                // Email mode still leaves the number field holding at least the prefix, so
                // substring(4) in verifyUser stays in range.
                authenticationType = AuthenticationType.BY_EMAIL;
                break;

            case R.id.btnSignUp:
            /** CLICK ON THIS BUTTON TO SUBMIT DATA ON SERVER */
                if (isValidate())
                    verifyUser();
                // Nothing is sent when validation fails; isValidate has already shown the reason.
                break;
        }
    }

    /**
     * Leaves the activity with a slide-out transition.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Replaces the default exit animation with a slide to the right once the base class has
        // handled back.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        finish();
    }

    /**
     * Sends the entered details to the server to request a verification code.
     */
    private void verifyUser() {
        try {
            JSONObject params = new JSONObject();

            params.put("firstName", mEdtName.getText().toString());
            // Strips the four-character prefix, so "+86 13812345678" sends "13812345678"; in email
            // mode this is whatever digits were typed earlier, or an empty string if only the
            // prefix remains.
            params.put("phone", mEdtNumber.getText().toString().substring(4));
            // Sent in both modes; in phone mode it carries any email text typed before switching,
            // possibly empty.
            params.put("emailId", mEdtEmail.getText().toString());
            params.put("deviceToken", PrefHelper.getString(PrefHelper.JPUSHKEY, ""));
            params.put("appType", "2");
            // Language ID saved in preferences, 1 by default.
            params.put("languageId", PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1));

            // The reply reaches this class through the RequestListener callbacks, tagged
            // customerVerification.
            RestClient.getInstance().post(this, 1, ApiList.APIs.verifyCustomer.getUrl(), params,
                    this, RequestCode.customerVerification, true, true);
        } catch (JSONException e) {
            // On a JSON error no request is sent and the user gets no message; only the stack
            // trace is printed.
            e.printStackTrace();
        }
    }

    /**
     * This method is check all validation on edittext of this activity.
     *
     * @return true when all data is valid, false otherwise.
     */
    private boolean isValidate() {
        // Stays false unless a branch reaches its final else. Each failed check shows a toast,
        // opens the keyboard on the field at fault and focuses it, and only the first failure is
        // reported.
        boolean flag = false;

        Debug.trace("Authentication Type:" + authenticationType);
        switch (authenticationType) {
            case BY_NUMBER:
            /** MOBILE NUMBER VALIDATION */
                if (TextUtils.isEmpty(mEdtName.getText().toString().trim())) {
                    ToastHelper.displayCustomToast(getResources().getString(R.string.str_name_validation));
                    Utils.getInstance().launchKeyboard(this, mEdtName);
                    mEdtName.requestFocus();
                } else if (mEdtNumber.getText().toString().length() == 4) {
                    ToastHelper.displayCustomToast(getResources().getString(R.string.str_number_validation));
                    Utils.getInstance().launchKeyboard(this, mEdtNumber);
                    mEdtNumber.requestFocus();
                } else if (Character.toString(mEdtNumber.getText().toString().charAt(4)).equalsIgnoreCase("0")) {
                    ToastHelper.displayCustomToast(getResources().getString(R.string.str_number_length_validation));
                    Utils.getInstance().launchKeyboard(this, mEdtNumber);
                    mEdtNumber.requestFocus();
                } else if (mEdtNumber.getText().toString().length() != 15) {
                    ToastHelper.displayCustomToast(getResources().getString(R.string.str_number_length_validation));
                    Utils.getInstance().launchKeyboard(this, mEdtNumber);
                    mEdtNumber.requestFocus();
                } else
                    flag = true;
                break;

            case BY_EMAIL:
            /** EMAIL ID VALIDATION */
                if (TextUtils.isEmpty(mEdtName.getText().toString().trim())) {
                    ToastHelper.displayCustomToast(getResources().getString(R.string.str_name_validation));
                    Utils.getInstance().launchKeyboard(this, mEdtName);
                    mEdtName.requestFocus();
                } else if (TextUtils.isEmpty(mEdtEmail.getText().toString().trim())) {
                    ToastHelper.displayCustomToast(getResources().getString(R.string.str_email_validation_1));
                    Utils.getInstance().launchKeyboard(this, mEdtEmail);
                    mEdtEmail.requestFocus();
                } else if (!Utils.getInstance().isValidEmail(mEdtEmail.getText().toString())) {
                    ToastHelper.displayCustomToast(getResources().getString(R.string.str_email_validation_2));
                    Utils.getInstance().launchKeyboard(this, mEdtEmail);
                    mEdtEmail.requestFocus();
                } else
                    flag = true;
                break;
        }

        return flag;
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
            case customerRegistration:
                /** SIGNUP SUCCESSFUL */
                Intent mIntent = new Intent(this, NorvozaActivity.class);
                startActivity(mIntent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                finish();
                break;

            case customerVerification:
                /** VALIDATING CUSTOMER ON SERVER */
                String response = (String) object;
                Debug.trace("Response:" + response);

                try {
                    JSONObject jResponse = new JSONObject(response);

                    // A missing "result" object or "code" field throws JSONException, which skips
                    // the navigation below; the user then sees nothing beyond the printed stack
                    // trace.
                    String verificationCode = jResponse.getJSONObject("result").getString("code");

                    // The has() check guards the lookup, and the message is shown centred before
                    // moving on.
                    if (jResponse.has("message") && jResponse.getString("message") != null) {
                        ToastHelper.displayInfo(jResponse.getString("message"), Gravity.CENTER);
                    }

                    Intent intent = new Intent(this, VerificationActivity.class);
                    intent.putExtra(VerificationActivity.EXTRA_VERIFICATION_CODE, verificationCode);
                    intent.putExtra(VerificationActivity.EXTRA_EMAIL, mEdtEmail.getText().toString());
                    // The phone extra is sent without the prefix, matching the value posted in
                    // verifyUser.
                    intent.putExtra(VerificationActivity.EXTRA_PHONE, mEdtNumber.getText().toString().substring(4));
                    intent.putExtra(VerificationActivity.EXTRA_NAME, mEdtName.getText().toString());
                    // This activity is not finished here, so back from verification returns to
                    // this screen.
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    // Clears the inputs so a return here shows an empty form; clearing the number
                    // triggers the prefix watcher, which puts "+86 " back.
                    mEdtEmail.setText("");
                    mEdtName.setText("");
                    mEdtNumber.setText("");
                } catch (JSONException e) {
                    e.printStackTrace();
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
        Debug.trace("ERROR:" + error + " " + status);
        switch (requestCode) {
            case customerRegistration:
            /** CUSTOMER IS NOT YET REGISTERED ON SERVER */
                if (status != null && status.length() > 0 && status.equalsIgnoreCase("isnewuser")) {
                    Intent intent = new Intent(this, RegistrationActivity.class);
                    intent.putExtra("name", username);
                    // Phone and email go out empty on this path, while VerificationActivity passes
                    // the values the user typed.
                    intent.putExtra("phone", "");
                    intent.putExtra("email", "");
                    intent.putExtra("gender", gender);
                    intent.putExtra("openID", openId);
                    // Matches registerBy case-insensitively against the QQ, Weibo and WeChat flags
                    // in that order; null, empty or anything else falls back to the app
                    // registration flag.
                    if (registerBy != null && registerBy.length() > 0 && registerBy.equalsIgnoreCase(Registration_Enums.Flags.register_by_QQ.getFlag())) {
                        intent.putExtra("requestType", Registration_Enums.Flags.register_by_QQ.getFlag());
                    } else if (registerBy != null && registerBy.length() > 0 && registerBy.equalsIgnoreCase(Registration_Enums.Flags.register_by_Weibo.getFlag())) {
                        intent.putExtra("requestType", Registration_Enums.Flags.register_by_Weibo.getFlag());
                    } else if (registerBy != null && registerBy.length() > 0 && registerBy.equalsIgnoreCase(Registration_Enums.Flags.register_by_wechat.getFlag())) {
                        intent.putExtra("requestType", Registration_Enums.Flags.register_by_wechat.getFlag());
                    } else {
                        intent.putExtra("requestType", Registration_Enums.Flags.register_by_App.getFlag());
                    }
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    // Finishes this screen after opening registration, so back skips it.
                    finish();
                } else {
                    ToastHelper.displayCustomToast(error);
                    break;
                }
                break;

            case customerVerification:
                // A failed verification only shows the server's error text and leaves the form as
                // it is.
                ToastHelper.displayCustomToast(error);
                break;
        }
    }
}
