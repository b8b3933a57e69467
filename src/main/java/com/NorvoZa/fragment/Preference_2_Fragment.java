/*
 * Shows and edits the user's hide-me preferences: age, height, weight and income ranges, plus
 * which gender may not make contact. onActivityCreated fills the labels from the
 * HidePreferenceList taken from LoginHelper. The wheel and number-picker dialogs write straight
 * into that same object and refresh the labels. Submit builds a JSON request from the labels and
 * the model's income range and posts it through RestClient, with this fragment as the listener.
 * onComplete copies the labels back into the model, hands it to LoginHelper and opens
 * HomeFragment, while onException shows the error as a toast. Views are assigned only in
 * onActivityCreated, so every click handler depends on that method having run first.
 */
package com.NorvoZa.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.R;
import com.NorvoZa.SpinWheelLib.AbstractWheel;
import com.NorvoZa.SpinWheelLib.NumericWheelAdapter;
import com.NorvoZa.SpinWheelLib.OnWheelScrollListener;
import com.NorvoZa.activity.NorvozaActivity;
import com.NorvoZa.api.ApiList;
import com.NorvoZa.api.RequestCode;
import com.NorvoZa.api.RequestListener;
import com.NorvoZa.api.RestClient;
import com.NorvoZa.core.FragmentNavigationInfo;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.enumeration.Gender;
import com.NorvoZa.enumeration.NumberPickerType;
import com.NorvoZa.helper.ConstantHelper;
import com.NorvoZa.helper.LoginHelper;
import com.NorvoZa.helper.PrefHelper;
import com.NorvoZa.helper.ToastHelper;
import com.NorvoZa.listener.IViewClick;
import com.NorvoZa.listener.IVisibleFragment;
import com.NorvoZa.model.HidePreferenceList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives view clicks through onClickEvent, and receives the save request's outcome through
 * onComplete or onException.
 */
public class Preference_2_Fragment extends Fragment implements IViewClick,
		RequestListener {

	/**
	 * For age, height and weight, the Below/Above label texts are the working values: submit and
	 * onComplete parse them back with Integer.valueOf, so they must hold plain integers.
	 */
	private TextView mTxtAgeText, mTxtAgeBelow, mTxtAgeAbove, mTxtHeightText,
			mTxtHeightBelow, mTxtHeightAbove, mTxtWeightText, mTxtWeightBelow,
			mTxtWeightAbove, mTxtAgeAboveHeader, mTxtAgeBelowHeader,
			mTxtWhoMayNot, mTxtIncomeText, mTxtIncomeAbove, mTxtIncomeBelow,
			mTxtWhoMayNotContact;
	private ImageView mImgMale, mImgFemale;
	private Button mBtnSubmit;
	/**
	 * Current hide-from choice. Its type code is written into the model on every icon tap and sent
	 * as hideMeFrom on submit.
	 */
	private Gender gender;
	/**
	 * Preference model obtained from LoginHelper. The dialogs change its fields directly, before
	 * anything is submitted, and onComplete hands it back through setHidePreference.
	 */
	private HidePreferenceList hidePreferenceList;
	/**
	 * Host activity viewed as IVisibleFragment; onResume tells it which fragment is visible.
	 */
	private IVisibleFragment currentFragment;

	private NorvozaActivity parent;
	/**
	 * Set only after the IVisibleFragment cast in onAttach succeeds, so setUserVisibleHint does
	 * not run onResume for a fragment without a host.
	 */
	private boolean isAttached = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be a NorvozaActivity, because onResume and onComplete use its slidingMenu
		// and addFragment.
		parent = (NorvozaActivity) getActivity();
		hidePreferenceList = LoginHelper.getInstance().getHidePreferenceList();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the container's layout params are not applied to the root
		// view.
		View v = inflater.inflate(R.layout.frag_pref_2, null);
		return v;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// When the page becomes visible after attach, onResume is run again so sliding is
		// re-enabled and the host learns this fragment is now the visible one.
		if (isVisibleToUser && isAttached) {
			onResume();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement IVisibleFragment fails here, and the rethrown
			// exception names that activity.
			currentFragment = (IVisibleFragment) activity;
			isAttached = true;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement interface onAttach");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		parent.slidingMenu.setSlidingEnabled(true);
		// Only a fragment marked user-visible reports itself, so pages resumed off-screen do not
		// claim to be the visible one.
		if (getUserVisibleHint()) {
			currentFragment.getVisibleFragment(this);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Views are looked up here rather than in onCreateView, so nothing that touches these
		// fields may run before this method.
		mBtnSubmit = (Button) GenericView.findViewById(getView(),
				R.id.bt_btnSubmit);
		mImgMale = (ImageView) GenericView
				.findViewById(getView(), R.id.iv_imgMale);
		mImgFemale = (ImageView) GenericView.findViewById(getView(),
				R.id.iv_imgFemale);
		mTxtAgeText = (TextView) GenericView.findViewById(getView(),
				R.id.tv_txtAgeText);
		mTxtAgeBelow = (TextView) GenericView.findViewById(getView(),
				R.id.tv_txtAgeBelow);
		mTxtAgeAbove = (TextView) GenericView.findViewById(getView(),
				R.id.tv_txtAgeAbove);
		mTxtHeightText = (TextView) GenericView.findViewById(getView(),
				R.id.tv_txtHeightText);
		mTxtHeightBelow = (TextView) GenericView.findViewById(getView(),
				R.id.tv_txtHeightBelow);
		mTxtHeightAbove = (TextView) GenericView.findViewById(getView(),
				R.id.tv_txtHeightAbove);
		mTxtWeightText = (TextView) GenericView.findViewById(getView(),
				R.id.tv_txtWeightText);
		mTxtWeightBelow = (TextView) GenericView.findViewById(getView(),
				R.id.tv_txtWeightBelow);
		mTxtWeightAbove = (TextView) GenericView.findViewById(getView(),
				R.id.tv_txtWeightAbove);
		mTxtWhoMayNot = (TextView) GenericView.findViewById(getView(),
				R.id.tv_txtWhoMayNot);
		mTxtWhoMayNotContact = (TextView) GenericView.findViewById(getView(),
				R.id.tv_txtWhoMayNotContact);
		mTxtAgeAboveHeader = (TextView) GenericView.findViewById(getView(),
				R.id.tv_txtAgeAboveHeader);
		mTxtAgeBelowHeader = (TextView) GenericView.findViewById(getView(),
				R.id.tv_txtAgeBelowHeader);
		mTxtIncomeText = (TextView) GenericView.findViewById(getView(),
				R.id.tv_txtIncomeText);
		mTxtIncomeBelow = (TextView) GenericView.findViewById(getView(),
				R.id.tv_txtIncomeBelow);
		mTxtIncomeAbove = (TextView) GenericView.findViewById(getView(),
				R.id.tv_txtIncomeAbove);
		/*
		 * ========================================= * Set typeface
		 *
		 * =========================================
		 */
		mBtnSubmit.setTypeface(BaseApplication.mTypefaceMap
				.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		// Each label takes the same typeface from the application's map, keyed by its asset path.
		mTxtAgeText.setTypeface(BaseApplication.mTypefaceMap
				.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mTxtAgeBelow.setTypeface(BaseApplication.mTypefaceMap
				.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mTxtAgeAbove.setTypeface(BaseApplication.mTypefaceMap
				.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mTxtAgeAboveHeader.setTypeface(BaseApplication.mTypefaceMap
				.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mTxtAgeBelowHeader.setTypeface(BaseApplication.mTypefaceMap
				.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mTxtHeightText.setTypeface(BaseApplication.mTypefaceMap
				.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mTxtHeightBelow.setTypeface(BaseApplication.mTypefaceMap
				.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mTxtHeightAbove.setTypeface(BaseApplication.mTypefaceMap
				.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mTxtWeightText.setTypeface(BaseApplication.mTypefaceMap
				.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mTxtWeightBelow.setTypeface(BaseApplication.mTypefaceMap
				.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mTxtWeightAbove.setTypeface(BaseApplication.mTypefaceMap
				.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mTxtIncomeText.setTypeface(BaseApplication.mTypefaceMap
				.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mTxtIncomeBelow.setTypeface(BaseApplication.mTypefaceMap
				.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mTxtIncomeAbove.setTypeface(BaseApplication.mTypefaceMap
				.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mTxtWhoMayNot.setTypeface(BaseApplication.mTypefaceMap
				.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mTxtWhoMayNotContact.setTypeface(BaseApplication.mTypefaceMap
				.get("fonts/MyriadPro_LightSemiExt_0.otf"));

		// Each value starts at 0 and takes only a positive stored value, so an unset or negative
		// field is shown as 0.
		int ageFrom = 0, ageTo = 0, heightFrom = 0, heightTo = 0, weightFrom = 0, weightTo = 0, incomeFrom = 0, incomeTo = 0;

		if (hidePreferenceList.getAgeFrom() > 0) {
			ageFrom = hidePreferenceList.getAgeFrom();
		}
		if (hidePreferenceList.getAgeTo() > 0) {
			ageTo = hidePreferenceList.getAgeTo();
		}
		if (hidePreferenceList.getHeightFrom() > 0) {
			heightFrom = hidePreferenceList.getHeightFrom();
		}
		if (hidePreferenceList.getHeightTo() > 0) {
			heightTo = hidePreferenceList.getHeightTo();
		}
		if (hidePreferenceList.getWeightFrom() > 0) {
			weightFrom = hidePreferenceList.getWeightFrom();
		}
		if (hidePreferenceList.getWeightTo() > 0) {
			weightTo = hidePreferenceList.getWeightTo();
		}
		if (hidePreferenceList.getIncomeFrom() > 0) {
			incomeFrom = hidePreferenceList.getIncomeFrom();
		}
		if (hidePreferenceList.getIncomeTo() > 0) {
			incomeTo = hidePreferenceList.getIncomeTo();
		}
		mTxtAgeBelow.setText(String.valueOf(ageFrom));
		mTxtAgeAbove.setText(String.valueOf(ageTo));
		mTxtHeightBelow.setText(String.valueOf(heightFrom));
		mTxtHeightAbove.setText(String.valueOf(heightTo));
		mTxtWeightBelow.setText(String.valueOf(weightFrom));
		mTxtWeightAbove.setText(String.valueOf(weightTo));
		// Empty when incomeTo is 0; the configured maximum gets a plus sign. With a maximum of
		// 100, incomeTo 100 shows "100+" and incomeTo 60 shows "60".
		mTxtIncomeAbove
				.setText(incomeTo == 0 ? ""
						: ((incomeTo == ConstantHelper.getInstance()
								.getMAXIncome()) ? (Integer.valueOf(incomeTo) + "+")
								: Integer.valueOf(incomeTo)) + "");
		// Prefixes the below text only for a positive incomeTo. With incomeTo 60 the label reads
		// the below text plus " 60"; with 0 it reads " 0".
		mTxtIncomeBelow.setText((hidePreferenceList.getIncomeTo() > 0 ? getResources()
				.getString(R.string.str_below) : "")
				+ " " + hidePreferenceList.getIncomeTo() + "");
		// hideMeFrom 0 leaves both icons unpressed and hides the warning. 1 presses the male icon
		// and 2 the female icon, each showing its own validation text.
		switch (hidePreferenceList.getHideMeFrom()) {
		case 0:
			mImgMale.setImageResource(R.mipmap.ic_male_pref_unpressed);
			mImgFemale.setImageResource(R.mipmap.ic_female_pref_unpressed);
			gender = Gender.BOTH;
			mTxtWhoMayNotContact.setVisibility(View.GONE);

			break;
		case 1:
			mImgMale.setImageResource(R.mipmap.ic_male_pref_pressed);
			mImgFemale.setImageResource(R.mipmap.ic_female_pref_unpressed);
			gender = Gender.MALE;
			mTxtWhoMayNotContact.setVisibility(View.VISIBLE);
			mTxtWhoMayNotContact.setText(getResources().getString(
					R.string.str_male_validation));
			break;
		case 2:
			mImgMale.setImageResource(R.mipmap.ic_male_pref_unpressed);
			mImgFemale.setImageResource(R.mipmap.ic_female_pref_pressed);
			gender = Gender.FEMALE;
			mTxtWhoMayNotContact.setVisibility(View.VISIBLE);
			mTxtWhoMayNotContact.setText(getResources().getString(
					R.string.str_female_validation));
			break;
		}
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.iv_imgMale:
			// This switch treats code 0 as no icon pressed, 1 as male and 2 as female. Tapping
			// male from none selects male, from male returns to none, and from female switches to
			// male and releases the female icon.
			switch (gender.getType()) {
			case 0:
				mImgMale.setImageResource(R.mipmap.ic_male_pref_pressed);
				gender = Gender.MALE;
				mTxtWhoMayNotContact.setVisibility(View.VISIBLE);
				mTxtWhoMayNotContact.setText(getResources().getString(
						R.string.str_male_validation));
				break;

			case 1:
				mImgMale.setImageResource(R.mipmap.ic_male_pref_unpressed);
				gender = Gender.BOTH;
				mTxtWhoMayNotContact.setVisibility(View.GONE);
				break;

			case 2:
				mImgMale.setImageResource(R.mipmap.ic_male_pref_pressed);
				mImgFemale.setImageResource(R.mipmap.ic_female_pref_unpressed);
				gender = Gender.MALE;
				mTxtWhoMayNotContact.setVisibility(View.VISIBLE);
				mTxtWhoMayNotContact.setText(getResources().getString(
						R.string.str_male_validation));
				break;
			default:
				break;
			}
			hidePreferenceList.setHideMeFrom(gender.getType());
			break;

		case R.id.iv_imgFemale:
			// Mirror of the male case: from none this selects female, from male it switches to
			// female and releases the male icon, and from female it returns to none.
			switch (gender.getType()) {
			case 0:
				mImgFemale.setImageResource(R.mipmap.ic_female_pref_pressed);
				gender = Gender.FEMALE;
				mTxtWhoMayNotContact.setVisibility(View.VISIBLE);
				mTxtWhoMayNotContact.setText(getResources().getString(
						R.string.str_female_validation));
				break;
			case 1:
				mImgMale.setImageResource(R.mipmap.ic_male_pref_unpressed);
				mImgFemale.setImageResource(R.mipmap.ic_female_pref_pressed);
				gender = Gender.FEMALE;
				mTxtWhoMayNotContact.setVisibility(View.VISIBLE);
				mTxtWhoMayNotContact.setText(getResources().getString(
						R.string.str_female_validation));
				break;

			case 2:
				mImgFemale.setImageResource(R.mipmap.ic_female_pref_unpressed);
				gender = Gender.BOTH;
				mTxtWhoMayNotContact.setVisibility(View.GONE);
				break;
			default:
				break;
			}
			hidePreferenceList.setHideMeFrom(gender.getType());
			break;

		// Each row passes its *_FROM type, and showWheeDialog edits both ends of that range in one
		// dialog.
		case R.id.lin_Age:
			showWheeDialog(NumberPickerType.AGE_FROM);
			break;

		case R.id.lin_Height:
			showWheeDialog(NumberPickerType.HEIGHT_FROM);

			break;
		case R.id.lin_Weight:
			showWheeDialog(NumberPickerType.WEIGHT_FROM);

			break;
		case R.id.lin_Income:
			showNumberPickerDialog();
			break;

		case R.id.bt_btnSubmit:
		// Both ids send the same request.
		case R.id.btnUpdatePref:
			try {
				JSONObject params = new JSONObject();

				// Age, height and weight come from the label texts. Income comes from the model,
				// because its labels hold words or a plus sign rather than a bare number.
				params.put("customerId", String.valueOf(LoginHelper.getInstance().getCustomerId()));
				params.put("ageFrom", Integer.valueOf(mTxtAgeBelow.getText().toString()));
				params.put("ageTo", Integer.valueOf(mTxtAgeAbove.getText().toString()));
				params.put("heightFrom",Integer.valueOf(mTxtHeightBelow.getText().toString()));
				params.put("heightTo", Integer.valueOf(mTxtHeightAbove.getText().toString()));
				params.put("weightFrom",Integer.valueOf(mTxtWeightBelow.getText().toString()));
				params.put("weightTo", Integer.valueOf(mTxtWeightAbove.getText().toString()));
				params.put("hideMeFrom", gender.getType());
				params.put("incomeFrom",hidePreferenceList.getIncomeFrom());
				params.put("incomeTo", hidePreferenceList.getIncomeTo());
				params.put("languageId", String.valueOf(PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1)));
				// The result comes back through onComplete or onException, tagged
				// RequestCode.hidePreference.
				RestClient.getInstance().post(getActivity(),1,ApiList.APIs.hidePreference.getUrl(),params, this,RequestCode.hidePreference, true,true);

			} catch (JSONException e) {
				// On a JSON error the stack trace is printed and no request is sent.
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * <b>public void onComplete(RequestCode mCode, Object object)</b> <br>
	 * This method is called when web service response is proper. <br>
	 *
	 * @param mCode
	 *            , Object
	 * @return This method has no return type.
	 */
	@Override
	public void onComplete(RequestCode mCode, Object object) {
		// Runs after the server accepts the save; only the hidePreference code is handled.
		switch (mCode) {
		case hidePreference:
			String response = (String) object;

			// Copies the label values into the model so it matches what was sent. The income
			// fields are set to their own values, since the picker has already stored them.
			hidePreferenceList.setHeightFrom(Integer.valueOf(mTxtHeightBelow.getText().toString()));
			hidePreferenceList.setHeightTo(Integer.valueOf(mTxtHeightAbove.getText().toString()));
			hidePreferenceList.setWeightFrom(Integer.valueOf(mTxtWeightBelow.getText().toString()));
			hidePreferenceList.setWeightTo(Integer.valueOf(mTxtWeightAbove.getText().toString()));
			hidePreferenceList.setAgeFrom(Integer.valueOf(mTxtAgeBelow.getText().toString()));
			hidePreferenceList.setAgeTo(Integer.valueOf(mTxtAgeAbove.getText().toString()));
			hidePreferenceList.setIncomeFrom(hidePreferenceList.getIncomeFrom());
			hidePreferenceList.setIncomeTo(hidePreferenceList.getIncomeTo());

			// Hands the updated model to LoginHelper before leaving the screen.
			LoginHelper.getInstance().setHidePreference(hidePreferenceList);
			// The message is read and discarded. A parse failure is only printed, so navigation
			// below still happens.
			try {
				JSONObject responseObject = new JSONObject(response);
				responseObject.getString("message");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A successful save always leads to HomeFragment.
			FragmentNavigationInfo navigationInfo = new FragmentNavigationInfo(
					new HomeFragment());
			parent.addFragment(navigationInfo, false);
			break;

		default:
			break;
		}
	}

	@Override
	public void onException(String error, String status, RequestCode requestCode) {
		// Only a failed save shows a toast; errors for other request codes are ignored here.
		switch (requestCode) {
		case hidePreference:
			ToastHelper.displayCustomToast(error);
			break;

		default:
			break;
		}
	}

	/**
	 * Opens a two-wheel dialog for one range. The wheels start at the stored values or the
	 * configured defaults and are kept ordered while scrolling. OK stores the pair in the model
	 * and labels, and Clear resets the pair to 0.
	 */
	public void showWheeDialog(final NumberPickerType pickerType) {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_select_age);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		// In this method wheelTo is always read as the lower (from) value and wheelFrom as the
		// upper (to) value, both when positioning and when OK is pressed.
		final AbstractWheel wheelFrom = (AbstractWheel) dialog
				.findViewById(R.id.wheelFromAge);
		final AbstractWheel wheelTo = (AbstractWheel) dialog
				.findViewById(R.id.wheelToAge);

		final TextView mTxtOk = (TextView) dialog.findViewById(R.id.tv_txtOk);
		final TextView mTxtCancel = (TextView) dialog
				.findViewById(R.id.tv_txtCancel);
		final TextView mTxtClear = (TextView) dialog
				.findViewById(R.id.tv_txtClear);
		final TextView mTxtTitle = (TextView) dialog
				.findViewById(R.id.tv_txtTitle);
		final TextView mTxtFrom = (TextView) dialog
				.findViewById(R.id.tv_txtFromAge);
		final TextView mTxtTo = (TextView) dialog.findViewById(R.id.tv_txtToAge);

		mTxtFrom.setTypeface(BaseApplication.mTypefaceMap
				.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mTxtTo.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));

		// mTxtFrom and mTxtTo get the above and below captions.
		mTxtFrom.setText(getResources().getString(R.string.str_above));
		mTxtTo.setText(getResources().getString(R.string.str_below));
		NumericWheelAdapter minAdapter = null;

		switch (pickerType) {
		case AGE_FROM:
			mTxtTitle.setText(getResources().getString(R.string.str_age));
			// Both wheels share one adapter over the allowed range, so a value sits at index value
			// minus the range minimum. With an age limit of 18, a stored ageFrom of 25 selects
			// index 7.
			minAdapter = new NumericWheelAdapter(getActivity(),
					ConstantHelper.getInstance().getAgeLimit(),
					ConstantHelper.getInstance().getMAXAge(), "%02d");
			minAdapter
					.setItemResource(R.layout.wheel_text_centered_dark_back);
			minAdapter.setItemTextResource(R.id.text);
			minAdapter.setTextTypeface(BaseApplication.mTypefaceMap
					.get("fonts/MyriadPro_LightSemiExt_0.otf"));
			wheelTo.setViewAdapter(minAdapter);
			wheelFrom.setViewAdapter(minAdapter);
			// A stored 0 means unset, so the wheel starts at the configured default instead, using
			// the same index offset.
			if (hidePreferenceList.getAgeFrom() > 0) {
				wheelTo.setCurrentItem(hidePreferenceList.getAgeFrom()
						- ConstantHelper.getInstance().getAgeLimit());
			} else {
				wheelTo.setCurrentItem(ConstantHelper.getInstance()
						.getDefaultAgeFrom()
						- ConstantHelper.getInstance().getAgeLimit());
			}
			if (hidePreferenceList.getAgeTo() > 0) {
				wheelFrom.setCurrentItem(hidePreferenceList.getAgeTo()
						- ConstantHelper.getInstance().getAgeLimit());
			} else {
				wheelFrom.setCurrentItem(ConstantHelper.getInstance()
						.getDefaultAgeTo()
						- ConstantHelper.getInstance().getAgeLimit());
			}
			break;

		case HEIGHT_FROM:
			mTxtTitle.setText(getResources().getString(R.string.str_height));
			// Height follows the age pattern, offset by the minimum height.
			minAdapter = new NumericWheelAdapter(getActivity(),
					ConstantHelper.getInstance().getMINHeight(),
					ConstantHelper.getInstance().getMAXHeight(), "%02d");
			minAdapter
					.setItemResource(R.layout.wheel_text_centered_dark_back);
			minAdapter.setItemTextResource(R.id.text);
			minAdapter.setTextTypeface(BaseApplication.mTypefaceMap
					.get("fonts/MyriadPro_LightSemiExt_0.otf"));
			wheelFrom.setViewAdapter(minAdapter);
			wheelTo.setViewAdapter(minAdapter);

			if (hidePreferenceList.getHeightFrom() > 0) {
				wheelTo.setCurrentItem(hidePreferenceList.getHeightFrom()
						- ConstantHelper.getInstance().getMINHeight());
			} else {
				wheelTo.setCurrentItem(ConstantHelper.getInstance()
						.getDefaultHeightFrom()
						- ConstantHelper.getInstance().getMINHeight());
			}
			if (hidePreferenceList.getHeightTo() > 0) {
				wheelFrom.setCurrentItem(hidePreferenceList.getHeightTo()
						- ConstantHelper.getInstance().getMINHeight());
			} else {
				wheelFrom.setCurrentItem(ConstantHelper.getInstance()
						.getDefaultHeightTo()
						- ConstantHelper.getInstance().getMINHeight());
			}
			break;

		case WEIGHT_FROM:
			mTxtTitle.setText(getResources().getString(R.string.str_weight));
			// Weight follows the same pattern, offset by the minimum weight.
			minAdapter = new NumericWheelAdapter(getActivity(),
					ConstantHelper.getInstance().getMINWeight(),
					ConstantHelper.getInstance().getMAXWeight(), "%02d");
			minAdapter
					.setItemResource(R.layout.wheel_text_centered_dark_back);
			minAdapter.setItemTextResource(R.id.text);
			minAdapter.setTextTypeface(BaseApplication.mTypefaceMap
					.get("fonts/MyriadPro_LightSemiExt_0.otf"));
			wheelFrom.setViewAdapter(minAdapter);
			wheelTo.setViewAdapter(minAdapter);

			if (hidePreferenceList.getWeightFrom() > 0) {
				wheelTo.setCurrentItem(hidePreferenceList.getWeightFrom()
						- ConstantHelper.getInstance().getMINWeight());
			} else {
				wheelTo.setCurrentItem(ConstantHelper.getInstance()
						.getDefaultWeightFrom()
						- ConstantHelper.getInstance().getMINWeight());
			}
			if (hidePreferenceList.getWeightTo() > 0) {
				wheelFrom.setCurrentItem(hidePreferenceList.getWeightTo()
						- ConstantHelper.getInstance().getMINWeight());
			} else {
				wheelFrom.setCurrentItem(ConstantHelper.getInstance()
						.getDefaultWeightTo()
						- ConstantHelper.getInstance().getMINWeight());
			}
			break;

		default:
			break;
		}
		// Copied to a final local so the anonymous listener can read the adapter.
		final NumericWheelAdapter scrollMinAdapter = minAdapter;
		OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(AbstractWheel wheel) {
				// OK is disabled while a wheel moves, so a value cannot be confirmed mid-scroll.
				mTxtOk.setEnabled(false);
			}

			@Override
			public void onScrollingFinished(AbstractWheel wheel) {
				// Values are parsed from the adapter's "%02d" item text, so "05" gives 5.
				int fromValue = Integer.parseInt(scrollMinAdapter
						.getItemText(wheelTo.getCurrentItem()).toString());
				int toValue = Integer.parseInt(scrollMinAdapter
						.getItemText(wheelFrom.getCurrentItem()).toString());
				// Keeps upper >= lower. If wheelTo shows 30 and wheelFrom shows 25, wheelFrom
				// animates to wheelTo's index and both read 30. Both wheels share one adapter, so
				// equal indices mean equal values.
				if (fromValue > toValue) {
					wheelFrom.setCurrentItem(wheelTo.getCurrentItem(), true);
				}
				mTxtOk.setEnabled(true);

			}

		};

		// Non-cyclic, so scrolling past the last value stops there instead of wrapping to the
		// first.
		wheelFrom.setCyclic(false);
		wheelTo.setCyclic(false);
		wheelFrom.addScrollingListener(scrolledListener);
		wheelTo.addScrollingListener(scrolledListener);

		final NumericWheelAdapter clickMinAdapter = minAdapter;
		mTxtOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Writes both wheel values into the model first, then checks their order.
				switch (pickerType) {
				case AGE_FROM:
					hidePreferenceList.setAgeFrom(Integer
							.parseInt((clickMinAdapter.getItemText(wheelTo
									.getCurrentItem())).toString()));
					hidePreferenceList.setAgeTo(Integer
							.parseInt((clickMinAdapter.getItemText(wheelFrom
									.getCurrentItem())).toString()));
					// Dismisses only when to >= from. Otherwise the dialog stays open and the
					// labels keep their old text, though the model already holds the new pair.
					if (hidePreferenceList.getAgeTo() >= hidePreferenceList
							.getAgeFrom()) {
						mTxtAgeBelow.setText(hidePreferenceList.getAgeFrom()
								+ "");
						mTxtAgeAbove.setText(hidePreferenceList.getAgeTo() + "");
						dialog.dismiss();
					}
					break;
				case HEIGHT_FROM:
					hidePreferenceList.setHeightFrom(Integer
							.parseInt((clickMinAdapter.getItemText(wheelTo
									.getCurrentItem())).toString()));
					hidePreferenceList.setHeightTo(Integer
							.parseInt((clickMinAdapter.getItemText(wheelFrom
									.getCurrentItem())).toString()));
					if (hidePreferenceList.getHeightTo() >= hidePreferenceList
							.getHeightFrom()) {
						mTxtHeightBelow.setText(hidePreferenceList
								.getHeightFrom() + "");
						mTxtHeightAbove.setText(hidePreferenceList.getHeightTo()
								+ "");
						dialog.dismiss();
					}
					break;
				case WEIGHT_FROM:
					hidePreferenceList.setWeightFrom(Integer
							.parseInt((clickMinAdapter.getItemText(wheelTo
									.getCurrentItem())).toString()));
					hidePreferenceList.setWeightTo(Integer
							.parseInt((clickMinAdapter.getItemText(wheelFrom
									.getCurrentItem())).toString()));
					if (hidePreferenceList.getWeightTo() >= hidePreferenceList
							.getWeightFrom()) {
						mTxtWeightBelow.setText(hidePreferenceList
								.getWeightFrom() + "");
						mTxtWeightAbove.setText(hidePreferenceList
								.getWeightTo() + "");
						dialog.dismiss();
					}
					break;

				default:
					break;
				}
			}
		});

		// Cancel only closes the dialog.
		mTxtCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Clear sets both ends to 0, meaning unset. The next dialog then starts from the defaults,
		// onActivityCreated shows 0, and submit sends 0 for both.
		mTxtClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (pickerType) {
				case AGE_FROM:
					hidePreferenceList.setAgeFrom(0);
					hidePreferenceList.setAgeTo(0);
					mTxtAgeBelow.setText(hidePreferenceList.getAgeFrom() + "");
					mTxtAgeAbove.setText(hidePreferenceList.getAgeTo() + "");
					break;
				case HEIGHT_FROM:
					hidePreferenceList.setHeightFrom(0);
					hidePreferenceList.setHeightTo(0);
					mTxtHeightBelow.setText(hidePreferenceList.getHeightFrom()
							+ "");
					mTxtHeightAbove.setText(hidePreferenceList.getHeightTo()
							+ "");

					break;
				case WEIGHT_FROM:
					hidePreferenceList.setWeightFrom(0);
					hidePreferenceList.setWeightTo(0);
					mTxtWeightBelow.setText(hidePreferenceList.getWeightFrom()
							+ "");
					mTxtWeightAbove.setText(hidePreferenceList.getWeightTo()
							+ "");

					break;

				default:
					break;
				}
				dialog.dismiss();
			}

		});
		dialog.show();
	}

	/**
	 * Opens a single-column picker for the upper income limit. Its entries run from the minimum
	 * income to the maximum in interval steps. OK stores the choice as incomeTo and updates the
	 * label; incomeFrom is never changed here.
	 */
	private void showNumberPickerDialog() {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.diag_number_picker);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		TextView view = (TextView) GenericView.findViewById(dialog,
				R.id.tv_txtTitle);

		final TextView mTxtAbove = (TextView) GenericView.findViewById(dialog,
				R.id.tv_txtAbove);
		final TextView mTxtBelow = (TextView) GenericView.findViewById(dialog,
				R.id.tv_txtBelow);

		final NumberPicker mNumberPicker = (NumberPicker) GenericView
				.findViewById(dialog, R.id.np_pickerAbove);
		TextView mTxtClear = (TextView) GenericView.findViewById(dialog,
				R.id.tv_txtClear);
		TextView mTxtCancel = (TextView) GenericView.findViewById(dialog,
				R.id.tv_txtCancel);
		TextView mTxtOk = (TextView) GenericView.findViewById(dialog,
				R.id.tv_txtOk);

		final RelativeLayout mRelNumAbove = (RelativeLayout) GenericView
				.findViewById(dialog, R.id.rel_numberPickerAbove);
		final RelativeLayout mRelNumBelow = (RelativeLayout) GenericView
				.findViewById(dialog, R.id.rel_numberPickerBelow);

		// Only the "above" picker row and its caption are shown; the "below" row is hidden.
		mRelNumAbove.setVisibility(View.VISIBLE);
		mRelNumBelow.setVisibility(View.GONE);
		mTxtAbove.setVisibility(View.VISIBLE);
		mTxtBelow.setVisibility(View.GONE);
		// A non-positive configured minimum is treated as 0.
		int minValue = 0;
		if (ConstantHelper.getInstance().getMINIncome() > 0) {
			minValue = ConstantHelper.getInstance().getMINIncome();
		}
		// The caption reflects the stored incomeTo and is rewritten as the picker moves.
		mTxtAbove.setText((getResources().getString(R.string.str_below_1)) + " "
				+ hidePreferenceList.getIncomeTo() + " "
				+ getResources().getString(R.string.str_below_2));
		// Falls back to the default maximum when the configured maximum is not positive.
		int maxValue;
		if ((ConstantHelper.getInstance().getMAXIncome()) > 0) {
			maxValue = ConstantHelper.getInstance().getMAXIncome();
		} else {
			maxValue =ConstantHelper.getInstance().getDefaultMAXIncome() ;
		}

		// The interval is used as a divisor below, so it must be non-zero.
		int step = ConstantHelper.getInstance().getIncomeInterval();
		String[] valueSet;
		int nextVal = minValue;
		// One extra slot when the range is not a multiple of the step, so the maximum is always listed
		if ((maxValue - minValue) % step == 0) {
			valueSet = new String[(maxValue - minValue) / step + 1];
		} else {
			valueSet = new String[(maxValue - minValue) / step + 2];
		}

		// Fills each slot with the next step until the value would pass the maximum, then puts the
		// maximum itself in the extra slot. With min 0, max 100 and step 30 there are 5 slots: 0,
		// 30, 60, 90, 100. With max 90 there are 4: 0, 30, 60, 90.
		for (int i = 0; i < valueSet.length; i++) {
			if (nextVal > maxValue) {
				valueSet[i] = maxValue + "";
				break;
			} else {
				valueSet[i] = nextVal + "";
				nextVal += step;
			}
		}

		// The picker works on indices 0..length-1. The range is set before setDisplayedValues,
		// which needs at least as many strings as the range has values.
		mNumberPicker.setMinValue(0);
		mNumberPicker.setMaxValue(valueSet.length - 1);
		// Selects the entry equal to the stored incomeTo, falling back to the last entry (the
		// maximum). With the 5 slots above, 60 selects index 2, while 75 matches nothing and
		// selects 100.
		int pickValue = hidePreferenceList.getIncomeTo();
		for (int i = 0; i < valueSet.length; i++) {
			if (Integer.parseInt(valueSet[i]) == pickValue) {
				mNumberPicker.setValue(i);
				break;
			} else {
				mNumberPicker.setValue(valueSet.length - 1);
			}
		}

		// Stops the picker's text field from taking focus, so values can only be chosen by
		// scrolling.
		mNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		mNumberPicker.setDisplayedValues(valueSet);
		mNumberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal,
					int newVal) {
				// Maps the new index back to its displayed string for the caption.
				mTxtAbove.setText((getResources()
						.getString(R.string.str_below_1)) + " "
						+ valueSet[newVal] + " "
						+ getResources().getString(R.string.str_below_2));
			}

		});
		mTxtOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Stores the chosen entry as incomeTo. A positive value gets the worded label; 0
				// leaves the label empty.
				hidePreferenceList.setIncomeTo(Integer
						.parseInt((valueSet[mNumberPicker.getValue()])));
				mTxtIncomeBelow.setText(hidePreferenceList.getIncomeTo() > 0 ? getResources()
						.getString(R.string.str_below_1)
						+ " "
						+ hidePreferenceList.getIncomeTo()
						+ " "
						+ getResources().getString(R.string.str_below_2) : "");
				dialog.dismiss();
			}
		});
		mTxtClear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clear sets incomeTo to 0, which the label shows as "0" and submit sends as 0.
				hidePreferenceList.setIncomeTo(0);
				mTxtIncomeBelow.setText(hidePreferenceList
						.getIncomeTo() + "");
				dialog.dismiss();
			}

		});

		mTxtCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// Nothing is saved to the server from here; the value is sent only when submit is pressed.
		dialog.show();
	}
}
