/*
 * Shows one contest entry's profile: the participant's selfie, photo, name and like count, a field
 * for giving likes from the user's own balance, and a ranked grid of up to ten top contributors.
 * The entry comes either as a ParticipantsList argument or, when only "recId" is given, from a
 * details request whose response then runs bindControls. bindControls looks up the views and
 * either requests the contributor list or redraws the cached one. All three requests report back
 * to onComplete or onException by RequestCode, and contributor results flow into
 * likeContributorLists and then into LoadTop10 and hideUnusedSlots. setUpContributors must size
 * the four tiers before LoadTop10 reads firstWH to fourthWH.
 */
package com.NorvoZa.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.BaseFragment;
import com.NorvoZa.R;
import com.NorvoZa.activity.NorvozaActivity;
import com.NorvoZa.api.ApiList;
import com.NorvoZa.api.RequestCode;
import com.NorvoZa.api.RequestListener;
import com.NorvoZa.api.RestClient;
import com.NorvoZa.core.FragmentNavigationInfo;
import com.NorvoZa.customView.CircleImageView;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.customView.RoundedTransformation;
import com.NorvoZa.customView.RoundedTransformationWithBorderColor;
import com.NorvoZa.enumeration.Gender;
import com.NorvoZa.enumeration.MemberShipType;
import com.NorvoZa.helper.LoginHelper;
import com.NorvoZa.helper.PrefHelper;
import com.NorvoZa.helper.ToastHelper;
import com.NorvoZa.listener.IViewClick;
import com.NorvoZa.model.LikeContributorList;
import com.NorvoZa.model.ParticipantsList;
import com.NorvoZa.util.Debug;
import com.NorvoZa.util.Utils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as both the click handler and the network callback: each of the three requests built here
 * passes this as its listener, so every response comes back to onComplete or onException.
 */
public class ContestProfileFragment extends BaseFragment implements IViewClick, RequestListener {

    /**
     * The entry on screen. It is set from the arguments in onCreate or replaced by the details
     * response, and every bind, click and request reads it, so it must be non-null before
     * bindControls runs. The text watcher and the add-likes click both write its addLikeCount.
     */
    public ParticipantsList participantsList;
    private ImageView mImgProPhoto;
    private TextView mTxtHeader;
    private CircleImageView mImgProPic;
    private TextView mTxtProLike;
    private TextView mTxtLikeReceived;
    /**
     * Holds the number of likes to give. A successful add resets it to "1".
     */
    private EditText mEdtAddLikesCount;
    private TextView mTxtAddLikestxt;
    private TextView mTxtBuymorelikes;
    private LinearLayout mLLParent;
    private ProgressBar mProgressBarSelfiImage;
    /**
     * Looked up in both onActivityCreated and bindControls, so the error path can hide it even
     * when bindControls has not run. A pull on it reloads contributors without the loader.
     */
    private SwipeRefreshLayout contributorSwipeList;
    private TextView mTxtBadge;
    private TextView mTvTxtNodata;
    // First Priority
    private ImageView mImg1st, mIvBadge1st;
    /**
     * mVip is only hidden, in the first slot of LoadTop10. The other three show the top
     * contributor's name, location and like count.
     */
    private TextView mVip, mVipName, mVipCity, mVipLikes;
    // Second Priority
    private ImageView mImg2nd, mIvBadge2nd;
    /**
     * Slots two and three have a location line like the first. Slots four to ten show only a name
     * and likes, which is why hideUnusedSlots handles locations for the first three slots only.
     */
    private TextView mTxt2ndName, mTxt2ndCity, mTxt2ndLike;
    // Third Priority
    private ImageView mImg3rd, mIvBadge3rd;
    private TextView mTxt3rdName, mTxt3rdCity, mTxt3rdLike;
    // Fourth Priority
    private ImageView mImg4th, mIvBadge4th;
    private TextView mTxt4thName, mTxt4thLike;
    // Fifth Priority
    private ImageView mImg5th, mIvBadge5th;
    private TextView mTxt5thName, mTxt5thLike;
    // Sixth Priority
    private ImageView mImg6th, mIvBadge6th;
    private TextView mTxt6thName, mTxt6thLike;
    // Seventh Priority
    private ImageView mImg7th, mIvBadge7th;
    private TextView mTxt7thName, mTxt7thLike;
    // Eighth Priority
    private ImageView mImg8th, mIvBadge8th;
    private TextView mTxt8thName, mTxt8thLike;
    // Ninth Priority
    private ImageView mImg9th, mIvBadge9th;
    private TextView mTxt9thName, mTxt9thLike;
    // Tenth Priority
    private ImageView mImg10th, mIvBadge10th;
    private TextView mTxt10thName, mTxt10thLike;
    // Top contributors header
    private TextView mHeaderTopContribute;

    private NorvozaActivity parent;
    /**
     * Passed as the first argument of RoundedTransformationWithBorderColor for each contributor
     * image, with the tier's border colour as the second.
     */
    private int ContributorsBorderRadious = 5;
    private Animation flipInLeft, flipInRight;
    /**
     * Starts empty and is replaced as a whole by each contributor or add-like response. List
     * position decides the slot: index 0 fills the first slot, index 9 the tenth. Because
     * bindControls does not rebuild it, a later bind on the same instance redraws the held entries
     * without a request.
     */
    private List<LikeContributorList> likeContributorLists = new ArrayList<LikeContributorList>();
    private RelativeLayout mRelNoData;
    /**
     * Square sizes in pixels for the four tiers, derived from screen width in setUpContributors
     * and zero until then. The first slot uses firstWH, slots two and three secondWH, four to six
     * thirdWH, and seven to ten fourthWH.
     */
    private int firstWH, secondWH, thirdWH, fourthWH;
    /**
     * Filled once in onCreate. Only index 0 is read, as the width that the tier sizes scale from.
     */
    private int[] screenHW;

    /**
     * Runs before any view exists, so it only gathers inputs. getArguments() must be non-null
     * because get is called on it directly. A missing "participantsList" key leaves the field
     * null, which sends onActivityCreated down the recId path.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hosting activity must be a NorvozaActivity or this cast throws ClassCastException.
        // Navigation, back handling and the sliding menu all go through parent.
        parent = (NorvozaActivity) getActivity();
        screenHW = Utils.getInstance().getScreenWidthHeight();
        flipInLeft = AnimationUtils.loadAnimation(getActivity(), R.anim.flip_in_left);
        flipInRight = AnimationUtils.loadAnimation(getActivity(), R.anim.flip_in_right);
        participantsList = (ParticipantsList) getArguments().get("participantsList");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the view is not attached here. The returned view becomes
        // getView(), which every later lookup reads.
        View view = inflater.inflate(R.layout.frag_contestprofile, null);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Takes the unseen SC notifications off the badge total and then zeroes them. For example,
        // badges 7 and SC 3 become badges 4 and SC 0. The same two steps in bindControls then
        // subtract 0, so the total is not reduced twice.
        LoginHelper.getInstance().setBadges(
                LoginHelper.getInstance().getBadges() - LoginHelper.getInstance().getSCNotification());
        LoginHelper.getInstance().setSCNotification(0);
        // These views are looked up before the branch because the details request can fail before
        // bindControls has run.
        mRelNoData = GenericView.findViewById(getView(), R.id.rel_noData);
        mTvTxtNodata = GenericView.findViewById(getView(), R.id.tv_txtNoData);
        contributorSwipeList = GenericView.findViewById(getView(), R.id.contributorSwipeList);
        // With the entry already given, views are bound at once. Otherwise the entry is fetched by
        // "recId" and bound when the response arrives. With neither, nothing loads and the
        // inflated layout stays as it is.
        if (participantsList != null) {
            bindControls();
        } else {
            Bundle bundle = getArguments();
            if ((bundle != null) && bundle.containsKey("recId")) {
                // The recId value is sent as the participateId of the details request.
                int participatedId = bundle.getInt("recId");
                openPublicSelfiItem(participatedId);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the sliding menu is turned off each time this fragment returns
        // to the front, not just the first time.
        parent.slidingMenu.setSlidingEnabled(false);
    }

    /**
     * Wires every view to participantsList and starts the contributor load. It needs a created
     * view and a non-null participantsList, and it runs from onActivityCreated or from the details
     * response.
     */
    private void bindControls() {
        // Repeats the badge adjustment for the path where the details response triggers this bind.
        // After onActivityCreated has zeroed the SC count, this subtracts nothing.
        LoginHelper.getInstance().setBadges(
                LoginHelper.getInstance().getBadges() - LoginHelper.getInstance().getSCNotification());
        LoginHelper.getInstance().setSCNotification(0);
        mLLParent = GenericView.findViewById(getView(), R.id.ll_parent);
        mImgProPhoto = GenericView.findViewById(getView(), R.id.iv_imgProPhoto);
        mTxtHeader = GenericView.findViewById(getView(), R.id.txtHeader);
        mImgProPic = GenericView.findViewById(getView(), R.id.iv_imgProPic);
        mTxtProLike = GenericView.findViewById(getView(), R.id.tv_txtProLike);
        mTxtLikeReceived = GenericView.findViewById(getView(), R.id.tv_txtLikeReceived);
        mEdtAddLikesCount = GenericView.findViewById(getView(), R.id.edt_addLikesCount);
        mTxtAddLikestxt = GenericView.findViewById(getView(), R.id.txt_addLikestxt);
        mTxtBuymorelikes = GenericView.findViewById(getView(), R.id.txt_buymorelikes);
        mProgressBarSelfiImage = GenericView.findViewById(getView(), R.id.progressBarSelfiImage);
        contributorSwipeList = GenericView.findViewById(getView(), R.id.contributorSwipeList);

        mTxtBadge = GenericView.findViewById(getView(), R.id.badge);
        // Shows the user's like balance, the same value the add-likes click compares the requested
        // count against.
        mTxtBadge.setText(String.valueOf(LoginHelper.getInstance().getTotalLikes()));
        mTvTxtNodata = GenericView.findViewById(getView(), R.id.tv_txtNoData);
        // First Priority
        mImg1st = GenericView.findViewById(getView(), R.id.iv_img1st);
        // Second Priority
        mImg2nd = GenericView.findViewById(getView(), R.id.iv_img2nd);
        // Third Priority
        mImg3rd = GenericView.findViewById(getView(), R.id.iv_img3rd);
        // Fourth Priority
        mImg4th = GenericView.findViewById(getView(), R.id.iv_img4th);
        // Fifth Priority
        mImg5th = GenericView.findViewById(getView(), R.id.iv_img5th);
        // Sixth Priority
        mImg6th = GenericView.findViewById(getView(), R.id.iv_img6th);
        // Seventh Priority
        mImg7th = GenericView.findViewById(getView(), R.id.iv_img7th);
        // Eighth Priority
        mImg8th = GenericView.findViewById(getView(), R.id.iv_img8th);
        // Ninth Priority
        mImg9th = GenericView.findViewById(getView(), R.id.iv_img9th);
        // Tenth Priority
        mImg10th = GenericView.findViewById(getView(), R.id.iv_img10th);
        // Badges First Priority
        mIvBadge1st = GenericView.findViewById(getView(), R.id.iv_badge1st);
        // Badges Second Priority
        mIvBadge2nd = GenericView.findViewById(getView(), R.id.iv_badge2nd);
        // Badges Third Priority
        mIvBadge3rd = GenericView.findViewById(getView(), R.id.iv_badge3rd);
        // Badges Fourth Priority
        mIvBadge4th = GenericView.findViewById(getView(), R.id.iv_badge4th);
        // Badges Fifth Priority
        mIvBadge5th = GenericView.findViewById(getView(), R.id.iv_badge5th);
        // Badges Sixth Priority
        mIvBadge6th = GenericView.findViewById(getView(), R.id.iv_badge6th);
        // Badges Seventh Priority
        mIvBadge7th = GenericView.findViewById(getView(), R.id.iv_badge7th);
        // Badges Eighth Priority
        mIvBadge8th = GenericView.findViewById(getView(), R.id.iv_badge8th);
        // Badges Ninth Priority
        mIvBadge9th = GenericView.findViewById(getView(), R.id.iv_badge9th);
        // Badges Tenth Priority
        mIvBadge10th = GenericView.findViewById(getView(), R.id.iv_badge10th);

        // Header text, changes when the contributors list is empty
        mHeaderTopContribute = GenericView.findViewById(getView(), R.id.txt_headerTopContribute);

        // First Priority
        mVip = GenericView.findViewById(getView(), R.id.txt_vip);
        // Name, location and likes of the top contributor, filled by LoadTop10 case 0 and hidden
        // by hideUnusedSlots.
        mVipName = GenericView.findViewById(getView(), R.id.txt_vipName);
        mVipCity = GenericView.findViewById(getView(), R.id.txt_vipCity);
        mVipLikes = GenericView.findViewById(getView(), R.id.tv_txtvipLikes);
        // Second Priority
        mTxt2ndName = GenericView.findViewById(getView(), R.id.txt_2ndName);
        // Location and likes for slot two. The name lookup sits just above.
        mTxt2ndCity = GenericView.findViewById(getView(), R.id.txt_2ndCity);
        mTxt2ndLike = GenericView.findViewById(getView(), R.id.txt_2ndLike);
        // Third Priority
        mTxt3rdName = GenericView.findViewById(getView(), R.id.txt_3rdName);
        // Location and likes for slot three, the last slot with a location line.
        mTxt3rdCity = GenericView.findViewById(getView(), R.id.txt_3rdCity);
        mTxt3rdLike = GenericView.findViewById(getView(), R.id.txt_3rdLike);
        // Fourth Priority
        mTxt4thName = GenericView.findViewById(getView(), R.id.txt_4thName);
        // Slot four has only a likes view beside its name, which holds for every slot up to ten.
        mTxt4thLike = GenericView.findViewById(getView(), R.id.txt_4thLike);
        // Fifth Priority
        mTxt5thName = GenericView.findViewById(getView(), R.id.txt_5thName);
        mTxt5thLike = GenericView.findViewById(getView(), R.id.txt_5thLike);
        // Sixth Priority
        mTxt6thName = GenericView.findViewById(getView(), R.id.txt_6thName);
        mTxt6thLike = GenericView.findViewById(getView(), R.id.txt_6thLike);
        // Seventh Priority
        mTxt7thName = GenericView.findViewById(getView(), R.id.txt_7thName);
        mTxt7thLike = GenericView.findViewById(getView(), R.id.txt_7thLike);
        // Eighth Priority
        mTxt8thName = GenericView.findViewById(getView(), R.id.txt_8thName);
        mTxt8thLike = GenericView.findViewById(getView(), R.id.txt_8thLike);
        // Ninth Priority
        mTxt9thName = GenericView.findViewById(getView(), R.id.txt_9thName);
        mTxt9thLike = GenericView.findViewById(getView(), R.id.txt_9thLike);
        // Tenth Priority
        mTxt10thName = GenericView.findViewById(getView(), R.id.txt_10thName);
        mTxt10thLike = GenericView.findViewById(getView(), R.id.txt_10thLike);

        // Setting Fonts
        mVipName.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadBold.ttf"));
        // Each typeface is fetched from the shared map by asset path, so a changed path must match
        // the key the map was filled with.
        mVipCity.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadBold.ttf"));
        mVipLikes.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadBold.ttf"));
        mTxt2ndName.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadBold.ttf"));
        mTxt2ndCity.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadBold.ttf"));
        mTxt2ndLike.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadBold.ttf"));
        mTxt3rdName.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadBold.ttf"));
        mTxt3rdCity.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadBold.ttf"));
        mTxt3rdLike.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadBold.ttf"));
        mTxt4thName.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadBold.ttf"));
        mTxt4thLike.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadBold.ttf"));
        mTxt5thName.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadBold.ttf"));
        mTxt5thLike.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadBold.ttf"));
        mTxt6thName.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadBold.ttf"));
        mTxt6thLike.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadBold.ttf"));
        mTxt7thName.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadBold.ttf"));
        mTxt7thLike.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadBold.ttf"));
        mTxt8thName.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadBold.ttf"));
        mTxt8thLike.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadBold.ttf"));
        mTxt9thName.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadBold.ttf"));
        mTxt9thLike.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadBold.ttf"));
        mTxt10thName.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadBold.ttf"));
        mTxt10thLike.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadBold.ttf"));

        // Touches outside the inputs in mLLParent close the keyboard, so the likes field does not
        // keep it open.
        Utils.getInstance().setupOutSideTouchHideKeyboard(mLLParent);
        mTxtHeader.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtLikeReceived.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadBold.ttf"));
        // The first name must be non-null, because trim is called on it directly.
        mTxtHeader.setText(participantsList.getFirstName().trim());
        // getSelfieImage() must be non-null for equalsIgnoreCase. With no URL the spinner is
        // hidden at once. Otherwise both Picasso callbacks hide it, so a failed load does not
        // leave it spinning.
        if (!participantsList.getSelfieImage().equalsIgnoreCase("")) {
            // Decodes to a 200 by 200 centre-cropped square before RoundedTransformation(10, 0)
            // runs, so the rounding works on the resized bitmap.
            Picasso.with(getActivity())
                    .load(participantsList.getSelfieImage())
                    .transform(new RoundedTransformation(10, 0))
                    .resize(200, 200)
                    .centerCrop()
                    .into(mImgProPhoto, new Callback() {
                        @Override
                        public void onSuccess() {
                            mProgressBarSelfiImage.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            mProgressBarSelfiImage.setVisibility(View.GONE);
                        }
                    });
        } else {
            mProgressBarSelfiImage.setVisibility(View.GONE);
        }
        if (!participantsList.getPhoto().equalsIgnoreCase("")) {
            // Gender 1 picks the male icon as placeholder and error image. Every other value,
            // including 0, picks the female one.
            if (participantsList.getGender() == 1) {
                Picasso.with(getActivity()).load(participantsList.getPhoto()).placeholder(R.mipmap.ic_male)
                        .error(R.mipmap.ic_male).resize(100, 100).centerCrop().into(mImgProPic);
            } else {
                Picasso.with(getActivity()).load(participantsList.getPhoto()).placeholder(R.mipmap.ic_female)
                        .error(R.mipmap.ic_female).resize(100, 100).centerCrop().into(mImgProPic);
            }
        } else {
            if (participantsList.getGender() == 1) {
                mImgProPic.setImageResource(R.mipmap.ic_male);
            } else {
                mImgProPic.setImageResource(R.mipmap.ic_female);
            }
        }

        // Shows the count held in participantsList. A successful add later replaces this text with
        // the new total.
        mTxtProLike.setText(participantsList.getLikeCount() + "");
        mEdtAddLikesCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each non-empty edit stores the parsed field value, so the model follows the
                // field. Typing "12" sets 1 and then 12. Deleting both digits sets 1 and then
                // leaves it at 1, because an empty field stores nothing.
                if (s.length() >= 1) {
                    participantsList.setAddLikeCount(Integer.parseInt(s.toString()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Clears any spinner left from a previous bind before the listener is attached.
        contributorSwipeList.setRefreshing(false);
        contributorSwipeList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh passes false so the request skips its loader, since the swipe
                // layout already shows its own indicator.
                getContributorsList(false);
            }
        });
        // Fetch contributors only when none are loaded yet
        if (likeContributorLists.isEmpty()) {
            // An empty list also covers a fetch that returned no contributors, so a later bind of
            // such an entry asks the server again.
            getContributorsList(true);
        } else {
            setUpContributors();
        }
    }

    /**
     * Fills one of the ten contributor slots from likeContributorLists at loadCount. loadCount
     * must be a valid index into the list, because the entry is read before the switch. Indices
     * from 10 up read the entry and then change nothing. Slots past the end of the list are never
     * called; hideUnusedSlots hides them instead.
     */
    public void LoadTop10(int loadCount) {
        // All five values come from the same entry, read before the switch. like is built by
        // string concatenation, so it is never null or empty and its checks below always show the
        // count.
        String city = likeContributorLists.get(loadCount).getCityName();
        String state = likeContributorLists.get(loadCount).getStateName();
        String like = "" + likeContributorLists.get(loadCount).getLikeCount();
        String name = likeContributorLists.get(loadCount).getFirstName();
        String profilePic = likeContributorLists.get(loadCount).getPhoto();
        int placeholder;
        // Only Gender.MALE picks the male icon. Every other gender value gets the female icon as
        // placeholder and error image.
        if (likeContributorLists.get(loadCount).getGender() == Gender.MALE.getType()) {
            placeholder = R.mipmap.ic_male;
        } else {
            placeholder = R.mipmap.ic_female;
        }
        // Each case fills one slot. Case 0 uses the email border colour and firstWH. Cases 1 and 2
        // use secondRank and secondWH, cases 3 to 5 thirdRank and thirdWH, and cases 6 to 9
        // fourthRank and fourthWH.
        switch (loadCount) {
            case 0:
                // First Priority
                mImg1st.setVisibility(View.VISIBLE);
                // A VIP membership shows the VIP badge and a gold membership the gold badge. Any
                // other type hides the badge, so a slot reused for a plain member loses the
                // previous icon.
                if (MemberShipType.VIP_MEMBER.getMemberShipType() == likeContributorLists.get(loadCount).getMembershipType()) {
                    mIvBadge1st.setImageResource(R.mipmap.ic_vip_user);
                    mIvBadge1st.setVisibility(View.VISIBLE);
                } else if (MemberShipType.GOLD_MEMBER.getMemberShipType() ==
                        likeContributorLists.get(loadCount).getMembershipType()) {
                    mIvBadge1st.setImageResource(R.mipmap.ic_gold_user);
                    mIvBadge1st.setVisibility(View.VISIBLE);
                } else {
                    mIvBadge1st.setVisibility(View.GONE);
                }
                // Only the first slot has this view, and it is hidden each time the slot fills.
                mVip.setVisibility(View.GONE);
                // Made visible before the checks so a slot that hideUnusedSlots hid earlier
                // reappears when data returns.
                mVipCity.setVisibility(View.VISIBLE);
                // Both parts join as "city, state" after trimming, so " Springfield" and "IL "
                // give "Springfield, IL". With only one part, that part alone is shown. With
                // neither, the line is hidden.
                if ((city != null && city.length() > 0)) {
                    if ((state != null && state.length() > 0)) {
                        mVipCity.setText(city.trim() + ", " + state.trim());
                    } else {
                        mVipCity.setText(city.trim());
                    }
                } else if ((state != null && state.length() > 0)) {
                    mVipCity.setText(state.trim());
                } else {
                    mVipCity.setVisibility(View.GONE);
                }
                if ((like != null && like.length() > 0)) {
                    mVipLikes.setVisibility(View.VISIBLE);
                    mVipLikes.setText(like);
                } else {
                    mVipLikes.setVisibility(View.GONE);
                }
                if ((name != null && name.length() > 0)) {
                    mVipName.setVisibility(View.VISIBLE);
                    mVipName.setText(name.trim());
                } else {
                    mVipName.setVisibility(View.GONE);
                }
                // With a photo, the bitmap is sized width by width×1.26, truncated. For firstWH
                // 432 that is 432 by 544 (544.32 truncated), while setImageViewHW keeps the view
                // itself at 432 by 432. Without a photo, the gender icon is loaded at a plain
                // square.
                if ((profilePic != null && profilePic.length() > 0)) {
                    Picasso.with(getActivity()).load(profilePic)
                            .placeholder(placeholder)
                            .error(placeholder)
                            .transform(new RoundedTransformationWithBorderColor(ContributorsBorderRadious,
                                    getResources().getColor(R.color.email)))
                            .resize(firstWH, (int) (firstWH * 1.26f))
                            .into(mImg1st);
                } else {
                    // The icon goes through Picasso rather than setImageResource, so it gets the
                    // same rounded border as a real photo.
                    Picasso.with(getActivity()).load(placeholder)
                            .placeholder(placeholder)
                            .error(placeholder)
                            .transform(new RoundedTransformationWithBorderColor(ContributorsBorderRadious,
                                    getResources().getColor(R.color.email)))
                            .resize(firstWH, firstWH)
                            .into(mImg1st);
                }
                break;

            // Slot two repeats the first slot's steps except for mVip, with the secondRank border.
            // For secondWH 334 a photo is decoded at 334 by 420.
            case 1:
                // Second Priority
                mImg2nd.setVisibility(View.VISIBLE);
                if (MemberShipType.VIP_MEMBER.getMemberShipType() == likeContributorLists.get(loadCount).getMembershipType()) {
                    mIvBadge2nd.setImageResource(R.mipmap.ic_vip_user);
                    mIvBadge2nd.setVisibility(View.VISIBLE);
                } else if (MemberShipType.GOLD_MEMBER.getMemberShipType() == likeContributorLists.get(loadCount).getMembershipType()) {
                    mIvBadge2nd.setImageResource(R.mipmap.ic_gold_user);
                    mIvBadge2nd.setVisibility(View.VISIBLE);
                } else {
                    mIvBadge2nd.setVisibility(View.GONE);
                }
                mTxt2ndCity.setVisibility(View.VISIBLE);
                if ((city != null && city.length() > 0)) {
                    if ((state != null && state.length() > 0)) {
                        mTxt2ndCity.setText(city.trim() + ", " + state.trim());
                    } else {
                        mTxt2ndCity.setText(city.trim());
                    }
                } else if ((state != null && state.length() > 0)) {
                    mTxt2ndCity.setText(state.trim());
                } else {
                    mTxt2ndCity.setVisibility(View.GONE);
                }

                if ((like != null && like.length() > 0)) {
                    mTxt2ndLike.setVisibility(View.VISIBLE);
                    mTxt2ndLike.setText(like);
                } else {
                    mTxt2ndLike.setVisibility(View.GONE);
                }
                if ((name != null && name.length() > 0)) {
                    mTxt2ndName.setVisibility(View.VISIBLE);
                    mTxt2ndName.setText(name.trim());
                } else {
                    mTxt2ndName.setVisibility(View.GONE);
                }
                if ((profilePic != null && profilePic.length() > 0)) {
                    Picasso.with(getActivity()).load(profilePic)
                            .placeholder(placeholder)
                            .error(placeholder)
                            .transform(new RoundedTransformationWithBorderColor(ContributorsBorderRadious,
                                    getResources().getColor(R.color.secondRank)))
                            .resize(secondWH, (int) (secondWH * 1.26f))
                            .into(mImg2nd);
                } else {
                    Picasso.with(getActivity()).load(placeholder)
                            .placeholder(placeholder)
                            .error(placeholder)
                            .transform(new RoundedTransformationWithBorderColor(ContributorsBorderRadious,
                                    getResources().getColor(R.color.secondRank)))
                            .resize(secondWH, secondWH)
                            .into(mImg2nd);
                }
                break;

            // Slot three shares slot two's size and colour, so both share one tier.
            case 2:
                // Third Priority
                mImg3rd.setVisibility(View.VISIBLE);
                if (MemberShipType.VIP_MEMBER.getMemberShipType() == likeContributorLists.get(loadCount).getMembershipType()) {
                    mIvBadge3rd.setImageResource(R.mipmap.ic_vip_user);
                    mIvBadge3rd.setVisibility(View.VISIBLE);
                } else if (MemberShipType.GOLD_MEMBER.getMemberShipType() == likeContributorLists.get(loadCount).getMembershipType()) {
                    mIvBadge3rd.setImageResource(R.mipmap.ic_gold_user);
                    mIvBadge3rd.setVisibility(View.VISIBLE);
                } else {
                    mIvBadge3rd.setVisibility(View.GONE);
                }
                mTxt3rdCity.setVisibility(View.VISIBLE);
                if ((city != null && city.length() > 0)) {
                    if ((state != null && state.length() > 0)) {
                        mTxt3rdCity.setText(city.trim() + ", " + state.trim());
                    } else {
                        mTxt3rdCity.setText(city.trim());
                    }
                } else if ((state != null && state.length() > 0)) {
                    mTxt3rdCity.setText(state.trim());
                } else {
                    mTxt3rdCity.setVisibility(View.GONE);
                }

                if ((like != null && like.length() > 0)) {
                    mTxt3rdLike.setVisibility(View.VISIBLE);
                    mTxt3rdLike.setText(like);
                } else {
                    mTxt3rdLike.setVisibility(View.GONE);
                }
                if ((name != null && name.length() > 0)) {
                    mTxt3rdName.setVisibility(View.VISIBLE);
                    mTxt3rdName.setText(name.trim());
                } else {
                    mTxt3rdName.setVisibility(View.GONE);
                }
                if ((profilePic != null && profilePic.length() > 0)) {
                    Picasso.with(getActivity()).load(profilePic)
                            .placeholder(placeholder)
                            .error(placeholder)
                            .transform(new RoundedTransformationWithBorderColor(ContributorsBorderRadious,
                                    getResources().getColor(R.color.secondRank)))
                            .resize(secondWH, (int) (secondWH * 1.26f))
                            .into(mImg3rd);
                } else {
                    Picasso.with(getActivity()).load(placeholder)
                            .placeholder(placeholder)
                            .error(placeholder)
                            .transform(new RoundedTransformationWithBorderColor(ContributorsBorderRadious,
                                    getResources().getColor(R.color.secondRank)))
                            .resize(secondWH, secondWH)
                            .into(mImg3rd);
                }
                break;
            // Slot four has no location line, so only the badge, likes, name and image change. For
            // thirdWH 280 a photo is decoded at 280 by 352.
            case 3:
                // Fourth Priority
                mImg4th.setVisibility(View.VISIBLE);
                if (MemberShipType.VIP_MEMBER.getMemberShipType() == likeContributorLists.get(loadCount).getMembershipType()) {
                    mIvBadge4th.setImageResource(R.mipmap.ic_vip_user);
                    mIvBadge4th.setVisibility(View.VISIBLE);
                } else if (MemberShipType.GOLD_MEMBER.getMemberShipType() == likeContributorLists.get(loadCount).getMembershipType()) {
                    mIvBadge4th.setImageResource(R.mipmap.ic_gold_user);
                    mIvBadge4th.setVisibility(View.VISIBLE);
                } else {
                    mIvBadge4th.setVisibility(View.GONE);
                }

                if ((like != null && like.length() > 0)) {
                    mTxt4thLike.setVisibility(View.VISIBLE);
                    mTxt4thLike.setText(like);
                } else {
                    mTxt4thLike.setVisibility(View.GONE);
                }
                if ((name != null && name.length() > 0)) {
                    mTxt4thName.setVisibility(View.VISIBLE);
                    mTxt4thName.setText(name.trim());
                } else {
                    mTxt4thName.setVisibility(View.GONE);
                }

                if ((profilePic != null && profilePic.length() > 0)) {
                    Picasso.with(getActivity()).load(profilePic)
                            .placeholder(placeholder)
                            .error(placeholder)
                            .transform(new RoundedTransformationWithBorderColor(ContributorsBorderRadious,
                                    getResources().getColor(R.color.thirdRank)))
                            .resize(thirdWH, (int) (thirdWH * 1.26f))
                            .into(mImg4th);
                } else {
                    Picasso.with(getActivity()).load(placeholder)
                            .placeholder(placeholder)
                            .error(placeholder)
                            .transform(new RoundedTransformationWithBorderColor(ContributorsBorderRadious,
                                    getResources().getColor(R.color.thirdRank)))
                            .resize(thirdWH, thirdWH)
                            .into(mImg4th);
                }
                break;
            // Slot five follows slot four exactly, with the same tier size and border colour.
            case 4:
                // Fifth Priority
                mImg5th.setVisibility(View.VISIBLE);
                if (MemberShipType.VIP_MEMBER.getMemberShipType() == likeContributorLists.get(loadCount).getMembershipType()) {
                    mIvBadge5th.setImageResource(R.mipmap.ic_vip_user);
                    mIvBadge5th.setVisibility(View.VISIBLE);
                } else if (MemberShipType.GOLD_MEMBER.getMemberShipType() ==
                        likeContributorLists.get(loadCount).getMembershipType()) {
                    mIvBadge5th.setImageResource(R.mipmap.ic_gold_user);
                    mIvBadge5th.setVisibility(View.VISIBLE);
                } else {
                    mIvBadge5th.setVisibility(View.GONE);
                }

                if ((like != null && like.length() > 0)) {
                    mTxt5thLike.setVisibility(View.VISIBLE);
                    mTxt5thLike.setText(like);
                } else {
                    mTxt5thLike.setVisibility(View.GONE);
                }
                if ((name != null && name.length() > 0)) {
                    mTxt5thName.setVisibility(View.VISIBLE);
                    mTxt5thName.setText(name.trim());
                } else {
                    mTxt5thName.setVisibility(View.GONE);
                }

                if ((profilePic != null && profilePic.length() > 0)) {
                    Picasso.with(getActivity()).load(profilePic)
                            .placeholder(placeholder)
                            .error(placeholder)
                            .transform(new RoundedTransformationWithBorderColor(ContributorsBorderRadious,
                                    getResources().getColor(R.color.thirdRank)))
                            .resize(thirdWH, (int) (thirdWH * 1.26f))
                            .into(mImg5th);
                } else {
                    Picasso.with(getActivity()).load(placeholder)
                            .placeholder(placeholder)
                            .error(placeholder)
                            .transform(new RoundedTransformationWithBorderColor(ContributorsBorderRadious,
                                    getResources().getColor(R.color.thirdRank)))
                            .resize(thirdWH, thirdWH)
                            .into(mImg5th);
                }
                break;
            // Slot six is the last slot on thirdWH and the thirdRank colour.
            case 5:
                // Sixth Priority
                mImg6th.setVisibility(View.VISIBLE);
                if (MemberShipType.VIP_MEMBER.getMemberShipType() == likeContributorLists.get(loadCount).getMembershipType()) {
                    mIvBadge6th.setImageResource(R.mipmap.ic_vip_user);
                    mIvBadge6th.setVisibility(View.VISIBLE);
                } else if (MemberShipType.GOLD_MEMBER.getMemberShipType() == likeContributorLists.get(loadCount).getMembershipType()) {
                    mIvBadge6th.setImageResource(R.mipmap.ic_gold_user);
                    mIvBadge6th.setVisibility(View.VISIBLE);
                } else {
                    mIvBadge6th.setVisibility(View.GONE);
                }

                if ((like != null && like.length() > 0)) {
                    mTxt6thLike.setVisibility(View.VISIBLE);
                    mTxt6thLike.setText(like);
                } else {
                    mTxt6thLike.setVisibility(View.GONE);
                }
                if ((name != null && name.length() > 0)) {
                    mTxt6thName.setVisibility(View.VISIBLE);
                    mTxt6thName.setText(name.trim());
                } else {
                    mTxt6thName.setVisibility(View.GONE);
                }
                if ((profilePic != null && profilePic.length() > 0)) {
                    Picasso.with(getActivity()).load(profilePic)
                            .placeholder(placeholder)
                            .error(placeholder)
                            .transform(new RoundedTransformationWithBorderColor(ContributorsBorderRadious,
                                    getResources().getColor(R.color.thirdRank)))
                            .resize(thirdWH, (int) (thirdWH * 1.26f))
                            .into(mImg6th);
                } else {
                    Picasso.with(getActivity()).load(placeholder)
                            .placeholder(placeholder)
                            .error(placeholder)
                            .transform(new RoundedTransformationWithBorderColor(ContributorsBorderRadious,
                                    getResources().getColor(R.color.thirdRank)))
                            .resize(thirdWH, thirdWH)
                            .into(mImg6th);
                }
                break;
            // Slots seven to ten use the smallest tier. For fourthWH 205 a photo is decoded at 205
            // by 258 (258.3 truncated).
            case 6:
                // Seventh Priority
                mImg7th.setVisibility(View.VISIBLE);
                if (MemberShipType.VIP_MEMBER.getMemberShipType() == likeContributorLists.get(loadCount).getMembershipType()) {
                    mIvBadge7th.setImageResource(R.mipmap.ic_vip_user);
                    mIvBadge7th.setVisibility(View.VISIBLE);
                } else if (MemberShipType.GOLD_MEMBER.getMemberShipType() == likeContributorLists.get(loadCount).getMembershipType()) {
                    mIvBadge7th.setImageResource(R.mipmap.ic_gold_user);
                    mIvBadge7th.setVisibility(View.VISIBLE);
                } else {
                    mIvBadge7th.setVisibility(View.GONE);
                }

                if ((like != null && like.length() > 0)) {
                    mTxt7thLike.setVisibility(View.VISIBLE);
                    mTxt7thLike.setText(like);
                } else {
                    mTxt7thLike.setVisibility(View.GONE);
                }
                if ((name != null && name.length() > 0)) {
                    mTxt7thName.setVisibility(View.VISIBLE);
                    mTxt7thName.setText(name.trim());
                } else {
                    mTxt7thName.setVisibility(View.GONE);
                }
                if ((profilePic != null && profilePic.length() > 0)) {
                    Picasso.with(getActivity()).load(profilePic)
                            .placeholder(placeholder)
                            .error(placeholder)
                            .transform(new RoundedTransformationWithBorderColor(ContributorsBorderRadious,
                                    getResources().getColor(R.color.fourthRank)))
                            .resize(fourthWH, (int) (fourthWH * 1.26f))
                            .into(mImg7th);
                } else {
                    Picasso.with(getActivity()).load(placeholder)
                            .placeholder(placeholder)
                            .error(placeholder)
                            .transform(new RoundedTransformationWithBorderColor(ContributorsBorderRadious,
                                    getResources().getColor(R.color.fourthRank)))
                            .resize(fourthWH, fourthWH)
                            .into(mImg7th);
                }
                break;
            // Slot eight follows slot seven with the same size and colour.
            case 7:
                // Eighth Priority
                mImg8th.setVisibility(View.VISIBLE);
                if (MemberShipType.VIP_MEMBER.getMemberShipType() == likeContributorLists.get(loadCount).getMembershipType()) {
                    mIvBadge8th.setImageResource(R.mipmap.ic_vip_user);
                    mIvBadge8th.setVisibility(View.VISIBLE);
                } else if (MemberShipType.GOLD_MEMBER.getMemberShipType() == likeContributorLists.get(loadCount).getMembershipType()) {
                    mIvBadge8th.setImageResource(R.mipmap.ic_gold_user);
                    mIvBadge8th.setVisibility(View.VISIBLE);
                } else {
                    mIvBadge8th.setVisibility(View.GONE);
                }

                if ((like != null && like.length() > 0)) {
                    mTxt8thLike.setVisibility(View.VISIBLE);
                    mTxt8thLike.setText(like);
                } else {
                    mTxt8thLike.setVisibility(View.GONE);
                }
                if ((name != null && name.length() > 0)) {
                    mTxt8thName.setVisibility(View.VISIBLE);
                    mTxt8thName.setText(name.trim());
                } else {
                    mTxt8thName.setVisibility(View.GONE);
                }
                if ((profilePic != null && profilePic.length() > 0)) {
                    Picasso.with(getActivity()).load(profilePic)
                            .placeholder(placeholder)
                            .error(placeholder)
                            .transform(new RoundedTransformationWithBorderColor(ContributorsBorderRadious,
                                    getResources().getColor(R.color.fourthRank)))
                            .resize(fourthWH, (int) (fourthWH * 1.26f))
                            .into(mImg8th);
                } else {
                    Picasso.with(getActivity()).load(placeholder)
                            .placeholder(placeholder)
                            .error(placeholder)
                            .transform(new RoundedTransformationWithBorderColor(ContributorsBorderRadious,
                                    getResources().getColor(R.color.fourthRank)))
                            .resize(fourthWH, fourthWH)
                            .into(mImg8th);
                }
                break;
            // Slot nine follows the same pattern.
            case 8:
                // Ninth Priority
                mImg9th.setVisibility(View.VISIBLE);
                if (MemberShipType.VIP_MEMBER.getMemberShipType() == likeContributorLists.get(loadCount).getMembershipType()) {
                    mIvBadge9th.setImageResource(R.mipmap.ic_vip_user);
                    mIvBadge9th.setVisibility(View.VISIBLE);
                } else if (MemberShipType.GOLD_MEMBER.getMemberShipType() == likeContributorLists.get(loadCount).getMembershipType()) {
                    mIvBadge9th.setImageResource(R.mipmap.ic_gold_user);
                    mIvBadge9th.setVisibility(View.VISIBLE);
                } else {
                    mIvBadge9th.setVisibility(View.GONE);
                }

                if ((like != null && like.length() > 0)) {
                    mTxt9thLike.setVisibility(View.VISIBLE);
                    mTxt9thLike.setText(like);
                } else {
                    mTxt9thLike.setVisibility(View.GONE);
                }
                if ((name != null && name.length() > 0)) {
                    mTxt9thName.setVisibility(View.VISIBLE);
                    mTxt9thName.setText(name.trim());
                } else {
                    mTxt9thName.setVisibility(View.GONE);
                }

                if ((profilePic != null && profilePic.length() > 0)) {
                    Picasso.with(getActivity()).load(profilePic)
                            .placeholder(placeholder)
                            .error(placeholder)
                            .transform(new RoundedTransformationWithBorderColor(ContributorsBorderRadious,
                                    getResources().getColor(R.color.fourthRank)))
                            .resize(fourthWH, (int) (fourthWH * 1.26f))
                            .into(mImg9th);
                } else {
                    Picasso.with(getActivity()).load(placeholder)
                            .placeholder(placeholder)
                            .error(placeholder)
                            .transform(new RoundedTransformationWithBorderColor(ContributorsBorderRadious,
                                    getResources().getColor(R.color.fourthRank)))
                            .resize(fourthWH, fourthWH)
                            .into(mImg9th);
                }
                break;
            // Slot ten is the last slot with its own views.
            case 9:
                // Tenth Priority
                mImg10th.setVisibility(View.VISIBLE);
                if (MemberShipType.VIP_MEMBER.getMemberShipType() == likeContributorLists.get(loadCount).getMembershipType()) {
                    mIvBadge10th.setImageResource(R.mipmap.ic_vip_user);
                    mIvBadge10th.setVisibility(View.VISIBLE);
                } else if (MemberShipType.GOLD_MEMBER.getMemberShipType() == likeContributorLists.get(loadCount).getMembershipType()) {
                    mIvBadge10th.setImageResource(R.mipmap.ic_gold_user);
                    mIvBadge10th.setVisibility(View.VISIBLE);
                } else {
                    mIvBadge10th.setVisibility(View.GONE);
                }
                if ((like != null && like.length() > 0)) {
                    mTxt10thLike.setVisibility(View.VISIBLE);
                    mTxt10thLike.setText(like);
                } else {
                    mTxt10thLike.setVisibility(View.GONE);
                }
                if ((name != null && name.length() > 0)) {
                    mTxt10thName.setVisibility(View.VISIBLE);
                    mTxt10thName.setText(name.trim());
                } else {
                    mTxt10thName.setVisibility(View.GONE);
                }
                if ((profilePic != null && profilePic.length() > 0)) {
                    Picasso.with(getActivity()).load(profilePic)
                            .placeholder(placeholder)
                            .error(placeholder)
                            .transform(new RoundedTransformationWithBorderColor(ContributorsBorderRadious,
                                    getResources().getColor(R.color.fourthRank)))
                            .resize(fourthWH, (int) (fourthWH * 1.26f))
                            .into(mImg10th);
                } else {
                    Picasso.with(getActivity()).load(placeholder)
                            .placeholder(placeholder)
                            .error(placeholder)
                            .transform(new RoundedTransformationWithBorderColor(ContributorsBorderRadious,
                                    getResources().getColor(R.color.fourthRank)))
                            .resize(fourthWH, fourthWH)
                            .into(mImg10th);
                }
                break;
            // Indices from 10 up land here, so a longer list draws only its first ten entries even
            // though the callers loop over the whole list.
            default:
                break;
        }
    }

    /**
     * Routes every click by view id. The contributor cases read a fixed list index, so a click on
     * a slot needs the list to hold an entry at that position.
     */
    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.imgLeft:
                // The back arrow defers to the activity's own back handling.
                parent.manageBackpressed();
                break;
            case R.id.badge:
                // Tapping the like balance opens the buy-likes screen and adds it to the
                // navigation stack.
                FragmentNavigationInfo navigationInfo = new FragmentNavigationInfo(new BuyLikesFragment());
                parent.addFragment(navigationInfo, true);
                break;
            case R.id.iv_imgProPic:
                // Opens the participant's profile, keyed by customer id and carrying the first
                // name.
                Bundle bundle = new Bundle();
                UserProfileFragment userProfileFragment = new UserProfileFragment();
                bundle.putInt("userId", participantsList.getCustomerId());
                bundle.putString("firstName", participantsList.getFirstName());
                userProfileFragment.setArguments(bundle);
                FragmentNavigationInfo navigationInfo1 = new FragmentNavigationInfo(userProfileFragment);
                parent.addFragment(navigationInfo1, true);
                break;
            case R.id.txt_addLikestxt:
                // A blank field shows the validation toast. A parsed 0 shows the same toast. A
                // count above the balance opens the buy dialog, and anything else is sent. With a
                // balance of 5, "8" opens the dialog and "3" sends noOfLikes 3.
                if (!mEdtAddLikesCount.getText().toString().trim().equalsIgnoreCase("")) {
                    // The count sent is the one the field shows.
                    participantsList.setAddLikeCount(Integer.parseInt(mEdtAddLikesCount.getText().toString().trim()));
                    if (participantsList.getAddLikeCount() != 0) {
                        if (participantsList.getAddLikeCount() > LoginHelper.getInstance().getTotalLikes()) {
                            showLikeValidationDialog();
                        } else {
                            CallAddLikeApi();
                        }
                    } else {
                        ToastHelper.displayCustomBlueToast(getResources().getString(R.string.str_like_validation));
                    }
                } else {
                    ToastHelper.displayCustomBlueToast(getResources().getString(R.string.str_like_validation));
                }
                break;
            case R.id.txt_buymorelikes:
                // Plays the button press effect before moving to the buy-likes screen.
                Utils.getInstance().ButtonClickEffect(v);
                FragmentNavigationInfo buyMoreLikes = new FragmentNavigationInfo(new BuyLikesFragment());
                parent.addFragment(buyMoreLikes, true);
                break;
            case R.id.iv_img1st:
                Bundle bundle1 = new Bundle();
                UserProfileFragment userProfileFragment1 = new UserProfileFragment();
                // Slot one opens list index 0. The user id comes from getLikeBy, the contributor
                // who gave the likes, not from getCustomerId as on the participant's own picture.
                bundle1.putInt("userId", likeContributorLists.get(0).getLikeBy());
                bundle1.putString("firstName", likeContributorLists.get(0).getFirstName());
                userProfileFragment1.setArguments(bundle1);
                navigationInfo = new FragmentNavigationInfo(userProfileFragment1);
                parent.addFragment(navigationInfo, true);
                break;
            case R.id.iv_img2nd:
                Bundle bundle2 = new Bundle();
                UserProfileFragment userProfileFragment2 = new UserProfileFragment();
                // Slot two reads index 1, and each later slot reads one index further up to index
                // 9.
                bundle2.putInt("userId", likeContributorLists.get(1).getLikeBy());
                bundle2.putString("firstName", likeContributorLists.get(1).getFirstName());
                userProfileFragment2.setArguments(bundle2);
                FragmentNavigationInfo navigationInfo2 = new FragmentNavigationInfo(userProfileFragment2);
                parent.addFragment(navigationInfo2, true);
                break;
            case R.id.iv_img3rd:
                Bundle bundle3 = new Bundle();
                UserProfileFragment userProfileFragment3 = new UserProfileFragment();
                bundle3.putInt("userId", likeContributorLists.get(2).getLikeBy());
                bundle3.putString("firstName", likeContributorLists.get(2).getFirstName());
                userProfileFragment3.setArguments(bundle3);
                FragmentNavigationInfo navigationInfo3 = new FragmentNavigationInfo(userProfileFragment3);
                parent.addFragment(navigationInfo3, true);
                break;
            case R.id.iv_img4th:
                Bundle bundle4 = new Bundle();
                UserProfileFragment userProfileFragment4 = new UserProfileFragment();
                bundle4.putInt("userId", likeContributorLists.get(3).getLikeBy());
                bundle4.putString("firstName", likeContributorLists.get(3).getFirstName());
                userProfileFragment4.setArguments(bundle4);
                FragmentNavigationInfo navigationInfo4 = new FragmentNavigationInfo(userProfileFragment4);
                parent.addFragment(navigationInfo4, true);
                break;
            case R.id.iv_img5th:
                Bundle bundle5 = new Bundle();
                UserProfileFragment userProfileFragment5 = new UserProfileFragment();
                bundle5.putInt("userId", likeContributorLists.get(4).getLikeBy());
                bundle5.putString("firstName", likeContributorLists.get(4).getFirstName());
                userProfileFragment5.setArguments(bundle5);
                FragmentNavigationInfo navigationInfo5 = new FragmentNavigationInfo(userProfileFragment5);
                parent.addFragment(navigationInfo5, true);
                break;
            case R.id.iv_img6th:
                Bundle bundle6 = new Bundle();
                UserProfileFragment userProfileFragment6 = new UserProfileFragment();
                bundle6.putInt("userId", likeContributorLists.get(5).getLikeBy());
                bundle6.putString("firstName", likeContributorLists.get(5).getFirstName());
                userProfileFragment6.setArguments(bundle6);
                FragmentNavigationInfo navigationInfo6 = new FragmentNavigationInfo(userProfileFragment6);
                parent.addFragment(navigationInfo6, true);
                break;
            case R.id.iv_img7th:
                Bundle bundle7 = new Bundle();
                UserProfileFragment userProfileFragment7 = new UserProfileFragment();
                bundle7.putInt("userId", likeContributorLists.get(6).getLikeBy());
                bundle7.putString("firstName", likeContributorLists.get(6).getFirstName());
                userProfileFragment7.setArguments(bundle7);
                FragmentNavigationInfo navigationInfo7 = new FragmentNavigationInfo(userProfileFragment7);
                parent.addFragment(navigationInfo7, true);
                break;
            case R.id.iv_img8th:
                Bundle bundle8 = new Bundle();
                UserProfileFragment userProfileFragment8 = new UserProfileFragment();
                bundle8.putInt("userId", likeContributorLists.get(7).getLikeBy());
                bundle8.putString("firstName", likeContributorLists.get(7).getFirstName());
                userProfileFragment8.setArguments(bundle8);
                FragmentNavigationInfo navigationInfo8 = new FragmentNavigationInfo(userProfileFragment8);
                parent.addFragment(navigationInfo8, true);
                break;
            case R.id.iv_img9th:
                Bundle bundle9 = new Bundle();
                UserProfileFragment userProfileFragment9 = new UserProfileFragment();
                bundle9.putInt("userId", likeContributorLists.get(8).getLikeBy());
                bundle9.putString("firstName", likeContributorLists.get(8).getFirstName());
                userProfileFragment9.setArguments(bundle9);
                FragmentNavigationInfo navigationInfo9 = new FragmentNavigationInfo(userProfileFragment9);
                parent.addFragment(navigationInfo9, true);
                break;
            case R.id.iv_img10th:
                Bundle bundle10 = new Bundle();
                UserProfileFragment userProfileFragment10 = new UserProfileFragment();
                bundle10.putInt("userId", likeContributorLists.get(9).getLikeBy());
                bundle10.putString("firstName", likeContributorLists.get(9).getFirstName());
                userProfileFragment10.setArguments(bundle10);
                FragmentNavigationInfo navigationInfo10 = new FragmentNavigationInfo(userProfileFragment10);
                parent.addFragment(navigationInfo10, true);
                break;


        }
    }

    /**
     * Handles the three successful responses by request code. Both contributor cases replace
     * likeContributorLists and redraw the slots.
     */
    @Override
    public void onComplete(RequestCode requestCode, Object object) {
        switch (requestCode) {
            case addLikesInner:
                mTxtProLike.setCompoundDrawablePadding(5);
                // The new total is the old count plus the number still in the field, so 40 likes
                // plus "3" shows 43. The field is read before it is reset below.
                int totalLikeCount = participantsList.getLikeCount()
                        + (Integer.parseInt(mEdtAddLikesCount.getText().toString()));
                mTxtProLike.setText(String.valueOf(totalLikeCount));
                participantsList.setLikeCount(totalLikeCount);
                participantsList.setIslike(true);
                // The model and field both go back to 1. The setText call also triggers the text
                // watcher, which stores 1 again.
                participantsList.setAddLikeCount(1);
                mEdtAddLikesCount.setText("1");
                // The add-likes response carries the updated contributor list, and the cast
                // requires the object to be a List of LikeContributorList.
                likeContributorLists = (List<LikeContributorList>) object;
                // The balance is refreshed from the stored KEY_DAILY_LIKES value, or 0 if absent,
                // and then shown on the badge.
                LoginHelper.getInstance().setTotalLikes(PrefHelper.getInt(PrefHelper.KEY_DAILY_LIKES, 0));
                mTxtBadge.setText(String.valueOf(LoginHelper.getInstance().getTotalLikes()));

                // This branch sets the header and slots itself and does not call setImageViewHW.
                // It relies on the tier sizes that setUpContributors computed on an earlier
                // contributor load.
                mHeaderTopContribute.setText(getResources().getString(likeContributorLists.isEmpty()
                        ? R.string.str_no_contribute : R.string.str_top_contributor));
                for (int i = 0; i < likeContributorLists.size(); i++) {
                    LoadTop10(i);
                }
                // Hiding from the list size clears slots that a longer earlier list had filled.
                // Dropping from 6 entries to 4 hides slots 5 to 10.
                hideUnusedSlots(likeContributorLists.size());
                break;
            case GetLikeContributorList:
                Debug.trace(object + "");
                // The like count shown here comes from the stored KEY_LIKE_COUNT value, or 0 if
                // absent, rather than from participantsList.
                mTxtProLike.setText(PrefHelper.getInt(PrefHelper.KEY_LIKE_COUNT, 0) + "");
                likeContributorLists = (List<LikeContributorList>) object;
                // Stops the spinner for both the first load and a pull-to-refresh.
                contributorSwipeList.setRefreshing(false);
                setUpContributors();
                break;
            case getselfieParticiapteDetails:
                // The fetched entry replaces the field before bindControls, which reads it
                // throughout.
                participantsList = (ParticipantsList) object;
                bindControls();
                break;
        }
    }

    /**
     * Sets the header text for an empty or non-empty list, sizes the four tiers and then fills one
     * slot per contributor. Slots without a contributor are hidden.
     */
    private void setUpContributors() {
        if (likeContributorLists.isEmpty()) {
            mHeaderTopContribute.setText(getResources().getString(R.string.str_no_contribute));
        } else {
            mHeaderTopContribute.setText(getActivity().getResources().getString(R.string.str_top_contributor));
        }
        // Tiers scale from screen width and truncate. A width of 1080 gives 432, 334, 280 and 205
        // pixels.
        firstWH = (int) (screenHW[0] * 0.4);
        secondWH = (int) (screenHW[0] * 0.31);
        thirdWH = (int) (screenHW[0] * 0.26);
        fourthWH = (int) (screenHW[0] * 0.19);

        // This must follow the size calculation, because it builds layout params from those four
        // fields.
        setImageViewHW();

        for (int i = 0; i < likeContributorLists.size(); i++) {
            LoadTop10(i);
        }
        hideUnusedSlots(likeContributorLists.size());
    }

    /**
     * Hides every contributor slot from fromIndex up to the tenth, so no stale entry stays shown
     * or clickable.
     */
    private void hideUnusedSlots(int fromIndex) {
        // Each array is in slot order, so index i is slot i+1. From a start of 10 or more the loop
        // does not run.
        ImageView[] images = {mImg1st, mImg2nd, mImg3rd, mImg4th, mImg5th, mImg6th, mImg7th, mImg8th, mImg9th, mImg10th};
        ImageView[] badges = {mIvBadge1st, mIvBadge2nd, mIvBadge3rd, mIvBadge4th, mIvBadge5th, mIvBadge6th,
                mIvBadge7th, mIvBadge8th, mIvBadge9th, mIvBadge10th};
        TextView[] names = {mVipName, mTxt2ndName, mTxt3rdName, mTxt4thName, mTxt5thName, mTxt6thName,
                mTxt7thName, mTxt8thName, mTxt9thName, mTxt10thName};
        TextView[] likes = {mVipLikes, mTxt2ndLike, mTxt3rdLike, mTxt4thLike, mTxt5thLike, mTxt6thLike,
                mTxt7thLike, mTxt8thLike, mTxt9thLike, mTxt10thLike};
        TextView[] cities = {mVipCity, mTxt2ndCity, mTxt3rdCity};
        for (int i = fromIndex; i < images.length; i++) {
            // INVISIBLE keeps the hidden slot's space in the layout, so the remaining slots do not
            // shift.
            images[i].setVisibility(View.INVISIBLE);
            badges[i].setVisibility(View.INVISIBLE);
            names[i].setVisibility(View.INVISIBLE);
            likes[i].setVisibility(View.INVISIBLE);
            // Only the first three slots have a location view, so the shorter array is guarded.
            if (i < cities.length) {
                cities[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * A failed add shows the server's message. A failed contributor load only stops the spinner,
     * leaving the old slots as they are. A failed details load swaps the content for the no-data
     * panel with the error text.
     */
    @Override
    public void onException(String error, String status, RequestCode requestCode) {
        Debug.trace("ERROR:" + error);
        switch (requestCode) {
            case addLikesInner:
                ToastHelper.displayCustomBlueToast(error);
                break;
            case GetLikeContributorList:
                contributorSwipeList.setRefreshing(false);
                break;
            case getselfieParticiapteDetails:
                // These views come from onActivityCreated, because bindControls has not run when
                // the details request fails.
                mRelNoData.setVisibility(View.VISIBLE);
                mTvTxtNodata.setText(error + "");
                contributorSwipeList.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Sends the give-likes request. likeBy is the signed-in user and noOfLikes is the model's
     * addLikeCount, which the click handler has just set from the field. languageId falls back to
     * 1 when no preference is stored, and the other literal fields go out as they stand. Any
     * exception is only printed, so nothing is sent and the screen does not change.
     */
    private void CallAddLikeApi() {
        try {
            JSONObject params = new JSONObject();
            params.put("likeBy", LoginHelper.getInstance().getCustomerId());
            params.put("noOfLikes", participantsList.getAddLikeCount());
            params.put("participateId", participantsList.getParticipateId());
            params.put("languageId", PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1));
            params.put("contestId", participantsList.getContestId());
            params.put("participateCustomerId", participantsList.getCustomerId());
            params.put("likeFrom", 2);
            params.put("isWeChatLike", 0);
            params.put("searchText", "");
            // The final true sits where getContributorsList passes isLoaderShowing. The response
            // arrives in onComplete or onException under addLikesInner.
            RestClient.getInstance().post(getActivity(), 1,
                    ApiList.APIs.AddLikeToSelfiProfile.getUrl(),
                    params, this, RequestCode.addLikesInner, true, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setImageViewHW() {
        // Setting  WidthHeight
        RelativeLayout.LayoutParams paramsFirst = new RelativeLayout.LayoutParams(firstWH, firstWH);
        // Each tier gets one square, centred params object. The CENTER_IN_PARENT rule only takes
        // effect when the image's parent is a RelativeLayout.
        paramsFirst.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        RelativeLayout.LayoutParams paramsSecond = new RelativeLayout.LayoutParams(secondWH, secondWH);
        paramsSecond.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        RelativeLayout.LayoutParams paramsThird = new RelativeLayout.LayoutParams(thirdWH, thirdWH);
        paramsThird.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        RelativeLayout.LayoutParams paramsFourth = new RelativeLayout.LayoutParams(fourthWH, fourthWH);
        paramsFourth.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        mImg1st.setLayoutParams(paramsFirst);
        mImg2nd.setLayoutParams(paramsSecond);
        // Slots two and three share the same params object, as do slots four to six and slots
        // seven to ten. At width 1080 slots two and three become 334 by 334.
        mImg3rd.setLayoutParams(paramsSecond);
        mImg4th.setLayoutParams(paramsThird);
        mImg5th.setLayoutParams(paramsThird);
        mImg6th.setLayoutParams(paramsThird);
        mImg7th.setLayoutParams(paramsFourth);
        mImg8th.setLayoutParams(paramsFourth);
        mImg9th.setLayoutParams(paramsFourth);
        mImg10th.setLayoutParams(paramsFourth);
    }

    /**
     * Requests the contributors for the current participateId, so participantsList must be set
     * first. The flag shows the loader on the first load and skips it on pull-to-refresh. Only a
     * JSONException is caught, and it just prints the trace.
     */
    private void getContributorsList(boolean isLoaderShowing) {
        try {
            JSONObject params = new JSONObject();
            params.put("participateId", participantsList.getParticipateId());
            params.put("languageId", PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1));
            RestClient.getInstance().post(getActivity(), 1,
                    ApiList.APIs.getLikeContributorList.getUrl(),
                    params, this, RequestCode.GetLikeContributorList, true, isLoaderShowing);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches an entry's details when only its id is known. The argument is sent as participateId
     * and the signed-in customer id goes as a string. The response is handled under
     * getselfieParticiapteDetails.
     */
    public void openPublicSelfiItem(int sendBy) {
        try {
            JSONObject params = new JSONObject();
            params.put(
                    "customerId",
                    String.valueOf(LoginHelper.getInstance().getCustomerId()));
            params.put("languageId", PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1));
            params.put("participateId", sendBy);
            RestClient.getInstance().post(getActivity(), 1,
                    ApiList.APIs.getselfieParticiapteDetails.getUrl(), params, this,
                    RequestCode.getselfieParticiapteDetails, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shown when the requested likes exceed the balance. It has one button, which closes the
     * dialog before opening the buy-likes screen, so the dialog does not stay over the new
     * fragment.
     */
    private void showLikeValidationDialog() {
        // Final so the click listener below can dismiss this same dialog.
        final Dialog mDialog = new Dialog(getActivity(), R.style.DialogTheme);
        mDialog.setContentView(R.layout.diag_alert_single_blue);
        TextView mTxtMessage = GenericView.findViewById(mDialog, R.id.txtAlert);
        final Button mBtnBuyLikes = GenericView.findViewById(mDialog, R.id.btnYes);
        mTxtMessage.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
        mBtnBuyLikes.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
        mTxtMessage.setText(getResources().getString(R.string.str_insufficientLikeMsg));
        mBtnBuyLikes.setText(getResources().getString(R.string.str_buyMoreLikes));

        mBtnBuyLikes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                FragmentNavigationInfo navigationInfo = new FragmentNavigationInfo(new BuyLikesFragment());
                parent.addFragment(navigationInfo, true);
            }
        });
        mDialog.show();
    }
}
