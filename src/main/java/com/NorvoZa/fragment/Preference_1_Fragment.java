/*
 * Lets the user edit their match preferences and posts them to the show-me-preference endpoint.
 * The preferences are gender, cities, age and height ranges, a minimum income, who may contact
 * them, and a list of option-based "show me" items. The preference object from LoginHelper is
 * loaded in onCreate and changed in place by each dialog. localSelectedCity holds the city choice
 * and showMeList the option items, and the submit click reads both to build its JSON.
 * onActivityCreated binds views, then setUpPreferenceDetails paints the saved state and creates
 * localSelectedCity, so it must run before any dialog opens. Network replies reach onComplete and
 * onException by request code: city results, a finished save that moves to the home fragment, or a
 * re-login after a language change that repaints the screen.
 */
package com.NorvoZa.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.R;
import com.NorvoZa.SpinWheelLib.AbstractWheel;
import com.NorvoZa.SpinWheelLib.NumericWheelAdapter;
import com.NorvoZa.SpinWheelLib.OnWheelScrollListener;
import com.NorvoZa.activity.NorvozaActivity;
import com.NorvoZa.adapter.GridviewItemAdapter;
import com.NorvoZa.adapter.ItemAdapter;
import com.NorvoZa.adapter.MultiSelectionCityAdapter;
import com.NorvoZa.adapter.ProfileAdapter;
import com.NorvoZa.api.ApiList;
import com.NorvoZa.api.RequestCode;
import com.NorvoZa.api.RequestListener;
import com.NorvoZa.api.RestClient;
import com.NorvoZa.core.FragmentNavigationInfo;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.enumeration.Gender;
import com.NorvoZa.enumeration.NumberPickerType;
import com.NorvoZa.flowLayout.FlowLayout;
import com.NorvoZa.helper.ConstantHelper;
import com.NorvoZa.helper.LoginHelper;
import com.NorvoZa.helper.PrefHelper;
import com.NorvoZa.helper.ToastHelper;
import com.NorvoZa.listener.IViewClick;
import com.NorvoZa.listener.IVisibleFragment;
import com.NorvoZa.model.City;
import com.NorvoZa.model.ItemList;
import com.NorvoZa.model.ShowMePreferenceList;
import com.NorvoZa.model.Values;
import com.NorvoZa.util.AnimationUtil;
import com.NorvoZa.util.Debug;
import com.NorvoZa.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IViewClick to receive view clicks and RequestListener to receive RestClient replies.
 * This instance is passed as the listener in every post it makes, so all three request codes it
 * sends come back through onComplete or onException here.
 */
public class Preference_1_Fragment extends Fragment implements IViewClick, RequestListener {

    /**
     * Host activity, cast in onCreate. It is used to re-enable the sliding menu on resume and to
     * push the home fragment after a successful save.
     */
    private NorvozaActivity parent;
    /**
     * Becomes true once onAttach has cast the host to IVisibleFragment. setUserVisibleHint checks
     * it so the visible-page work in onResume never runs before currentFragment has been set.
     */
    private boolean isAttached = false;

    /**
     * City dialog views. showCityDialog reassigns them each time it builds a new dialog, and city
     * replies in onComplete and onException, plus refreshList, update whichever dialog was opened
     * last.
     */
    private EditText mEdtSearchCity;
    private ProgressBar mProgress;
    private ListView mListCity;
    private TextView mTxtNoRecords;
    private RelativeLayout mRelSelectAllCity;
    private ImageView mIvAllCityUpper, mIvAllCityLower;
    private FlowLayout flowLayout;
    private ScrollView mFloatingSelected, mSvParent;
    private View mViewTop, mViewBottom;

    /**
     * Current city search results shown by cityAdapter. Every new search clears the list first,
     * and onComplete refills it from the reply, so it only ever holds the results of the most
     * recent request.
     */
    private List<City> cityList = new ArrayList<>();
    /**
     * Show-me items taken from the saved preference in onCreate. The option dialogs change the
     * SelectOptid fields of their Values in place. The submit click reads those fields back to
     * build paraOpt, and a successful save stores this list on the preference.
     */
    private List<ItemList> showMeList = new ArrayList<>();
    private MultiSelectionCityAdapter cityAdapter;
    private ShowMePreferenceList showPreferenceList;
    /**
     * Id of the city most recently tapped in the city dialog's result list.
     */
    private int cityID;
    /**
     * True while the all-cities row is ticked. In that state localSelectedCity is empty and the
     * list, search field and bubbles are hidden. The select-all row's click listener flips it, and
     * showCityDialog sets it on open from the map's size.
     */
    private boolean isAllCitySelected = false;

    private Button mBtnSubmit;
    /**
     * Gender chosen on screen. It is null until setUpPreferenceDetails maps a saved code or a
     * gender icon is tapped. While it is null, submit sends the saved numeric gender instead.
     */
    private Gender gender;
    /**
     * Each contact option uses two images. The "UnChecked" base image stays visible and switches
     * between the unchecked and checked icons. The "Checked" overlay is visible when the option is
     * on and hidden when it is off, and it is the image that animates.
     */
    private ImageView mImgMale, mImgFemale, mImgBoth, mIvPeopleChecked, mIvPeopleUnChecked, mIvEveryoneChecked, mIvEveryoneUnChecked, mIvGMChecked, mIvGMUnChecked, mIvVIPMUnChecked, mIvVIPMChecked;
    private TextView mTxtEveryOne, mTxtPeopleLiked, mTxtGoldMember, mTxtVIPMember, mTxtLookingFor, mTxtCityText, mTxtCity, mTxtAgeText, mTxtAge, mTxtWhoContact,
            mTxtHeightText, mTxtHeight, mTxtIncomeText, mTxtIncome;
    /**
     * Host activity seen through IVisibleFragment. It is told that this fragment is the visible
     * one each time the page resumes with its visibility hint set.
     */
    private IVisibleFragment currentFragment;
    private RelativeLayout mRlIncome;
    /**
     * Selected cities keyed by city id, so choosing a city that is already present keeps one
     * entry. An empty map means all cities. setUpPreferenceDetails creates it, and the select-all
     * row replaces it with a new map, which is why refreshList passes the current map to the
     * adapter again.
     */
    private HashMap<Integer, City> localSelectedCity;

    /**
     * Holds one summary row per showMeList item. After an option dialog changes a selection, the
     * rows are removed and rebuilt from scratch so the main screen shows the new choice.
     */
    private LinearLayout mllDynamicLinear;
    /**
     * Index into showMeList, parsed from the tapped summary row's tag. It picks which item the
     * option dialog edits.
     */
    private int viewPosition;
    /**
     * Builds the summary rows. It is recreated whenever showMeList is re-sorted, and the grid
     * dialog's clear-all and select-all buttons reuse it as is.
     */
    private ProfileAdapter profileAdapter;


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Framework setup must run first, before the host and saved preference are read.
        super.onCreate(savedInstanceState);
        // The host must be a NorvozaActivity. The cast throws ClassCastException for any other
        // activity.
        parent = (NorvozaActivity) getActivity();
        // Loads the saved preference. Every later edit on this screen, from wheels, pickers and
        // toggles, writes into this same object, and the submit click reads from it.
        showPreferenceList = LoginHelper.getInstance().getShowPreference();
        // Copies the item references into a local list. Sorting in setUpPreferenceDetails reorders
        // only this list, and the list is set back on the preference only after a save succeeds.
        showMeList.addAll(showPreferenceList.getShowMeList());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {

        // With a null parent, the root's layout_ attributes are not applied. Views are looked up
        // later in onActivityCreated, once getView() returns this inflated view.
        View v = inflater.inflate(R.layout.frag_pref_1, null);
        return v;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The framework stores the new hint before the check below, so a later getUserVisibleHint
        // call inside onResume sees the updated value.
        super.setUserVisibleHint(isVisibleToUser);
        // Inside a pager, a page can become visible without a lifecycle resume, so the
        // visible-page work in onResume is run again here. The isAttached check stops it from
        // running before onAttach has set currentFragment.
        if (isVisibleToUser && isAttached) {
            onResume();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement IVisibleFragment. If it doesn't, the exception is rethrown with
        // the activity's name, so the failure shows at attach time rather than on first resume.
        try {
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
        // Re-enables the side menu each time this page resumes.
        parent.slidingMenu.setSlidingEnabled(true);
        // The reporting and language check run only while this fragment's visibility hint is set.
        if (getUserVisibleHint()) {
            currentFragment.getVisibleFragment(this);
            // Compares the stored language id (default 1) with the current locale. On a mismatch
            // the new id is stored first, so the re-login request already carries it. The login
            // reply then repaints the screen through the customerLogin branch of onComplete.
            if (PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1) != Utils.getInstance().getLocale()) {
                PrefHelper.setInt(PrefHelper.KEY_LANGUAGE_ID, Utils.getInstance().getLocale());
                isLanguageChange = true;
                getUserDetails();
            }
        }
    }

    /***
     * On activity created, having all the views to be access.
     *
     * @param savedInstanceState
     */

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Every view lives in the fragment's root view. getView() returns that view only after
        // onCreateView has returned, which is why binding happens here and not in onCreate.
        mSvParent = (ScrollView) GenericView.findViewById(getView(), R.id.sv_parent);
        mBtnSubmit = (Button) GenericView.findViewById(getView(), R.id.bt_btnSubmit);
        mTxtLookingFor = (TextView) GenericView.findViewById(getView(), R.id.tv_txtLookingFor);

        mImgMale = (ImageView) GenericView.findViewById(getView(), R.id.iv_imgMale);
        mImgFemale = (ImageView) GenericView.findViewById(getView(), R.id.iv_imgFemale);
        mImgBoth = (ImageView) GenericView.findViewById(getView(), R.id.iv_imgBoth);

        mTxtCityText = (TextView) GenericView.findViewById(getView(), R.id.tv_txtCityText);
        mTxtCity = (TextView) GenericView.findViewById(getView(), R.id.tv_txtCity);

        mTxtAgeText = (TextView) GenericView.findViewById(getView(), R.id.tv_txtAgeText);
        mTxtAge = (TextView) GenericView.findViewById(getView(), R.id.tv_txtAge);
        mTxtHeightText = (TextView) GenericView.findViewById(getView(), R.id.tv_txtHeightText);
        mTxtHeight = (TextView) GenericView.findViewById(getView(), R.id.tv_txtHeight);

        mllDynamicLinear = (LinearLayout) GenericView.findViewById(getView(), R.id.ll_dynamicLinear);

        mTxtWhoContact = (TextView) GenericView.findViewById(getView(), R.id.tv_txtWhoContact);
        mTxtEveryOne = (TextView) GenericView.findViewById(getView(), R.id.tv_txtEveryOne);
        mTxtPeopleLiked = (TextView) GenericView.findViewById(getView(), R.id.tv_txtPeopleLiked);
        mTxtGoldMember = (TextView) GenericView.findViewById(getView(), R.id.tv_txtGoldMember);
        mTxtVIPMember = (TextView) GenericView.findViewById(getView(), R.id.tv_txtVIPMember);

        mIvEveryoneChecked = (ImageView) GenericView.findViewById(getView(), R.id.iv_EveryoneLower);
        mIvEveryoneUnChecked = (ImageView) GenericView.findViewById(getView(), R.id.iv_EveryoneUpper);

        mIvPeopleChecked = (ImageView) GenericView.findViewById(getView(), R.id.iv_PeopleLikedLower);
        mIvPeopleUnChecked = (ImageView) GenericView.findViewById(getView(), R.id.iv_PeopleLikedUpper);

        mIvGMChecked = (ImageView) GenericView.findViewById(getView(), R.id.iv_GMLower);
        mIvGMUnChecked = (ImageView) GenericView.findViewById(getView(), R.id.iv_GMUpper);

        mIvVIPMChecked = (ImageView) GenericView.findViewById(getView(), R.id.iv_VIPMLower);
        mIvVIPMUnChecked = (ImageView) GenericView.findViewById(getView(), R.id.iv_VIPMUpper);


        mRlIncome = (RelativeLayout) GenericView.findViewById(getView(), R.id.rlIncome);
        mTxtIncomeText = (TextView) GenericView.findViewById(getView(), R.id.tv_txtIncomeText);
        mTxtIncome = (TextView) GenericView.findViewById(getView(), R.id.tv_txtIncome);

        // Tapping outside a text field inside the scroll view hides the soft keyboard.
        Utils.getInstance().setupOutSideTouchHideKeyboard(mSvParent);

        // The same font from the application's typeface map is applied to every label on the
        // screen.
        mBtnSubmit.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtLookingFor.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));

        mTxtCityText.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtCity.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));

        mTxtAgeText.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtAge.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));

        mTxtHeightText.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtHeight.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));

        mTxtWhoContact.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtEveryOne.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtPeopleLiked.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtGoldMember.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtVIPMember.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));

        mTxtIncomeText.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtIncome.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));

        // Paints the saved preference into the views bound above and creates localSelectedCity. It
        // must come after the lookups, since it writes into those fields.
        setUpPreferenceDetails();
    }

    /**
     * handles all button and event clicks.
     *
     * @param v view that is clicked
     */

    @Override
    public void onClickEvent(View v) {
        // Dispatches by view id. Each gender case leaves exactly one of the three icons pressed
        // and stores that choice in gender, which the submit case sends.
        switch (v.getId()) {
            case R.id.iv_imgMale:
                mImgMale.setImageResource(R.mipmap.ic_male_pref_pressed);
                mImgFemale.setImageResource(R.mipmap.ic_female_pref_unpressed);
                mImgBoth.setImageResource(R.mipmap.ic_both_pref_unpressed);
                gender = Gender.MALE;
                break;
            case R.id.iv_imgFemale:
                mImgMale.setImageResource(R.mipmap.ic_male_pref_unpressed);
                mImgFemale.setImageResource(R.mipmap.ic_female_pref_pressed);
                mImgBoth.setImageResource(R.mipmap.ic_both_pref_unpressed);
                gender = Gender.FEMALE;
                break;
            case R.id.iv_imgBoth:
                mImgMale.setImageResource(R.mipmap.ic_male_pref_unpressed);
                mImgFemale.setImageResource(R.mipmap.ic_female_pref_unpressed);
                mImgBoth.setImageResource(R.mipmap.ic_both_pref_pressed);
                gender = Gender.BOTH;
                break;
            case R.id.rlCity:
                // Stale search results are dropped before the dialog opens and requests the
                // unfiltered list, so earlier matches are not shown again.
                cityList.clear();
                showCityDialog();
                break;
            case R.id.rlAge:
                // Age and height share the two-wheel dialog. The picker type selects the range,
                // the title, the default positions and which preference fields OK and Clear write.
                showWheeDialog(NumberPickerType.AGE_FROM);
                break;
            case R.id.rlHeight:
                showWheeDialog(NumberPickerType.HEIGHT_FROM);
                break;
            case R.id.rlIncome:
                showNumberPickerDialog();
                break;
            // "Everyone" works as a master switch. Turning it on sets all four contact flags and
            // animates every tick in. Turning it off clears all four flags and animates every
            // overlay out.
            case R.id.rl_Everyone:
                if (!showPreferenceList.isEveryoneContact()) {
                    mIvEveryoneUnChecked.setVisibility(View.VISIBLE);
                    mIvEveryoneChecked.setVisibility(View.VISIBLE);
                    showPreferenceList.setEveryoneContact(true);
                    mIvPeopleUnChecked.setVisibility(View.VISIBLE);
                    mIvPeopleChecked.setVisibility(View.VISIBLE);
                    showPreferenceList.setPeopleILiked(true);
                    mIvGMUnChecked.setVisibility(View.VISIBLE);
                    mIvGMChecked.setVisibility(View.VISIBLE);
                    showPreferenceList.setGoldMemberContact(true);
                    mIvVIPMUnChecked.setVisibility(View.VISIBLE);
                    mIvVIPMChecked.setVisibility(View.VISIBLE);
                    showPreferenceList.setVipMemberContact(true);
                    // applyAnimation grows each overlay and switches its base image to the checked
                    // icon when the animation ends. The overlays stay visible afterwards, which
                    // matches the painted "on" state.
                    applyAnimation(mIvEveryoneUnChecked, mIvEveryoneChecked);
                    applyAnimation(mIvPeopleUnChecked, mIvPeopleChecked);
                    applyAnimation(mIvGMUnChecked, mIvGMChecked);
                    applyAnimation(mIvVIPMUnChecked, mIvVIPMChecked);

                    Animation anim = AnimationUtil.scaleAnimation(150, 1, 0, 1, 0);
                    anim.setInterpolator(new DecelerateInterpolator(2f));
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mIvPeopleChecked.setVisibility(View.GONE);
                            mIvGMChecked.setVisibility(View.GONE);
                            mIvVIPMChecked.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                } else {
                    // Turning Everyone off switches each base image to unchecked at once. The four
                    // overlays then shrink together and are hidden when the shared animation ends.
                    mIvEveryoneUnChecked.setVisibility(View.VISIBLE);
                    showPreferenceList.setEveryoneContact(false);
                    mIvEveryoneUnChecked.setImageResource(R.mipmap.ic_unchecked);

                    mIvPeopleUnChecked.setVisibility(View.VISIBLE);
                    showPreferenceList.setPeopleILiked(false);
                    mIvPeopleUnChecked.setImageResource(R.mipmap.ic_unchecked);

                    mIvGMUnChecked.setVisibility(View.VISIBLE);
                    showPreferenceList.setGoldMemberContact(false);
                    mIvGMUnChecked.setImageResource(R.mipmap.ic_unchecked);

                    mIvVIPMUnChecked.setVisibility(View.VISIBLE);
                    showPreferenceList.setVipMemberContact(false);
                    mIvVIPMUnChecked.setImageResource(R.mipmap.ic_unchecked);


                    Animation anim = AnimationUtil.scaleAnimation(150, 1, 0, 1, 0);
                    anim.setInterpolator(new DecelerateInterpolator(2f));
                    // One Animation object drives all four overlays, so a single end callback
                    // hides them together.
                    mIvEveryoneChecked.startAnimation(anim);
                    mIvPeopleChecked.startAnimation(anim);
                    mIvGMChecked.startAnimation(anim);
                    mIvVIPMChecked.startAnimation(anim);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mIvEveryoneChecked.setVisibility(View.GONE);
                            mIvPeopleChecked.setVisibility(View.GONE);
                            mIvGMChecked.setVisibility(View.GONE);
                            mIvVIPMChecked.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
                break;
            case R.id.rl_PeopleLiked:
                // Turning this option on leaves Everyone untouched. Turning it off also clears the
                // Everyone flag, so Everyone is never left on while one of the four options is
                // off.
                if (!showPreferenceList.isPeopleILiked()) {
                    mIvPeopleUnChecked.setVisibility(View.VISIBLE);
                    mIvPeopleChecked.setVisibility(View.VISIBLE);
                    showPreferenceList.setPeopleILiked(true);
                    applyAnimation(mIvPeopleUnChecked, mIvPeopleChecked);
                } else {
                    mIvPeopleUnChecked.setVisibility(View.VISIBLE);
                    showPreferenceList.setPeopleILiked(false);
                    mIvPeopleUnChecked.setImageResource(R.mipmap.ic_unchecked);

                    // The Everyone flag is cleared right after this line, so its earlier value is
                    // captured here for the end callback. The callback resets the Everyone visuals
                    // only if Everyone had been on.
                    final boolean wasEveryone = showPreferenceList.isEveryoneContact();
                    showPreferenceList.setEveryoneContact(false);
                    Animation anim = AnimationUtil.scaleAnimation(150, 1, 0, 1, 0);
                    anim.setInterpolator(new DecelerateInterpolator(2f));
                    mIvPeopleChecked.startAnimation(anim);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mIvPeopleChecked.setVisibility(View.GONE);
                            Debug.trace("isEveryoneContact:" + showPreferenceList.isEveryoneContact());
                            // Example: with all four options on, unticking this one clears both
                            // its flag and Everyone at once. The Everyone tick is switched to
                            // unchecked and its overlay hidden only after this option's shrink
                            // animation ends.
                            if (wasEveryone) {
                                mIvEveryoneChecked.setVisibility(View.GONE);
                                mIvEveryoneUnChecked.setVisibility(View.VISIBLE);
                                showPreferenceList.setEveryoneContact(false);
                                mIvEveryoneUnChecked.setImageResource(R.mipmap.ic_unchecked);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
                break;
            case R.id.rl_GoldMember:
                // Same on/off rules as the people-liked option, applied to the gold member flag.
                if (!showPreferenceList.isGoldMemberContact()) {
                    mIvGMUnChecked.setVisibility(View.VISIBLE);
                    mIvGMChecked.setVisibility(View.VISIBLE);
                    showPreferenceList.setGoldMemberContact(true);
                    applyAnimation(mIvGMUnChecked, mIvGMChecked);
                } else {
                    mIvGMUnChecked.setVisibility(View.VISIBLE);
                    showPreferenceList.setGoldMemberContact(false);
                    mIvGMUnChecked.setImageResource(R.mipmap.ic_unchecked);

                    // Captured before clearing, for the same reason as in the people-liked case.
                    final boolean wasEveryone = showPreferenceList.isEveryoneContact();
                    showPreferenceList.setEveryoneContact(false);
                    Animation anim = AnimationUtil.scaleAnimation(150, 1, 0, 1, 0);
                    anim.setInterpolator(new DecelerateInterpolator(2f));
                    mIvGMChecked.startAnimation(anim);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mIvGMChecked.setVisibility(View.GONE);
                            if (wasEveryone) {
                                mIvEveryoneChecked.setVisibility(View.GONE);
                                mIvEveryoneUnChecked.setVisibility(View.VISIBLE);
                                showPreferenceList.setEveryoneContact(false);
                                mIvEveryoneUnChecked.setImageResource(R.mipmap.ic_unchecked);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                }
                break;
            case R.id.rl_VIPMember:
                // Same on/off rules again, applied to the VIP flag.
                if (!showPreferenceList.isVipMemberContact()) {
                    mIvVIPMUnChecked.setVisibility(View.VISIBLE);
                    mIvVIPMChecked.setVisibility(View.VISIBLE);
                    showPreferenceList.setVipMemberContact(true);
                    applyAnimation(mIvVIPMUnChecked, mIvVIPMChecked);
                } else {
                    mIvVIPMUnChecked.setVisibility(View.VISIBLE);
                    showPreferenceList.setVipMemberContact(false);
                    mIvVIPMUnChecked.setImageResource(R.mipmap.ic_unchecked);

                    // Captured before clearing, so the end callback knows whether to reset the
                    // Everyone visuals.
                    final boolean wasEveryone = showPreferenceList.isEveryoneContact();
                    showPreferenceList.setEveryoneContact(false);
                    Animation anim = AnimationUtil.scaleAnimation(150, 1, 0, 1, 0);
                    anim.setInterpolator(new DecelerateInterpolator(2f));
                    mIvVIPMChecked.startAnimation(anim);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mIvVIPMChecked.setVisibility(View.GONE);
                            if (wasEveryone) {
                                mIvEveryoneChecked.setVisibility(View.GONE);
                                mIvEveryoneUnChecked.setVisibility(View.VISIBLE);
                                showPreferenceList.setEveryoneContact(false);
                                mIvEveryoneUnChecked.setImageResource(R.mipmap.ic_unchecked);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
                break;
            // Both submit buttons build one JSON body from the current screen state and post it.
            // The reply is handled under RequestCode.showPreference.
            case R.id.bt_btnSubmit:
            case R.id.btnUpdatePref:
                try {
                    JSONObject params = new JSONObject();
                    params.put("customerId", String.valueOf(LoginHelper.getInstance().getCustomerId()));
                    // A gender chosen or mapped on screen wins. If gender is still null, the saved
                    // numeric gender is sent.
                    params.put("gender", String.valueOf(gender != null ? gender.getType()
                            : showPreferenceList.getGender()));
                    JSONArray jsonArrayCity = new JSONArray();
                    // The preference's city list is replaced by the map's values, so cities
                    // removed in the dialog are not sent. An empty map sends an empty cityList,
                    // which the screen shows as all cities.
                    showPreferenceList.getSelectedCity().clear();
                    showPreferenceList.setSelectedCity(new ArrayList<City>());
                    if (!localSelectedCity.isEmpty()) {
                        showPreferenceList.getSelectedCity().addAll(localSelectedCity.values());
                    }
                    List<City> tempCities = showPreferenceList.getSelectedCity();
                    // Each selected city is sent as an object holding only its id. The values come
                    // from a HashMap, so their order follows the map's iteration, not the order in
                    // which cities were picked.
                    for (int i = 0; i < tempCities.size(); i++) {
                        if (!tempCities.isEmpty()) {
                            JSONObject mJobj = new JSONObject();
                            mJobj.put("cityId", tempCities.get(i).getCityId());
                            jsonArrayCity.put(mJobj);
                        }
                    }
                    params.put("cityList", jsonArrayCity);

                    // Ranges are sent as stored. The wheel dialog sets age and height, and the
                    // number picker sets incomeFrom. incomeTo is passed through unchanged from the
                    // saved preference.
                    params.put("ageFrom", showPreferenceList.getAgeFrom());
                    params.put("ageTo", showPreferenceList.getAgeTo());
                    params.put("heightFrom", showPreferenceList.getHeightFrom());
                    params.put("heightTo", showPreferenceList.getHeightTo());
                    params.put("incomeFrom", showPreferenceList.getIncomeFrom());
                    params.put("incomeTo", showPreferenceList.getIncomeTo());

                    JSONArray jsonArray = new JSONArray();

                    // paraOpt collects option selections. An item with values adds one entry per
                    // value whose SelectOptid equals its OptionId, the marker the dialogs set. An
                    // item with no values and a Maxlength above zero adds its free text instead.
                    for (int i = 0; i < showMeList.size(); i++) {
                        if (!showMeList.get(i).Value.isEmpty()) {
                            List<Values> valueList = showMeList.get(i).Value;
                            for (int j = 0; j < valueList.size(); j++) {
                                // Example: values with OptionIds 3, 5 and 7 and SelectOptids 3, 0
                                // and 7 produce two entries, for options 3 and 7. Deselected
                                // values carry 0, so they are skipped.
                                if (valueList.get(j).SelectOptid == valueList.get(j).OptionId) {
                                    JSONObject mJobj = new JSONObject();
                                    mJobj.put("Parameterid", valueList.get(j).ParameterId);
                                    mJobj.put("OptionId", valueList.get(j).OptionId);
                                    jsonArray.put(mJobj);
                                }
                            }
                        } else if (showMeList.get(i).Maxlength > 0) {
                            JSONObject mJobj = new JSONObject();
                            mJobj.put("Parameterid", showMeList.get(i).ParameterId);
                            mJobj.put("OptionId", showMeList.get(i).OptionId);
                            mJobj.put("OptionValue", showMeList.get(i).userText);
                            jsonArray.put(mJobj);
                        }
                    }
                    params.put("paraOpt", jsonArray);
                    // The language id is sent as a string here, while the four contact choices
                    // below are sent as JSON booleans.
                    params.put("languageId", String.valueOf(PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1)));

                    params.put("everyoneContact", showPreferenceList.isEveryoneContact());
                    params.put("peopleILiked", showPreferenceList.isPeopleILiked());
                    params.put("goldMemberContact", showPreferenceList.isGoldMemberContact());
                    params.put("vipMemberContact", showPreferenceList.isVipMemberContact());

                    // Posts to the show-me-preference endpoint with this fragment as listener.
                    // Success continues in onComplete and failure shows a toast from onException.
                    RestClient.getInstance().post(getActivity(), 1, ApiList.APIs.showMePreference.getUrl(), params, this, RequestCode.showPreference, true, true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_Relative:
                // Each summary row carries its showMeList index as a tag. The item's parameter id
                // then chooses the dialog: 11 opens the grid with the zodiac title, 0 opens the
                // grid with the other title, and any other id opens the list dialog.
                viewPosition = Integer.parseInt(v.getTag().toString());
                if (showMeList.get(viewPosition).ParameterId == 11) {
                    showSelectionDialog(showMeList.get(viewPosition), true, showMeList.get(viewPosition).isMultiSelect);
                } else if (showMeList.get(viewPosition).ParameterId == 0) {
                    showSelectionDialog(showMeList.get(viewPosition), false, showMeList.get(viewPosition).isMultiSelect);
                } else {
                    showItemDialog(showMeList.get(viewPosition));
                }
                break;
        }
    }

    /**
     * Contact API to get the city List.
     *
     * @param searchText -- Key to calls get city API.
     */

    private void getCityList(String searchText) {
        // Posts the search text and language id to the city endpoint. Results come back to
        // onComplete under RequestCode.city. An empty text requests the unfiltered list.
        try {
            JSONObject params = new JSONObject();
            params.put("searchCity", searchText);
            params.put("languageId", PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID,1));
            RestClient.getInstance().post(getActivity(), 1,
                    ApiList.APIs.getCity.getUrl(), params, this, RequestCode.city, true, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /***
     * Used to show the city dialog and select the cities.
     */

    public void showCityDialog() {
        // Builds a full-screen dialog and points the shared city fields at its views. Later city
        // replies and refreshList therefore update this dialog.
        final Dialog dialog = new Dialog(getActivity(), R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.diag_city);
        Window window = dialog.getWindow();
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        RelativeLayout mRelativeParent = (RelativeLayout) GenericView.findViewById(dialog, R.id.rl_parent);
        mRelSelectAllCity = (RelativeLayout) GenericView.findViewById(dialog, R.id.rl_selectAllCity);
        TextView mTxtTitle = (TextView) GenericView.findViewById(dialog, R.id.txtTitle);
        TextView mTxtAllCityName = (TextView) GenericView.findViewById(dialog, R.id.txtAllCityName);
        mIvAllCityLower = (ImageView) GenericView.findViewById(dialog, R.id.iv_allCityLower);
        mIvAllCityUpper = (ImageView) GenericView.findViewById(dialog, R.id.iv_allCityUpper);

        mEdtSearchCity = (EditText) GenericView.findViewById(dialog, R.id.edtSearch);
        mProgress = (ProgressBar) GenericView.findViewById(dialog, R.id.pb_progress);
        mListCity = (ListView) GenericView.findViewById(dialog, R.id.listItem);
        mTxtNoRecords = (TextView) GenericView.findViewById(dialog, R.id.txtNoRecord);
        TextView mTxtOk = (TextView) GenericView.findViewById(dialog, R.id.tv_txtOk);
        TextView mTxtCancel = (TextView) GenericView.findViewById(dialog, R.id.tv_txtCancel);
        flowLayout = (FlowLayout) GenericView.findViewById(dialog, R.id.flowLayout);

        mFloatingSelected = (ScrollView) GenericView.findViewById(dialog, R.id.lin_floatingSelected);
        mViewTop = GenericView.findViewById(dialog, R.id.view_top);
        mViewBottom = GenericView.findViewById(dialog, R.id.view_bottom);

        mEdtSearchCity.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtNoRecords.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtAllCityName.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        // The all-cities row is always visible. Its tick state is set from the map below.
        mRelSelectAllCity.setVisibility(View.VISIBLE);

        Utils.getInstance().setupOutSideTouchHideKeyboard(mRelativeParent);
        mEdtSearchCity.setHint(getResources().getString(R.string.str_searchCity));
        mTxtTitle.setText(getResources().getString(R.string.str_City));
        mTxtCancel.setText(getResources().getString(R.string.str_cancel).toUpperCase());
        mTxtOk.setVisibility(View.VISIBLE);
        // The cancel view is hidden and OK is shown. OK writes the city label on the main screen
        // before closing the dialog.
        mTxtCancel.setVisibility(View.GONE);
        mTxtOk.setText(getResources().getString(R.string.str_btnOk));
        mProgress.setVisibility(View.VISIBLE);
        mTxtNoRecords.setVisibility(View.GONE);
        // A full city list is requested on every open, even when all cities is ticked and the list
        // is hidden.
        getCityList("");
        // With saved cities, all-cities starts unticked and the list, search field and bubbles are
        // shown. With none, all-cities starts ticked and those views and the spinner are hidden.
        if (localSelectedCity.size() > 0) {
            mIvAllCityUpper.setVisibility(View.VISIBLE);
            mIvAllCityUpper.setImageResource(R.mipmap.ic_unchecked);
            mIvAllCityLower.setVisibility(View.GONE);
            isAllCitySelected = false;
            mListCity.setVisibility(View.VISIBLE);
            mEdtSearchCity.setVisibility(View.VISIBLE);
            mViewTop.setVisibility(View.VISIBLE);
            mViewBottom.setVisibility(View.VISIBLE);
            mFloatingSelected.setVisibility(View.VISIBLE);
            // Draws bubbles for the already selected cities. The adapter built just below then
            // replaces whichever adapter refreshList left on the list.
            refreshList();
        } else {
            mIvAllCityUpper.setVisibility(View.VISIBLE);
            mIvAllCityLower.setVisibility(View.VISIBLE);
            mIvAllCityUpper.setImageResource(R.mipmap.ic_checked);
            isAllCitySelected = true;

            mEdtSearchCity.setVisibility(View.GONE);
            mListCity.setVisibility(View.GONE);
            mViewTop.setVisibility(View.GONE);
            mViewBottom.setVisibility(View.GONE);
            mFloatingSelected.setVisibility(View.GONE);
            mProgress.setVisibility(View.GONE);
        }

        // The adapter shares cityList and receives the current map, so result rows can show which
        // cities are already selected.
        cityAdapter = new MultiSelectionCityAdapter(getActivity(), cityList, localSelectedCity);
        mListCity.setAdapter(cityAdapter);

        // Ticking all cities clears the selection and hides the list, search field and bubbles.
        // Unticking shows them again and redraws the bubbles. Either way the city label on the
        // main screen is updated at once.
        mRelSelectAllCity.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!isAllCitySelected) {
                    isAllCitySelected = true;
                    mIvAllCityLower.setVisibility(View.VISIBLE);
                    mIvAllCityUpper.setVisibility(View.VISIBLE);
                    applyAnimation(mIvAllCityUpper, mIvAllCityLower);
                    mViewTop.setVisibility(View.GONE);
                    mViewBottom.setVisibility(View.GONE);
                    mFloatingSelected.setVisibility(View.GONE);

                    mEdtSearchCity.setVisibility(View.GONE);
                    mListCity.setVisibility(View.GONE);
                    // A new map replaces the cleared one. The adapter keeps the old reference
                    // until refreshList hands it this map through setList.
                    localSelectedCity.clear();
                    localSelectedCity = new HashMap<Integer, City>();
                } else {
                    isAllCitySelected = false;
                    mListCity.setVisibility(View.VISIBLE);
                    mEdtSearchCity.setVisibility(View.VISIBLE);
                    mViewTop.setVisibility(View.VISIBLE);
                    mViewBottom.setVisibility(View.VISIBLE);
                    mFloatingSelected.setVisibility(View.VISIBLE);
                    refreshList();

                    mIvAllCityUpper.setVisibility(View.VISIBLE);
                    mIvAllCityUpper.setImageResource(R.mipmap.ic_unchecked);

                    Animation anim = AnimationUtil.scaleAnimation(150, 1, 0, 1, 0);
                    anim.setInterpolator(new DecelerateInterpolator(2f));
                    mIvAllCityLower.startAnimation(anim);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mIvAllCityLower.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                }
                // City label rule: one city shows its name, an empty map shows the "all" text, and
                // two or more show the count followed by the plural word. For example, three
                // cities show "3" and the cities string.
                if (localSelectedCity.size() == 1) {
                    Iterator myVeryOwnIterator = localSelectedCity.keySet().iterator();
                    while (myVeryOwnIterator.hasNext()) {
                        Integer key = (Integer) myVeryOwnIterator.next();
                        City mCity = localSelectedCity.get(key);
                        mTxtCity.setText(mCity.getCityName());
                    }
                } else {
                    mTxtCity.setText((localSelectedCity.size() <= 1 ? (localSelectedCity.size() < 1 ? getResources().getString(R.string.str_all) : localSelectedCity.size() + " " + getResources().getString(R.string.str_City)) : localSelectedCity.size() + " " + getResources().getString(R.string.str_cities)));
                }

            }
        });


        mTxtCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        mTxtOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // OK applies the same label rule, so the main screen matches the final selection
                // before the dialog closes.
                if (localSelectedCity.size() == 1) {
                    Iterator myVeryOwnIterator = localSelectedCity.keySet().iterator();
                    while (myVeryOwnIterator.hasNext()) {
                        Integer key = (Integer) myVeryOwnIterator.next();
                        City mCity = localSelectedCity.get(key);
                        mTxtCity.setText(mCity.getCityName());
                    }
                } else {
                    mTxtCity.setText((localSelectedCity.size() <= 1 ? (localSelectedCity.size() < 1 ? getResources().getString(R.string.str_all) : localSelectedCity.size() + " " + getResources().getString(R.string.str_City)) : localSelectedCity.size() + " " + getResources().getString(R.string.str_cities)));
                }
                dialog.dismiss();
            }
        });

        // Tapping a result toggles the city in the map at once. The tick change and the bubble
        // redraw follow when the row's animation ends.
        mListCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                City city = (City) parent.getItemAtPosition(position);
                cityID = city.getCityId();
                final ImageView mCityUpper = (ImageView) GenericView.findViewById(view, R.id.iv_CityUpper);
                final ImageView mCityLower = (ImageView) GenericView.findViewById(view, R.id.iv_CityLower);
                // The check is keyed on city id, so tapping a city that is already in the map
                // removes it instead of adding it again.
                if (!localSelectedCity.containsKey(city.getCityId())) {
                    mCityUpper.setVisibility(View.VISIBLE);
                    mCityLower.setVisibility(View.VISIBLE);
                    localSelectedCity.put(city.getCityId(), city);

                    Animation anim = AnimationUtil.scaleAnimation(150, 0, 1, 0, 1);
                    anim.setInterpolator(new DecelerateInterpolator(2f));
                    mCityLower.startAnimation(anim);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mCityUpper.setImageResource(R.mipmap.ic_checked);
                            // Once the tick has grown in, the bubbles are redrawn and the adapter
                            // rebinds its rows with the new map.
                            refreshList();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                } else {
                    mCityUpper.setVisibility(View.VISIBLE);
                    localSelectedCity.remove(city.getCityId());
                    mCityUpper.setImageResource(R.mipmap.ic_unchecked);

                    Animation anim = AnimationUtil.scaleAnimation(150, 1, 0, 1, 0);
                    anim.setInterpolator(new DecelerateInterpolator(2f));
                    mCityLower.startAnimation(anim);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mCityLower.setVisibility(View.GONE);
                            // After the tick has shrunk and been hidden, the bubbles and list are
                            // redrawn without the removed city.
                            refreshList();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                }
                // The main-screen label follows every tap, even before the dialog is closed.
                if (localSelectedCity.size() == 1) {
                    Iterator myVeryOwnIterator = localSelectedCity.keySet().iterator();
                    while (myVeryOwnIterator.hasNext()) {
                        Integer key = (Integer) myVeryOwnIterator.next();
                        City mCity = localSelectedCity.get(key);
                        mTxtCity.setText(mCity.getCityName());
                    }
                } else {
                    mTxtCity.setText((localSelectedCity.size() <= 1 ? (localSelectedCity.size() < 1 ? getResources().getString(R.string.str_all) : localSelectedCity.size() + " " + getResources().getString(R.string.str_City)) : localSelectedCity.size() + " " + getResources().getString(R.string.str_cities)));
                }
            }
        });

        // The keyboard search action searches any non-empty text at once, without the minimum
        // length the text watcher needs. Empty text restores the unfiltered list.
        mEdtSearchCity.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                boolean flag = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchText = v.getText().toString();
                    if (searchText.length() > 0) {
                        cityList.clear();
                        mProgress.setVisibility(View.VISIBLE);
                        mTxtNoRecords.setVisibility(View.GONE);
                        getCityList(searchText);
                    } else if (searchText.length() == 0) {
                        cityList.clear();
                        // Pending requests under this tag are cancelled before the unfiltered list
                        // is requested.
                        BaseApplication.getInstance().cancelPendingRequests("TAG");
                        mProgress.setVisibility(View.VISIBLE);
                        getCityList("");
                        mTxtNoRecords.setVisibility(View.GONE);
                        // Notifying right after the clear empties the visible list until the new
                        // results arrive.
                        cityAdapter.notifyDataSetChanged();
                    }
                    // Only the search action is consumed. Returning false for other actions leaves
                    // them to the default handling.
                    flag = true;
                }
                return flag;
            }
        });
        mEdtSearchCity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String searchText = mEdtSearchCity.getText().toString();
                // Typing searches only once the text is longer than the configured threshold. For
                // example, with a threshold of 2, "abc" starts a search and "ab" does nothing.
                // Clearing the field reloads the full list.
                if (searchText.length() > Utils.getInstance().getSearchTextNo()) {
                    cityList.clear();
                    mProgress.setVisibility(View.VISIBLE);
                    mTxtNoRecords.setVisibility(View.GONE);
                    getCityList(searchText);
                } else if (searchText.length() == 0) {
                    cityList.clear();
                    BaseApplication.getInstance().cancelPendingRequests("TAG");
                    mProgress.setVisibility(View.VISIBLE);
                    mTxtNoRecords.setVisibility(View.GONE);
                    getCityList("");
                    cityAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        dialog.show();
    }

    /**
     * used to show multi or single selection.
     *
     * @param item contain the information of the dropdown view.
     */

    private void showItemDialog(final ItemList item) {
        // Builds a full-screen list dialog for one show-me item. Taps write straight into the
        // item's Values, so selections stay set even if the dialog is closed without Done. Done
        // only re-sorts and rebuilds the summary rows.
        final Dialog dialog = new Dialog(getActivity(), R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.diag_item);
        Window window = dialog.getWindow();
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView mTxtTitle = (TextView) GenericView.findViewById(dialog, R.id.txtTitle);
        final TextView mTxtNoData = (TextView) GenericView.findViewById(dialog, R.id.txtNoRecord);
        final EditText mEdtSearch = (EditText) GenericView.findViewById(dialog, R.id.edtSearch);
        final ListView mLstItem = (ListView) GenericView.findViewById(dialog, R.id.listItem);
        final TextView mTxtClear = (TextView) GenericView.findViewById(dialog, R.id.tv_txtCancel);
        final TextView mTxtDone = (TextView) GenericView.findViewById(dialog, R.id.tv_txtDone);

        mEdtSearch.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtNoData.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));

        mTxtClear.setText(getResources().getString(R.string.str_clear));

        // The search field appears only when the item sets isShowSearch.
        if (item.isShowSearch)
            mEdtSearch.setVisibility(View.VISIBLE);
        else
            mEdtSearch.setVisibility(View.GONE);


        // The item key is HTML, so it is rendered through Html.fromHtml.
        mTxtTitle.setText(Html.fromHtml(item.Key));

        // The adapter shows the item's values and whether its rows allow several choices.
        final ItemAdapter itemAdapter = new ItemAdapter(getActivity(), item.Value, item.isMultiSelect);

        // A header row, inflated from the same row layout, acts as select-all. It is attached to
        // the list only for multi-select items.
        View headerView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.raw_item, null, false);

        final RadioButton radioButton = (RadioButton) GenericView.findViewById(headerView, R.id.rb_radio);
        RelativeLayout mRelCheckBox = (RelativeLayout) GenericView.findViewById(headerView, R.id.rel_checkBox);
        TextView mTxtItemName = (TextView) GenericView.findViewById(headerView, R.id.tv_txtItemName);
        mTxtItemName.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        // Counts selected values to set the header's first tick. If all are selected the tick
        // shows: 4 of 4 ticks it, 3 of 4 does not, and an empty Value list counts 0 of 0 and also
        // ticks it.
        int SelectedCount = 0;
        for (int i = 0; i < item.Value.size(); i++) {
            if (item.Value.get(i).SelectOptid == item.Value.get(i).OptionId) {
                SelectedCount = SelectedCount + 1;
            }
        }
        final ImageView mImgUncheckedHeader = (ImageView) GenericView.findViewById(headerView, R.id.iv_ImgUnchecked);
        final ImageView mImgCheckedHeader = (ImageView) GenericView.findViewById(headerView, R.id.iv_ImgChecked);

        if (SelectedCount == item.Value.size()) {
            mImgCheckedHeader.setVisibility(View.VISIBLE);
        } else {
            mImgCheckedHeader.setVisibility(View.GONE);
        }
        radioButton.setVisibility(View.GONE);
        mRelCheckBox.setVisibility(View.VISIBLE);
        mTxtItemName.setText(getResources().getString(R.string.str_selectAll));
        // Clicking the header toggles every value of this item through the header animation.
        headerView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // If the header tick is visible, every value is deselected by setting SelectOptid
                // to 0. Otherwise every value is selected by copying its OptionId. The change is
                // applied when the header animation ends, and then the rows and the list are
                // redrawn.
                if (mImgCheckedHeader.getVisibility() == View.VISIBLE) {
                    mImgUncheckedHeader.setVisibility(View.VISIBLE);

                    Animation anim = AnimationUtil.scaleAnimation(150, 1, 0, 1, 0);
                    anim.setInterpolator(new DecelerateInterpolator(2f));
                    mImgCheckedHeader.startAnimation(anim);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mImgCheckedHeader.setVisibility(View.GONE);
                            for (int j = 0; j < item.Value.size(); j++) {
                                item.Value.get(j).SelectOptid = 0;
                            }

                            // Summary rows are re-sorted and rebuilt so the main screen shows the
                            // new selection while the dialog is still open.
                            mllDynamicLinear.removeAllViews();
                            if (!showMeList.isEmpty()) {
                                Collections.sort(showMeList);
                                profileAdapter = new ProfileAdapter(getActivity(), showMeList);
                                for (int i = 0; i < showMeList.size(); i++) {
                                    mllDynamicLinear.addView(profileAdapter.getView(i, null, null));
                                }
                            }
                            itemAdapter.notifyDataSetChanged();

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                } else {
                    mImgUncheckedHeader.setVisibility(View.VISIBLE);
                    mImgCheckedHeader.setVisibility(View.VISIBLE);

                    Animation anim = AnimationUtil.scaleAnimation(150, 0, 1, 0, 1);
                    anim.setInterpolator(new DecelerateInterpolator(2f));
                    mImgCheckedHeader.startAnimation(anim);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            for (int j = 0; j < item.Value.size(); j++) {
                                item.Value.get(j).SelectOptid = item.Value.get(j).OptionId;
                            }
                            mllDynamicLinear.removeAllViews();
                            if (!showMeList.isEmpty()) {
                                Collections.sort(showMeList);
                                profileAdapter = new ProfileAdapter(getActivity(), showMeList);
                                for (int i = 0; i < showMeList.size(); i++) {
                                    mllDynamicLinear.addView(profileAdapter.getView(i, null, null));
                                }
                            }
                            itemAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                }
            }
        });

        if (item.isMultiSelect) {
            // The header has to be added before setAdapter below.
            mLstItem.addHeaderView(headerView);
        }
        mLstItem.setAdapter(itemAdapter);
        mLstItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // getItemAtPosition goes through the list's own adapter, so positions include the
                // header row when one is present.
                Values value = (Values) parent.getItemAtPosition(position);
                final ImageView mImgUnchecked = (ImageView) view.findViewById(R.id.iv_ImgUnchecked);
                final ImageView mImgChecked = (ImageView) view.findViewById(R.id.iv_ImgChecked);
                // Multi-select toggles the tapped value. Single-select clears every value and then
                // selects only the tapped one.
                if (item.isMultiSelect) {
                    // A SelectOptid of 0 means unselected. Selecting copies the OptionId into it,
                    // which is the marker the submit click checks.
                    if (value.SelectOptid == 0) {
                        mImgUnchecked.setVisibility(View.VISIBLE);
                        mImgChecked.setVisibility(View.VISIBLE);
                        value.SelectOptid = value.OptionId;

                        Animation anim = AnimationUtil.scaleAnimation(150, 0, 1, 0, 1);
                        anim.setInterpolator(new DecelerateInterpolator(2f));
                        mImgChecked.startAnimation(anim);
                        anim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                itemAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });

                    } else {
                        mImgUnchecked.setVisibility(View.VISIBLE);
                        value.SelectOptid = 0;

                        Animation anim = AnimationUtil.scaleAnimation(150, 1, 0, 1, 0);
                        anim.setInterpolator(new DecelerateInterpolator(2f));
                        mImgChecked.startAnimation(anim);
                        anim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                mImgChecked.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        itemAdapter.notifyDataSetChanged();

                    }
                    // The header tick is worked out again with the same count rule after each
                    // toggle, so selecting the last unselected value ticks it.
                    int SelectedCount = 0;
                    for (int i = 0; i < item.Value.size(); i++) {
                        if (item.Value.get(i).SelectOptid == item.Value.get(i).OptionId) {
                            SelectedCount = SelectedCount + 1;
                        }
                    }
                    if (SelectedCount == item.Value.size()) {
                        mImgCheckedHeader.setVisibility(View.VISIBLE);
                    } else {
                        mImgCheckedHeader.setVisibility(View.GONE);
                    }

                } else {

                    // Clearing all values first keeps at most one value selected for single-choice
                    // items.
                    for (int i = 0; i < item.Value.size(); i++) {
                        item.Value.get(i).SelectOptid = 0;
                    }
                    value.SelectOptid = value.OptionId;
                }

                // The adapter is notified again, so single-select rows redraw at once.
                itemAdapter.notifyDataSetChanged();
            }
        });

        // Filters with a case-insensitive prefix match on OptionName: "ma" matches "Married" but
        // not "Romance". The filtered list holds the same Values objects, so selections made while
        // filtering remain when the text is cleared.
        mEdtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String searchText = mEdtSearch.getText().toString();
                if (searchText.length() > 0) {
                    List<Values> searchValueList = new ArrayList<Values>();
                    for (int i = 0; i < item.Value.size(); i++) {
                        Values value = item.Value.get(i);
                        if (value.OptionName.toLowerCase().startsWith(searchText.toLowerCase())) {
                            searchValueList.add(value);
                        }
                    }
                    itemAdapter.notifyDataSet(searchValueList);

                    // When nothing matches, the list is hidden and the no-data label shown.
                    if (searchValueList.size() == 0) {
                        mLstItem.setVisibility(View.GONE);
                        mTxtNoData.setVisibility(View.VISIBLE);
                    } else {
                        mLstItem.setVisibility(View.VISIBLE);
                        mTxtNoData.setVisibility(View.GONE);
                    }

                } else {
                    mLstItem.setVisibility(View.VISIBLE);
                    mTxtNoData.setVisibility(View.GONE);
                    itemAdapter.notifyDataSet(item.Value);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Done closes the dialog, then re-sorts showMeList and rebuilds the summary rows with a
        // new adapter.
        mTxtDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                mllDynamicLinear.removeAllViews();
                if (!showMeList.isEmpty()) {
                    Collections.sort(showMeList);
                    profileAdapter = new ProfileAdapter(getActivity(), showMeList);
                    for (int i = 0; i < showMeList.size(); i++) {
                        mllDynamicLinear.addView(profileAdapter.getView(i, null, null));
                    }
                }

            }
        });

        // Clear deselects every value of this item and closes the dialog, then rebuilds the rows
        // with the existing adapter without sorting again.
        mTxtClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                for (int j = 0; j < item.Value.size(); j++) {
                    item.Value.get(j).SelectOptid = 0;
                }
                mllDynamicLinear.removeAllViews();
                // profileAdapter exists here: this dialog opens from a summary row, and rows are
                // built only together with the adapter.
                profileAdapter.notifyDataSetChanged();
                for (int i = 0; i < showMeList.size(); i++) {
                    mllDynamicLinear.addView(profileAdapter.getView(i, null, null));
                }
            }
        });

        dialog.show();
    }

    /**
     * Grid dialog for one show-me item. is_Zodiac_dialog only picks the title. is_multiple shows
     * the select-all and clear-all buttons and makes taps toggle values.
     */
    private void showSelectionDialog(final ItemList item, boolean is_Zodiac_dialog, final boolean is_multiple) {
        final Dialog dialog = new Dialog(getActivity(), R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_grid_selection);
        Window window = dialog.getWindow();
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        final GridView mGridView = (GridView) GenericView.findViewById(dialog, R.id.gridviewItems);
        final TextView mTxtTitle = (TextView) GenericView.findViewById(dialog, R.id.txtTitle);
        TextView mTxtSelectAll = (TextView) GenericView.findViewById(dialog, R.id.tv_txtSelectAll);
        TextView mTxtOk = (TextView) GenericView.findViewById(dialog, R.id.tv_txtOk);
        TextView mTxtClearAll = (TextView) GenericView.findViewById(dialog, R.id.tv_txtClearAll);

        if (is_multiple) {
            mTxtClearAll.setVisibility(View.VISIBLE);
            mTxtSelectAll.setVisibility(View.VISIBLE);
        } else {
            mTxtClearAll.setVisibility(View.GONE);
            mTxtSelectAll.setVisibility(View.GONE);
        }

        if (is_Zodiac_dialog) {
            mTxtTitle.setText(getResources().getString(R.string.str_zodiac));
        } else {
            mTxtTitle.setText(getResources().getString(R.string.str_chinese_animal));
        }

        // The grid adapter shows the item's values directly, so changes to SelectOptid show after
        // notifyDataSetChanged.
        final GridviewItemAdapter itemAdapter = new GridviewItemAdapter(getActivity(), item.Value);
        mGridView.setAdapter(itemAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Values value = (Values) parent.getItemAtPosition(position);
                if (!is_multiple) {
                    for (int j = 0; j < item.Value.size(); j++) {
                        item.Value.get(j).SelectOptid = 0;
                    }
                } else {
                    // Multi-select toggles the value whose OptionId matches the tapped one. If
                    // option 4 already has a SelectOptid of 4, it resets to 0; otherwise it is set
                    // to 4.
                    for (int i = 0; i < item.Value.size(); i++) {
                        if (item.Value.get(i).OptionId == value.OptionId) {
                            if (item.Value.get(i).SelectOptid == value.OptionId) {
                                item.Value.get(i).SelectOptid = 0;
                            } else {
                                item.Value.get(i).SelectOptid = value.OptionId;
                            }
                        }
                    }
                }
                itemAdapter.notifyDataSetChanged();
            }
        });
        // Clear all deselects every value, redraws the rows with the existing adapter and closes
        // the dialog.
        mTxtClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < item.Value.size(); i++) {
                    item.Value.get(i).SelectOptid = 0;
                }
                itemAdapter.notifyDataSetChanged();
                mllDynamicLinear.removeAllViews();
                for (int j = 0; j < showMeList.size(); j++) {
                    mllDynamicLinear.addView(profileAdapter.getView(j, null, null));
                }
                dialog.dismiss();
            }
        });
        // Select all copies each OptionId into its SelectOptid, redraws the rows and closes the
        // dialog.
        mTxtSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < item.Value.size(); i++) {
                    item.Value.get(i).SelectOptid = item.Value.get(i).OptionId;
                }
                itemAdapter.notifyDataSetChanged();
                mllDynamicLinear.removeAllViews();
                for (int j = 0; j < showMeList.size(); j++) {
                    mllDynamicLinear.addView(profileAdapter.getView(j, null, null));
                }
                dialog.dismiss();
            }
        });
        // OK re-sorts showMeList and rebuilds the rows with a new adapter before closing.
        mTxtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mllDynamicLinear.removeAllViews();
                if (!showMeList.isEmpty()) {
                    Collections.sort(showMeList);
                    profileAdapter = new ProfileAdapter(getActivity(), showMeList);
                    for (int i = 0; i < showMeList.size(); i++) {
                        mllDynamicLinear.addView(profileAdapter.getView(i, null, null));
                    }
                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * Two-wheel range dialog shared by age and height. Both wheels use one adapter over the
     * configured range from minimum to maximum, so a wheel index equals the value minus that
     * minimum.
     */
    void showWheeDialog(final NumberPickerType pickerType) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_select_age);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final AbstractWheel wheelFrom = (AbstractWheel) dialog.findViewById(R.id.wheelFromAge);
        final AbstractWheel wheelTo = (AbstractWheel) dialog.findViewById(R.id.wheelToAge);
        final TextView mTxtOk = (TextView) dialog.findViewById(R.id.tv_txtOk);
        TextView mTxtCancel = (TextView) dialog.findViewById(R.id.tv_txtCancel);
        TextView mTxtClear = (TextView) dialog.findViewById(R.id.tv_txtClear);
        TextView mTxtTitle = (TextView) dialog.findViewById(R.id.tv_txtTitle);
        TextView mTxtFrom = (TextView) dialog.findViewById(R.id.tv_txtFromAge);
        TextView mTxtTo = (TextView) dialog.findViewById(R.id.tv_txtToAge);


        mTxtFrom.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtTo.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));

        NumericWheelAdapter minAdapter = null;
        switch (pickerType) {
            case AGE_FROM:
                mTxtTitle.setText(getResources().getString(R.string.str_age));
                minAdapter = new NumericWheelAdapter(getActivity(), ConstantHelper.getInstance().getAgeLimit(), ConstantHelper.getInstance().getMAXAge(), "%02d");
                minAdapter.setItemResource(R.layout.wheel_text_centered_dark_back);
                minAdapter.setItemTextResource(R.id.text);
                minAdapter.setTextTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));

                wheelFrom.setViewAdapter(minAdapter);
                wheelTo.setViewAdapter(minAdapter);

                if (showPreferenceList.getAgeFrom() > 0) {
                    // Example: with an age minimum of 18 and a saved ageFrom of 25, the wheel
                    // opens on index 7. A saved value of zero or less opens on the configured
                    // default.
                    wheelFrom.setCurrentItem(showPreferenceList.getAgeFrom() - ConstantHelper.getInstance().getAgeLimit());
                } else {
                    wheelFrom.setCurrentItem(ConstantHelper.getInstance().getDefaultAgeFrom() - ConstantHelper.getInstance().getAgeLimit());
                }
                if (showPreferenceList.getAgeTo() > 0) {
                    wheelTo.setCurrentItem(showPreferenceList.getAgeTo() - ConstantHelper.getInstance().getAgeLimit());
                } else {
                    wheelTo.setCurrentItem(ConstantHelper.getInstance().getDefaultAgeTo() - ConstantHelper.getInstance().getAgeLimit());
                }
                break;
            case HEIGHT_FROM:
                mTxtTitle.setText(getResources().getString(R.string.strSelectHeight));
                minAdapter = new NumericWheelAdapter(getActivity(), ConstantHelper.getInstance().getMINHeight(), ConstantHelper.getInstance().getMAXHeight(), "%02d");
                minAdapter.setItemResource(R.layout.wheel_text_centered_dark_back);
                minAdapter.setItemTextResource(R.id.text);
                minAdapter.setTextTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));

                wheelFrom.setViewAdapter(minAdapter);
                wheelTo.setViewAdapter(minAdapter);

                if (showPreferenceList.getHeightFrom() > 0) {
                    wheelFrom.setCurrentItem(showPreferenceList.getHeightFrom() - ConstantHelper.getInstance().getMINHeight());
                } else {
                    wheelFrom.setCurrentItem(ConstantHelper.getInstance().getDefaultHeightFrom() - ConstantHelper.getInstance().getMINHeight());
                }
                if (showPreferenceList.getHeightTo() > 0) {
                    wheelTo.setCurrentItem(showPreferenceList.getHeightTo() - ConstantHelper.getInstance().getMINHeight());
                } else {
                    wheelTo.setCurrentItem(ConstantHelper.getInstance().getDefaultHeightTo() - ConstantHelper.getInstance().getMINHeight());
                }
                break;
        }
        final NumericWheelAdapter finalMinAdapter1 = minAdapter;
        // OK is disabled while either wheel scrolls. When scrolling stops, a "to" value below
        // "from" is moved up to the "from" index, so the pair stays in order.
        OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {

            public void onScrollingStarted(AbstractWheel wheel) {
                mTxtOk.setEnabled(false);
            }

            public void onScrollingFinished(AbstractWheel wheel) {
                // The numbers are read back from the adapter's "%02d" text. For example, index 7
                // with a minimum of 18 reads "25", which parses to 25.
                int fromValue = Integer.parseInt(finalMinAdapter1.getItemText(wheelFrom.getCurrentItem()).toString());
                int toValue = Integer.parseInt(finalMinAdapter1.getItemText(wheelTo.getCurrentItem()).toString());
                if (fromValue > toValue)
                    wheelTo.setCurrentItem(wheelFrom.getCurrentItem(), true);

                mTxtOk.setEnabled(true);
            }
        };

        // Non-cyclic wheels stop at the ends of the range instead of wrapping from the maximum
        // back to the minimum.
        wheelFrom.setCyclic(false);
        wheelTo.setCyclic(false);
        wheelFrom.addScrollingListener(scrolledListener);
        wheelTo.addScrollingListener(scrolledListener);
        final NumericWheelAdapter finalMinAdapter = minAdapter;
        // OK stores both ends. It updates the label and closes only when "to" is at least "from";
        // otherwise the dialog stays open with the values already written to the preference.
        mTxtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (pickerType) {
                    case AGE_FROM:
                        showPreferenceList.setAgeFrom(Integer.parseInt(finalMinAdapter.getItemText(wheelFrom.getCurrentItem()).toString()));
                        showPreferenceList.setAgeTo(Integer.parseInt(finalMinAdapter.getItemText(wheelTo.getCurrentItem()).toString()));
                        if (showPreferenceList.getAgeTo() >= showPreferenceList.getAgeFrom()) {
                            mTxtAge.setText(showPreferenceList.getAgeFrom() + " - " + showPreferenceList.getAgeTo());
                            dialog.dismiss();
                        }
                        break;
                    case HEIGHT_FROM:
                        showPreferenceList.setHeightFrom(Integer.parseInt(finalMinAdapter.getItemText(wheelFrom.getCurrentItem()).toString()));
                        showPreferenceList.setHeightTo(Integer.parseInt(finalMinAdapter.getItemText(wheelTo.getCurrentItem()).toString()));
                        if (showPreferenceList.getHeightTo() >= showPreferenceList.getHeightFrom()) {
                            mTxtHeight.setText(showPreferenceList.getHeightFrom() + " - " + showPreferenceList.getHeightTo());
                            dialog.dismiss();
                        }
                        break;
                }
            }
        });

        mTxtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Clear resets the range to the configured defaults, shows them and closes the dialog.
        mTxtClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (pickerType) {
                    case AGE_FROM:
                        showPreferenceList.setAgeFrom(ConstantHelper.getInstance().getDefaultAgeFrom());
                        showPreferenceList.setAgeTo(ConstantHelper.getInstance().getDefaultAgeTo());
                        mTxtAge.setText(showPreferenceList.getAgeFrom() + " - " + showPreferenceList.getAgeTo());
                        break;
                    case HEIGHT_FROM:
                        showPreferenceList.setHeightFrom(ConstantHelper.getInstance().getDefaultHeightFrom());
                        showPreferenceList.setHeightTo(ConstantHelper.getInstance().getDefaultHeightTo());
                        mTxtHeight.setText(showPreferenceList.getHeightFrom() + " - " + showPreferenceList.getHeightTo());
                        break;
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    @Override
    public void onComplete(RequestCode requestCode, Object object) {
        // Replies are routed by request code. Any code without a case is ignored.
        switch (requestCode) {
            case city:
                // City results replace the list and the spinner is hidden. An empty list shows the
                // no-records label; otherwise the adapter gets the current search text and the
                // list.
                if (!cityList.isEmpty()) {
                    cityList.clear();
                }
                cityList.addAll((List<City>) object);
                mProgress.setVisibility(View.GONE);
                mTxtNoRecords.setVisibility(View.GONE);

                if (cityList.isEmpty()) {
                    mTxtNoRecords.setVisibility(View.VISIBLE);
                } else {
                    mTxtNoRecords.setVisibility(View.GONE);
                    cityAdapter.notifyDataSet(mEdtSearchCity.getText().toString(), cityList);
                }
                break;
            case showPreference:
                // After a successful save, the on-screen gender, the show-me list and the city map
                // are written into the preference object. The object is then stored back in
                // LoginHelper, and the home fragment is pushed.
                String response = (String) object;
                if (gender != null)
                    showPreferenceList.setGender(gender.getType());
                showPreferenceList.setAgeFrom(Integer.valueOf(showPreferenceList.getAgeFrom()));
                showPreferenceList.setAgeTo(Integer.valueOf(showPreferenceList.getAgeTo()));
                showPreferenceList.setHeightFrom(Integer.valueOf(showPreferenceList.getHeightFrom()));
                showPreferenceList.setHeightTo(Integer.valueOf(showPreferenceList.getHeightTo()));
                showPreferenceList.setShowMeList(showMeList);
                List<City> cities = new ArrayList<City>();
                // The map's values become the saved city list, in the map's iteration order.
                for (Map.Entry<Integer, City> mapEntry : localSelectedCity.entrySet()) {
                    City value = mapEntry.getValue();
                    cities.add(value);
                }
                showPreferenceList.setSelectedCity(cities);

                showPreferenceList.setEveryoneContact(showPreferenceList.isEveryoneContact());
                showPreferenceList.setGoldMemberContact(showPreferenceList.isGoldMemberContact());
                showPreferenceList.setVipMemberContact(showPreferenceList.isVipMemberContact());
                showPreferenceList.setPeopleILiked(showPreferenceList.isPeopleILiked());
                showPreferenceList.setIncomeFrom(showPreferenceList.getIncomeFrom());
                showPreferenceList.setIncomeTo(showPreferenceList.getIncomeTo());

                LoginHelper.getInstance().setShowPreference(showPreferenceList);

                try {
                    // The reply's message field is parsed. A reply without it only prints a stack
                    // trace, and navigation still goes ahead.
                    JSONObject jobjResponse = new JSONObject(response);
                    String strMessage = jobjResponse.getString("message");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Opens the home fragment through the host activity.
                FragmentNavigationInfo navigationInfo = new FragmentNavigationInfo(new HomeFragment());
                parent.addFragment(navigationInfo,false);
                break;

            case customerLogin:
                // Reply to the re-login sent after a language change. The flag is reset and the
                // screen is repainted from showPreferenceList.
                isLanguageChange = false;
                setUpPreferenceDetails();
                break;
        }
    }

    @Override
    public void onException(String error, String status, RequestCode requestCode) {
        // A city failure hides the spinner, shows no-records only for a non-empty search, and
        // empties the list. A save failure shows the error as a toast and stays on this screen.
        switch (requestCode) {
            case city:
                mProgress.setVisibility(View.GONE);
                if (!mEdtSearchCity.getText().toString().equalsIgnoreCase(""))
                    mTxtNoRecords.setVisibility(View.VISIBLE);

                if (!cityList.isEmpty()) {
                    cityList.clear();
                }
                cityAdapter.notifyDataSetChanged();
                break;
            case showPreference:
                ToastHelper.displayCustomToast(error);
                break;
        }
    }

    /**
     * Rebuilds the bubble row from the map, one bubble per selected city, and each bubble's close
     * icon removes its city and rebuilds the row. The bubble area is shown only while the map is
     * non-empty, and the adapter receives the current map so list ticks match.
     */
    private void refreshList() {
        flowLayout.removeAllViews();
        FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins of 10 on the sides and top space the bubbles as they wrap inside the flow
        // layout.
        params.setMargins(10, 10, 10, 0);

        // Copied into a list so it can be indexed. The order follows the map's iteration.
        List<City> cityListtemp = new ArrayList<City>(localSelectedCity.values());

        for (int i = 0; i < cityListtemp.size(); i++) {
            View rowView = LayoutInflater.from(getActivity()).inflate(R.layout.bubble_layout, null);
            TextView txtName = (TextView) GenericView.findViewById(rowView, R.id.txtBubbleName);
            ImageView imgCloseBubble = (ImageView) GenericView.findViewById(rowView, R.id.imgCloseBubble);
            // The city id is stored on the close icon's tag, so each handler removes the right
            // entry without relying on the loop index.
            imgCloseBubble.setTag(cityListtemp.get(i).getCityId());
            rowView.setLayoutParams(params);
            txtName.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));

            rowView.setPadding(15, 10, 15, 10);
            txtName.setTextSize(16);
            txtName.setText(Html.fromHtml(cityListtemp.get(i).getCityName()));
            txtName.setTextColor(Color.BLACK);
            flowLayout.addView(rowView);

            imgCloseBubble.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int CityID = (Integer) v.getTag();
                    localSelectedCity.remove(CityID);
                    // Rebuilding after removal also refreshes the adapter, so that city's row
                    // loses its tick.
                    refreshList();
                }
            });

        }
        if (localSelectedCity.size() > 0) {
            mViewTop.setVisibility(View.VISIBLE);
            mViewBottom.setVisibility(View.VISIBLE);
            mFloatingSelected.setVisibility(View.VISIBLE);
        } else {
            mViewTop.setVisibility(View.GONE);
            mViewBottom.setVisibility(View.GONE);
            mFloatingSelected.setVisibility(View.GONE);
        }
        // An existing adapter gets the current map, which matters after the select-all row has
        // replaced it. Otherwise a new adapter is created over cityList.
        if (cityAdapter != null) {
            cityAdapter.setList(localSelectedCity);
            cityAdapter.notifyDataSetChanged();
        } else {
            cityAdapter = new MultiSelectionCityAdapter(getActivity(), cityList, localSelectedCity);
            mListCity.setAdapter(cityAdapter);
        }
    }

    /**
     * Grows the checked overlay in. When that ends, the base image switches to the checked icon,
     * and the overlay stays visible.
     */
    private void applyAnimation(final ImageView mImgUnChecked, final ImageView mImgChecked) {
        Animation anim = AnimationUtil.scaleAnimation(150, 0, 1, 0, 1);
        anim.setInterpolator(new DecelerateInterpolator(2f));
        mImgChecked.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mImgUnChecked.setImageResource(R.mipmap.ic_checked);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    /**
     * Set when onResume detects a language change, and cleared when the re-login reply arrives.
     */
    private boolean isLanguageChange = false;

    /**
     * Income picker for a single "above" value. It builds a list of income steps, preselects the
     * saved incomeFrom, and changes only incomeFrom on OK or Clear.
     */
    private void showNumberPickerDialog() {

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.diag_number_picker);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView mTxtTitle = (TextView) GenericView.findViewById(dialog, R.id.tv_txtTitle);
        final TextView mTxtAbove = (TextView) GenericView.findViewById(dialog, R.id.tv_txtAbove);
        TextView mTxtBelow = (TextView) GenericView.findViewById(dialog, R.id.tv_txtBelow);
        final NumberPicker mNumberPicker = (NumberPicker) GenericView.findViewById(dialog, R.id.np_pickerAbove);
        RelativeLayout mRelNumAbove = (RelativeLayout) GenericView.findViewById(dialog, R.id.rel_numberPickerAbove);
        RelativeLayout mRelNumBelow = (RelativeLayout) GenericView.findViewById(dialog, R.id.rel_numberPickerBelow);
        TextView mTxtClear = (TextView) GenericView.findViewById(dialog, R.id.tv_txtClear);
        TextView mTxtCancel = (TextView) GenericView.findViewById(dialog, R.id.tv_txtCancel);
        TextView mTxtOk = (TextView) GenericView.findViewById(dialog, R.id.tv_txtOk);

        mRelNumAbove.setVisibility(View.VISIBLE);
        mRelNumBelow.setVisibility(View.GONE);

        mTxtAbove.setVisibility(View.VISIBLE);
        mTxtBelow.setVisibility(View.GONE);


        int minValue = 0;
        // A configured minimum of zero or less falls back to 0.
        if (ConstantHelper.getInstance().getMINIncome() > 0) {
            minValue = ConstantHelper.getInstance().getMINIncome();
        }
        // With no saved income, the preview shows a space followed by 0. Otherwise the "above"
        // word comes before the amount.
        mTxtAbove.setText((showPreferenceList.getIncomeFrom() > 0 ? getResources().getString(R.string.str_above) : "") + " " + showPreferenceList.getIncomeFrom());

        int maxValue = 0;
        // A missing or non-positive maximum falls back to the configured default maximum.
        if (ConstantHelper.getInstance().getMAXIncome() > 0) {
            maxValue = ConstantHelper.getInstance().getMAXIncome();
        } else {
            maxValue = ConstantHelper.getInstance().getDefaultMAXIncome();
        }
        // The interval must be positive, since a zero step makes the size calculation throw
        // ArithmeticException.
        int step = ConstantHelper.getInstance().getIncomeInterval();
        int nextVal = minValue;
        // One entry per step from min to max, plus a final entry for max when the range isn't a multiple of step
        final String[] valueSet = new String[(maxValue - minValue) % step == 0 ? (maxValue - minValue) / step + 1 : ((maxValue - minValue) / step + 2)];
        // Example: min 0, max 100 and step 30 give length 5, filled with 0, 30, 60 and 90, then
        // 100 once nextVal reaches 120. Min 0, max 90 and step 30 give 0, 30, 60 and 90 with no
        // extra entry.
        for (int i = 0; i < valueSet.length; i++) {
            if (nextVal > maxValue) {
                valueSet[i] = maxValue + "";
                break;
            } else {
                valueSet[i] = nextVal + "";
            }
            nextVal = nextVal + step;
        }

        // Picker indices run over the array, and the displayed strings turn each index into an
        // income.
        mNumberPicker.setMinValue(0);
        mNumberPicker.setMaxValue(valueSet.length - 1);

        // Preselects the index whose value equals the saved incomeFrom; 60 selects index 2 in the
        // example above. A value that matches no step leaves index 0.
        int pickValue = showPreferenceList.getIncomeFrom();
        for (int i = 0; i < valueSet.length; i++) {
            if (Integer.parseInt(valueSet[i]) == pickValue) {
                mNumberPicker.setValue(i);
                break;
            } else {
                mNumberPicker.setValue(0);
            }
        }
        // Blocks focus on the picker's inner text field, so values can only be scrolled, not
        // typed.
        mNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mNumberPicker.setDisplayedValues(valueSet);
        mNumberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The preview follows the wheel as it moves, before OK is pressed.
                mTxtAbove.setText(getResources().getString(R.string.str_above) + " " + valueSet[newVal]);
            }
        });
        mTxtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected index is mapped back through the displayed strings to the income
                // value that is stored.
                showPreferenceList.setIncomeFrom(Integer.parseInt(valueSet[mNumberPicker.getValue()]));
                // Language id 1 puts the "above" word before the amount. Other languages put it
                // after and show nothing for 0.
                if (PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1) == 1) {
                    mTxtIncome.setText((showPreferenceList.getIncomeFrom() > 0 ? getResources().getString(R.string.str_above) : "") + " " + showPreferenceList.getIncomeFrom());
                } else {
                    mTxtIncome.setText((showPreferenceList.getIncomeFrom() > 0 ? showPreferenceList.getIncomeFrom() + " " + getResources().getString(R.string.str_above) : ""));
                }
                dialog.dismiss();
            }
        });
        mTxtClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear stores 0 and shows "0" on the main screen.
                showPreferenceList.setIncomeFrom(0);
                mTxtIncome.setText(String.valueOf(showPreferenceList.getIncomeFrom()));
                dialog.dismiss();
            }
        });
        mTxtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }



    private void setUpPreferenceDetails() {
        // Paints the saved preference: gender icons, sorted summary rows, the age, height and
        // income labels, contact ticks and the city label. It also rebuilds localSelectedCity. It
        // runs after view binding and again after a re-login. Saved gender codes map 0 to both, 1
        // to male and 2 to female; any other code leaves the icons and gender as they were.
        switch (showPreferenceList.getGender()) {
            case 0:
                mImgMale.setImageResource(R.mipmap.ic_male_pref_unpressed);
                mImgFemale.setImageResource(R.mipmap.ic_female_pref_unpressed);
                mImgBoth.setImageResource(R.mipmap.ic_both_pref_pressed);
                gender = Gender.BOTH;
                break;
            case 1:
                mImgMale.setImageResource(R.mipmap.ic_male_pref_pressed);
                mImgFemale.setImageResource(R.mipmap.ic_female_pref_unpressed);
                mImgBoth.setImageResource(R.mipmap.ic_both_pref_unpressed);
                gender = Gender.MALE;
                break;
            case 2:
                mImgMale.setImageResource(R.mipmap.ic_male_pref_unpressed);
                mImgFemale.setImageResource(R.mipmap.ic_female_pref_pressed);
                mImgBoth.setImageResource(R.mipmap.ic_both_pref_unpressed);
                gender = Gender.FEMALE;
                break;
        }
        mllDynamicLinear.removeAllViews();
        if (!showMeList.isEmpty()) {
            // Sorted by ItemList's natural order, so rows keep a fixed order. A new adapter is
            // built over the sorted list.
            Collections.sort(showMeList);
            profileAdapter = new ProfileAdapter(getActivity(), showMeList);
            for (int i = 0; i < showMeList.size(); i++) {
                mllDynamicLinear.addView(profileAdapter.getView(i, null, null));
            }
        }

        int ageFromValue = 0;
        int ageToValue = 0;
        int heightFromValue = 0;
        int heightToValue = 0;
        int incomeFromValue = 0;

        // Age and height ends of zero or less display the configured defaults. The preference
        // itself stays unchanged until a dialog writes to it.
        if (showPreferenceList.getAgeFrom() > 0) {
            ageFromValue = showPreferenceList.getAgeFrom();
        } else {
            ageFromValue = ConstantHelper.getInstance().getDefaultAgeFrom();
        }
        if (showPreferenceList.getAgeTo() > 0) {
            ageToValue = showPreferenceList.getAgeTo();
        } else {
            ageToValue = ConstantHelper.getInstance().getDefaultAgeTo();
        }
        mTxtAge.setText(String.valueOf(ageFromValue)+" - "+String.valueOf(ageToValue));


        if (showPreferenceList.getHeightFrom() > 0) {
            heightFromValue = showPreferenceList.getHeightFrom();
        } else {
            heightFromValue = ConstantHelper.getInstance().getDefaultHeightFrom();
        }
        if (showPreferenceList.getHeightTo() > 0) {
            heightToValue = showPreferenceList.getHeightTo();
        } else {
            heightToValue = ConstantHelper.getInstance().getDefaultHeightTo();
        }
        mTxtHeight.setText(heightFromValue + " - " + heightToValue);

        int incomeMax = 0;
        incomeFromValue = showPreferenceList.getIncomeFrom();
        if (showPreferenceList.getIncomeTo() > 0) {
            incomeMax = showPreferenceList.getIncomeTo();
        } else {
            incomeMax = ConstantHelper.getInstance().getMAXIncome();
        }
        // Reads the language id with a default of 0, so when none is stored the amount-first
        // format is used.
        if(PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 0) == 1){
            mTxtIncome.setText((incomeFromValue > 0 ? getResources().getString(R.string.str_above) : "") + " " + incomeFromValue);
        } else {
            mTxtIncome.setText((incomeFromValue > 0 ? incomeFromValue + " " + getResources().getString(R.string.str_above) : ""));
        }

        // Each tick is painted in its settled state: an "on" option shows the checked base icon
        // with its overlay visible, and an "off" option shows the unchecked icon with the overlay
        // hidden.
        if (showPreferenceList.isEveryoneContact()) {
            mIvEveryoneUnChecked.setImageResource(R.mipmap.ic_checked);
            mIvEveryoneChecked.setVisibility(View.VISIBLE);
        } else {
            mIvEveryoneUnChecked.setImageResource(R.mipmap.ic_unchecked);
            mIvEveryoneChecked.setVisibility(View.GONE);
        }
        if (showPreferenceList.isPeopleILiked()) {
            mIvPeopleUnChecked.setImageResource(R.mipmap.ic_checked);
            mIvPeopleChecked.setVisibility(View.VISIBLE);
        } else {
            mIvPeopleUnChecked.setImageResource(R.mipmap.ic_unchecked);
            mIvPeopleChecked.setVisibility(View.GONE);
        }
        if (showPreferenceList.isGoldMemberContact()) {
            mIvGMUnChecked.setImageResource(R.mipmap.ic_checked);
            mIvGMChecked.setVisibility(View.VISIBLE);
        } else {
            mIvGMUnChecked.setImageResource(R.mipmap.ic_unchecked);
            mIvGMChecked.setVisibility(View.GONE);
        }
        if (showPreferenceList.isVipMemberContact()) {
            mIvVIPMUnChecked.setImageResource(R.mipmap.ic_checked);
            mIvVIPMChecked.setVisibility(View.VISIBLE);
        } else {
            mIvVIPMUnChecked.setImageResource(R.mipmap.ic_unchecked);
            mIvVIPMChecked.setVisibility(View.GONE);
        }

        // A new map is created on every repaint, replacing any unsaved city choice. Duplicate city
        // ids in the saved list collapse to one entry.
        localSelectedCity = new HashMap<Integer, City>();

        if (showPreferenceList.getSelectedCity().size() > 0) {
            for (int i = 0; i < showPreferenceList.getSelectedCity().size(); i++) {
                localSelectedCity.put(showPreferenceList.getSelectedCity().get(i).getCityId(), showPreferenceList.getSelectedCity().get(i));
            }
        }

        // Same label rule as in the city dialog: a name for one city, "all" for none, and a count
        // for several.
        if (localSelectedCity.size() == 1) {
            Iterator myVeryOwnIterator = localSelectedCity.keySet().iterator();
            while (myVeryOwnIterator.hasNext()) {
                Integer key = (Integer) myVeryOwnIterator.next();
                City mCity = localSelectedCity.get(key);
                mTxtCity.setText(mCity.getCityName());
            }
        } else {
            mTxtCity.setText((localSelectedCity.size() <= 1 ? (localSelectedCity.size() < 1 ? getResources().getString(R.string.str_all) : localSelectedCity.size() + " " + getResources().getString(R.string.str_City)) : localSelectedCity.size() + " " + getResources().getString(R.string.str_cities)));
        }
    }

    /**
     * Calls the login API again to reload the user details.
     */
    private void getUserDetails() {
        // Sends the stored credentials again with the current language id. The reply reaches
        // onComplete as customerLogin, which repaints the screen.
        JSONObject params = new JSONObject();
        try {
            params.put("phone", LoginHelper.getInstance().getMobile());
            params.put("emailId", LoginHelper.getInstance().getEmailID());
            params.put("password", LoginHelper.getInstance().getPassword());
            params.put("deviceToken", PrefHelper.getString(PrefHelper.JPUSHKEY, ""));
            params.put("appType", "2");
            params.put("lastLoginTime", "");
            params.put("againLogin", "1");
            params.put("languageId", PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID,1));
            RestClient.getInstance().post(getActivity(), 1,
                    ApiList.APIs.loginCustomer.getUrl(), params, this, RequestCode.customerLogin, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
