/*
 * Collects a new password and its confirmation during sign-up. Once both pass validation, it
 * pushes RegistrationFragment with the password, the user string received in the arguments and the
 * register_by_App request type. Validation runs from two places, the keyboard's Done action on the
 * confirmation field and the Next button, and both clear the fields after the push. The Next path
 * also sends empty name, phone, email, gender, openID and userImage entries. An eye icon, shown
 * only while the password holds non-blank text, toggles whether the password is visible.
 */
package com.NorvoZa.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.R;
import com.NorvoZa.activity.AuthActivity;
import com.NorvoZa.core.FragmentNavigationInfo;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.enumeration.Registration_Enums;
import com.NorvoZa.helper.ToastHelper;
import com.NorvoZa.listener.IViewClick;
import com.NorvoZa.util.Debug;
import com.NorvoZa.util.Utils;

public class PasswordFragment extends Fragment implements IViewClick {
    private AuthActivity parent;
    private TextView mTxtPassword,mTxtLogIn,mTxtSignUp,mTxtPasswordInfo;
    private EditText mEdtPassword,mEdtConfirmPassword;
    private Button mBtnNext;
    private ImageView mImgEye;
    /**
     * User string passed in by the previous screen and forwarded unchanged to registration.
     */
    private String user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parent=(AuthActivity)getActivity();
        // Arguments must be set before this fragment is created; a missing user key gives null,
        // which is logged and forwarded as it is.
        user = getArguments().getString("user");
        Debug.trace("User:"+user);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView=inflater.inflate(R.layout.frag_password,null);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mTxtPassword=(TextView)GenericView.findViewById(getView(),R.id.tv_txtPassword);
        mEdtPassword=(EditText)GenericView.findViewById(getView(),R.id.et_edtPassword);
        mEdtConfirmPassword=(EditText)GenericView.findViewById(getView(),R.id.et_edtConfirmPassword);
        mBtnNext=(Button)GenericView.findViewById(getView(),R.id.bt_btnNext);
        mTxtLogIn=(TextView)GenericView.findViewById(getView(),R.id.tv_txtLogIn);
        mTxtSignUp=(TextView)GenericView.findViewById(getView(),R.id.tv_txtSignUp);
        mTxtPasswordInfo=(TextView)GenericView.findViewById(getView(),R.id.tv_txtPasswordInfo);
        mImgEye=(ImageView)GenericView.findViewById(getView(),R.id.iv_imgEye);
        mTxtLogIn.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
        mTxtSignUp.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
        mTxtPassword.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
        mEdtPassword.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
        mEdtConfirmPassword.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
        mBtnNext.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
        mTxtPasswordInfo.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
        mTxtLogIn.setText(getResources().getString(R.string.str_sign_auth));
        mTxtSignUp.setText(getResources().getString(R.string.str_login_auth));
        mEdtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The check uses trimmed text, so input made only of spaces hides the eye, as if
                // the field were empty.
                if(mEdtPassword.getText().toString().trim().length()>=1)
                {
                    mImgEye.setVisibility(View.VISIBLE);
                }
                else
                {
                    mImgEye.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEdtConfirmPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean returnValue = false;
                // Only the Done action is consumed by returning true, even when validation fails;
                // other actions return false so the system handles them.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    returnValue=true;
                    if (isVerified()) {
                        RegistrationFragment registrationFragment = new RegistrationFragment();
                        Bundle mBundle = new Bundle();
                        mBundle.putString("password", mEdtPassword.getText().toString());
                        mBundle.putString("user", user);
                        mBundle.putString("requestType", Registration_Enums.Flags.register_by_App.getFlag());
                        registrationFragment.setArguments(mBundle);
                        parent.addFragment(new FragmentNavigationInfo(registrationFragment));
                        // Fields are cleared after the push, so they are empty if the user comes
                        // back to this screen.
                        mEdtPassword.setText("");
                        mEdtConfirmPassword.setText("");
                    }
                }
                return returnValue;
            }
        });
    }
    @Override
    public void onClickEvent(View v) {
        switch (v.getId())
        {
            case R.id.iv_imgBack:
                parent.onBackPressed();
                break;
            case R.id.bt_btnNext:
                if (isVerified())
                {
                    RegistrationFragment registrationFragment = new RegistrationFragment();
                    Bundle mBundle = new Bundle();
                    mBundle.putString("name","");
                    mBundle.putString("phone","");
                    mBundle.putString("email", "");
                    mBundle.putString("gender","");
                    mBundle.putString("openID","");
                    mBundle.putString("userImage","");
                    mBundle.putString("user", user);
                    mBundle.putString("password", mEdtPassword.getText().toString());
                    mBundle.putString("requestType", Registration_Enums.Flags.register_by_App.getFlag());
                    registrationFragment.setArguments(mBundle);
                    parent.addFragment(new FragmentNavigationInfo(registrationFragment));
                    mEdtPassword.setText("");
                    mEdtConfirmPassword.setText("");
                }
                break;
            case R.id.iv_imgEye:
                // Visible mode is detected by an exact match on the bare visible-password
                // variation, which is what the else branch sets; masked mode uses the text class
                // combined with the password variation.
                if (mEdtPassword.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
                {
                    mEdtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mImgEye.setImageResource(R.mipmap.ic_visible);
                }
                else
                {
                    mEdtPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mImgEye.setImageResource(R.mipmap.ic_invisible);
                }
                // Changing the input type can move the cursor, so it is put back at the end of the
                // text.
                mEdtPassword.setSelection(mEdtPassword.length());
                break;
            case R.id.tv_txtSignUp:
                parent.addFragment(new FragmentNavigationInfo(new LoginFragment()));
                break;
        }
    }
    /**
     * Checks run in order and stop at the first failure, which shows its toast, focuses the field
     * and opens the keyboard. The order is: blank password, blank confirmation, trimmed password
     * shorter than 6, then an exact untrimmed match. For example, 'abc12' fails on length, and
     * 'abc123' against 'abc123 ' passes the length check but fails the match.
     */
    private boolean isVerified()
    {
        boolean isVerified=false;
        if(TextUtils.isEmpty(mEdtPassword.getText().toString().trim()))
        {
            ToastHelper.displayCustomToast(getResources().getString(R.string.str_password_validation));
            mEdtPassword.requestFocus();
            Utils.getInstance().launchKeyboard(getActivity(),mEdtPassword);
        }
        else if(TextUtils.isEmpty(mEdtConfirmPassword.getText().toString().trim()))
        {
            ToastHelper.displayCustomToast(getResources().getString(R.string.str_re_enter_new_pass));
            mEdtConfirmPassword.requestFocus();
            Utils.getInstance().launchKeyboard(getActivity(),mEdtConfirmPassword);
        }
        else if(mEdtPassword.getText().toString().trim().length()<6)
        {
            ToastHelper.displayCustomToast(getResources().getString(R.string.str_password_lenght_validation));
            mEdtPassword.requestFocus();
            Utils.getInstance().launchKeyboard(getActivity(),mEdtPassword);
        }
        else if(!mEdtPassword.getText().toString().equals(mEdtConfirmPassword.getText().toString()))
        {
            ToastHelper.displayCustomToast(getResources().getString(R.string.str_re_enter_error));
            mEdtConfirmPassword.requestFocus();
            Utils.getInstance().launchKeyboard(getActivity(),mEdtConfirmPassword);
        }
        else
        {
            isVerified=true;
        }
        return isVerified;
    }
}
