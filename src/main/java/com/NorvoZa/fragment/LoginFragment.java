/*
 * Runs the sign-in screen. It checks a phone number or email and a password, posts them to the
 * login API and routes the reply; it also runs QQ and WeChat sign-in, which end in a registration
 * call, and a forgot-password dialog. Every network call goes through RestClient with this
 * fragment as listener, and each reply comes back to onComplete or onException keyed by
 * RequestCode, so each flow is a chain of requests whose next step is picked in those two
 * switches. WeChat results arrive through the static hook registered in onCreate, and QQ results
 * arrive through loginListener and onActivityResult. Fields such as username, gender, openId,
 * imageURL and registerBy are written during social sign-in and read later when a new user must be
 * sent to the registration screen.
 */
package com.NorvoZa.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.R;
import com.NorvoZa.activity.AuthActivity;
import com.NorvoZa.api.ApiList;
import com.NorvoZa.api.RequestCode;
import com.NorvoZa.api.RequestListener;
import com.NorvoZa.api.RestClient;
import com.NorvoZa.api.ServerConfig;
import com.NorvoZa.core.FragmentNavigationInfo;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.enumeration.Registration_Enums;
import com.NorvoZa.helper.LoginHelper;
import com.NorvoZa.helper.PrefHelper;
import com.NorvoZa.helper.ToastHelper;
import com.NorvoZa.listener.IViewClick;
import com.NorvoZa.model.GalleryList;
import com.NorvoZa.model.User;
import com.NorvoZa.util.CustomDialog;
import com.NorvoZa.util.Debug;
import com.NorvoZa.util.Utils;
import com.NorvoZa.wxapi.WXEntryActivity;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends Fragment implements IViewClick, RequestListener, WXEntryActivity.SetOnWeChatResponse {
    /**
     * Request code checked in onActivityResult before a QQ result is handed to the Tencent SDK.
     */
    public static final int REQ_CODE_QQ = 11101;
    /**
     * Extra key set to 1 on the intent that loginWithWeChat uses to open WXEntryActivity.
     */
    public static String WECHAT_FLAG = "wechatFlag";
    /**
     * Host activity, cast in onCreate; the cast throws ClassCastException if the fragment is
     * attached to any activity other than AuthActivity.
     */
    private AuthActivity parent;
    private LinearLayout mLinearparent;
    private EditText mEdtUser;
    private EditText mEdtPassword;
    private Button mBtnLogin;
    private TextView mTxtForgot, mTxtQQ, mTxtWechat, mTxtSignWith, mTxtLogIn, mTxtSignUp;
    private ImageView mImgBack, mImgEye;
    private RelativeLayout mRelativeSignWith;
    private IWXAPI api;
    private Tencent mTencent;
    private boolean isGoingWQ = false;
    /**
     * Flag of the social provider tapped last; onException reads it to choose the requestType
     * passed to RegistrationFragment.
     */
    private String registerBy;
    /**
     * Gender code from the last social profile reply; it is null until a reply sets it. A QQ reply
     * whose gender matches neither the male nor the female strings leaves the earlier value in
     * place.
     */
    private String gender = null;
    /**
     * Profile name and picture URL from the last social reply, forwarded to RegistrationFragment
     * when the server reports a new user.
     */
    private String username, imageURL = "";
    /**
     * Counts failed logins that carry a non-empty error, for the whole life of this fragment
     * instance. From the fifth one on, the forgot-password dialog replaces the error toast.
     */
    private int numOfWrongTries = 0;
    /**
     * Once a login reply sets this to true, it stays true for every later reply handled by this
     * instance.
     */
    private boolean isProfilePhoto = false;
    /**
     * Receives the QQ login result, both from mTencent.login and from onActivityResult; a
     * completed login carries the token JSON, which goes on to initOpenidAndToken.
     */
    IUiListener loginListener = new IUiListener() {
        @Override
        public void onComplete(Object obj) {
            isGoingWQ = false;
            JSONObject jObjLogin = (JSONObject) obj;
            Debug.trace("Login Response", "Response received");
            initOpenidAndToken(jObjLogin);
        }

        @Override
        public void onError(UiError uiError) {
            isGoingWQ = false;
            Debug.trace("ERROR", "==>" + uiError);
        }

        @Override
        public void onCancel() {
            isGoingWQ = false;
            Debug.trace("ERROR", "==>on cancel");
        }
    };
    /**
     * Forgot-password dialog; showForgotPasswordDialog creates it, and onComplete dismisses it
     * when the forgotPassword reply arrives.
     */
    private Dialog dialog;
    /**
     * Provider user id from QQ or WeChat; sent as userId on registration and as openID to
     * RegistrationFragment.
     */
    private String openId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parent = (AuthActivity) getActivity();
        // Registers this fragment as the static receiver of WeChat auth results, so
        // onWeChatResponse runs when WXEntryActivity gets one; this has to happen before
        // loginWithWeChat starts that activity.
        WXEntryActivity.setWeChatResponse(this);
        // Both SDK handles are built here because onActivityCreated queries them to decide which
        // social buttons to show.
        api = WXAPIFactory.createWXAPI(getActivity(), ServerConfig.APPIDWECHAT, false);
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_login, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here rather than in onCreateView, because getView() only returns the
        // inflated layout after onCreateView has returned.
        mLinearparent = (LinearLayout) GenericView.findViewById(getView(), R.id.ll_parent);
        mEdtUser = (EditText) GenericView.findViewById(getView(), R.id.et_edtUser);
        mEdtPassword = (EditText) GenericView.findViewById(getView(), R.id.et_edtPassword);
        mBtnLogin = (Button) GenericView.findViewById(getView(), R.id.bt_btnLogin);
        mTxtForgot = (TextView) GenericView.findViewById(getView(), R.id.tv_txtForgot);
        mTxtQQ = (TextView) GenericView.findViewById(getView(), R.id.tv_txtQQ);
        mTxtWechat = (TextView) GenericView.findViewById(getView(), R.id.tv_txtwechat);
        mTxtSignWith = (TextView) GenericView.findViewById(getView(), R.id.tv_txtSignWith);
        mImgBack = (ImageView) GenericView.findViewById(getView(), R.id.iv_imgBack);
        mTxtLogIn = (TextView) GenericView.findViewById(getView(), R.id.tv_txtLogIn);
        mTxtSignUp = (TextView) GenericView.findViewById(getView(), R.id.tv_txtSignUp);
        mImgEye = (ImageView) GenericView.findViewById(getView(), R.id.iv_imgEye);
        mRelativeSignWith = (RelativeLayout) GenericView.findViewById(getView(), R.id.rl_relative);

        mTxtLogIn.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
        mTxtSignUp.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));

        mTxtLogIn.setText(getResources().getString(R.string.str_login_auth));
        mTxtSignUp.setText(getResources().getString(R.string.str_sign_auth));

        mEdtUser.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
        mEdtPassword.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
        mBtnLogin.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
        mTxtForgot.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
        mTxtQQ.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
        mTxtWechat.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
        mTxtSignWith.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));

        Utils.getInstance().hideKeyboard(mLinearparent);

        mImgBack.setVisibility(View.GONE);

        // to show and hide the eye which is present in password edittext
        mEdtPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
                // The eye toggle shows only while the password field holds at least one character;
                // deleting the last character hides it again.
                if (mEdtPassword.getText().toString().length() < 1) {
                    mImgEye.setVisibility(View.GONE);
                } else {
                    mImgEye.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
            }

            @Override
            public void afterTextChanged(Editable paramEditable) {
            }
        });

        // The keyboard's Done action runs the same validate-then-login path as the login button.
        // It returns true even when validation fails, so the action counts as handled either way.
        mEdtPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (isValidate()) {
                        doLogin();
                    }
                    handled = true;
                }
                return handled;
            }
        });

        // Chooses the social buttons. If WeChat is not installed and QQ single sign-on is not
        // supported, the whole row is hidden. If only one of them is available, the other button
        // is hidden and the remaining one gets a layout weight of 2.0 to take the freed space.
        if (!api.isWXAppInstalled() && !mTencent.isSupportSSOLogin(getActivity())) {
            mRelativeSignWith.setVisibility(View.GONE);
            mTxtWechat.setVisibility(View.GONE);
            mTxtQQ.setVisibility(View.GONE);
        } else if (!api.isWXAppInstalled()) {
            mTxtWechat.setVisibility(View.GONE);
            mTxtQQ.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 2.0f));
        } else if (!mTencent.isSupportSSOLogin(getActivity())) {
            mTxtQQ.setVisibility(View.GONE);
            mTxtWechat.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 2.0f));
        }
    }

    @Override
    public void onClickEvent(View v) {
        FragmentNavigationInfo navigationInfo;
        switch (v.getId()) {
            case R.id.iv_imgBack:
                parent.onBackPressed();
                break;
            case R.id.btnYes:
                // Sets KEY_AGAIN_LOGIN to 1 before calling doLogin without revalidating, so the
                // resent request carries againLogin "1"; a successful login resets it to 0.
                PrefHelper.setInt(PrefHelper.KEY_AGAIN_LOGIN, 1);
                CustomDialog.getInstance().hide();
                doLogin();
                break;
            case R.id.iv_imgEye:
                // Switches between the two input-type values and swaps the eye icon to match; the
                // cursor is then placed back at the end of the text.
                if (mEdtPassword.getInputType() == 144) {
                    mEdtPassword.setInputType(129);
                    mImgEye.setImageResource(R.mipmap.ic_visible);
                } else {
                    mEdtPassword.setInputType(144);
                    mImgEye.setImageResource(R.mipmap.ic_invisible);
                }
                mEdtPassword.setSelection(mEdtPassword.length());
                break;
            case R.id.bt_btnLogin:
                if (isValidate()) {
                    doLogin();
                }
                break;
            case R.id.tv_txtForgot:
                showForgotPasswordDialog();
                break;
            case R.id.tv_txtQQ:
                // Both social cases record registerBy first, because onException reads it later to
                // tell RegistrationFragment which provider started the flow.
                registerBy = Registration_Enums.Flags.register_by_QQ.getFlag();
                isGoingWQ = true;
                loginQQ();
                break;
            case R.id.tv_txtwechat:
                registerBy = Registration_Enums.Flags.register_by_wechat.getFlag();
                // This loader is hidden in onWeChatResponse, the first callback in the WeChat
                // chain.
                CustomDialog.getInstance().show(getActivity(), getResources().getString(R.string.str_txtLoadingLoader));
                isGoingWQ = true;
                loginWithWeChat();
                break;
            case R.id.tv_txtSignUp:
                // Sign-up pushes a VerificationFragment through the host activity.
                navigationInfo = new FragmentNavigationInfo(new VerificationFragment());
                parent.addFragment(navigationInfo);
                break;
        }

    }

    /**
     * Method to validate email,phone and password
     *
     * @return true if the entered values are valid
     */
    private boolean isValidate() {
        // Checks in order and stops at the first failure, showing a toast and putting focus and
        // the keyboard on the failing field: empty user, empty password, trimmed password under 6
        // characters, then the user text as a phone number if it is all digits or as an email
        // otherwise. For example, "12345678901" with "secret1" passes, "1234567" fails the
        // 11-digit minimum, and "abc" fails the email check.
        boolean isValid = false;

        if (TextUtils.isEmpty(mEdtUser.getText().toString().trim())) {
            ToastHelper.displayCustomBlueToast(getResources().getString(R.string.str_user_validation));
            mEdtUser.requestFocus();
            Utils.getInstance().launchKeyboard(getActivity(), mEdtUser);
        } else if (TextUtils.isEmpty(mEdtPassword.getText().toString().trim())) {
            ToastHelper.displayCustomBlueToast(getResources().getString(R.string.str_password_validation));
            mEdtPassword.requestFocus();
            Utils.getInstance().launchKeyboard(getActivity(), mEdtPassword);
        } else if (mEdtPassword.getText().toString().trim().length() < 6) {
            ToastHelper.displayCustomBlueToast(getResources().getString(R.string.str_password_lenght_validation));
            Utils.getInstance().launchKeyboard(getActivity(), mEdtPassword);
            mEdtPassword.requestFocus();
        } else if (TextUtils.isDigitsOnly(mEdtUser.getText().toString().trim())) {
            // Digit-only input counts as a phone number and needs at least 11 digits; no upper
            // limit is checked.
            if (mEdtUser.getText().toString().trim().length() < 11) {
                ToastHelper.displayCustomBlueToast(getResources().getString(R.string.str_number_length_validation));
                Utils.getInstance().launchKeyboard(getActivity(), mEdtUser);
                mEdtUser.requestFocus();
            } else {
                isValid = true;
            }
        } else if (!Utils.getInstance().isValidEmail(mEdtUser.getText().toString().trim())) {
            ToastHelper.displayCustomBlueToast(getResources().getString(R.string.str_email_validation_2));
            mEdtUser.requestFocus();
            Utils.getInstance().launchKeyboard(getActivity(), mEdtUser);
        } else
            isValid = true;

        return isValid;
    }

    private void doLogin() {
        try {
            // Builds the login body. The user text goes into exactly one of phone or emailId and
            // the other is sent empty, using the same digit test as isValidate so the two agree.
            JSONObject params = new JSONObject();
            // separate out phone or email from username depending on data
            if (TextUtils.isDigitsOnly(mEdtUser.getText().toString().trim())) {
                params.put("phone", mEdtUser.getText().toString().trim());
                params.put("emailId", "");
            } else {
                params.put("phone", "");
                params.put("emailId", mEdtUser.getText().toString().trim());
            }
            // The password is sent as typed, without trimming, while isValidate measured the
            // trimmed length.
            params.put("password", mEdtPassword.getText().toString());
            params.put("deviceToken", PrefHelper.getString(PrefHelper.JPUSHKEY, ""));
            params.put("appType", "2");
            params.put("lastLoginTime", LoginHelper.getInstance().getLoginTime());

            // againLogin is "1" only after the btnYes path has stored 1; otherwise the stored
            // default of 0 is sent. languageId falls back to 1 when no preference is stored.
            params.put("againLogin", String.valueOf(PrefHelper.getInt(PrefHelper.KEY_AGAIN_LOGIN, 0)));
            params.put("languageId", PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1));
            // The reply arrives in onComplete or onException under RequestCode.customerLogin.
            RestClient.getInstance().post(getActivity(), 1, ApiList.APIs.loginCustomer.getUrl(),
                    params, this, RequestCode.customerLogin, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onComplete(RequestCode requestCode, Object object) {
        switch (requestCode) {
            case customerLogin:
                User responseObject = (User) object;
                Utils.getInstance().removeSelfieContestDirectory();
                // Each counter is turned into a String and parsed back to an int, so any field
                // whose text is an integer works. Text that is not a number throws
                // NumberFormatException here, before navigation.
                LoginHelper.getInstance().setRemainingPoints(
                        Integer.parseInt(String.valueOf(responseObject.remainingPoint)));
                LoginHelper.getInstance().setActivities(Integer.parseInt(String.valueOf(responseObject.activities)));
                LoginHelper.getInstance().setChatting(Integer.parseInt(String.valueOf(responseObject.chatting)));
                LoginHelper.getInstance().setGeneralNotify(
                        Integer.parseInt(String.valueOf(responseObject.generalNotification)));
                LoginHelper.getInstance().setSelfieContest(
                        Integer.parseInt(String.valueOf(responseObject.selfieContest)));
                LoginHelper.getInstance().setSpecialOffer(Integer.parseInt(String.valueOf(responseObject.specialOffer)));
                LoginHelper.getInstance().setPublicMoment(Integer.parseInt(String.valueOf(responseObject.publicMoment)));
                // The device token is re-sent only when a push key is stored; an empty or blank
                // key skips the call.
                if (!TextUtils.isEmpty(PrefHelper.getString(PrefHelper.JPUSHKEY, "").toString().trim())) {
                    callDeviceTokenAPI(PrefHelper.getString(PrefHelper.JPUSHKEY, ""));
                }
                // Clears the flag set through btnYes, so the next login does not send againLogin
                // "1".
                PrefHelper.setInt(PrefHelper.KEY_AGAIN_LOGIN, 0);
                // calculating age from the stored birth date and saving it in preferences.
                String[] splitBirthDate = LoginHelper.getInstance().getBirthDate().split("/");
                int year = Integer.parseInt(splitBirthDate[0]);
                int month = Integer.parseInt(splitBirthDate[1]);
                int day = Integer.parseInt(splitBirthDate[2]);
                PrefHelper.setInt(PrefHelper.KEY_AGE, Utils.getInstance().getAge(year, month, day));
                // if user already has profile photo and is logging in again
                // after sign out then no need to navigate him to profile photo
                List<GalleryList> galleryList = LoginHelper.getInstance().getGalleryList();
                // If any gallery item is marked as the profile photo, the user goes straight on
                // through redirectUser; if none is, ProfileFragment opens with isFromAuth set to
                // true.
                if (!galleryList.isEmpty()) {
                    for (int i = 0; i < galleryList.size(); i++) {
                        if (galleryList.get(i).isProfilephoto()) {
                            isProfilePhoto = true;
                            break;
                        }
                    }
                }
                if (!isProfilePhoto) {
                    ProfileFragment profileFragment = new ProfileFragment();
                    Bundle mBundle = new Bundle();
                    mBundle.putBoolean("isFromAuth", true);
                    profileFragment.setArguments(mBundle);
                    FragmentNavigationInfo navigationInfo = new FragmentNavigationInfo(profileFragment);
                    parent.addFragment(navigationInfo);
                } else
                    parent.redirectUser();
                break;
            case getWeAccessToken:
                Debug.trace("Access Token response received");
                // WeChat replies come back as raw JSON text and are parsed here.
                String weChatResponse = (String) object;
                JSONObject jobjResponse;
                try {
                    jobjResponse = new JSONObject(weChatResponse);
                    // The chain continues only when both access_token and openid are present;
                    // otherwise it stops without a message.
                    if (jobjResponse.has("access_token") && jobjResponse.has("openid")) {
                        // Token and openid are spliced into the URL template in place of the
                        // %@access_token and %@openid markers, with no body sent. The reply comes
                        // back under getWeChatDetails.
                        RestClient.getInstance().post(
                                getActivity(),
                                0,
                                ApiList.APIs.getWeChatUserDetails.getUrl()
                                        .replace("%@access_token", jobjResponse.getString("access_token"))
                                        .replace("%@openid", jobjResponse.getString("openid")), null, this,
                                RequestCode.getWeChatDetails, true, true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case getWeChatDetails:
                String weChatDetails = (String) object;
                try {
                    JSONObject jObjUserDetail = new JSONObject(weChatDetails);
                    Debug.trace("userDetails:" + jObjUserDetail.toString());
                    username = jObjUserDetail.getString("nickname");
                    openId = jObjUserDetail.getString("openid");
                    // A WeChat sex value of "0" becomes "1"; any other value passes through
                    // unchanged, so "2" stays "2".
                    gender = jObjUserDetail.getString("sex").equalsIgnoreCase("0") ? "1" : jObjUserDetail
                            .getString("sex");
                    imageURL = jObjUserDetail.getString("headimgurl");
                    // The profile is kept in fields before registering, because onException needs
                    // the name, openId, gender and image to fill RegistrationFragment if the
                    // server answers isnewuser.
                    userRegistration(Registration_Enums.Flags.addFlag.getFlag(), openId, username,
                            Registration_Enums.Flags.register_by_wechat.getFlag(), gender, imageURL);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case customerRegistration:
                // A successful registration call for a social account goes straight on through
                // redirectUser.
                parent.redirectUser();
                break;
            case forgotPassword:
                // dialog is non-null here, because the only sender of this request is the submit
                // button of the dialog.
                dialog.dismiss();
                String response = (String) object;
                Debug.trace("Response:" + response);
                try {
                    JSONObject jResponse = new JSONObject(response);
                    // Shows the server's message field as a toast.
                    ToastHelper.displayCustomBlueToast(jResponse.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    /**
     * For getting exceptions of the callback
     */
    @Override
    public void onException(String error, String status, RequestCode requestCode) {
        // Handles the error path for each request code; codes not listed here, such as
        // updateDeviceToken, are ignored.
        switch (requestCode) {
            case customerLogin:
                // if other device login has happened with same user then this alert will popup
                if (status.equalsIgnoreCase("alreadylogin")) {
                    Debug.trace("ERROR:" + error);
                    CustomDialog.getInstance().showAlert(getActivity(), error,
                            getResources().getString(R.string.str_yes));
                } else {
                    // An empty error string is neither counted nor shown. For example, five failed
                    // replies with error text give toasts for the first four and open the dialog
                    // on the fifth, and on every one after that.
                    if (!error.equalsIgnoreCase("")) {
                        numOfWrongTries++;
                        if (numOfWrongTries >= 5) {
                            showForgotPasswordDialog();
                        } else {
                            ToastHelper.displayCustomBlueToast(error);
                        }
                    }
                }
                break;

            case customerRegistration:
                // The isnewuser status sends the stored profile fields to RegistrationFragment
                // with empty phone, email and user. requestType follows registerBy, and falls back
                // to the App flag when registerBy is null, empty or matches no provider.
                if (status != null && status.length() > 0 && status.equalsIgnoreCase("isnewuser")) {
                    RegistrationFragment registrationFragment = new RegistrationFragment();
                    Bundle mBundle = new Bundle();
                    mBundle.putString("name", username);
                    mBundle.putString("phone", "");
                    mBundle.putString("email", "");
                    mBundle.putString("user", "");
                    mBundle.putString("gender", gender);
                    mBundle.putString("openID", openId);
                    mBundle.putString("userImage", imageURL);
                    if (registerBy != null && registerBy.length() > 0
                            && registerBy.equalsIgnoreCase(Registration_Enums.Flags.register_by_QQ.getFlag())) {
                        mBundle.putString("requestType", Registration_Enums.Flags.register_by_QQ.getFlag());
                    } else if (registerBy != null && registerBy.length() > 0
                            && registerBy.equalsIgnoreCase(Registration_Enums.Flags.register_by_Weibo.getFlag())) {
                        mBundle.putString("requestType", Registration_Enums.Flags.register_by_Weibo.getFlag());
                    } else if (registerBy != null && registerBy.length() > 0
                            && registerBy.equalsIgnoreCase(Registration_Enums.Flags.register_by_wechat.getFlag())) {
                        mBundle.putString("requestType", Registration_Enums.Flags.register_by_wechat.getFlag());
                    } else
                        mBundle.putString("requestType", Registration_Enums.Flags.register_by_App.getFlag());

                    registrationFragment.setArguments(mBundle);
                    parent.addFragment(new FragmentNavigationInfo(registrationFragment));
                } else
                    ToastHelper.displayCustomBlueToast(error);
                break;
            case forgotPassword:
                ToastHelper.displayCustomBlueToast(error);
                break;
        }
    }

    public void callDeviceTokenAPI(String deviceToken) {
        try {
            // Sends the request only when LoginHelper reports a logged-in user, with customerId
            // passed as text. Any exception is printed and dropped.
            if (LoginHelper.getInstance().isLoggedIn()) {
                JSONObject params = new JSONObject();
                params.put("languageId",
                        PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1));
                params.put("customerId", String.valueOf(LoginHelper.getInstance().getCustomerId()));
                params.put("appType", "2");
                params.put("deviceToken", deviceToken);
                RestClient.getInstance().post(getActivity(), 1,
                        ApiList.APIs.updateDeviceToken.getUrl(), params, this, RequestCode.updateDeviceToken, true,
                        false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Callback function for Wechat login.
    @Override
    public void onWeChatResponse(BaseResp resp) {
        // The loader started by the WeChat button is hidden first, whatever the result.
        CustomDialog.getInstance().hide();
        if (resp != null) {
            // The result is cast to an auth reply. Only a non-null code starts the token request,
            // with %@code replaced in the URL, and its reply comes back under getWeAccessToken.
            SendAuth.Resp sendResp = (SendAuth.Resp) resp;
            Debug.trace("Response received");
            isGoingWQ = false;
            if (resp != null && sendResp.code != null) {
                RestClient.getInstance().post(
                        getActivity(),
                        0,
                        ApiList.APIs.getWeChatAccessToken.getUrl().replace("%@code", sendResp.code), null, this,
                        RequestCode.getWeAccessToken, true, true);
            }
        }
    }

    /**
     * Navigates to WeChat Login Page.
     */
    private void loginWithWeChat() {
        // The result of this activity returns through onWeChatResponse, not through
        // onActivityResult.
        Intent intentWechat = new Intent(getActivity(), WXEntryActivity.class);
        intentWechat.putExtra(WECHAT_FLAG, 1);
        startActivity(intentWechat);
    }

    /**
     * Registers a social account. Only name, gender, image, provider and openId (sent as userId)
     * carry data, while phone, email, password and birth date are empty and cityId is 0. The reply
     * comes back as customerRegistration: success redirects, and isnewuser leads to
     * RegistrationFragment.
     */
    private void userRegistration(String registrationFlag, String openId, String username, String registerBy,
            String gender, String imageURL) {
        try {
            JSONObject params = new JSONObject();
            params.put("flag", registrationFlag);
            params.put("resendRequest", String.valueOf(Registration_Enums.requestType.sendRequest
                    .getRequestType()));
            params.put("customerId", LoginHelper.getInstance().getCustomerId());
            params.put("firstName", username);
            params.put("phone", "");
            params.put("gender", gender);
            params.put("imageUrl", imageURL);
            params.put("emailId", "");
            params.put("deviceToken", PrefHelper.getString(PrefHelper.JPUSHKEY, ""));
            params.put("appType", "2");
            params.put("password", "");
            params.put("birthDate", "");
            params.put("cityId", 0);
            params.put("registerBy", registerBy);
            params.put("languageId", PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1));

            // no optional parameters are sent, so paraOpt is an empty object
            JSONObject obj = new JSONObject();
            params.put("paraOpt", obj);
            params.put("userId", openId);
            params.put("profilePic", "");

            RestClient.getInstance().post(getActivity(), 1,
                    ApiList.APIs.registerCustomer.getUrl(), params, this, RequestCode.customerRegistration, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void loginQQ() {
        try {
            // With no valid session, this starts QQ login with scope "all" and loginListener. With
            // a valid session, it logs out and calls itself, so the login starts fresh rather than
            // reusing the old token.
            if (!mTencent.isSessionValid()) {
                mTencent.login(this, "all", loginListener);
            } else {
                mTencent.logout(getActivity());
                loginQQ();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initOpenidAndToken(JSONObject jsonObject) {
        try {
            // getString throws if a key is missing, which skips the rest of the method, including
            // the profile fetch.
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            openId = jsonObject.getString("openid");
            // The token and openid are set on mTencent only when all three values are non-empty;
            // getQQUserDetail runs either way but does nothing unless the session is valid.
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
            }
            getQQUserDetail();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getQQUserDetail() {
        try {
            // Fetches the QQ profile with the session token; its result arrives in the listener
            // below.
            if (mTencent != null && mTencent.isSessionValid()) {
                IUiListener listener = new IUiListener() {

                    @Override
                    public void onError(UiError e) {
                        if (e != null && e.errorMessage != null) {
                            ToastHelper.displayInfo(e.errorMessage, Gravity.CENTER);

                        }
                    }

                    @Override
                    public void onComplete(final Object response) {
                        try {
                            JSONObject jObjUserDetail = (JSONObject) response;
                            username = jObjUserDetail.getString("nickname");
                            imageURL = jObjUserDetail.getString("figureurl_qq_2");

                            // The gender text is compared with both the English and the Chinese
                            // strings for male and for female, giving "1" or "2".
                            if (jObjUserDetail.getString("gender").equalsIgnoreCase(getString(R.string.str_maleEng))
                                    || jObjUserDetail.getString("gender")
                                            .equalsIgnoreCase(getString(R.string.str_maleChn))) {
                                gender = "1";
                            } else if (jObjUserDetail.getString("gender").equalsIgnoreCase(
                                    getString(R.string.str_femaleEng))
                                    || jObjUserDetail.getString("gender").equalsIgnoreCase(
                                            getString(R.string.str_femaleChn))) {
                                gender = "2";
                            }
                            Debug.trace(jObjUserDetail.getString("figureurl_qq_2"));
                            Debug.trace("OPEN ID:" + openId);
                            // An empty image is passed here, although imageURL was just set;
                            // RegistrationFragment still gets imageURL from the field if the
                            // server answers isnewuser.
                            userRegistration(Registration_Enums.Flags.addFlag.getFlag(), openId, username,
                                    Registration_Enums.Flags.register_by_QQ.getFlag(), gender, "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                };
                UserInfo mInfo = new UserInfo(getActivity(), mTencent.getQQToken());
                mInfo.getUserInfo(listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with REQ_CODE_QQ and RESULT_OK reach the SDK, which then reports to
        // loginListener.
        if (requestCode == REQ_CODE_QQ) {
            if (resultCode == getActivity().RESULT_OK) {
                Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
                if (requestCode == 10100 && resultCode == REQ_CODE_QQ) {
                    Tencent.handleResultData(data, loginListener);
                }
            }
        }
    }

    /**
     * Displays forgot password alert box.
     */
    private void showForgotPasswordDialog() {
        // Each call builds a new dialog and overwrites the field, so onComplete dismisses the most
        // recent one. It is opened from the forgot link and after the fifth failed login, and
        // tapping outside does not close it.
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.diag_forgotpwd);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        final TextView mTxtTitle = (TextView) GenericView.findViewById(dialog, R.id.txtHeader);
        final ImageView mImgClose = (ImageView) GenericView.findViewById(dialog, R.id.imgClose);
        final TextView mTxtMessage = (TextView) GenericView.findViewById(dialog, R.id.txtMsg);
        final Button mBtnSubmit = (Button) GenericView.findViewById(dialog, R.id.btnForgotPwd);

        // This local mEdtUser is the dialog's own input; inside this method it hides the
        // fragment's login field of the same name.
        final EditText mEdtUser = (EditText) GenericView.findViewById(dialog, R.id.et_edtUser);
        mTxtTitle.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
        mTxtMessage.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
        mBtnSubmit.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
        mEdtUser.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));

        mImgClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                dialog.dismiss();
            }
        });

        mBtnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Applies the same user checks as isValidate, minus the password: not empty, at
                // least 11 digits for a phone number, otherwise a valid email. The dialog stays
                // open while the request runs: onComplete closes it, and onException leaves it
                // open with an error toast.
                if (TextUtils.isEmpty(mEdtUser.getText().toString().trim())) {
                    ToastHelper.displayCustomBlueToast(getResources().getString(R.string.str_user_validation));
                    mEdtUser.requestFocus();
                    Utils.getInstance().launchKeyboard(getActivity(), mEdtUser);
                } else if (TextUtils.isDigitsOnly(mEdtUser.getText().toString().trim())) {
                    if (mEdtUser.getText().toString().trim().length() < 11) {
                        ToastHelper.displayCustomBlueToast(getResources().getString(R.string.str_number_length_validation));
                        Utils.getInstance().launchKeyboard(getActivity(), mEdtUser);
                        mEdtUser.requestFocus();
                    } else {
                        forgotPasswordAPI(mEdtUser.getText().toString().trim());
                    }
                } else if (!Utils.getInstance().isValidEmail(mEdtUser.getText().toString().trim())) {
                    ToastHelper.displayCustomBlueToast(getResources().getString(R.string.str_email_validation_2));
                    mEdtUser.requestFocus();
                    Utils.getInstance().launchKeyboard(getActivity(), mEdtUser);
                } else {
                    forgotPasswordAPI(mEdtUser.getText().toString().trim());

                }
            }
        });
    }

    /**
     * Calls the forgot password API for the given phone number or email.
     * 
     * @param user phone number or email entered by the user
     */
    private void forgotPasswordAPI(String user) {
        try {
            JSONObject params = new JSONObject();
            // Uses the same split as doLogin: digit-only text is sent as phone and anything else
            // as emailId, with the other key sent empty.
            if (TextUtils.isDigitsOnly(user)) {
                params.put("phone", user);
                params.put("emailId", "");
            } else {
                params.put("phone", "");
                params.put("emailId", user);
            }
            params.put("languageId", PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1));
            RestClient.getInstance().post(getActivity(), 1,
                    ApiList.APIs.forgotPassword.getUrl(), params, this, RequestCode.forgotPassword, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
