/*
 * A password-change form with fields for the current password, the new one and a repeat. It checks
 * them locally and, if all pass, posts them to the server. The update button and the Done action
 * on the repeat field both run isValidate and then callUpdatePassWord. On success the new password
 * is stored in LoginHelper, a success dialog is shown, and 2100 ms later the fields are cleared
 * and the dialog hidden. Server errors for any request appear as a toast.
 */
package com.NorvoZa.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.R;
import com.NorvoZa.activity.NorvozaActivity;
import com.NorvoZa.api.ApiList;
import com.NorvoZa.api.RequestCode;
import com.NorvoZa.api.RequestListener;
import com.NorvoZa.api.RestClient;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.helper.LoginHelper;
import com.NorvoZa.helper.PrefHelper;
import com.NorvoZa.helper.ToastHelper;
import com.NorvoZa.listener.IViewClick;
import com.NorvoZa.util.CustomDialog;
import com.NorvoZa.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePassword extends Fragment implements IViewClick, RequestListener {

    private EditText mEdtCurrentPass, mEdtNewPass, mEdtReEnterPass;
    private NorvozaActivity parent;
    Button btnupdatePassword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parent = (NorvozaActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.change_password_layout, container, false);
        Utils.getInstance().setupOutSideTouchHideKeyboard(mainView);
        return mainView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Turns off the host's sliding menu each time this fragment resumes; nothing in this class
        // turns it back on.
        parent.slidingMenu.setSlidingEnabled(false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TextView mTvHeader = (TextView) GenericView.findViewById(getView(), R.id.txtHeader);
        mEdtCurrentPass = (EditText) GenericView.findViewById(getView(), R.id.edtCurrentPassword);
        mEdtNewPass = (EditText) GenericView.findViewById(getView(), R.id.edtNewPassword);
        mEdtReEnterPass = (EditText) GenericView.findViewById(getView(), R.id.edtreEnterPassword);
        btnupdatePassword = (Button) GenericView.findViewById(getView(), R.id.btnupdatePassword);

        mTvHeader.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mEdtCurrentPass.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mEdtNewPass.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mEdtReEnterPass.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        btnupdatePassword.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));

        // Waits 100 ms after the views are bound, then opens the keyboard on the current-password
        // field and focuses it.
        mEdtCurrentPass.postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.getInstance().launchKeyboard(getActivity(), mEdtCurrentPass);
                mEdtCurrentPass.requestFocus();
            }
        }, 100);

        mEdtReEnterPass.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done on the repeat field submits like the button. Returning false leaves the
                // editor's default handling of the action in place.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (isValidate()) {
                        callUpdatePassWord();
                    }
                }
                return false;
            }
        });
    }


    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.imgLeft:
                parent.manageBackpressed();
                break;

            case R.id.btnupdatePassword:
                if (isValidate()) {
                    callUpdatePassWord();
                }
                break;
        }
    }


    /**
     * Sends the customer id as LoginHelper returns it and both passwords trimmed; the reply comes
     * back through onComplete or onException under updatePassword.
     */
    private void callUpdatePassWord() {
        try {
            JSONObject params = new JSONObject();
            params.put("customerId", LoginHelper.getInstance().getCustomerId());
            params.put("languageId", PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1));
            params.put("password", mEdtCurrentPass.getText().toString().trim());
            params.put("newPassword", mEdtNewPass.getText().toString().trim());

            RestClient.getInstance().post(parent, 1, ApiList.APIs.updatePassword.getUrl(),
                    params, ChangePassword.this, RequestCode.updatePassword, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Checks run in order and stop at the first failure, which toasts a message, focuses the
     * offending field and opens the keyboard. All text is trimmed first, so spaces alone count as
     * empty. For example, a current password "abc12" (5 characters) fails the length check before
     * the new password is looked at. Both current and new passwords need at least 6 characters.
     */
    private boolean isValidate() {
        boolean valid = false;

        if (TextUtils.isEmpty(mEdtCurrentPass.getText().toString().trim())) {
            ToastHelper.displayCustomToast(getResources().getString(R.string.str_enter_current_pass));
            Utils.getInstance().launchKeyboard(getActivity(), mEdtCurrentPass);

            mEdtCurrentPass.requestFocus();
        } else if (mEdtCurrentPass.getText().toString().trim().length() < 6) {
            ToastHelper.displayCustomToast(getResources().getString(R.string.str_password_lenght_validation));
            mEdtCurrentPass.requestFocus();
            Utils.getInstance().launchKeyboard(getActivity(), mEdtCurrentPass);
        } else if (TextUtils.isEmpty(mEdtNewPass.getText().toString().trim())) {
            ToastHelper.displayCustomToast(getResources().getString(R.string.str_new_pass));
            Utils.getInstance().launchKeyboard(getActivity(), mEdtNewPass);
            mEdtNewPass.requestFocus();
        } else if (mEdtNewPass.getText().toString().trim().length() < 6) {
            ToastHelper.displayCustomToast(getResources().getString(R.string.str_password_lenght_validation));
            mEdtNewPass.requestFocus();
            Utils.getInstance().launchKeyboard(getActivity(), mEdtNewPass);
        } else if (TextUtils.isEmpty(mEdtReEnterPass.getText().toString().trim())) {
            ToastHelper.displayCustomToast(getResources().getString(R.string.str_re_enter_error));
            Utils.getInstance().launchKeyboard(getActivity(), mEdtReEnterPass);
            mEdtReEnterPass.requestFocus();
        } else if (!mEdtNewPass.getText().toString().trim().equals(mEdtReEnterPass.getText().toString().trim())) {
            ToastHelper.displayCustomToast(getResources().getString(R.string.str_re_enter_error));
            Utils.getInstance().launchKeyboard(getActivity(), mEdtReEnterPass);
            mEdtReEnterPass.requestFocus();
        } else {
            valid = true;
        }

        return valid;
    }


    @Override
    public void onComplete(RequestCode requestCode, Object object) {
        switch (requestCode) {
            case updatePassword:
                CustomDialog.getInstance().showSuccessfullyAlert(getActivity(), getResources().getString(R.string.str_password_updated));
                // The new password is read from the field here, before the delayed task below
                // clears it.
                LoginHelper.getInstance().setPassword(mEdtNewPass.getText().toString().trim());
                Handler handler = new Handler();
                // After 2100 ms the three fields are emptied and the success dialog hidden, on the
                // thread whose looper created this Handler.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mEdtCurrentPass.setText("");
                        mEdtReEnterPass.setText("");
                        mEdtNewPass.setText("");
                        CustomDialog.getInstance().hide();
                    }
                }, 2100);
                break;
        }
    }

    @Override
    public void onException(String error, String status, RequestCode requestCode) {
        // Every request code ends the same way, with the server's error text shown in a toast.
        ToastHelper.displayCustomToast(error);
    }
}
