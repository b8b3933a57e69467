/*
 * Shows six notification switches, keeps each one's pending state as a 0/1 int, and compares those
 * ints with the values stored in LoginHelper. When the user confirms, it posts them to the
 * updateSetting endpoint and copies them back into LoginHelper once the server answers. The same
 * screen opens the change-password and contact screens, clears chat history (first on the server,
 * then in the local database) and logs out (first on the server, then by moving to AuthActivity).
 * Clicks come in through onClickEvent and server replies through onComplete, which branches on
 * RequestCode. The six int fields and the one dialog field are shared state, and init must run
 * before setSettings.
 */
package com.NorvoZa.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.R;
import com.NorvoZa.activity.AuthActivity;
import com.NorvoZa.activity.NorvozaActivity;
import com.NorvoZa.api.ApiList;
import com.NorvoZa.api.RequestCode;
import com.NorvoZa.api.RequestListener;
import com.NorvoZa.api.RestClient;
import com.NorvoZa.core.FragmentNavigationInfo;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.helper.DatabaseHelper;
import com.NorvoZa.helper.LoginHelper;
import com.NorvoZa.helper.PrefHelper;
import com.NorvoZa.listener.IViewClick;
import com.NorvoZa.util.CustomDialog;
import com.NorvoZa.util.Debug;
import com.NorvoZa.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, switch and request listener, so every callback lands in one of the switch
 * statements below.
 */
public class SettingFragment extends Fragment implements IViewClick, RequestListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Copied from BaseApplication and used here only to wipe the local database after the server
     * confirms a chat-history delete.
     */
    public DatabaseHelper dbHelper;
    private View mainView;
    private NorvozaActivity parent;
    private TextView mTvHeader, tv_txtConversation, tv_txtGeneralNotification, tv_txtManageUserNotification, tv_txtSelfieContestNotification, tv_txtPublicMomentNotification, tv_txtSpecialNotification, tv_txtChangePassword, tv_txtClearChatHistory, tv_txtContactUs, tv_txtSignOut;
    private LinearLayoutManager layoutManager;
    /**
     * The six settings switches; their checked state is mirrored into the matching int fields
     * below.
     */
    private SwitchCompat conSC, genNt, previousSC, selfieSC, publicMomentSC, offerSC;
    private Dialog dialog;
    private Button btnUpdateSetting;
    private View viewTransperent;

    //------------------Variable----------------------
    private Boolean isOpenMenuEvent = false;
    /**
     * Pending values, always 0 or 1. They differ from the LoginHelper values only while the user
     * has unsaved changes, and checkSettingChanges and saveSetting read them.
     */
    private int conSCval = 0, genNtval = 0, previousSCval = 0, selfieSCval = 0, publicMomentSCval = 0, offerSCval = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a NorvozaActivity, or this cast throws ClassCastException; parent is
        // used later for navigation, the sliding menu and the settings request.
        parent = (NorvozaActivity) getActivity();
        dbHelper = BaseApplication.dbHelper;
    }

    @Override
    public void onResume() {
        super.onResume();
         // Turns the host's sliding menu on again every time this fragment resumes.
         parent.slidingMenu.setSlidingEnabled(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the inflated root in mainView; attachToRoot is false because the fragment manager
        // attaches the view itself.
        return (mainView = inflater.inflate(R.layout.setting_layout, container, false));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so getView() is already set for init. setSettings must come
        // second because it calls setChecked on the switch fields that init looks up.
        init();
        setSettings();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    //------------------------Init all views---------------------
    private void init() {
        // Every lookup searches the root view returned by onCreateView.
        mTvHeader = (TextView) GenericView.findViewById(getView(), R.id.txtHeader);
        conSC = (SwitchCompat) GenericView.findViewById(getView(), R.id.conSC);
        genNt = (SwitchCompat) GenericView.findViewById(getView(), R.id.genNt);
        previousSC = (SwitchCompat) GenericView.findViewById(getView(), R.id.previousSC);
        selfieSC = (SwitchCompat) GenericView.findViewById(getView(), R.id.selfieSC);
        publicMomentSC = (SwitchCompat) GenericView.findViewById(getView(), R.id.publicMomentSC);
        offerSC = (SwitchCompat) GenericView.findViewById(getView(), R.id.offerSC);
        btnUpdateSetting = (Button) GenericView.findViewById(getView(), R.id.btnUpdateSetting);

        tv_txtConversation = (TextView) GenericView.findViewById(getView(), R.id.tv_txtConversation);
        tv_txtGeneralNotification = (TextView) GenericView.findViewById(getView(), R.id.tv_txtGeneralNotification);
        tv_txtManageUserNotification = (TextView) GenericView.findViewById(getView(), R.id.tv_txtManageUserNotification);
        tv_txtSelfieContestNotification = (TextView) GenericView.findViewById(getView(), R.id.tv_txtSelfieContestNotification);
        tv_txtPublicMomentNotification = (TextView) GenericView.findViewById(getView(), R.id.tv_txtPublicMomentNotification);
        tv_txtSpecialNotification = (TextView) GenericView.findViewById(getView(), R.id.tv_txtSpecialNotification);
        tv_txtChangePassword = (TextView) GenericView.findViewById(getView(), R.id.tv_txtChangePassword);
        tv_txtClearChatHistory = (TextView) GenericView.findViewById(getView(), R.id.tv_txtClearChatHistory);
        tv_txtContactUs = (TextView) GenericView.findViewById(getView(), R.id.tv_txtContactUs);
        tv_txtSignOut = (TextView) GenericView.findViewById(getView(), R.id.tv_txtSignOut);

        // setChecked only fires this listener when the state actually changes. During setSettings
        // it writes the same 0/1 value that setSettings assigns right after.
        conSC.setOnCheckedChangeListener(this);
        genNt.setOnCheckedChangeListener(this);
        previousSC.setOnCheckedChangeListener(this);
        selfieSC.setOnCheckedChangeListener(this);
        publicMomentSC.setOnCheckedChangeListener(this);
        offerSC.setOnCheckedChangeListener(this);

        viewTransperent = getView().findViewById(R.id.viewTransperent);

        //---------------Set Fonts---------------
        mTvHeader.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        // Each label and button gets the same typeface from BaseApplication's map, keyed by its
        // asset path.
        btnUpdateSetting.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        tv_txtConversation.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        tv_txtGeneralNotification.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        tv_txtManageUserNotification.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        tv_txtSelfieContestNotification.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        tv_txtPublicMomentNotification.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        tv_txtSpecialNotification.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        tv_txtChangePassword.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        tv_txtClearChatHistory.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        tv_txtContactUs.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        tv_txtSignOut.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
    }

    //-------------------Set Current Setting-----------------
    private void setSettings() {
        // Each stored value is compared with 1 only. Any other number, 0 or otherwise, gives an
        // unchecked switch and 0. For example, getActivities returning 2 leaves previousSC off and
        // previousSCval at 0, so the pending fields stay within 0 and 1.
        if (LoginHelper.getInstance().getActivities() == 1) {
            previousSC.setChecked(true);
            previousSCval = 1;
        } else {
            previousSC.setChecked(false);
            previousSCval = 0;
        }

        if (LoginHelper.getInstance().getChatting() == 1) {
            conSC.setChecked(true);
            conSCval = 1;
        } else {
            conSC.setChecked(false);
            conSCval = 0;
        }

        if (LoginHelper.getInstance().getGeneralNotify() == 1) {
            genNt.setChecked(true);
            genNtval = 1;
        } else {
            genNt.setChecked(false);
            genNtval = 0;
        }

        if (LoginHelper.getInstance().getPublicMoment() == 1) {
            publicMomentSC.setChecked(true);
            publicMomentSCval = 1;
        } else {
            publicMomentSC.setChecked(false);
            publicMomentSCval = 0;
        }

        if (LoginHelper.getInstance().getSelfieContest() == 1) {
            selfieSC.setChecked(true);
            selfieSCval = 1;
        } else {
            selfieSC.setChecked(false);
            selfieSCval = 0;
        }

        if (LoginHelper.getInstance().getSpecialOffer() == 1) {
            offerSC.setChecked(true);
            offerSCval = 1;
        } else {
            offerSC.setChecked(false);
            offerSCval = 0;
        }
    }

    //-------------------------------Update OnCheckChange Value----------------------
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Matches the switch id to its pending field. An unknown id falls to default and changes
        // nothing.
        switch (buttonView.getId()) {
            case R.id.conSC:
                if (isChecked)
                    conSCval = 1;
                else
                    conSCval = 0;
                break;
            case R.id.genNt:
                if (isChecked)
                    genNtval = 1;
                else
                    genNtval = 0;
                break;
            case R.id.previousSC:
                if (isChecked)
                    previousSCval = 1;
                else
                    previousSCval = 0;
                break;
            case R.id.selfieSC:
                if (isChecked)
                    selfieSCval = 1;
                else
                    selfieSCval = 0;
                break;
            case R.id.publicMomentSC:
                if (isChecked)
                    publicMomentSCval = 1;
                else
                    publicMomentSCval = 0;
                break;
            case R.id.offerSC:
                if (isChecked)
                    offerSCval = 1;
                else
                    offerSCval = 0;
                break;
            default:
                break;
        }
    }

    //------------------On Click Event--------------------
    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.imgLeft:
                // Pressing back with unsaved changes opens the save prompt instead of leaving.
                // isOpenMenuEvent records that a No answer must still go back afterwards.
                if (checkSettingChanges()) {
                    isOpenMenuEvent = true;
                    showUpdateSettingAlert(getActivity(), getResources().getString(R.string.str_save_setting), getResources().getString(R.string.str_yes));
                } else
                    parent.manageBackpressed();
                break;

            case R.id.btnNo:
                // No discards the edits: setSettings reloads both the switches and the pending
                // ints from LoginHelper.
                hide();
                setSettings();
                if (isOpenMenuEvent) {
                    // The Handler is created on the calling thread and runs the back navigation
                    // 600 ms later, once the dialog has closed. The flag is cleared inside the
                    // runnable, after navigating.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            parent.manageBackpressed();
                            isOpenMenuEvent = false;
                        }
                    }, 600);
                }
                break;
            case R.id.btnYes:
                // Yes only sends the request. LoginHelper keeps the old values until onComplete
                // reports updateSetting. Clearing the flag means a Yes reached from back
                // navigation stays on this screen.
                hide();
                saveSetting();
                isOpenMenuEvent = false;
                break;
            case R.id.btnUpdateSetting:
                // The update button opens the prompt even when nothing changed. With the flag
                // false, No here only restores the switches.
                Utils.getInstance().ButtonClickEffect(v);
                isOpenMenuEvent = false;
                showUpdateSettingAlert(getActivity(), getResources().getString(R.string.str_save_setting), getResources().getString(R.string.str_yes));
                break;
            case R.id.tv_txtChangePassword:
                Utils.getInstance().ButtonClickEffect(v);
                // Pushes the change-password fragment through the host's addFragment.
                FragmentNavigationInfo navigationInfo = new FragmentNavigationInfo(new ChangePassword());
                parent.addFragment(navigationInfo, true);
                break;
            case R.id.tv_txtClearChatHistory:
                // The clear-chat dialog sets its own button listeners, so its Yes and No never
                // reach the btnYes and btnNo cases above.
                clearDataDialog(getActivity(), getResources().getString(R.string.str_clearChat),
                        getResources().getString(R.string.str_yes));
                break;
            case R.id.tv_txtContactUs:
                Utils.getInstance().ButtonClickEffect(v);
               // Reuses the navigationInfo variable declared in the change-password case, because
               // switch cases share one scope.
               navigationInfo = new FragmentNavigationInfo(new ContectUs());
              parent.addFragment(navigationInfo, true);
                break;
            case R.id.tv_txtSignOut:
                // Logout goes through a confirmation dialog before any request is sent.
                logOutUserDialog(getActivity(), getResources().getString(R.string.str_logout),
                        getResources().getString(R.string.str_yes));
                break;
            default:
                break;
        }
    }

    //-----------------Check Setting SwitchChecked Changes Or Not---------------
    private boolean checkSettingChanges() {
        // changes stays false, so every return of !changes is true. The checks stop at the first
        // stored value that differs from its pending int. For example, stored chatting 1 with
        // conSCval 0 returns true; if all six pairs match, it returns false.
        Boolean changes = false;
        if (LoginHelper.getInstance().getActivities() != previousSCval)
            return !changes;
        else if (LoginHelper.getInstance().getChatting() != conSCval)
            return !changes;
        else if (LoginHelper.getInstance().getGeneralNotify() != genNtval)
            return !changes;
        else if (LoginHelper.getInstance().getSelfieContest() != selfieSCval)
            return !changes;
        else if (LoginHelper.getInstance().getPublicMoment() != publicMomentSCval)
            return !changes;
        else if (LoginHelper.getInstance().getSpecialOffer() != offerSCval)
            return !changes;
        else
            return changes;
    }

    //----------------------Save Setting-------------------------
    private void saveSetting() {
        try {
            // Body: customerId, languageId (1 when the preference is missing) and the six pending
            // 0/1 values, under the keys the endpoint receives.
            JSONObject params = new JSONObject();
            params.put("customerId", LoginHelper.getInstance().getCustomerId());
            params.put("languageId", PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1));
            params.put("chatting", conSCval);
            params.put("generalNotification", genNtval);
            params.put("activities", previousSCval);
            params.put("selfieContest", selfieSCval);
            params.put("publicMoment", publicMomentSCval);
            params.put("specialOffer", offerSCval);

            // The reply comes back to onComplete under RequestCode.updateSetting. If building the
            // JSON throws, the catch below prints the trace and no request is sent.
            RestClient.getInstance().post(parent, 1, ApiList.APIs.updateSetting.getUrl(), params,
                    this, RequestCode.updateSetting, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //-------------------------On Complete of Request----------------------
    @Override
    public void onComplete(RequestCode requestCode, Object object) {
        // Branches on which request finished. Codes not listed here are ignored.
        switch (requestCode) {
            case updateSetting:
                // Shows the success alert, commits the values, then hides the alert 2100 ms later
                // through a delayed runnable.
                CustomDialog.getInstance().showSuccessfullyAlert(getActivity(), getResources().getString(R.string.str_setting_successfully_setting));
                // Once the pending ints are copied into LoginHelper, checkSettingChanges returns
                // false until the user toggles again.
                saveCurrentSettingPref();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CustomDialog.getInstance().hide();
                    }
                }, 2100);
                break;
            case logoutUser:
                // Local logout happens only after the server confirms. Then JPush notifications
                // are cleared and AuthActivity starts with the profilePhoto extra set to true.
                LoginHelper.getInstance().logoutUser();

                JPushInterface.clearAllNotifications(BaseApplication.getAppContext());

                Intent mIntent = new Intent(getActivity(), AuthActivity.class);
                mIntent.putExtra("profilePhoto", true);
                startActivity(mIntent);
                // Finishes the host activity so it leaves the back stack.
                // overridePendingTransition then sets the slide animation for this exit.
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                break;
            case deleteChatHistory:
                // Casts the reply to String for the trace log. The local database is cleared only
                // here, after the server delete succeeds.
                String response = (String) object;
                Debug.trace("Response:" + response);
                dbHelper.clearDatabase();
                break;
        }
    }

    /**
     * Copies the six pending ints into LoginHelper. The setSettings call afterwards finds equal
     * values, so the switches keep their state.
     */
    private void saveCurrentSettingPref() {
        LoginHelper.getInstance().setActivities(previousSCval);
        LoginHelper.getInstance().setChatting(conSCval);
        LoginHelper.getInstance().setGeneralNotify(genNtval);
        LoginHelper.getInstance().setSelfieContest(selfieSCval);
        LoginHelper.getInstance().setSpecialOffer(offerSCval);
        LoginHelper.getInstance().setPublicMoment(publicMomentSCval);
        setSettings();
    }

    //--------------------Exception during Request-----------------------
    @Override
    public void onException(String error, String status, RequestCode requestCode) {

    }

    //-------------------Show Save Setting Alert----------------------
    public void showUpdateSettingAlert(Context mContext, String msg, String positiveButtonText) {
        //------------------------Show Custom Dialog---------------------------
        dialog = new Dialog(mContext, R.style.DialogTheme);
        // The new Dialog replaces whatever the shared dialog field held, and hide() acts on that
        // field. No button listeners are attached here; the ids btnYes and btnNo match cases in
        // onClickEvent.
        View view = LayoutInflater.from(mContext).inflate(R.layout.update_setting_layout, null);
        TextView mTxtAlert = (TextView) GenericView.findViewById(view, R.id.txtAlert);
        mTxtAlert.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        Button mBtnYes = (Button) GenericView.findViewById(view, R.id.btnYes);
        Button mBtnNo = (Button) GenericView.findViewById(view, R.id.btnNo);

        mBtnYes.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mBtnNo.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));

        mBtnYes.setText(positiveButtonText);
        mTxtAlert.setText(msg);

        // Outside taps don't close the prompt, so the user must pick Yes or No.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.show();
    }

    //---------------------Hide Save Setting Alert----------------------
    public void hide() {
        // The null check covers hide() being called before any dialog has been built.
        if (dialog != null) {
            dialog.cancel();
            dialog.dismiss();
        }
    }

    //-------------------Alert When Clear Chat History
    public void clearDataDialog(Context mContext, String msg,
                                String positiveButtonText) {
        // Show Dialog
        dialog = new Dialog(mContext, R.style.DialogTheme);
        // Uses the logout dialog layout with this message. Its buttons get their own listeners
        // below, unlike the save prompt.
        View view = LayoutInflater.from(mContext).inflate(R.layout.diag_logout,
                null);

        TextView mTxtAlert = (TextView) GenericView.findViewById(view,
                R.id.txtAlert);

        mTxtAlert.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        Button mBtnYes = (Button) GenericView.findViewById(view, R.id.btnYes);
        Button mBtnNo = (Button) GenericView.findViewById(view, R.id.btnNo);
        mBtnYes.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mBtnNo.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));

        mBtnYes.setText(positiveButtonText);
        mTxtAlert.setText(msg);

        mBtnNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the shared dialog field at click time, which here still points at this
                // dialog unless another one was built since.
                dialog.dismiss();
            }
        });

        mBtnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Closes the dialog first, then sends the delete request. Local data is untouched
                // until onComplete.
                deleteChatHistory();
            }
        });

        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.show();

    }

    //----------------Show Logout Alert-----------------------
    public void logOutUserDialog(Context mContext, String msg,
                                 String positiveButtonText) {
        // Show Dialog
        dialog = new Dialog(mContext, R.style.DialogTheme);
        // Same layout and setup as clearDataDialog; only the Yes action differs.
        View view = LayoutInflater.from(mContext).inflate(R.layout.diag_logout,
                null);

        TextView mTxtAlert = (TextView) GenericView.findViewById(view,
                R.id.txtAlert);

        mTxtAlert.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        Button mBtnYes = (Button) GenericView.findViewById(view, R.id.btnYes);
        Button mBtnNo = (Button) GenericView.findViewById(view, R.id.btnNo);
        mBtnYes.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mBtnNo.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));

        mBtnYes.setText(positiveButtonText);
        mTxtAlert.setText(msg);

        mBtnNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        mBtnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Sends the logout request; the session is cleared only in onComplete.
                logoutUser();
            }
        });

        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.show();

    }

    //------------------------Logout User--------------------------
    private void logoutUser() {
        try {
            JSONObject params = new JSONObject();
            // Only customerId and languageId are sent, with languageId defaulting to 1 as in
            // saveSetting.
            params.put("customerId", LoginHelper.getInstance().getCustomerId());
            params.put("languageId", PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1));

            // Uses getActivity() as the context, while saveSetting passes parent; both refer to
            // the same host. The reply arrives under RequestCode.logoutUser.
            RestClient.getInstance().post(getActivity(), 1, ApiList.APIs.logoutUser.getUrl(), params,
                    this, RequestCode.logoutUser, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        // Runs before the dismissal below, which reaches whichever of the three dialogs was built
        // last.
        super.onDestroyView();
        // A dialog that is still showing is dismissed when the fragment's view is torn down.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Server-side delete of the chat history; onComplete then clears the local database through
     * dbHelper.
     */
    private void deleteChatHistory() {
        try {
            JSONObject params = new JSONObject();
            params.put("customerId", LoginHelper.getInstance().getCustomerId());
            params.put("languageId", PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1));

            // The reply comes back under RequestCode.deleteChatHistory. If building the JSON
            // fails, nothing is sent and nothing local is cleared.
            RestClient.getInstance().post(getActivity(), 1, ApiList.APIs.deleteChatHistory.getUrl(), params,
                    this, RequestCode.deleteChatHistory, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
