/*
 * Lets the user enter a phone number or email address, request a verification code from the
 * server, and type that code to go on to PasswordFragment with the entered address passed as
 * "user". zoomStatus holds which of the two modes is active. It decides how the input field is set
 * up, how it is validated and which request field carries the value. Tapping the inactive label
 * starts the two zoom animations, whose start callback rebuilds the input field and drops any
 * received code. onComplete stores the code from the response in verificationCode, and isVerified
 * compares the typed code against it before any of the three advance paths navigates.
 */
package com.NorvoZa.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.R;
import com.NorvoZa.activity.AuthActivity;
import com.NorvoZa.api.ApiList;
import com.NorvoZa.api.RequestCode;
import com.NorvoZa.api.RequestListener;
import com.NorvoZa.api.RestClient;
import com.NorvoZa.core.FragmentNavigationInfo;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.enumeration.ZoomStatus;
import com.NorvoZa.helper.PrefHelper;
import com.NorvoZa.helper.ToastHelper;
import com.NorvoZa.listener.IViewClick;
import com.NorvoZa.util.Debug;
import com.NorvoZa.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the listener for its own views' clicks, for both zoom animations and for the results
 * of its REST requests.
 */
public class VerificationFragment extends Fragment implements IViewClick,AnimationListener,RequestListener{

	private TextView mTxtSignUp,mTxtLogIn,mTxtNumber,mTxtEmail,mTxtVerifyInfo;
	/**
	 * mEdtFade holds either the phone number or the email, depending on zoomStatus.
	 */
	private EditText mEdtFade,mEdtCode;
	private Button mBtnNext,mBtnCode;
	
	private AuthActivity parent;
	private Animation zoomINAnimation,zoomOUTAnimation;
	/**
	 * Starts as ZOOM_NUMBER in onCreate and changes only in onClickEvent.
	 */
	private ZoomStatus zoomStatus;
	/**
	 * Stays null until a verification response arrives and is reset to "" after a successful
	 * advance or a mode switch; an empty typed code is rejected before the comparison, so "" can
	 * never match.
	 */
	private String verificationCode;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the host to be AuthActivity; parent is used for addFragment and
		// onBackPressed.
		parent = (AuthActivity)getActivity();
		zoomINAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_in_anim);
		zoomOUTAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_out_anim);
		// Both animations share this listener, so one mode switch calls onAnimationStart twice;
		// the reconfiguration it does gives the same result either time.
		zoomINAnimation.setAnimationListener(this);
		zoomOUTAnimation.setAnimationListener(this);
		zoomStatus = ZoomStatus.ZOOM_NUMBER;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.frag_verification, null);
		return mView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The views are looked up here rather than in onCreateView, when getView() already returns
		// the inflated layout.
		mTxtNumber = (TextView)GenericView.findViewById(getView(), R.id.tv_txtPhone);
		mTxtEmail = (TextView)GenericView.findViewById(getView(), R.id.tv_txtEmail);
		mEdtFade = (EditText)GenericView.findViewById(getView(), R.id.et_edtFade);
		mEdtCode = (EditText)GenericView.findViewById(getView(), R.id.et_edtCode);
		mTxtVerifyInfo = (TextView)GenericView.findViewById(getView(), R.id.tv_txtVerify);
		mBtnCode = (Button)GenericView.findViewById(getView(), R.id.bt_btnCode);
		mTxtLogIn = (TextView) GenericView.findViewById(getView(),R.id.tv_txtLogIn);
		mTxtSignUp = (TextView) GenericView.findViewById(getView(),R.id.tv_txtSignUp);
	
		// Each view takes the typeface cached in BaseApplication.mTypefaceMap under the same asset
		// path.
		mTxtLogIn.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
		mTxtSignUp.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
		mTxtNumber.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
		mTxtEmail.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
		mTxtVerifyInfo.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
		mEdtFade.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
		mEdtCode.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
		mBtnCode.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
		
		mTxtLogIn.setText(getResources().getString(R.string.str_sign_auth));
		mTxtSignUp.setText(getResources().getString(R.string.str_login_auth));

		// Same setup as onAnimationStart minus the hint: phone mode allows 11 characters on a
		// phone keypad, email mode 50 characters of text; it follows whatever mode zoomStatus
		// currently holds.
		if(zoomStatus == ZoomStatus.ZOOM_NUMBER){
			mTxtNumber.setTextSize(20);
			mTxtEmail.setTextSize(18);
			mEdtFade.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11)});
			mEdtFade.setInputType(InputType.TYPE_CLASS_PHONE);
			mTxtNumber.setTextColor(getResources().getColor(android.R.color.black));
			mTxtEmail.setTextColor(getResources().getColor(R.color.color_8));
		}else{
			mTxtNumber.setTextSize(18);
			mTxtEmail.setTextSize(20);
			mEdtFade.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50)});
			mEdtFade.setInputType(InputType.TYPE_CLASS_TEXT);
			mTxtNumber.setTextColor(getResources().getColor(R.color.color_8));
			mTxtEmail.setTextColor(getResources().getColor(android.R.color.black));
		}
		
		// Only IME_ACTION_DONE is consumed (returns true), and a code is requested only when
		// isValidate passes.
		mEdtFade.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean result = false;
				if(actionId == EditorInfo.IME_ACTION_DONE) {
					if(isValidate())verifyUser();
					result=true;
				}
				return result;
			}
		});
		
		// Advancing clears both fields and verificationCode, so coming back to this screen needs a
		// new code.
		mEdtCode.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean result = false;
				
				if(actionId == EditorInfo.IME_ACTION_DONE) {
					
					if(isVerified()){
						PasswordFragment passwordFragment = new PasswordFragment();
						Bundle mBundle = new Bundle();
						// The trimmed phone number or email goes to PasswordFragment under the key
						// "user".
						mBundle.putString("user", mEdtFade.getText().toString().trim());
						passwordFragment.setArguments(mBundle);
						FragmentNavigationInfo navigationInfo = new FragmentNavigationInfo(passwordFragment);
						parent.addFragment(navigationInfo);
						// Clearing mEdtCode fires the text watcher again with length 0, which does
						// nothing, so this does not loop.
						mEdtFade.setText("");
						mEdtCode.setText("");
						verificationCode = "";
					}
					
					result=true;
				}
				
				return result;
			}
		});
		
		// Moves on automatically once a full 6-digit code has been typed
		mEdtCode.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Checks the whole field rather than s and needs exactly 6 characters, so pasting
				// 7 characters does not trigger verification.
				if(mEdtCode.getText().toString().length() == 6){
					if(isVerified()){
						PasswordFragment passwordFragment = new PasswordFragment();
						Bundle mBundle = new Bundle();
						mBundle.putString("user", mEdtFade.getText().toString().trim());
						passwordFragment.setArguments(mBundle);
						FragmentNavigationInfo navigationInfo = new FragmentNavigationInfo(passwordFragment);
						parent.addFragment(navigationInfo);
						mEdtFade.setText("");
						mEdtCode.setText("");
						verificationCode = "";
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
	}
	/**
	 * Gets click events for the back image, Next, the two mode labels, the code button and the
	 * sign-up label.
	 */
	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.iv_imgBack:
			// Back and the sign-up label both just pop back through the host activity.
			parent.onBackPressed();
		break;
		case R.id.bt_btnNext:
			
			if(isVerified()){
				PasswordFragment passwordFragment = new PasswordFragment();
				Bundle mBundle = new Bundle();
				mBundle.putString("user", mEdtFade.getText().toString().trim());
				passwordFragment.setArguments(mBundle);
				FragmentNavigationInfo navigationInfo = new FragmentNavigationInfo(passwordFragment);
				parent.addFragment(navigationInfo);
				mEdtFade.setText("");
				mEdtCode.setText("");
				verificationCode = "";
			}
			
			break;
		case R.id.tv_txtPhone:
			// Switches only away from the other mode, so tapping the label that is already active
			// does nothing; the view setup happens in onAnimationStart.
			if(zoomStatus == ZoomStatus.ZOOM_EMAIL){
				zoomStatus = ZoomStatus.ZOOM_NUMBER;
				mTxtNumber.startAnimation(zoomINAnimation);
				mTxtEmail.startAnimation(zoomOUTAnimation);
			}
			
		break;
		case R.id.tv_txtEmail:
			if(zoomStatus == ZoomStatus.ZOOM_NUMBER){
				zoomStatus = ZoomStatus.ZOOM_EMAIL;
				mTxtNumber.startAnimation(zoomOUTAnimation);
				mTxtEmail.startAnimation(zoomINAnimation);
			}
		break;
		// The same button sends the first request and later resends; each successful response
		// replaces verificationCode.
		case R.id.bt_btnCode:
			if(isValidate())verifyUser();
		break;

		case R.id.tv_txtSignUp:
			parent.onBackPressed();
		break;
		default: break;
		}
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
			// Resets the entered address, the button label and the stored code, so a code received
			// for one address cannot verify an address typed in the other mode.
			mEdtFade.setText("");
			mBtnCode.setText(getResources().getString(R.string.str_verification));
			verificationCode = "";
			if(zoomStatus == ZoomStatus.ZOOM_NUMBER){
				mTxtNumber.setTextSize(20);
				mTxtEmail.setTextSize(18);
				mEdtFade.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11)});
				mEdtFade.setInputType(InputType.TYPE_CLASS_PHONE);
				mEdtFade.setHint(getResources().getString(R.string.str_number));
				mTxtNumber.setTextColor(getResources().getColor(android.R.color.black));
				mTxtEmail.setTextColor(getResources().getColor(R.color.color_8));
			}else{
				mTxtNumber.setTextSize(18);
				mTxtEmail.setTextSize(20);
				mEdtFade.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50)});
				mEdtFade.setInputType(InputType.TYPE_CLASS_TEXT);
				mEdtFade.setHint(getResources().getString(R.string.str_emailID));
				mTxtNumber.setTextColor(getResources().getColor(R.color.color_8));
				mTxtEmail.setTextColor(getResources().getColor(android.R.color.black));
			}
	}
	@Override
	public void onAnimationEnd(Animation animation) {}
	@Override
	public void onAnimationRepeat(Animation animation) {	}
	
	/**
	 * Shows a toast, opens the keyboard and focuses mEdtFade on each failure, and returns true
	 * only when the current mode's checks pass.
	 */
	private boolean isValidate() {
		boolean flag = false;
		
		if(zoomStatus == ZoomStatus.ZOOM_NUMBER){

			if (TextUtils.isEmpty(mEdtFade.getText().toString().trim())) {
				ToastHelper.displayCustomBlueToast(getResources().getString(R.string.str_number_validation));
				Utils.getInstance().launchKeyboard(getActivity(),mEdtFade);
				mEdtFade.requestFocus();
			}else if(!(mEdtFade.getText().toString().trim().length() >= 11)){
				ToastHelper.displayCustomBlueToast(getResources().getString(R.string.str_number_length_validation));
				Utils.getInstance().launchKeyboard(getActivity(),mEdtFade);
				mEdtFade.requestFocus();
			}else
				flag = true;
		
		}else if(zoomStatus == ZoomStatus.ZOOM_EMAIL){

			if (TextUtils.isEmpty(mEdtFade.getText().toString().trim())) {
				ToastHelper.displayCustomBlueToast(getResources().getString(R.string.str_email_validation_1));
				Utils.getInstance().launchKeyboard(getActivity(),mEdtFade);
				mEdtFade.requestFocus();
			}else if(!Utils.getInstance().isValidEmail(mEdtFade.getText().toString().trim())){
				ToastHelper.displayCustomBlueToast(getResources().getString(R.string.str_email_validation_2));
				Utils.getInstance().launchKeyboard(getActivity(),mEdtFade);
				mEdtFade.requestFocus();
			}else
				flag = true;
		
		}
		return flag;
	}
	
	/**
	 * Sends the active identifier and an empty string for the other one; deviceToken defaults to
	 * "" and languageId to 1 if they are not stored.
	 */
	private void verifyUser(){
		try {
			JSONObject params = new JSONObject();
			params.put("firstName", "");
			if(zoomStatus == ZoomStatus.ZOOM_EMAIL){
				params.put("phone", "");
				params.put("emailId", mEdtFade.getText().toString().trim());
			}else if(zoomStatus == ZoomStatus.ZOOM_NUMBER){
				params.put("phone", mEdtFade.getText().toString().trim());
				params.put("emailId", "");
			}
			params.put("deviceToken", PrefHelper.getString(PrefHelper.JPUSHKEY, ""));
			params.put("appType", "2");
			params.put("languageId", PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID,1));

			// The reply arrives in onComplete or onException tagged
			// RequestCode.customerVerification; a JSONException while building params skips the
			// request.
			RestClient.getInstance().post(getActivity(), 1, ApiList.APIs.verifyCustomer.getUrl(), params, this,RequestCode.customerVerification, true, true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onComplete(RequestCode requestCode, Object object) {
		switch (requestCode) {
		case customerVerification:

			// The cast requires the client to deliver this response as a String.
			String response = (String) object;
			Debug.trace("Response received for customer verification");
			
			try{
				
				final JSONObject jResponse = new JSONObject(response);
				// If "result" or "code" is missing, the exception is caught, verificationCode
				// keeps its previous value, and the button label is not switched to resend.
				verificationCode = jResponse.getJSONObject("result").getString("code");
	
				// The server message is shown only when the response contains one.
				if(jResponse.has("message") && jResponse.getString("message") != null)
					ToastHelper.displayInfo(jResponse.getString("message"), Gravity.CENTER);
				mBtnCode.setText(getResources().getString(R.string.str_resend));
				
			}catch(JSONException e){
				e.printStackTrace();
			}
			
			break;
			default: break;
				
		}
	}
	@Override
	public void onException(String message, String title, RequestCode requestCode) {
		// Shows only the message; verificationCode and the button label stay as they were.
		ToastHelper.displayCustomBlueToast(message);
	}
	
	/**
	 * Has three outcomes: an empty field asks for the code, a null verificationCode (nothing
	 * requested yet) gives the mismatch toast, and otherwise the trimmed text must equal the
	 * stored code, e.g. stored "123456" and typed " 123456 " match.
	 */
	private boolean isVerified(){
		boolean flag = false;
		if (TextUtils.isEmpty(mEdtCode.getText().toString().trim())) {
			ToastHelper.displayCustomBlueToast(getResources().getString(R.string.str_verification_validation_1));
			Utils.getInstance().launchKeyboard(getActivity(),mEdtCode);
			mEdtCode.requestFocus();
		}else if(verificationCode != null){
			if(verificationCode.equals(mEdtCode.getText().toString().trim())){
				flag = true;
			}else{
				ToastHelper.displayCustomBlueToast(getResources().getString(R.string.str_verification_validation_2));
				Utils.getInstance().launchKeyboard(getActivity(),mEdtCode);
				mEdtCode.requestFocus();
			}
		}else{
			ToastHelper.displayCustomBlueToast(getResources().getString(R.string.str_verification_validation_2));
			Utils.getInstance().launchKeyboard(getActivity(),mEdtCode);
			mEdtCode.requestFocus();
		}
		
		return flag;
	}
}
