/*
 * A "contact us" form with a subject field (edtRegardproblem) and a problem field (edtproblem).
 * The form is submitted from the Submit button or from the keyboard's Done action on the problem
 * field. checkSubmit makes sure both fields are non-blank before callSubmitComments posts them. On
 * success, onComplete clears both fields, shows the server's message in a dialog and hides the
 * dialog 2.1 seconds later. init binds views from mainView, so it has to run after the layout is
 * inflated. onResume turns the parent's sliding menu back on.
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

public class ContectUs extends Fragment implements IViewClick, RequestListener {
    private NorvozaActivity parent;
    View mainView;
    private EditText edtproblem;
    private EditText edtRegardproblem;
    Button btnSubmit;
    private TextView txtContactUs ;
    View viewTransperent;
    private TextView mTxtMaxChar;
    private TextView mTvHeader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast activity is needed for slidingMenu and manageBackpressed.
        parent = (NorvozaActivity) getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is not attached here (attachToRoot is false); the fragment manager adds the
        // returned view itself.
        mainView = inflater.inflate(R.layout.contact_us_layout, container, false);
        // Touching outside an input field hides the soft keyboard.
        Utils.getInstance().setupOutSideTouchHideKeyboard(mainView);
        // init reads mainView, so it must follow the inflate above.
        init();
        return mainView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enabled on every resume, including when returning to this screen.
        parent.slidingMenu.setSlidingEnabled(true);
    }


    private void init() {
        mTvHeader = (TextView) GenericView.findViewById(mainView, R.id.txtHeader);
        edtRegardproblem = (EditText) GenericView.findViewById(mainView,R.id.edtRegardproblem);
        edtproblem = (EditText) GenericView.findViewById(mainView,R.id.edtproblem);
        txtContactUs = (TextView) GenericView.findViewById(mainView,R.id.txtContactUs);
        btnSubmit = (Button)GenericView.findViewById(mainView, R.id.btnSubmit);
        mTxtMaxChar = (TextView)GenericView.findViewById(mainView, R.id.tv_txtMaxChar);

        viewTransperent= (View)mainView.findViewById(R.id.viewTransperent);

        mTvHeader.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        edtRegardproblem.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        edtproblem.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        txtContactUs.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        edtproblem.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtMaxChar.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        btnSubmit.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));

        // The 100 ms delay gives the view time to be laid out before the keyboard opens and focus
        // is requested.
        edtRegardproblem.postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.getInstance().launchKeyboard(getActivity(), edtRegardproblem);
                edtRegardproblem.requestFocus();

            }
        }, 100);
        edtproblem.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    checkSubmit();
                }
                // Returning false leaves the action unconsumed, so the default Done handling still
                // runs after the check.
                return false;
            }
        });

    }
    @Override
    public void onClickEvent(View v) {
         switch (v.getId()){

             // The button and the Done action share one validation path.
             case R.id.btnSubmit:
                 checkSubmit();

                 break;
             case R.id.imgLeft:
                 // Back navigation is delegated to the activity.
                 parent.manageBackpressed();
                 break;
         }
    }
    private void callSubmitComments() {
        try {
            JSONObject param = new JSONObject();
            param.put("customerId", LoginHelper.getInstance().getCustomerId());
            // The language id is sent as an int, defaulting to 1.
            param.put("languageId", PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID,1));
            // Both fields are sent trimmed, the same way checkSubmit tests them.
            param.put("regarding", edtRegardproblem.getText().toString().trim());
            param.put("message", edtproblem.getText().toString().trim());

            RestClient.getInstance().post(parent, 1, ApiList.APIs.contactUs.getUrl(), param, this, RequestCode.contactUs, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void checkSubmit(){


          // The subject is checked first: only the first blank field gets focus and a toast, and
          // whitespace-only text counts as blank because of trim.
          if(TextUtils.isEmpty(edtRegardproblem.getText().toString().trim())) {
              edtRegardproblem.postDelayed(new Runnable() {
                  @Override
                  public void run() {
                      Utils.getInstance().launchKeyboard(getActivity(), edtRegardproblem);
                      edtRegardproblem.requestFocus();

                  }
              }, 100);
              ToastHelper.displayCustomToast(getResources().getString(R.string.str_subjectErrMsg));
          }else if(TextUtils.isEmpty(edtproblem.getText().toString().trim())){
              edtproblem.postDelayed(new Runnable() {
                  @Override
                  public void run() {
                      Utils.getInstance().launchKeyboard(getActivity(), edtproblem);
                      edtproblem.requestFocus();

                  }
              }, 100);
              ToastHelper.displayCustomToast(getResources().getString(R.string.please_describe_problems));
          }else{
              callSubmitComments();
          }






    }

    @Override
    public void onComplete(RequestCode requestCode, Object object) {
        switch (requestCode){
            case contactUs:
                // The success payload is a JSON string whose "message" field holds the text shown
                // to the user.
                String responseReportUser=(String)object;
                try {
                    // The fields are cleared before parsing, so they stay cleared even if the
                    // response cannot be parsed.
                    edtproblem.setText("");
                    edtRegardproblem.setText("");
                    JSONObject response=new JSONObject(responseReportUser);
                    String message=response.getString("message");
                    CustomDialog.getInstance().showSuccessfullyAlert(getActivity(), message);

                    // new Handler() binds to the calling thread's looper; the runnable hides the
                    // success dialog after 2100 ms.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            CustomDialog.getInstance().hide();

                        }
                    }, 2100);

                } catch (JSONException e) {
                    e.printStackTrace();

                }
                break;
        }
    }

    /**
     * Failed submissions give no feedback here, and both fields keep their text.
     */
    @Override
    public void onException(String error, String status, RequestCode requestCode) {

    }
}
