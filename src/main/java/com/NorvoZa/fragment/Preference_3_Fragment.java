/*
 * Edits two sets of moment preferences: which gender and which audiences (everyone, people liked,
 * gold, VIP) the user's moments are shown to, and the same choices for whose moments are shown to
 * the user. onActivityCreated reads a MomentPreferenceList from LoginHelper and paints the gender
 * icons and checkbox pairs from it. onClickEvent then flips its flags and the two Gender fields
 * while animating the icons. Submitting serialises the list to JSON and posts it; onComplete
 * writes the genders back, stores the list through LoginHelper and opens HomeFragment. Clicks rely
 * on onActivityCreated having run first, since it fills momentPrefList and every view field.
 */
package com.NorvoZa.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.R;
import com.NorvoZa.activity.NorvozaActivity;
import com.NorvoZa.api.ApiList;
import com.NorvoZa.api.RequestCode;
import com.NorvoZa.api.RequestListener;
import com.NorvoZa.api.RestClient;
import com.NorvoZa.core.FragmentNavigationInfo;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.enumeration.Gender;
import com.NorvoZa.helper.LoginHelper;
import com.NorvoZa.helper.PrefHelper;
import com.NorvoZa.helper.ToastHelper;
import com.NorvoZa.listener.IViewClick;
import com.NorvoZa.listener.IVisibleFragment;
import com.NorvoZa.model.MomentPreferenceList;
import com.NorvoZa.util.AnimationUtil;
import com.NorvoZa.util.Debug;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IViewClick to receive taps through onClickEvent and RequestListener to receive the
 * outcome of the submit request. All three callbacks switch on a view id or a request code and do
 * nothing for any value they do not list.
 */
public class Preference_3_Fragment extends Fragment implements
        IViewClick, RequestListener {

    /*
     * Textview's Declaration
     */

    private TextView mTxtShowMoment, mTxtWhoseMoment, mTxtEveryOne,
            mTxtPeopleLiked, mTxtGoldMember, mTxtVIPMember,
            mTxtEveryOneWhoseMoment, mTxtPeopleLikedWhoseMoment,
            mTxtGoldMemberWhoseMoment, mTxtVIPMemberWhoseMoment;
    /**
     * Three gender icons per group. A tap, or a stored value of 0, 1 or 2, gives one icon of the
     * trio its pressed image and the other two their unpressed image. Any other stored value
     * leaves the trio as inflated from the layout.
     */
    private ImageView mImgMale, mImgFemale, mImgBoth, mImgMaleWhoseMoment, mImgFemaleWhoseMoment, mImgBothWhoseMoment;
    /**
     * Buttons Declaration
     */
    private Button mBtnSubmit;
    /**
     * Host activity, cast in onCreate. onResume uses its slidingMenu, and onComplete uses it to
     * add HomeFragment.
     */
    private NorvozaActivity parent;
    /**
     * The host seen as IVisibleFragment, set in onAttach. onResume reports this fragment to it
     * while the visible hint is true.
     */
    private IVisibleFragment currentFragment;
    /**
     * Becomes true once onAttach has cast the host. setUserVisibleHint checks it so that onResume
     * is not run before a host reference exists.
     */
    private boolean isAttached = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host must be a NorvozaActivity; any other activity throws ClassCastException here.
        parent = (NorvozaActivity) getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent root. The fragment manager adds the returned view to the
        // container, and every view lookup happens later in onActivityCreated through getView().
        View v = inflater.inflate(R.layout.frag_pref_3, null);
        return v;
    }

    /**
     * Visibility hints arrive separately from the lifecycle. When the fragment becomes visible
     * after attachment, it reruns onResume to re-enable sliding and report itself to the host.
     * Becoming hidden triggers nothing here.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Both conditions are needed: a hint that arrives before onAttach would reach onResume
        // while currentFragment is still null.
        if (isVisibleToUser && isAttached) {

            onResume();
        }
    }

    /**
     * Runs on every lifecycle resume, and again on each visible hint passed on by
     * setUserVisibleHint.
     */
    @Override
    public void onResume() {
        // Fragment throws SuperNotCalledException when this call is skipped. The lines below need
        // parent from onCreate and currentFragment from onAttach.
        super.onResume();
        // The sliding menu is enabled on each resume, whether or not this fragment is the visible
        // one.
        parent.slidingMenu.setSlidingEnabled(true);
        // Only the visible instance calls getVisibleFragment. A resumed fragment whose hint is
        // false stays silent toward the host.
        if (getUserVisibleHint())
            currentFragment.getVisibleFragment(this);
    }

    /**
     * Requires the host to implement IVisibleFragment. Otherwise the ClassCastException is
     * rethrown with the host's toString in its message.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            currentFragment = (IVisibleFragment) activity;
            // Set only after the cast has succeeded, so setUserVisibleHint waits for the host
            // reference before it calls onResume.
            isAttached = true;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement interface onAttach");
        }
    }

    /**
     * Builds the whole screen state in a fixed order. It reads the preference list, looks up every
     * view, applies fonts, hides all eight Lower images, then repaints the gender trios and
     * checkbox pairs from the stored values. It runs after onCreateView, so getView() returns the
     * inflated layout for every lookup.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Every click handler and the submit request read and change this object, so it must be
        // loaded before any click arrives.
        momentPrefList = LoginHelper.getInstance()
                .getMomentPreferenceList();

        // Lookups go through GenericView.findViewById with the root view. The casts assume each
        // layout id names a view of the widget type it is cast to.
        mTxtShowMoment = (TextView) GenericView.findViewById(getView(),
                R.id.tv_txtShowMoment);
        mTxtWhoseMoment = (TextView) GenericView.findViewById(getView(),
                R.id.tv_txtWhoseMoment);

        mImgMale = (ImageView) GenericView.findViewById(getView(),
                R.id.iv_imgMale);
        mImgFemale = (ImageView) GenericView.findViewById(getView(),
                R.id.iv_imgFemale);
        mImgBoth = (ImageView) GenericView.findViewById(getView(),
                R.id.iv_imgBoth);
        mImgMaleWhoseMoment = (ImageView) GenericView.findViewById(getView(),
                R.id.iv_imgMaleWhoseMoment);
        mImgFemaleWhoseMoment = (ImageView) GenericView.findViewById(getView(),
                R.id.iv_imgFemaleWhoseMoment);
        mImgBothWhoseMoment = (ImageView) GenericView.findViewById(getView(),
                R.id.iv_imgBothWhoseMoment);

        // Labels of the four show-my-moment rows, then the four whose-moment labels. They only
        // receive a typeface below.
        mTxtEveryOne = (TextView) GenericView.findViewById(getView(),
                R.id.tv_txtEveryOne);
        mTxtPeopleLiked = (TextView) GenericView.findViewById(getView(),
                R.id.tv_txtPeopleLiked);
        mTxtGoldMember = (TextView) GenericView.findViewById(getView(),
                R.id.tv_txtGoldMember);
        mTxtVIPMember = (TextView) GenericView.findViewById(getView(),
                R.id.tv_txtVIPMember);
        mTxtEveryOneWhoseMoment = (TextView) GenericView.findViewById(getView(),
                R.id.tv_txtEveryOneWhoseMoment);
        mTxtPeopleLikedWhoseMoment = (TextView) GenericView.findViewById(getView(),
                R.id.tv_txtPeopleLikedWhoseMoment);
        mTxtGoldMemberWhoseMoment = (TextView) GenericView.findViewById(getView(),
                R.id.tv_txtGoldMemberWhoseMoment);
        mTxtVIPMemberWhoseMoment = (TextView) GenericView.findViewById(getView(),
                R.id.tv_txtVIPMemberWhoseMoment);

        // Each checkbox row has two images. The field named *Checked (Lower id) is made visible
        // while the row's flag is on and hidden otherwise. The field named *UnChecked (Upper id)
        // swaps between ic_checked and ic_unchecked.
        mIvEveryoneChecked = (ImageView) GenericView
                .findViewById(getView(), R.id.iv_EveryoneLower);
        mIvEveryoneUnChecked = (ImageView) GenericView
                .findViewById(getView(), R.id.iv_EveryoneUpper);
        mIvEveryoneCheckedWhoseMoment = (ImageView) GenericView
                .findViewById(getView(), R.id.iv_EveryoneLowerWhoseMoment);
        mIvEveryoneUnCheckedWhoseMoment = (ImageView) GenericView
                .findViewById(getView(), R.id.iv_EveryoneUpperWhoseMoment);

        mImgPeopleLikedChecked = (ImageView) GenericView
                .findViewById(getView(), R.id.iv_PeopleLikedLower);
        mImgPeopleLikedUnChecked = (ImageView) GenericView
                .findViewById(getView(), R.id.iv_PeopleLikedUpper);
        mImgPeopleLikedCheckedWhoseMoment = (ImageView) GenericView
                .findViewById(getView(), R.id.iv_PeopleLikedLowerWhoseMoment);
        mImgPeopleLikedUnCheckedWhoseMoment = (ImageView) GenericView
                .findViewById(getView(), R.id.iv_PeopleLikedUpperWhoseMoment);

        mIvGMChecked = (ImageView) GenericView.findViewById(getView(),
                R.id.iv_GMLower);
        mIvGMUnChecked = (ImageView) GenericView.findViewById(getView(),
                R.id.iv_GMUpper);
        mIvGMCheckedWhoseMoment = (ImageView) GenericView.findViewById(getView(),
                R.id.iv_GMLowerWhoseMoment);
        mIvGMUnCheckedWhoseMoment = (ImageView) GenericView.findViewById(getView(),
                R.id.iv_GMUpperWhoseMoment);

        mIvVIPMChecked = (ImageView) GenericView.findViewById(getView(),
                R.id.iv_VIPMLower);
        mIvVIPMUnChecked = (ImageView) GenericView.findViewById(getView(),
                R.id.iv_VIPMUpper);
        mIvVIPMCheckedWhoseMoment = (ImageView) GenericView.findViewById(getView(),
                R.id.iv_VIPMLowerWhoseMoment);
        mIvVIPMUnCheckedWhoseMoment = (ImageView) GenericView.findViewById(getView(),
                R.id.iv_VIPMUpperWhoseMoment);

        // The button only gets a typeface here. bt_btnSubmit is one of the two ids that make
        // onClickEvent call CallSubmitApi.
        mBtnSubmit = (Button) GenericView.findViewById(getView(),
                R.id.bt_btnSubmit);

        // Typefaces come from BaseApplication.mTypefaceMap, keyed by font asset path. The two
        // headings use the Arial entry; the row labels and the button use the Myriad entry.
        mTxtShowMoment.setTypeface(BaseApplication.mTypefaceMap
                .get("fonts/Arial_Regular.ttf"));
        mTxtWhoseMoment.setTypeface(BaseApplication.mTypefaceMap
                .get("fonts/Arial_Regular.ttf"));

        mTxtEveryOne.setTypeface(BaseApplication.mTypefaceMap
                .get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtPeopleLiked.setTypeface(BaseApplication.mTypefaceMap
                .get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtGoldMember.setTypeface(BaseApplication.mTypefaceMap
                .get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtVIPMember.setTypeface(BaseApplication.mTypefaceMap
                .get("fonts/MyriadPro_LightSemiExt_0.otf"));

        mTxtEveryOneWhoseMoment.setTypeface(BaseApplication.mTypefaceMap
                .get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtPeopleLikedWhoseMoment.setTypeface(BaseApplication.mTypefaceMap
                .get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtGoldMemberWhoseMoment.setTypeface(BaseApplication.mTypefaceMap
                .get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtVIPMemberWhoseMoment.setTypeface(BaseApplication.mTypefaceMap
                .get("fonts/MyriadPro_LightSemiExt_0.otf"));

        mBtnSubmit.setTypeface(BaseApplication.mTypefaceMap
                .get("fonts/MyriadPro_LightSemiExt_0.otf"));

        // All four show-my-moment Lower images start hidden. The flag checks further down show
        // them again where the stored flag is true.
        mIvEveryoneChecked.setVisibility(View.GONE);
        mImgPeopleLikedChecked.setVisibility(View.GONE);
        mIvGMChecked.setVisibility(View.GONE);
        mIvVIPMChecked.setVisibility(View.GONE);

        // The whose-moment Lower images are hidden the same way.
        mIvEveryoneCheckedWhoseMoment.setVisibility(View.GONE);
        mImgPeopleLikedCheckedWhoseMoment.setVisibility(View.GONE);
        mIvGMCheckedWhoseMoment.setVisibility(View.GONE);
        mIvVIPMCheckedWhoseMoment.setVisibility(View.GONE);

        // Maps the stored integer onto the trio and the genderShowMy field: 0 is both, 1 male, 2
        // female. For example, a stored 2 presses the female icon, unpresses the other two and
        // sets genderShowMy to FEMALE.
        switch (momentPrefList.getShowMyMomentTo()) {
            case 0:
                mImgMale.setImageResource(R.mipmap.ic_male_pref_unpressed);
                mImgFemale.setImageResource(R.mipmap.ic_female_pref_unpressed);
                mImgBoth.setImageResource(R.mipmap.ic_both_pref_pressed);
                genderShowMy = Gender.BOTH;
                break;
            case 1:
                mImgMale.setImageResource(R.mipmap.ic_male_pref_pressed);
                mImgFemale.setImageResource(R.mipmap.ic_female_pref_unpressed);
                mImgBoth.setImageResource(R.mipmap.ic_both_pref_unpressed);
                genderShowMy = Gender.MALE;
                break;
            case 2:
                mImgMale.setImageResource(R.mipmap.ic_male_pref_unpressed);
                mImgFemale.setImageResource(R.mipmap.ic_female_pref_pressed);
                mImgBoth.setImageResource(R.mipmap.ic_both_pref_unpressed);
                genderShowMy = Gender.FEMALE;
                break;

            // Any other value leaves genderShowMy null. CallSubmitApi then sends the stored number
            // unchanged, and onComplete does not overwrite it unless a gender icon is tapped.
            default:
                break;
        }
        // Logs the raw whose-moment gender number before it is mapped.
        Debug.trace("ShowMeGender:" + momentPrefList.getShowMeGender());
        // Same 0/1/2 mapping for the whose-moment trio, recorded in genderShowMe.
        switch (momentPrefList.getShowMeGender()) {
            case 0:
                mImgMaleWhoseMoment.setImageResource(R.mipmap.ic_male_pref_unpressed);
                mImgFemaleWhoseMoment.setImageResource(R.mipmap.ic_female_pref_unpressed);
                mImgBothWhoseMoment.setImageResource(R.mipmap.ic_both_pref_pressed);
                genderShowMe = Gender.BOTH;
                break;
            case 1:
                mImgMaleWhoseMoment.setImageResource(R.mipmap.ic_male_pref_pressed);
                mImgFemaleWhoseMoment.setImageResource(R.mipmap.ic_female_pref_unpressed);
                mImgBothWhoseMoment.setImageResource(R.mipmap.ic_both_pref_unpressed);
                genderShowMe = Gender.MALE;
                break;
            case 2:
                mImgMaleWhoseMoment.setImageResource(R.mipmap.ic_male_pref_unpressed);
                mImgFemaleWhoseMoment.setImageResource(R.mipmap.ic_female_pref_pressed);
                mImgBothWhoseMoment.setImageResource(R.mipmap.ic_both_pref_unpressed);
                genderShowMe = Gender.FEMALE;
                break;

            // As above, an unknown value leaves genderShowMe null, and the stored number is reused
            // on submit.
            default:
                break;
        }

        // Each of the eight flags paints its row the same way. True gives the Upper image
        // ic_checked and shows the Lower image; false gives ic_unchecked and hides it.
        if (momentPrefList.isEveryone()) {
            mIvEveryoneUnChecked.setImageResource(R.mipmap.ic_checked);
            mIvEveryoneChecked.setVisibility(View.VISIBLE);
        } else {
            mIvEveryoneUnChecked.setImageResource(R.mipmap.ic_unchecked);
            mIvEveryoneChecked.setVisibility(View.GONE);
        }

        // The whose-moment Everyone row reads the showMe flag and uses its own image pair. The two
        // groups share no views.
        if (momentPrefList.isShowMeEveryone()) {
            mIvEveryoneUnCheckedWhoseMoment.setImageResource(R.mipmap.ic_checked);
            mIvEveryoneCheckedWhoseMoment.setVisibility(View.VISIBLE);
        } else {
            mIvEveryoneUnCheckedWhoseMoment.setImageResource(R.mipmap.ic_unchecked);
            mIvEveryoneCheckedWhoseMoment.setVisibility(View.GONE);
        }

        if (momentPrefList.isPeopleILiked()) {
            mImgPeopleLikedUnChecked.setImageResource(R.mipmap.ic_checked);
            mImgPeopleLikedChecked.setVisibility(View.VISIBLE);
        } else {
            mImgPeopleLikedUnChecked.setImageResource(R.mipmap.ic_unchecked);
            mImgPeopleLikedChecked.setVisibility(View.GONE);
        }

        if (momentPrefList.isShowMePeopleILiked()) {
            mImgPeopleLikedUnCheckedWhoseMoment.setImageResource(R.mipmap.ic_checked);
            mImgPeopleLikedCheckedWhoseMoment.setVisibility(View.VISIBLE);
        } else {
            mImgPeopleLikedUnCheckedWhoseMoment.setImageResource(R.mipmap.ic_unchecked);
            mImgPeopleLikedCheckedWhoseMoment.setVisibility(View.GONE);
        }

        if (momentPrefList.isGoldMember()) {
            mIvGMUnChecked.setImageResource(R.mipmap.ic_checked);
            mIvGMChecked.setVisibility(View.VISIBLE);
        } else {
            mIvGMUnChecked.setImageResource(R.mipmap.ic_unchecked);
            mIvGMChecked.setVisibility(View.GONE);
        }

        if (momentPrefList.isShowMeGoldMember()) {
            mIvGMUnCheckedWhoseMoment.setImageResource(R.mipmap.ic_checked);
            mIvGMCheckedWhoseMoment.setVisibility(View.VISIBLE);
        } else {
            mIvGMUnCheckedWhoseMoment.setImageResource(R.mipmap.ic_unchecked);
            mIvGMCheckedWhoseMoment.setVisibility(View.GONE);
        }

        if (momentPrefList.isVipMember()) {
            mIvVIPMUnChecked.setImageResource(R.mipmap.ic_checked);
            mIvVIPMChecked.setVisibility(View.VISIBLE);
        } else {
            mIvVIPMUnChecked.setImageResource(R.mipmap.ic_unchecked);
            mIvVIPMChecked.setVisibility(View.GONE);
        }

        if (momentPrefList.isShowMeVipMember()) {
            mIvVIPMUnCheckedWhoseMoment.setImageResource(R.mipmap.ic_checked);
            mIvVIPMCheckedWhoseMoment.setVisibility(View.VISIBLE);
        } else {
            mIvVIPMUnCheckedWhoseMoment.setImageResource(R.mipmap.ic_unchecked);
            mIvVIPMCheckedWhoseMoment.setVisibility(View.GONE);
        }

    }

    /**
     * Gender Declaration.
     */
    private Gender genderShowMe, genderShowMy;
    /**
     * Preference list obtained from LoginHelper in onActivityCreated. Click handlers set its flags
     * directly, and onComplete hands it back to LoginHelper.
     */
    private MomentPreferenceList momentPrefList;
    /**
     * Lower/Upper image pairs for the four show-my-moment rows, in the order everyone, people
     * liked, gold, VIP.
     */
    private ImageView mIvEveryoneChecked, mIvEveryoneUnChecked, mImgPeopleLikedChecked,
            mImgPeopleLikedUnChecked, mIvGMChecked, mIvGMUnChecked, mIvVIPMChecked, mIvVIPMUnChecked;
    /**
     * The same four pairs for the whose-moment group.
     */
    private ImageView mIvEveryoneCheckedWhoseMoment, mIvEveryoneUnCheckedWhoseMoment, mImgPeopleLikedCheckedWhoseMoment,
            mImgPeopleLikedUnCheckedWhoseMoment, mIvGMCheckedWhoseMoment, mIvGMUnCheckedWhoseMoment, mIvVIPMCheckedWhoseMoment, mIvVIPMUnCheckedWhoseMoment;

    /**
     * Dispatches on the clicked view's id. Gender taps only change icons and the Gender fields.
     * Row taps change momentPrefList flags at once and animate the images. Nothing is sent until a
     * submit id arrives.
     */
    @Override
    public void onClickEvent(View pView) {
        switch (pView.getId()) {
            // Selecting one gender icon presses it, unpresses the other two and records the choice
            // in genderShowMy.
            case R.id.iv_imgMale:
                mImgMale.setImageResource(R.mipmap.ic_male_pref_pressed);
                mImgFemale.setImageResource(R.mipmap.ic_female_pref_unpressed);
                mImgBoth.setImageResource(R.mipmap.ic_both_pref_unpressed);
                genderShowMy = Gender.MALE;
                break;
            case R.id.iv_imgFemale:
                mImgMale.setImageResource(R.mipmap.ic_male_pref_unpressed);
                mImgFemale.setImageResource(R.mipmap.ic_female_pref_pressed);
                mImgBoth.setImageResource(R.mipmap.ic_both_pref_unpressed);
                genderShowMy = Gender.FEMALE;
                break;
            case R.id.iv_imgBoth:
                mImgMale.setImageResource(R.mipmap.ic_male_pref_unpressed);
                mImgFemale.setImageResource(R.mipmap.ic_female_pref_unpressed);
                mImgBoth.setImageResource(R.mipmap.ic_both_pref_pressed);
                genderShowMy = Gender.BOTH;
                break;

            // The Everyone row toggles all four show-my-moment flags together. The direction is
            // chosen from the current Everyone flag.
            case R.id.rl_Everyone:
                // Turning on: every flag becomes true and each Lower image is made visible before
                // applyAnimation grows it. Each Upper image turns to ic_checked only when its own
                // growth ends.
                if (!momentPrefList.isEveryone()) {
                    mIvEveryoneUnChecked.setVisibility(View.VISIBLE);
                    mIvEveryoneChecked.setVisibility(View.VISIBLE);
                    momentPrefList.setEveryone(true);
                    mImgPeopleLikedUnChecked.setVisibility(View.VISIBLE);
                    mImgPeopleLikedChecked.setVisibility(View.VISIBLE);
                    momentPrefList.setPeopleILiked(true);
                    mIvGMUnChecked.setVisibility(View.VISIBLE);
                    mIvGMChecked.setVisibility(View.VISIBLE);
                    momentPrefList.setGoldMember(true);
                    mIvVIPMUnChecked.setVisibility(View.VISIBLE);
                    mIvVIPMChecked.setVisibility(View.VISIBLE);
                    momentPrefList.setVipMember(true);
                    applyAnimation(mIvEveryoneUnChecked, mIvEveryoneChecked);
                    applyAnimation(mImgPeopleLikedUnChecked, mImgPeopleLikedChecked);
                    applyAnimation(mIvGMUnChecked, mIvGMChecked);
                    applyAnimation(mIvVIPMUnChecked, mIvVIPMChecked);
                    Animation anim = AnimationUtil.scaleAnimation(
                            300 / 2, 1, 0, 1, 0);
                    // Every animation in this handler uses DecelerateInterpolator with factor 2,
                    // so the motion slows toward its end.
                    anim.setInterpolator(new DecelerateInterpolator(2f));
                    anim.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mImgPeopleLikedChecked.setVisibility(View.GONE);
                            mIvGMChecked.setVisibility(View.GONE);
                            mIvVIPMChecked.setVisibility(View.GONE);

                        }
                    });
                } else {
                    // Turning off: all four flags are cleared, and every Upper image switches to
                    // ic_unchecked at once, before any animation runs.
                    mIvEveryoneUnChecked.setVisibility(View.VISIBLE);
                    momentPrefList.setEveryone(false);
                    mIvEveryoneUnChecked
                            .setImageResource(R.mipmap.ic_unchecked);
                    mImgPeopleLikedUnChecked.setVisibility(View.VISIBLE);
                    momentPrefList.setPeopleILiked(false);
                    mImgPeopleLikedUnChecked
                            .setImageResource(R.mipmap.ic_unchecked);
                    mIvGMUnChecked.setVisibility(View.VISIBLE);
                    momentPrefList.setGoldMember(false);
                    mIvGMUnChecked.setImageResource(R.mipmap.ic_unchecked);
                    mIvVIPMUnChecked.setVisibility(View.VISIBLE);
                    momentPrefList.setVipMember(false);
                    mIvVIPMUnChecked.setImageResource(R.mipmap.ic_unchecked);
                    // The first argument evaluates to 150. The remaining ones are 1, 0, 1, 0, the
                    // reverse order of the 0, 1, 0, 1 used by applyAnimation's grow animation. A
                    // single instance is started on all four Lower images below.
                    Animation anim = AnimationUtil.scaleAnimation(
                            300 / 2, 1, 0, 1, 0);
                    anim.setInterpolator(new DecelerateInterpolator(2f));
                    mIvEveryoneChecked.startAnimation(anim);
                    mImgPeopleLikedChecked.startAnimation(anim);
                    mIvGMChecked.startAnimation(anim);
                    mIvVIPMChecked.startAnimation(anim);
                    anim.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        // Hides all four Lower images once the shrink ends. The Upper images
                        // already show ic_unchecked.
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mIvEveryoneChecked.setVisibility(View.GONE);
                            mImgPeopleLikedChecked.setVisibility(View.GONE);
                            mIvGMChecked.setVisibility(View.GONE);
                            mIvVIPMChecked.setVisibility(View.GONE);
                        }
                    });
                }
                break;

            // Turning one row on sets only that flag and grows its Lower image. The Everyone flag
            // is left as it was, even when all four rows are now ticked.
            case R.id.rl_PeopleLiked:
                // The condition reads the flag before it changes, so each tap moves the row to the
                // opposite state.
                if (!momentPrefList.isPeopleILiked()) {
                    mImgPeopleLikedUnChecked.setVisibility(View.VISIBLE);
                    mImgPeopleLikedChecked.setVisibility(View.VISIBLE);
                    momentPrefList.setPeopleILiked(true);
                    applyAnimation(mImgPeopleLikedUnChecked,
                            mImgPeopleLikedChecked);
                } else {
                    mImgPeopleLikedUnChecked.setVisibility(View.VISIBLE);
                    momentPrefList.setPeopleILiked(false);
                    mImgPeopleLikedUnChecked
                            .setImageResource(R.mipmap.ic_unchecked);
                    // Turning a row off also clears the Everyone flag at once. Its earlier value
                    // is captured first so the end callback knows whether the Everyone images need
                    // resetting.
                    final boolean wasEveryone = momentPrefList.isEveryone();
                    momentPrefList.setEveryone(false);
                    Animation anim = AnimationUtil.scaleAnimation(
                            300 / 2, 1, 0, 1, 0);
                    anim.setInterpolator(new DecelerateInterpolator(2f));
                    mImgPeopleLikedChecked.startAnimation(anim);
                    anim.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mImgPeopleLikedChecked.setVisibility(View.GONE);
                            // The Everyone icons are reset only here, when the shrink ends. The
                            // Everyone flag itself was cleared together with peopleILiked.
                            if (wasEveryone) {
                                mIvEveryoneChecked.setVisibility(View.GONE);
                                mIvEveryoneUnChecked.setVisibility(View.VISIBLE);
                                momentPrefList.setEveryone(false);
                                mIvEveryoneUnChecked
                                        .setImageResource(R.mipmap.ic_unchecked);
                            }
                        }
                    });

                }
                break;
            case R.id.rl_GoldMember:
                // Gold row: same on/off pattern as the people-liked row, keyed on goldMember.
                if (!momentPrefList.isGoldMember()) {
                    mIvGMUnChecked.setVisibility(View.VISIBLE);
                    mIvGMChecked.setVisibility(View.VISIBLE);
                    momentPrefList.setGoldMember(true);
                    applyAnimation(mIvGMUnChecked, mIvGMChecked);
                } else {
                    mIvGMUnChecked.setVisibility(View.VISIBLE);
                    momentPrefList.setGoldMember(false);
                    mIvGMUnChecked.setImageResource(R.mipmap.ic_unchecked);
                    // Example: with all four show-my flags true, tapping here sets goldMember and
                    // everyone false and captures wasEveryone as true. When the shrink ends, the
                    // Gold and Everyone Lower images are hidden and the Everyone Upper image shows
                    // ic_unchecked. peopleILiked and vipMember stay true.
                    final boolean wasEveryone = momentPrefList.isEveryone();
                    momentPrefList.setEveryone(false);
                    Animation anim = AnimationUtil.scaleAnimation(
                            300 / 2, 1, 0, 1, 0);
                    anim.setInterpolator(new DecelerateInterpolator(2f));
                    mIvGMChecked.startAnimation(anim);
                    anim.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mIvGMChecked.setVisibility(View.GONE);
                            // Same deferred reset of the Everyone icons as on the people-liked
                            // row. It happens only after the gold overlay has finished shrinking.
                            if (wasEveryone) {
                                mIvEveryoneChecked.setVisibility(View.GONE);
                                mIvEveryoneUnChecked.setVisibility(View.VISIBLE);
                                momentPrefList.setEveryone(false);
                                mIvEveryoneUnChecked
                                        .setImageResource(R.mipmap.ic_unchecked);
                            }

                        }
                    });
                }
                break;
            case R.id.rl_VIPMember:
                // VIP row: same pattern, keyed on vipMember.
                if (!momentPrefList.isVipMember()) {
                    mIvVIPMUnChecked.setVisibility(View.VISIBLE);
                    mIvVIPMChecked.setVisibility(View.VISIBLE);
                    momentPrefList.setVipMember(true);
                    applyAnimation(mIvVIPMUnChecked, mIvVIPMChecked);
                } else {
                    mIvVIPMUnChecked.setVisibility(View.VISIBLE);
                    momentPrefList.setVipMember(false);
                    // Captures the Everyone flag just before clearing it, as the people-liked and
                    // gold rows do.
                    final boolean wasEveryone = momentPrefList.isEveryone();
                    momentPrefList.setEveryone(false);
                    mIvVIPMUnChecked.setImageResource(R.mipmap.ic_unchecked);
                    Animation anim = AnimationUtil.scaleAnimation(
                            300 / 2, 1, 0, 1, 0);
                    anim.setInterpolator(new DecelerateInterpolator(2f));
                    mIvVIPMChecked.startAnimation(anim);
                    anim.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mIvVIPMChecked.setVisibility(View.GONE);
                            // Same deferred reset of the Everyone icons as on the people-liked
                            // row. It happens only after the VIP overlay has finished shrinking.
                            if (wasEveryone) {
                                mIvEveryoneChecked.setVisibility(View.GONE);
                                mIvEveryoneUnChecked.setVisibility(View.VISIBLE);
                                momentPrefList.setEveryone(false);
                                mIvEveryoneUnChecked
                                        .setImageResource(R.mipmap.ic_unchecked);
                            }

                        }
                    });
                }

                break;

            // The submit button and the btnUpdatePref id start the same request. LoginHelper
            // receives the edited list only after a successful answer in onComplete.
            case R.id.bt_btnSubmit:
            case R.id.btnUpdatePref:
                CallSubmitApi();
                break;
            // The whose-moment gender trio mirrors the first trio but writes genderShowMe.
            case R.id.iv_imgMaleWhoseMoment:
                mImgMaleWhoseMoment.setImageResource(R.mipmap.ic_male_pref_pressed);
                mImgFemaleWhoseMoment.setImageResource(R.mipmap.ic_female_pref_unpressed);
                mImgBothWhoseMoment.setImageResource(R.mipmap.ic_both_pref_unpressed);
                genderShowMe = Gender.MALE;
                break;
            case R.id.iv_imgFemaleWhoseMoment:
                mImgMaleWhoseMoment.setImageResource(R.mipmap.ic_male_pref_unpressed);
                mImgFemaleWhoseMoment.setImageResource(R.mipmap.ic_female_pref_pressed);
                mImgBothWhoseMoment.setImageResource(R.mipmap.ic_both_pref_unpressed);
                genderShowMe = Gender.FEMALE;
                break;
            case R.id.iv_imgBothWhoseMoment:
                mImgMaleWhoseMoment.setImageResource(R.mipmap.ic_male_pref_unpressed);
                mImgFemaleWhoseMoment.setImageResource(R.mipmap.ic_female_pref_unpressed);
                mImgBothWhoseMoment.setImageResource(R.mipmap.ic_both_pref_pressed);
                genderShowMe = Gender.BOTH;
                break;

            // Whose-moment Everyone row: same all-on and all-off behaviour as the first group,
            // applied to the four showMe flags and their image pairs.
            case R.id.rl_EveryoneWhoseMoment:
                // Reads showMeEveryone, not everyone, so the two Everyone rows toggle
                // independently.
                if (!momentPrefList.isShowMeEveryone()) {
                    mIvEveryoneUnCheckedWhoseMoment.setVisibility(View.VISIBLE);
                    mIvEveryoneCheckedWhoseMoment.setVisibility(View.VISIBLE);
                    momentPrefList.setShowMeEveryone(true);
                    mImgPeopleLikedUnCheckedWhoseMoment.setVisibility(View.VISIBLE);
                    mImgPeopleLikedCheckedWhoseMoment.setVisibility(View.VISIBLE);
                    momentPrefList.setShowMePeopleILiked(true);
                    mIvGMUnCheckedWhoseMoment.setVisibility(View.VISIBLE);
                    mIvGMCheckedWhoseMoment.setVisibility(View.VISIBLE);
                    momentPrefList.setShowMeGoldMember(true);
                    mIvVIPMUnCheckedWhoseMoment.setVisibility(View.VISIBLE);
                    mIvVIPMCheckedWhoseMoment.setVisibility(View.VISIBLE);
                    momentPrefList.setShowMeVipMember(true);
                    // Four grow animations, one per whose-moment row. Each sets its own Upper
                    // image to ic_checked when it ends.
                    applyAnimation(mIvEveryoneUnCheckedWhoseMoment, mIvEveryoneCheckedWhoseMoment);
                    applyAnimation(mImgPeopleLikedUnCheckedWhoseMoment, mImgPeopleLikedCheckedWhoseMoment);
                    applyAnimation(mIvGMUnCheckedWhoseMoment, mIvGMCheckedWhoseMoment);
                    applyAnimation(mIvVIPMUnCheckedWhoseMoment, mIvVIPMCheckedWhoseMoment);
                    Animation anim = AnimationUtil.scaleAnimation(
                            300 / 2, 1, 0, 1, 0);
                    anim.setInterpolator(new DecelerateInterpolator(2f));
                    anim.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mImgPeopleLikedCheckedWhoseMoment.setVisibility(View.GONE);
                            mIvGMCheckedWhoseMoment.setVisibility(View.GONE);
                            mIvVIPMCheckedWhoseMoment.setVisibility(View.GONE);

                        }
                    });
                } else {
                    // The off branch clears all four showMe flags and resets every Upper image
                    // before the shared shrink hides the Lower images.
                    mIvEveryoneUnCheckedWhoseMoment.setVisibility(View.VISIBLE);
                    momentPrefList.setShowMeEveryone(false);
                    mIvEveryoneUnCheckedWhoseMoment
                            .setImageResource(R.mipmap.ic_unchecked);
                    mImgPeopleLikedUnCheckedWhoseMoment.setVisibility(View.VISIBLE);
                    momentPrefList.setShowMePeopleILiked(false);
                    mImgPeopleLikedUnCheckedWhoseMoment
                            .setImageResource(R.mipmap.ic_unchecked);
                    mIvGMUnCheckedWhoseMoment.setVisibility(View.VISIBLE);
                    momentPrefList.setShowMeGoldMember(false);
                    mIvGMUnCheckedWhoseMoment.setImageResource(R.mipmap.ic_unchecked);
                    mIvVIPMUnCheckedWhoseMoment.setVisibility(View.VISIBLE);
                    momentPrefList.setShowMeVipMember(false);
                    mIvVIPMUnCheckedWhoseMoment.setImageResource(R.mipmap.ic_unchecked);
                    Animation anim = AnimationUtil.scaleAnimation(
                            300 / 2, 1, 0, 1, 0);
                    anim.setInterpolator(new DecelerateInterpolator(2f));
                    // The same animation instance drives all four Lower images, and its end
                    // callback hides all four together.
                    mIvEveryoneCheckedWhoseMoment.startAnimation(anim);
                    mImgPeopleLikedCheckedWhoseMoment.startAnimation(anim);
                    mIvGMCheckedWhoseMoment.startAnimation(anim);
                    mIvVIPMCheckedWhoseMoment.startAnimation(anim);
                    anim.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mIvEveryoneCheckedWhoseMoment.setVisibility(View.GONE);
                            mImgPeopleLikedCheckedWhoseMoment.setVisibility(View.GONE);
                            mIvGMCheckedWhoseMoment.setVisibility(View.GONE);
                            mIvVIPMCheckedWhoseMoment.setVisibility(View.GONE);

                        }
                    });
                }
                break;

            // Whose-moment rows follow the first group's rows. Turning on sets one showMe flag.
            // Turning off also clears showMeEveryone and defers the Everyone image reset to the
            // end of the shrink.
            case R.id.rl_PeopleLikedWhoseMoment:
                if (!momentPrefList.isShowMePeopleILiked()) {
                    mImgPeopleLikedUnCheckedWhoseMoment.setVisibility(View.VISIBLE);
                    mImgPeopleLikedCheckedWhoseMoment.setVisibility(View.VISIBLE);
                    momentPrefList.setShowMePeopleILiked(true);
                    applyAnimation(mImgPeopleLikedUnCheckedWhoseMoment,
                            mImgPeopleLikedCheckedWhoseMoment);
                } else {
                    mImgPeopleLikedUnCheckedWhoseMoment.setVisibility(View.VISIBLE);
                    momentPrefList.setShowMePeopleILiked(false);
                    mImgPeopleLikedUnCheckedWhoseMoment
                            .setImageResource(R.mipmap.ic_unchecked);
                    final boolean wasEveryone = momentPrefList.isShowMeEveryone();
                    momentPrefList.setShowMeEveryone(false);
                    Animation anim = AnimationUtil.scaleAnimation(
                            300 / 2, 1, 0, 1, 0);
                    anim.setInterpolator(new DecelerateInterpolator(2f));
                    mImgPeopleLikedCheckedWhoseMoment.startAnimation(anim);
                    anim.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mImgPeopleLikedCheckedWhoseMoment.setVisibility(View.GONE);
                            // The whose-moment Everyone icons are reset only when this shrink
                            // ends. The showMeEveryone flag itself was cleared together with
                            // showMePeopleILiked.
                            if (wasEveryone) {
                                mIvEveryoneCheckedWhoseMoment.setVisibility(View.GONE);
                                mIvEveryoneUnCheckedWhoseMoment.setVisibility(View.VISIBLE);
                                momentPrefList.setShowMeEveryone(false);
                                mIvEveryoneUnCheckedWhoseMoment
                                        .setImageResource(R.mipmap.ic_unchecked);
                            }
                        }
                    });

                }
                break;
            case R.id.rl_GoldMemberWhoseMoment:
                // Example: with all four showMe flags true, a tap here makes showMeGoldMember and
                // showMeEveryone false. showMePeopleILiked and showMeVipMember stay true.
                if (!momentPrefList.isShowMeGoldMember()) {
                    mIvGMUnCheckedWhoseMoment.setVisibility(View.VISIBLE);
                    mIvGMCheckedWhoseMoment.setVisibility(View.VISIBLE);
                    momentPrefList.setShowMeGoldMember(true);
                    applyAnimation(mIvGMUnCheckedWhoseMoment, mIvGMCheckedWhoseMoment);
                } else {
                    mIvGMUnCheckedWhoseMoment.setVisibility(View.VISIBLE);
                    momentPrefList.setShowMeGoldMember(false);
                    mIvGMUnCheckedWhoseMoment.setImageResource(R.mipmap.ic_unchecked);
                    final boolean wasEveryone = momentPrefList.isShowMeEveryone();
                    momentPrefList.setShowMeEveryone(false);
                    Animation anim = AnimationUtil.scaleAnimation(
                            300 / 2, 1, 0, 1, 0);
                    anim.setInterpolator(new DecelerateInterpolator(2f));
                    mIvGMCheckedWhoseMoment.startAnimation(anim);
                    anim.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mIvGMCheckedWhoseMoment.setVisibility(View.GONE);
                            // Same deferred reset of the whose-moment Everyone icons as on the
                            // whose-moment people-liked row.
                            if (wasEveryone) {
                                mIvEveryoneCheckedWhoseMoment.setVisibility(View.GONE);
                                mIvEveryoneUnCheckedWhoseMoment.setVisibility(View.VISIBLE);
                                momentPrefList.setShowMeEveryone(false);
                                mIvEveryoneUnCheckedWhoseMoment
                                        .setImageResource(R.mipmap.ic_unchecked);
                            }

                        }
                    });
                }
                break;
            case R.id.rl_VIPMemberWhoseMoment:
                // Whose-moment VIP row, keyed on showMeVipMember, with the same deferred Everyone
                // reset.
                if (!momentPrefList.isShowMeVipMember()) {
                    mIvVIPMUnCheckedWhoseMoment.setVisibility(View.VISIBLE);
                    mIvVIPMCheckedWhoseMoment.setVisibility(View.VISIBLE);
                    momentPrefList.setShowMeVipMember(true);
                    applyAnimation(mIvVIPMUnCheckedWhoseMoment, mIvVIPMCheckedWhoseMoment);
                } else {
                    mIvVIPMUnCheckedWhoseMoment.setVisibility(View.VISIBLE);
                    momentPrefList.setShowMeVipMember(false);
                    mIvVIPMUnCheckedWhoseMoment.setImageResource(R.mipmap.ic_unchecked);
                    final boolean wasEveryone = momentPrefList.isShowMeEveryone();
                    momentPrefList.setShowMeEveryone(false);
                    Animation anim = AnimationUtil.scaleAnimation(
                            300 / 2, 1, 0, 1, 0);
                    anim.setInterpolator(new DecelerateInterpolator(2f));
                    mIvVIPMCheckedWhoseMoment.startAnimation(anim);
                    anim.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mIvVIPMCheckedWhoseMoment.setVisibility(View.GONE);
                            // Same deferred reset of the whose-moment Everyone icons as on the
                            // whose-moment people-liked row.
                            if (wasEveryone) {
                                mIvEveryoneCheckedWhoseMoment.setVisibility(View.GONE);
                                mIvEveryoneUnCheckedWhoseMoment.setVisibility(View.VISIBLE);
                                momentPrefList.setShowMeEveryone(false);
                                mIvEveryoneUnCheckedWhoseMoment
                                        .setImageResource(R.mipmap.ic_unchecked);
                            }

                        }
                    });
                }

                break;

            default:
                break;
        }
    }

    /**
     * Called after a successful submit. It copies the gender choices into momentPrefList, saves
     * the list through LoginHelper and opens HomeFragment. The response body is parsed only to
     * read its message.
     */
    @Override
    public void onComplete(RequestCode pRequestcode, Object pTag) {
        // Only RequestCode.momentPreference is handled; any other code returns without effect.
        switch (pRequestcode) {
            case momentPreference:
                // The tag is cast to String, so a tag of another type throws ClassCastException
                // before anything is saved.
                String response = (String) pTag;
                // A null gender means no icon was tapped and the stored value was outside 0 to 2,
                // so the list keeps that value.
                if (genderShowMy != null)
                    momentPrefList.setShowMyMomentTo(genderShowMy.getType());
                // The four audience flags are written back with the values they already hold,
                // since clicks set them directly on momentPrefList.
                momentPrefList.setEveryone(momentPrefList.isEveryone());
                momentPrefList.setGoldMember(momentPrefList.isGoldMember());
                momentPrefList.setVipMember(momentPrefList.isVipMember());
                momentPrefList.setPeopleILiked(momentPrefList.isPeopleILiked());

                if (genderShowMe != null)
                    momentPrefList.setShowMeGender(genderShowMe.getType());
                momentPrefList.setShowMeEveryone(momentPrefList.isShowMeEveryone());
                momentPrefList.setShowMeGoldMember(momentPrefList.isShowMeGoldMember());
                momentPrefList.setShowMeVipMember(momentPrefList.isShowMeVipMember());
                momentPrefList.setShowMePeopleILiked(momentPrefList.isShowMePeopleILiked());
                // Saving here, and not on each click, means LoginHelper receives the edited list
                // only after the server answered successfully.
                LoginHelper.getInstance()
                        .setMomentPreferenceList(momentPrefList);

                // A body that is not JSON or has no message key is only logged. The catch takes
                // every exception, so the navigation below still happens.
                try {
                    JSONObject object = new JSONObject(response);
                    String message = object.getString("message");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                /** Adding Home Fragment*/
                FragmentNavigationInfo navigationInfo = new FragmentNavigationInfo(new HomeFragment());
                // Navigation to HomeFragment follows every successful response, whatever the
                // message said.
                parent.addFragment(navigationInfo, false);

                break;

            default:
                break;
        }

    }

    /**
     * Builds the request body and posts it with this fragment as listener. The reply comes back
     * through onComplete or onException under RequestCode.momentPreference.
     */
    public void CallSubmitApi() {
        try {
            // The outer object carries the language; the preferences go in a nested object.
            JSONObject params = new JSONObject();
            // The language id comes from preferences with a default of 1 and is sent as a string;
            // for example, a stored 3 becomes "3".
            params.put("languageId", String.valueOf(PrefHelper
                    .getInt(PrefHelper.KEY_LANGUAGE_ID, 1)));

            JSONObject mJOBJMomentPref = new JSONObject();
            // customerId is also sent as a string, while the flags below go in as JSON booleans.
            mJOBJMomentPref.put("customerId",
                    String.valueOf(LoginHelper.getInstance().getCustomerId()));
            // Prefers the tapped Gender's type and falls back to the list's stored number.
            // Example: a stored 7 with no tap leaves genderShowMy null, so 7 is sent.
            mJOBJMomentPref.put("showMyMomentTo", genderShowMy != null ? genderShowMy.getType()
                    : momentPrefList.getShowMyMomentTo());


            // Flags are read straight from momentPrefList, which the click handlers have already
            // updated.
            mJOBJMomentPref.put("everyone", momentPrefList.isEveryone());
            mJOBJMomentPref.put("goldMember", momentPrefList.isGoldMember());
            mJOBJMomentPref.put("vipMember", momentPrefList.isVipMember());
            mJOBJMomentPref.put("peopleILiked", momentPrefList.isPeopleILiked());



            // Same fallback for the whose-moment gender.
            mJOBJMomentPref.put("showMeGender", genderShowMe != null ? genderShowMe.getType()
                    : momentPrefList.getShowMeGender());
            mJOBJMomentPref.put("showMeEveryone", momentPrefList.isShowMeEveryone());
            mJOBJMomentPref.put("showMeGoldMember", momentPrefList.isShowMeGoldMember());
            mJOBJMomentPref.put("showMeVipMember", momentPrefList.isShowMeVipMember());
            mJOBJMomentPref.put("showMePeopleILiked", momentPrefList.isShowMePeopleILiked());

            // Body shape: {languageId, momentPreferenceInfo: {customerId, showMyMomentTo, four
            // audience flags, showMeGender, four showMe flags}}.
            params.put("momentPreferenceInfo", mJOBJMomentPref);

            // request method 1 (POST)
            RestClient.getInstance().post(getActivity(), 1, ApiList.APIs.MomentPreference.getUrl(), params,
                    this, RequestCode.momentPreference, true, true);
        } catch (JSONException e) {
            // If building the body throws JSONException, it is only logged, so no request is sent
            // and no callback follows.
            e.printStackTrace();
        }
    }

    /**
     * Failure callback for the submit. It shows the error message as a toast and leaves the screen
     * open. The list is not passed to LoginHelper, though flags changed by clicks remain set in
     * momentPrefList.
     */
    @Override
    public void onException(String pErrorMessage, String pErrorCode,
                            RequestCode pReqestcode) {
        // Other request codes are ignored, so only submit failures produce a toast.
        switch (pReqestcode) {
            case momentPreference:
                ToastHelper.displayCustomToast(pErrorMessage);
                break;

            default:
                break;
        }

    }

    /**
     * Grows the Lower image, and only when that finishes changes the Upper image to ic_checked;
     * until then the Upper image keeps its previous image. The first argument again evaluates to
     * 150.
     */
    private void applyAnimation(final ImageView mImgUnChecked,
                                final ImageView mImgChecked) {
        // The scale arguments run 0, 1, 0, 1, mirrored against the 1, 0, 1, 0 of the shrink
        // animations in onClickEvent.
        Animation anim = AnimationUtil.scaleAnimation(300 / 2, 0, 1,
                0, 1);
        anim.setInterpolator(new DecelerateInterpolator(2f));
        mImgChecked.startAnimation(anim);
        // For a tap that switches a row on, this listener is what sets the Upper image to
        // ic_checked.
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only the image changes here. The Lower image stays visible, so a ticked row
                // shows both images, matching what onActivityCreated paints for a true flag.
                mImgUnChecked.setImageResource(R.mipmap.ic_checked);
            }
        });
    }

}
