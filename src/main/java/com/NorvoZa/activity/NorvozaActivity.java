/*
 * Runs the main signed-in screen: a left sliding drawer menu and one fragment container whose
 * content is swapped as the user moves around. Drawer taps, push-notification extras and requests
 * from fragments all lead to loadFragment, which makes a fragment the new root, or to addFragment,
 * which either resets to a top-level screen or pushes onto the back stack. Both record each shown
 * fragment in navigationStack and point onClick at it. onBackPressed pops the fragment back stack
 * and navigationStack together, after giving the current BackPressHandler the chance to take the
 * press. The activity also owns the shared emoji popup. It relays activity results, permission
 * results and chat broadcasts to whichever fragment is visible, and restarts from the splash
 * screen when the device language changes.
 */
package com.NorvoZa.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.R;
import com.NorvoZa.adapter.DrawerMenuAdapter;
import com.NorvoZa.api.ApiList;
import com.NorvoZa.api.RequestCode;
import com.NorvoZa.api.RequestListener;
import com.NorvoZa.api.RestClient;
import com.NorvoZa.api.ServerConfig;
import com.NorvoZa.core.FragmentNavigationInfo;
import com.NorvoZa.customView.CircleImageView;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.customView.RoundedTransformationWithBorderColor;
import com.NorvoZa.enumeration.MemberShipType;
import com.NorvoZa.flurry.AnalyticsHelper;
import com.NorvoZa.fragment.ChatFragment;
import com.NorvoZa.fragment.CommentListFragment;
import com.NorvoZa.fragment.ContestProfileFragment;
import com.NorvoZa.fragment.ConversationFragment;
import com.NorvoZa.fragment.ConversationTabFragment;
import com.NorvoZa.fragment.FAQFragment;
import com.NorvoZa.fragment.HomeFragment;
import com.NorvoZa.fragment.JadeDoorFragment;
import com.NorvoZa.fragment.ManageUserFragment;
import com.NorvoZa.fragment.MemberShipFragment;
import com.NorvoZa.fragment.MomentsFragment;
import com.NorvoZa.fragment.MyReceivedGifts;
import com.NorvoZa.fragment.NotificationListFragment;
import com.NorvoZa.fragment.OtherMomentFragment;
import com.NorvoZa.fragment.PreferenceFragment;
import com.NorvoZa.fragment.ProfileFragment;
import com.NorvoZa.fragment.SettingFragment;
import com.NorvoZa.fragment.WalletTransactionFragment;
import com.NorvoZa.helper.ConstantHelper;
import com.NorvoZa.helper.LoginHelper;
import com.NorvoZa.helper.PrefHelper;
import com.NorvoZa.helper.ToastHelper;
import com.NorvoZa.listener.BackPressHandler;
import com.NorvoZa.listener.IViewClick;
import com.NorvoZa.listener.IVisibleFragment;
import com.NorvoZa.model.Sliding;
import com.NorvoZa.slidingMenu.SlidingMenu;
import com.NorvoZa.util.CustomDialog;
import com.NorvoZa.util.Debug;
import com.NorvoZa.util.GraphicsUtil;
import com.NorvoZa.util.Utils;
import com.NorvoZa.wxapi.WXEntryActivity;
import com.lawo.emojicon.EmojiconEditText;
import com.lawo.emojicon.EmojiconGridView;
import com.lawo.emojicon.EmojiconsPopup;
import com.lawo.emojicon.emoji.Emojicon;
import com.squareup.picasso.Picasso;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click forwarder, the visible-fragment listener, the REST callback, the back-press
 * delegate and the WeChat response hook all at once. The static NorvoZaActivity field lets other
 * code reach its navigation methods without holding a reference.
 */
public class NorvozaActivity extends FragmentActivity implements IViewClick, IVisibleFragment, RequestListener, BackPressHandler.BackHandlerInterface, WXEntryActivity.SetOnWeChatResponse {

    /**
     * Created in initSlidingMenu. initView reads its menu view, so initSlidingMenu has to run
     * first.
     */
    public SlidingMenu slidingMenu;
    private View slidingMemuViewLeft;
    /**
     * Assigned the current instance in initView, so it holds whichever instance ran initView last.
     * setRedirection calls addFragment through it for most notification codes.
     */
    public static NorvozaActivity NorvoZaActivity;
    private DrawerMenuAdapter drawerMenuAdapter;
    private CircleImageView mImgProfilePic;
    private ImageView mImgMemberType;
    public ImageView imgToggleKeyboardEmoji;
    private TextView mTxtUserName;
    private ListView listviewLeftMenu;
    /**
     * Screen size as returned by Utils; only index 0, the width, is read here, to size the drawer
     * profile picture.
     */
    private int[] screenWH;
    /**
     * Receives every onClickEvent. It is repointed by loadFragment, addFragment, back navigation
     * and getVisibleFragment(Fragment), so it stays null until the first fragment loads. Any
     * fragment passed in must implement IViewClick or the cast throws.
     */
    public IViewClick onClick;
    private RelativeLayout parentHomeActivity;
    /**
     * Set by the current fragment through setSelectedFragment. onBackPressed asks it first, and a
     * true result stops the activity from popping anything.
     */
    private BackPressHandler selectedFragment;

    private TextView mTxtVersion, mTxtMembershipDate;
    /**
     * One emoji popup anchored to the root layout and shared by all fragments. initEmojiWidget
     * binds it to a fragment's edit field and toggle icon, which are the two public fields below.
     */
    public EmojiconsPopup popup;
    public EmojiconEditText edtEmojicon;

    /**
     * Runs alongside the fragment back stack. It is pushed on every load or add and popped with
     * each back-stack pop, so its top says which fragment should get clicks after going back.
     */
    private Stack<FragmentNavigationInfo> navigationStack = new Stack<>();
    /**
     * Drawer rows in display order. Positions 0 to 9 match the cases in onNavigationItemClick and
     * the fixed indexes addFragment uses to highlight rows.
     */
    private List<Sliding> slidingList = new ArrayList<>();
    /**
     * Divisor for the profile picture size. On a 1080 px wide screen, (int) (1080 / 2.7) = 400, so
     * the image is resized to 400 by 400 px.
     */
    private double scaleFactor = 2.7;
    /**
     * WeChat API handle created in onCreate. onNavigationItemClick uses it to check whether the
     * app is installed, and shareWithWechat sends the request through it.
     */
    private IWXAPI api;


    /**
     * Sets the layout, creates the WeChat handle and sets a thread policy that permits all
     * operations on devices above API level 9, then builds the drawer and the screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_norvoza);
        api = WXAPIFactory.createWXAPI(this, ServerConfig.APPIDWECHAT, false);
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // Must come before initView, which looks up the header and list widgets inside
        // slidingMenu.getMenu().
        initSlidingMenu();
        initView();
    }

    /**
     * Finds the drawer widgets, fills them from the login data, builds the menu, wires the emoji
     * popup and shows the first screen. The launch extras decide two things. A true
     * isAppLangChange for a logged-in user sends the current language id to the server. A
     * fromNotification key resets to HomeFragment and opens the screen the notification names one
     * second later.
     */
    private void initView() {
        NorvoZaActivity = this;
        // Read before setProfilePic, which divides screenWH[0] by scaleFactor to get the picture
        // size.
        screenWH = Utils.getInstance().getScreenWidthHeight();
        slidingMemuViewLeft = slidingMenu.getMenu();

        listviewLeftMenu = (ListView) GenericView.findViewById(slidingMemuViewLeft, R.id.listviewLeftMenu);
        mTxtVersion = (TextView) GenericView.findViewById(slidingMemuViewLeft, R.id.tv_txtVersion);
        mImgProfilePic = (CircleImageView) GenericView.findViewById(slidingMemuViewLeft, R.id.iv_imgProfile);
        mTxtUserName = (TextView) GenericView.findViewById(slidingMemuViewLeft, R.id.tv_txtName);
        mTxtMembershipDate = (TextView) GenericView.findViewById(slidingMemuViewLeft, R.id.tv_txtMembershipType);
        mImgMemberType = (ImageView) GenericView.findViewById(slidingMemuViewLeft, R.id.iv_imgMembershipType);
        parentHomeActivity = (RelativeLayout) GenericView.findViewById(this, R.id.parentNorvoZaActivit);
        mTxtMembershipDate.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtUserName.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtVersion.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        // The name is trimmed here, while setUserName writes it without trimming.
        mTxtUserName.setText(LoginHelper.getInstance().getFirstName().trim());
        Utils.getInstance().setupOutSideTouchHideKeyboard(parentHomeActivity);
        Utils.getInstance().setupOutSideTouchHideKeyboard(slidingMemuViewLeft);
        setMembershipDetails();
        // setNavigationMenu fills slidingList and returns that same list, so the adapter and the
        // click handlers share one set of Sliding objects, and notifyDataSetChanged shows any
        // change to their selected flags.
        drawerMenuAdapter = new DrawerMenuAdapter(this, setNavigationMenu());
        listviewLeftMenu.setAdapter(drawerMenuAdapter);
        mTxtVersion.setText("Version " + Utils.getInstance().getAppVersion());
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("isAppLangChange")) {
            if (bundle.getBoolean("isAppLangChange") && LoginHelper.getInstance().isLoggedIn()) {
                callChangeLangAPI();
            }
        }
        setProfilePic();
        listviewLeftMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears every row's highlight and then marks only the tapped one, so exactly one
                // row stays selected, apart from the case below.
                Sliding sliding = (Sliding) parent.getItemAtPosition(position);
                for (int i = 0; i < slidingList.size(); i++) {
                    slidingList.get(i).setIsSelected(false);
                }
                // The invite row starts a WeChat share instead of opening a screen, so it is not
                // left highlighted. The test compares the localized label, so it follows the
                // language of the current resources.
                if (!sliding.getMenu().equalsIgnoreCase(getResources().getString(R.string.str_invite))) {
                    sliding.setIsSelected(true);
                }
                drawerMenuAdapter.notifyDataSetChanged();
                onNavigationItemClick(position);
            }
        });
        // The popup measures the soft keyboard height through the root layout so it can later
        // appear in the same space.
        popup = new EmojiconsPopup(parentHomeActivity, this);
        popup.setSizeForSoftKeyboard();
        popup.setOnSoftKeyboardOpenCloseListener(new EmojiconsPopup.OnSoftKeyboardOpenCloseListener() {

            @Override
            public void onKeyboardOpen(int keyBoardHeight) {
            }

            @Override
            public void onKeyboardClose() {
                // When the soft keyboard closes, an open emoji popup is dismissed with it.
                if (popup.isShowing())
                    popup.dismiss();
            }

        });
        // For a notification launch, the whole back stack is popped inclusively and HomeFragment
        // becomes the root. The target screen is then added one second later on the main thread,
        // so it sits above Home.
        if (bundle != null && bundle.containsKey("fromNotification")) {
            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            loadFragment(new HomeFragment(), false);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setRedirection(bundle);
                }
            }, 1000);
        } else {
            loadFragment(new HomeFragment(), false);
        }
    }

    /**
     * Handles a notification tap while this activity is already running. Unlike initView, it does
     * not reset to HomeFragment; after one second it adds the target screen on top of whatever is
     * showing.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        final Bundle bundle = intent.getExtras();
        if (bundle != null && bundle.containsKey("fromNotification")) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setRedirection(bundle);
                }
            }, 1000);
        }

    }

    /**
     * Maps the fromNotification code to a screen. Codes 1, 2 and 11 open the notification list
     * with type 1, codes 6 and 7 with type 3, and code 8 with type 4. Code 3 opens received gifts,
     * 4 a contest profile and 5 a comment list, both for recId. Code 9 opens chat, code 10 shows
     * the alert text, codes 12 to 16 and 18 open MomentsFragment on pageIndex 1, and code 17 opens
     * membership. A missing key reads as 0, and 0 or any unlisted code does nothing.
     */
    private void setRedirection(Bundle bundle) {

        switch (bundle.getInt("fromNotification")) {
            case 1: {
                FragmentNavigationInfo fragmentNavigationInfo;
                NotificationListFragment notificationFrag = new NotificationListFragment();
                Bundle bundle1 = new Bundle();
                bundle1.putInt("selectedNotificationType", 1);
                notificationFrag.setArguments(bundle1);
                fragmentNavigationInfo = new FragmentNavigationInfo(notificationFrag);
                NorvoZaActivity.addFragment(fragmentNavigationInfo, true);
            }
            break;
            case 2: {
                FragmentNavigationInfo fragmentNavigationInfo;
                NotificationListFragment notificationFrag = new NotificationListFragment();
                Bundle bundle1 = new Bundle();
                bundle1.putInt("selectedNotificationType", 1);
                notificationFrag.setArguments(bundle1);
                fragmentNavigationInfo = new FragmentNavigationInfo(notificationFrag);
                NorvoZaActivity.addFragment(fragmentNavigationInfo, true);
            }

            break;
            case 3: {
                MyReceivedGifts notificationFrag = new MyReceivedGifts();
                FragmentNavigationInfo fragmentNavigationInfo;
                fragmentNavigationInfo = new FragmentNavigationInfo(notificationFrag);
                NorvoZaActivity.addFragment(fragmentNavigationInfo, true);

            }
            break;

            case 4: {
                ContestProfileFragment notificationFrag = new ContestProfileFragment();
                FragmentNavigationInfo fragmentNavigationInfo;
                Bundle bundle1 = new Bundle();
                // getInt returns 0 when the notification carries no recId, so the fragment then
                // receives recId 0.
                bundle1.putInt("recId", bundle.getInt("recId"));
                notificationFrag.setArguments(bundle1);
                fragmentNavigationInfo = new FragmentNavigationInfo(notificationFrag);
                addFragment(fragmentNavigationInfo, true);
            }
            break;

            case 5: {
                CommentListFragment notificationFrag = new CommentListFragment();
                FragmentNavigationInfo fragmentNavigationInfo;
                Bundle bundle1 = new Bundle();
                bundle1.putInt("recId", bundle.getInt("recId"));
                notificationFrag.setArguments(bundle1);
                fragmentNavigationInfo = new FragmentNavigationInfo(notificationFrag);
                addFragment(fragmentNavigationInfo, true);
            }
            break;

            case 6: {
                FragmentNavigationInfo fragmentNavigationInfo;
                NotificationListFragment notificationFrag = new NotificationListFragment();
                Bundle bundle1 = new Bundle();
                bundle1.putInt("selectedNotificationType", 3);
                notificationFrag.setArguments(bundle1);
                fragmentNavigationInfo = new FragmentNavigationInfo(notificationFrag);
                NorvoZaActivity.addFragment(fragmentNavigationInfo, true);
            }
            break;
            case 7: {
                FragmentNavigationInfo fragmentNavigationInfo;
                NotificationListFragment notificationFrag = new NotificationListFragment();
                Bundle bundle1 = new Bundle();
                bundle1.putInt("selectedNotificationType", 3);
                notificationFrag.setArguments(bundle1);
                fragmentNavigationInfo = new FragmentNavigationInfo(notificationFrag);
                NorvoZaActivity.addFragment(fragmentNavigationInfo, true);
            }
            break;
            case 8: {
                FragmentNavigationInfo fragmentNavigationInfo;
                NotificationListFragment notificationFrag = new NotificationListFragment();
                Bundle bundle1 = new Bundle();
                bundle1.putInt("selectedNotificationType", 4);
                notificationFrag.setArguments(bundle1);
                fragmentNavigationInfo = new FragmentNavigationInfo(notificationFrag);
                NorvoZaActivity.addFragment(fragmentNavigationInfo, true);
            }
            break;
            case 9: {
                ChatFragment notificationFrag = new ChatFragment();
                // The chat screen receives the whole notification bundle as its arguments,
                // including the fromNotification key itself.
                notificationFrag.setArguments(bundle);


                FragmentNavigationInfo fragmentNavigationInfo;
                fragmentNavigationInfo = new FragmentNavigationInfo(notificationFrag);
                addFragment(fragmentNavigationInfo, true);
            }
            break;

            case 10: {
                // Removes the shown push notification by the id JPush stored in the extras, then
                // starts AlertDialogActivity with the alert text instead of opening a fragment.
                JPushInterface.clearNotificationById(this, bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
                displayMessage(this, bundle.getString(JPushInterface.EXTRA_ALERT));
            }
            break;
            case 11: {
                FragmentNavigationInfo fragmentNavigationInfo;
                NotificationListFragment notificationFrag = new NotificationListFragment();
                Bundle bundle1 = new Bundle();
                bundle1.putInt("selectedNotificationType", 1);
                notificationFrag.setArguments(bundle1);
                fragmentNavigationInfo = new FragmentNavigationInfo(notificationFrag);
                NorvoZaActivity.addFragment(fragmentNavigationInfo, true);
            }

            break;
            case 12: {
                FragmentNavigationInfo fragmentNavigationInfo;
                MomentsFragment notificationFrag = new MomentsFragment();
                Bundle bundle1 = new Bundle();
                bundle1.putInt("pageIndex", 1);
                notificationFrag.setArguments(bundle1);
                fragmentNavigationInfo = new FragmentNavigationInfo(notificationFrag);
                // addFragment treats MomentsFragment as a top-level screen. Every code that opens
                // it therefore clears the back stack and highlights drawer row 2, rather than
                // stacking above the current screen.
                NorvoZaActivity.addFragment(fragmentNavigationInfo, true);

            }
            break;
            case 13: {
                MomentsFragment selfieContestFragment = new MomentsFragment();
                FragmentNavigationInfo fragmentNavigationInfo;
                Bundle bundle1 = new Bundle();
                bundle1.putInt("pageIndex", 1);
                selfieContestFragment.setArguments(bundle1);
                fragmentNavigationInfo = new FragmentNavigationInfo(selfieContestFragment);
                NorvoZaActivity.addFragment(fragmentNavigationInfo, true);
            }
            break;

            case 14: {
                MomentsFragment notificationFrag = new MomentsFragment();
                FragmentNavigationInfo fragmentNavigationInfo;
                Bundle bundle1 = new Bundle();
                bundle1.putInt("pageIndex", 1);
                notificationFrag.setArguments(bundle1);
                fragmentNavigationInfo = new FragmentNavigationInfo(notificationFrag);
                NorvoZaActivity.addFragment(fragmentNavigationInfo, true);
            }
            break;



            case 17: {
                MemberShipFragment fragmentMemberShip = new MemberShipFragment();
                FragmentNavigationInfo fragmentNavigationInfo;
                Bundle bundle1 = new Bundle();
                // MemberShipFragment is not one of addFragment's top-level types, so here it is
                // pushed onto the back stack. The isInnerFragment flag is passed so the fragment
                // can tell this from the drawer entry, which passes no arguments.
                bundle1.putBoolean("isInnerFragment",true);
                fragmentMemberShip.setArguments(bundle1);
                fragmentNavigationInfo = new FragmentNavigationInfo(fragmentMemberShip);
                NorvoZaActivity.addFragment(fragmentNavigationInfo, true);
            }
            break;

            case 18: {
                MomentsFragment selfieContestFragment = new MomentsFragment();
                FragmentNavigationInfo fragmentNavigationInfo1;
                Bundle bundle1 = new Bundle();
                bundle1.putInt("pageIndex", 1);
                selfieContestFragment.setArguments(bundle1);
                fragmentNavigationInfo1 = new FragmentNavigationInfo(selfieContestFragment);
                addFragment(fragmentNavigationInfo1, true);
            }
            break;
            case 15:
            case 16: {
                MomentsFragment selfieContestFragment = new MomentsFragment();
                FragmentNavigationInfo fragmentNavigationInfo;
                Bundle bundle1 = new Bundle();
                bundle1.putInt("pageIndex", 1);
                selfieContestFragment.setArguments(bundle1);
                fragmentNavigationInfo = new FragmentNavigationInfo(selfieContestFragment);
                NorvoZaActivity.addFragment(fragmentNavigationInfo, true);
            }
            break;
        }
    }

    /**
     * Checks in order. An open drawer is closed. With back-stack entries, the selected fragment
     * may take the press; otherwise one entry is popped from both stacks. With an empty back stack
     * and Home visible, the activity exits. Any other root screen goes back to Home. If
     * navigationStack is empty while the back stack is not, nothing happens.
     */
    @Override
    public void onBackPressed() {

        if (slidingMenu.isMenuShowing()) {
            slidingMenu.toggle(true);
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            if (!navigationStack.isEmpty() && !(selectedFragment != null && selectedFragment.onBackPressed())) {

                // popBackStack is asynchronous, while navigationStack is popped at once, so the
                // recorded top changes before the fragment swap is carried out.
                getSupportFragmentManager().popBackStack();
                navigationStack.pop();
                if (!navigationStack.isEmpty()) {
                    FragmentNavigationInfo newNavigationInfo = navigationStack.peek();
                    // Clicks go to the fragment that will be shown once the pop finishes.
                    onClick = (IViewClick) newNavigationInfo.getFragment();
                }
            }

        } else if (getSupportFragmentManager().getBackStackEntryCount() == 0 && getVisibleFragment() instanceof HomeFragment) {
            // Leaving from the Home root finishes the activity and plays the right-slide exit
            // animation.
            super.onBackPressed();
            finish();
            overridePendingTransition(R.anim.slide_in_right,
                    R.anim.slide_out_right);
        } else {
            // The root is a top-level screen other than Home, such as Settings opened from the
            // drawer. Back returns to a fresh HomeFragment, with the inner-fragment animation,
            // instead of exiting.
            loadFragment(new HomeFragment(), true);
        }

    }

    /**
     * Positions follow setNavigationMenu: 0 Home, 1 conversations, 2 selfie contest, 3
     * preferences, 4 invite, 5 gifts/membership, 6 wallet, 7 manage user, 8 settings, 9 FAQ. Every
     * case except invite closes the drawer and makes the chosen screen the new root through
     * loadFragment. Positions above 9 do nothing.
     */
    private void onNavigationItemClick(int position) {
        switch (position) {

            case 0:
                slidingMenu.toggle(true);
                loadFragment(new HomeFragment(), false);
                break;

            case 1: {
                slidingMenu.toggle(true);
                ConversationTabFragment conversionFragment = new ConversationTabFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("pageIndex", 0);
                conversionFragment.setArguments(bundle);
                loadFragment(conversionFragment, false);
            }
            break;
            case 2: {
                slidingMenu.toggle(true);
                // Cases 2 and 5 log an analytics event with a one-entry map before opening their
                // screen; the final false is passed straight to AnalyticsHelper.logEvent.
                HashMap<String, String> eventParams = new HashMap<>(1);
                eventParams.put("selfie_screen", "SelfieContest Opened");
                AnalyticsHelper.logEvent("selfie_contest_navigation_click", eventParams, false);
                MomentsFragment selfieContestFragment = new MomentsFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("pageIndex", 1);
                selfieContestFragment.setArguments(bundle);
                loadFragment(selfieContestFragment, false);
            }
            break;

            case 3:
                slidingMenu.toggle(true);
                loadFragment(new PreferenceFragment(), false);
                break;


            case 4:

                // Invite leaves the drawer open. With WeChat installed it shares to the timeline;
                // otherwise it shows a toast asking the user to install it.
                if (api.isWXAppInstalled()) {
                    shareWithWechat();

                } else {
                    ToastHelper.displayCustomBlueToast(getString(R.string.str_installWechat));
                }


                break;

            case 5: {
                HashMap<String, String> eventParams = new HashMap<>(1);
                eventParams.put("membership_screen", "membership Screen Opened");
                AnalyticsHelper.logEvent("membership_tab_click", eventParams, false);
                slidingMenu.toggle(true);
                loadFragment(new MemberShipFragment(), false);
            }
            break;

            case 6:
                slidingMenu.toggle(true);
                loadFragment(new WalletTransactionFragment(), false);

                break;

            case 7:
                slidingMenu.toggle(true);
                loadFragment(new ManageUserFragment(), false);
                break;

            case 8:
                slidingMenu.toggle(true);
                loadFragment(new SettingFragment(), false);
                break;

            case 9:
                slidingMenu.toggle(true);
                loadFragment(new FAQFragment(), false);
                break;


        }
    }

    /**
     * Builds the drawer from header_menu_list with the shadow and behind-offset dimensions and a
     * 0.35 fade, then attaches it to this activity. Any exception is printed and swallowed, so
     * onCreate goes on to initView either way.
     */
    public void initSlidingMenu() {
        try {
            slidingMenu = new SlidingMenu(this);


            slidingMenu.setMenu(R.layout.header_menu_list);
            slidingMenu.setMode(0);

            slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
            slidingMenu.setTouchModeAbove(0);

            slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
            slidingMenu.setFadeDegree(0.35f);
            slidingMenu.attachToActivity(this, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Forwards view clicks to whichever fragment onClick currently points at.
     */
    @Override
    public void onClickEvent(View v) {
        onClick.onClickEvent(v);
    }

    /**
     * Gives fragments the same behaviour as the imgLeft button: on a root screen it opens the
     * drawer, and on a stacked screen it acts as back.
     */
    public void manageBackpressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            slidingMenu.showMenu();
        } else {
            onBackPressed();
        }
    }


    /**
     * Handles clicks on activity-level views. imgLeft opens the drawer on a root screen and goes
     * back on a stacked one. rl_relative_menu, the profile header, clears every drawer highlight,
     * since Profile has no row, closes the drawer and opens the user's own profile.
     */
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.imgLeft:
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    slidingMenu.showMenu();
                } else {
                    onBackPressed();
                }
                break;


            case R.id.rl_relative_menu:

                slidingMenu.toggle(true);
                for (int i = 0; i < slidingList.size(); i++) {
                    slidingList.get(i).setIsSelected(false);

                }
                drawerMenuAdapter.notifyDataSetChanged();
                Handler handler = new Handler();
                // ProfileFragment is loaded as the new root half a second after the drawer toggle
                // starts. isFromAuth false is passed as its argument.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ProfileFragment profileFragment = new ProfileFragment();
                        Bundle mBundle = new Bundle();
                        mBundle.putBoolean("isFromAuth", false);
                        profileFragment.setArguments(mBundle);
                        NorvozaActivity.this.loadFragment(profileFragment, false);
                    }
                }, 500);


                break;

        }
    }

    /**
     * Loads the drawer avatar with Picasso. Gender 1 uses the male icon as placeholder and error
     * image, and any other value uses the female icon. An empty stored URL loads that bundled icon
     * directly. Each load is cropped square to (int) (width / 2.7) px with a 5 px white rounded
     * border, so a 720 px screen gives 266 px.
     */
    public void setProfilePic() {
        if (LoginHelper.getInstance().getGender() == 1) {
            if (!LoginHelper.getInstance().getProfilePic().equalsIgnoreCase("")) {
                Picasso.with(this).load(LoginHelper.getInstance().getProfilePic()).placeholder(R.mipmap.ic_male)
                        .error(R.mipmap.ic_male).transform(new RoundedTransformationWithBorderColor(5, getResources().getColor(android.R.color.white)))
                        .resize((int) ((screenWH[0] / scaleFactor)), (int) ((screenWH[0] / scaleFactor)) * 1)
                        .centerCrop().into(mImgProfilePic);
            } else {
                Picasso.with(this).load(R.mipmap.ic_male).placeholder(R.mipmap.ic_male)
                        .error(R.mipmap.ic_male).transform(new RoundedTransformationWithBorderColor(5, getResources().getColor(android.R.color.white)))
                        .resize((int) ((screenWH[0] / scaleFactor)), (int) ((screenWH[0] / scaleFactor)) * 1)
                        .centerCrop().into(mImgProfilePic);
            }
        } else {
            if (!LoginHelper.getInstance().getProfilePic().equalsIgnoreCase("")) {
                Picasso.with(this).load(LoginHelper.getInstance().getProfilePic()).placeholder(R.mipmap.ic_female)
                        .error(R.mipmap.ic_female).transform(new RoundedTransformationWithBorderColor(5, getResources().getColor(android.R.color.white)))
                        .resize((int) ((screenWH[0] / scaleFactor)), (int) ((screenWH[0] / scaleFactor)) * 1)
                        .centerCrop().into(mImgProfilePic);
            } else {
                Picasso.with(this).load(R.mipmap.ic_female).placeholder(R.mipmap.ic_female)
                        .error(R.mipmap.ic_female).transform(new RoundedTransformationWithBorderColor(5, getResources().getColor(android.R.color.white)))
                        .resize((int) ((screenWH[0] / scaleFactor)), (int) ((screenWH[0] / scaleFactor)) * 1)
                        .centerCrop().into(mImgProfilePic);
            }
        }

    }

    /**
     * Refreshes the drawer name from LoginHelper so fragments can update it after a profile edit.
     */
    public void setUserName() {
        mTxtUserName.setText(LoginHelper.getInstance().getFirstName());
    }

    //Called to make replacements at fragment stack
    private void loadFragment(Fragment fragment, boolean isFromInnerFragment) {
        // Clicks go to the new fragment at once, before the commit is carried out.
        onClick = (IViewClick) fragment;
        final FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The slide animations play only when a true flag is passed; navigation from the drawer
        // passes false and swaps without animation.
        if (isFromInnerFragment)

            fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right, R.anim.slide_in_left, R.anim.slide_out_left);

        FragmentNavigationInfo fragmentNavigationInfo;
        if (fragment instanceof HomeFragment)
            fragmentNavigationInfo = new FragmentNavigationInfo(fragment);
        else
            fragmentNavigationInfo = new FragmentNavigationInfo(fragment);
        // replace without addToBackStack, so the fragment becomes the container's root. The tag is
        // the class name, so each fragment type has one tag.
        fragmentTransaction.replace(R.id.container, fragmentNavigationInfo.getFragment(), fragmentNavigationInfo.getFragment().getClass().getName()).commit();

        // Even root loads are pushed onto navigationStack, which onBackPressed later pops together
        // with the back stack.
        addToStackEntry(fragmentNavigationInfo);

    }

    /**
     * Home, Moments, JadeDoor, Preference and Conversation fragments are treated as top-level.
     * They update the drawer highlight, clear the whole back stack and become the new root through
     * loadFragment. Any other fragment replaces the container on a posted runnable, goes onto the
     * back stack under its class name and is recorded in navigationStack.
     */
    public void addFragment(final FragmentNavigationInfo fragmentNavigationInfo, final boolean isFrominnerFrag) {
        onClick = (IViewClick) fragmentNavigationInfo.getFragment();
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Forward moves slide in from the left, and a pop back plays the right-side animations.
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_right);

        if (fragmentNavigationInfo.getFragment() instanceof HomeFragment || fragmentNavigationInfo
                        .getFragment() instanceof MomentsFragment || fragmentNavigationInfo.getFragment
                        () instanceof JadeDoorFragment || fragmentNavigationInfo.getFragment() instanceof PreferenceFragment
                        || fragmentNavigationInfo.getFragment() instanceof ConversationFragment) {


            for (int i = 0; i < slidingList.size(); i++) {
                slidingList.get(i).setIsSelected(false);
            }

            // The row indexes follow setNavigationMenu's order. JadeDoorFragment has no row, so it
            // leaves every row cleared.
            if (fragmentNavigationInfo.getFragment() instanceof HomeFragment) {
                slidingList.get(0).setIsSelected(true);
            } else if (fragmentNavigationInfo.getFragment() instanceof ConversationFragment) {
                slidingList.get(1).setIsSelected(true);
            } else if (fragmentNavigationInfo.getFragment() instanceof MomentsFragment) {
                slidingList.get(2).setIsSelected(true);
            } else if (fragmentNavigationInfo.getFragment() instanceof JadeDoorFragment) {

            } else if (fragmentNavigationInfo.getFragment() instanceof PreferenceFragment) {
                slidingList.get(3).setIsSelected(true);
            }

            drawerMenuAdapter.notifyDataSetChanged();
            // The pop is immediate, so no earlier entry remains when loadFragment's replace runs;
            // the new screen ends up with nothing under it.
            fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            loadFragment(fragmentNavigationInfo.getFragment(), isFrominnerFrag);
        } else {
            // The transaction is created now but committed from a main-thread post.
            // commitAllowingStateLoss lets it go through even if the activity's state was saved in
            // the meantime.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    fragmentTransaction.replace(R.id.container, fragmentNavigationInfo.getFragment());

                    fragmentTransaction.addToBackStack(fragmentNavigationInfo.getFragment().getClass().getName());
                    fragmentTransaction.commitAllowingStateLoss();
                    addToStackEntry(fragmentNavigationInfo);
                }
            });
        }
    }


    /**
     * Public so that code outside this class can record a fragment shown some other way;
     * onBackPressed relies on one entry per shown screen.
     */
    public void addToStackEntry(FragmentNavigationInfo fragmentNavigationInfo) {
        navigationStack.push(fragmentNavigationInfo);
    }

    /**
     * Passes the result to the visible fragment if it is a Moments, Home, Profile, Chat or
     * OtherMoment fragment, through each one's getResult. Results arriving while any other
     * fragment is visible are dropped after the super call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (getVisibleFragment() instanceof MomentsFragment) {
            MomentsFragment momentsFragment = (MomentsFragment) getVisibleFragment();
            momentsFragment.getResult(requestCode, resultCode, data);
        } else if (getVisibleFragment() instanceof HomeFragment) {
            HomeFragment fragmentHome = (HomeFragment) getVisibleFragment();
            fragmentHome.getResult(requestCode, resultCode, data);
        } else if (getVisibleFragment() instanceof ProfileFragment) {
            ProfileFragment profileFragment = (ProfileFragment) getVisibleFragment();
            profileFragment.getResult(requestCode, resultCode, data);
        } else if (getVisibleFragment() instanceof ChatFragment) {
            ChatFragment chatfragment = (ChatFragment) getVisibleFragment();
            chatfragment.getResult(requestCode, resultCode, data);
        } else if (getVisibleFragment() instanceof OtherMomentFragment) {
            OtherMomentFragment otherMomentFragment = (OtherMomentFragment) getVisibleFragment();
            otherMomentFragment.getResult(requestCode, resultCode, data);
        }


    }

    /**
     * Same routing for permission results, covering Home, Moments, Profile and Chat fragments
     * only.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (getVisibleFragment() instanceof HomeFragment) {
            HomeFragment fragmentHome = (HomeFragment) getVisibleFragment();
            fragmentHome.getResult(requestCode, permissions, grantResults);
        } else if (getVisibleFragment() instanceof MomentsFragment) {
            MomentsFragment momentsFragment = (MomentsFragment) getVisibleFragment();
            momentsFragment.getResult(requestCode, permissions, grantResults);
        } else if (getVisibleFragment() instanceof ProfileFragment) {
            ProfileFragment profileFragment = (ProfileFragment) getVisibleFragment();
            profileFragment.getResult(requestCode, permissions, grantResults);
        } else if (getVisibleFragment() instanceof ChatFragment) {
            ChatFragment chatfragment = (ChatFragment) getVisibleFragment();
            chatfragment.getResult(requestCode, permissions, grantResults);
        }


    }

    @Override
    public void onComplete(RequestCode requestCode, Object object) {
        switch (requestCode) {


        }
    }

    @Override
    public void onException(String message, String errorCode, RequestCode requestCode) {

    }


    /**
     * Returns the first non-null fragment in the manager's list that is currently visible, or null
     * when none is. The callers above call it again for each type check, so each check scans the
     * list again.
     */
    public Fragment getVisibleFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible())
                return fragment;
        }
        return null;
    }

    /**
     * Builds the ten drawer rows, with only Home selected. Each call appends to slidingList rather
     * than replacing it, so initView calls it once. Changing the order here shifts the positions
     * used by onNavigationItemClick and addFragment.
     */
    private List<Sliding> setNavigationMenu() {
        Sliding sliding = new Sliding();
        sliding.setMenu(getResources().getString(R.string.str_home));
        sliding.setIsSelected(true);
        slidingList.add(sliding);
        Sliding sliding1 = new Sliding();
        sliding1.setMenu(getResources().getString(R.string.str_conversation));
        sliding1.setIsSelected(false);
        slidingList.add(sliding1);

        Sliding sliding2 = new Sliding();
        sliding2.setMenu(getResources().getString(R.string.str_selfie));
        sliding2.setIsSelected(false);
        slidingList.add(sliding2);
        Sliding sliding3 = new Sliding();
        sliding3.setMenu(getResources().getString(R.string.str_preference));
        sliding3.setIsSelected(false);
        slidingList.add(sliding3);
        Sliding sliding4 = new Sliding();
        sliding4.setMenu(getResources().getString(R.string.str_invite));
        sliding4.setIsSelected(false);
        slidingList.add(sliding4);
        Sliding sliding5 = new Sliding();
        sliding5.setMenu(getResources().getString(R.string.str_gifts));
        sliding5.setIsSelected(false);
        slidingList.add(sliding5);

        Sliding sliding6 = new Sliding();
        sliding6.setMenu(getResources().getString(R.string.str_my_wallet));
        sliding6.setIsSelected(false);
        slidingList.add(sliding6);
        Sliding sliding7 = new Sliding();
        sliding7.setMenu(getResources().getString(R.string.str_manage_user));
        sliding7.setIsSelected(false);
        slidingList.add(sliding7);
        Sliding sliding8 = new Sliding();
        sliding8.setMenu(getResources().getString(R.string.str_settings));
        sliding8.setIsSelected(false);
        slidingList.add(sliding8);
        Sliding sliding9 = new Sliding();
        sliding9.setMenu(getResources().getString(R.string.str_faq));
        sliding9.setIsSelected(false);
        slidingList.add(sliding9);
        return slidingList;
    }


    /**
     * Lets a fragment report itself as visible, for example after its own child navigation, so
     * that later onClickEvent calls reach it.
     */
    @Override
    public void getVisibleFragment(Fragment fragment) {
        onClick = (IViewClick) fragment;
    }

    /**
     * Looks up the platform's status_bar_height dimension by name. getIdentifier returns 0 when
     * the resource is missing, and the method then returns 0 px.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Binds the shared popup to one fragment's edit field and toggle icon. The listeners read
     * edtEmojicon and imgToggleKeyboardEmoji when they fire, so the field bound last receives all
     * emoji input.
     */
    public void initEmojiWidget(EmojiconEditText edittext, ImageView imgToggle) {
        edtEmojicon = edittext;
        imgToggleKeyboardEmoji = imgToggle;
        edtEmojicon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the text field closes the emoji panel; returning false lets the touch
                // still reach the field, so the cursor moves and the text keyboard can open.
                popup.dismiss();
                return false;
            }
        });
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Each dismissal, whatever its cause, sets the toggle back to the emoji icon.
                changeEmojiKeyboardIcon(imgToggleKeyboardEmoji, R.drawable.ic_emoji);
            }

        });
        popup.setOnEmojiconClickedListener(new EmojiconGridView.OnEmojiconClickedListener() {
            @Override
            public void onEmojiconClicked(Emojicon emojicon) {
                if (edtEmojicon == null || emojicon == null) {
                    return;
                }
                Log.v("Emoji Item click", "emoji: " + emojicon.getEmoji().toString());
                // The emoji replaces the selected range, or is inserted at the cursor when start
                // equals end. min and max cover a selection made backwards; start 5 and end 2
                // replace characters 2 to 5. A negative start means no cursor, so the emoji is
                // appended.
                int start = edtEmojicon.getSelectionStart();
                int end = edtEmojicon.getSelectionEnd();
                if (start < 0) {
                    edtEmojicon.append(emojicon.getEmoji());
                } else {
                    edtEmojicon.getText().replace(Math.min(start, end),
                            Math.max(start, end), emojicon.getEmoji(), 0, emojicon.getEmoji().length());
                }
            }
        });
        //On backspace clicked, emulate the KEYCODE_DEL key event
        popup.setOnEmojiconBackspaceClickedListener(new EmojiconsPopup.OnEmojiconBackspaceClickedListener() {
            @Override
            public void onEmojiconBackspaceClicked(View v) {
                // Only a down action with KEYCODE_DEL is dispatched, so the field sees one delete
                // press and removes the character, or the whole emoji, before the cursor.
                KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.KEYCODE_ENDCALL);
                edtEmojicon.dispatchKeyEvent(event);
            }
        });

        imgToggleKeyboardEmoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //If popup is not showing => emoji keyboard is not visible
                if (!popup.isShowing()) {
                    //If keyboard is visible, simply show the emoji popup
                    if (popup.isKeyBoardOpen()) {
                        popup.showAtBottom();
                        // The toggle now shows a keyboard icon, so the next tap reads as a return
                        // to text input.
                        changeEmojiKeyboardIcon(imgToggleKeyboardEmoji, R.drawable.ic_keyboard);
                    }

                    //else, open the text keyboard first and immediately after that show the emoji popup
                    else {
                        // Focus comes first because showSoftInput only opens the keyboard for the
                        // view that has input focus. showAtBottomPending queues the emoji panel
                        // for when that keyboard appears.
                        edtEmojicon.setFocusableInTouchMode(true);
                        edtEmojicon.requestFocus();
                        popup.showAtBottomPending();
                        final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.showSoftInput(edtEmojicon, InputMethodManager.SHOW_IMPLICIT);
                        changeEmojiKeyboardIcon(imgToggleKeyboardEmoji, R.drawable.ic_keyboard);
                    }
                }

                //If popup is showing, simply dismiss it to show the undelying text keyboard
                else {
                    popup.dismiss();
                }
            }
        });
    }


    //change the emoji keyboard icon based on states
    private void changeEmojiKeyboardIcon(ImageView iconToBeChanged, int drawableResourceId) {
        iconToBeChanged.setImageResource(drawableResourceId);
    }

    /**
     * Hides the soft keyboard from the bound emoji field so it does not stay open over another
     * activity.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (edtEmojicon != null) {
            Utils.getInstance().hideKeyboard(edtEmojicon);
        }
    }

    /**
     * Compares the system locale's language with the stored deviceLang. On a change it stores the
     * new one and maps the default locale: en gives language id 1, zh gives 2, and other languages
     * keep the saved id. It then sets isLoginAgain and restarts from SplashActivity with
     * isAppLangChange, the same extra initView checks before callChangeLangAPI.
     */
    @Override
    protected void onResume() {
        super.onResume();

        Locale currentLocale = Resources.getSystem().getConfiguration().locale;
        if (!BaseApplication.mInstance.deviceLang.equals(currentLocale.getLanguage())) {
            BaseApplication.mInstance.deviceLang = currentLocale.getLanguage();
            final String lang = Locale.getDefault().getLanguage();

            if (lang.equalsIgnoreCase("en"))
                PrefHelper.setInt(PrefHelper.KEY_LANGUAGE_ID, 1);
            else if (lang.equalsIgnoreCase("zh"))
                PrefHelper.setInt(PrefHelper.KEY_LANGUAGE_ID, 2);

            final Intent intent = new Intent(this, SplashActivity.class);
            // NEW_TASK with CLEAR_TASK removes this activity's task, so the app restarts from the
            // splash screen with no old screens behind it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            final Bundle iBundle = new Bundle();
            iBundle.putBoolean("isAppLangChange", true);
            PrefHelper.setBoolean("isLoginAgain", true);
            intent.putExtras(iBundle);
            startActivity(intent);
            finish();
        }

    }

    /**
     * Registered here and unregistered in onStop, so chat broadcasts are handled only while the
     * activity is started.
     */
    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter objIntentFilter = new IntentFilter();
        objIntentFilter.addAction("action_download_completed");
        registerReceiver(chatReceiver, objIntentFilter);
    }

    /**
     * Handles action_download_completed broadcasts. The whole intent is passed to ChatFragment
     * only when a chat screen is visible; otherwise the broadcast is only logged.
     */
    BroadcastReceiver chatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int userId = intent.getIntExtra("user_id", 0);
            String message = intent.getStringExtra("message");

            Log.v("Message Receive", "Message: " + message);

            if (getVisibleFragment() instanceof ChatFragment) {
                ChatFragment chatFragment = (ChatFragment) getVisibleFragment();
                chatFragment.chatMessageReceived(intent);
            }
        }
    };


    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(chatReceiver);
    }

    /**
     * VIP and gold members see their badge and a "since" line built from the localized prefix plus
     * the stored activation text. Any other membership type hides both views with GONE. Public, so
     * it can be called again after the membership changes.
     */
    public void setMembershipDetails() {
        if (LoginHelper.getInstance().getMemberShipType() == MemberShipType.VIP_MEMBER.getMemberShipType()) {
            mTxtMembershipDate.setVisibility(View.VISIBLE);
            mImgMemberType.setVisibility(View.VISIBLE);
            mTxtMembershipDate.setText(getResources().getString(R.string
                    .str_VIP_user_since) + " " + LoginHelper.getInstance().getMembershipActivation());
            mImgMemberType.setImageResource(R.mipmap.ic_vip_user);
        } else if (LoginHelper.getInstance().getMemberShipType() == MemberShipType.GOLD_MEMBER.getMemberShipType()) {
            mTxtMembershipDate.setVisibility(View.VISIBLE);
            mImgMemberType.setVisibility(View.VISIBLE);
            mTxtMembershipDate.setText(getResources().getString(R.string
                    .str_gold_user_since) + " " + LoginHelper.getInstance().getMembershipActivation());
            mImgMemberType.setImageResource(R.mipmap.ic_gold_user);
        } else {
            mTxtMembershipDate.setVisibility(View.GONE);
            mImgMemberType.setVisibility(View.GONE);
        }
    }

    /**
     * Static so that code without this activity can show an alert. NEW_TASK is set because the
     * given context may not be an activity.
     */
    public static void displayMessage(Context context, String message) {
        Intent mIntent = new Intent(Intent.ACTION_MAIN);
        mIntent.setClass(context, AlertDialogActivity.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.putExtra("message", message);
        context.startActivity(mIntent);
    }

    /**
     * Posts the customer id and the saved language id to updateLanguage; the id defaults to 1 when
     * none was saved. A JSON failure is only printed and no request is sent.
     */
    private void callChangeLangAPI() {
        try {
            JSONObject params = new JSONObject();
            params.put("customerId", LoginHelper.getInstance().getCustomerId());
            params.put("languageId", PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1));
            RestClient.getInstance().post(this, 1,
                    ApiList.APIs.updateLanguage.getUrl(), params, this, RequestCode.updateLanguage, true, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares an invite to the WeChat timeline. Title and description both use the invite string,
     * the link is the site URL and the thumbnail is the launcher icon scaled to 100 by 100 px.
     */
    public void shareWithWechat() {
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        WXMediaMessage msg = new WXMediaMessage();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        msg.title = getResources().getString(R.string.str_invite_sharing);
        String desc = getResources().getString(R.string.str_invite_sharing);
        msg.description = desc;

        WXImageObject imgObj = new WXImageObject(bmp);
        WXWebpageObject linkObj = new WXWebpageObject();
        linkObj.webpageUrl = ConstantHelper.getInstance().getSiteURL();

        msg.mediaObject = imgObj;
        msg.mediaObject = linkObj;


        // Scaling to 100 by 100 px keeps the thumbnail byte array small before it is attached to
        // the message.
        final Bitmap bThumb = Bitmap.createScaledBitmap(bmp, 100, 100, true);
        msg.thumbData = GraphicsUtil.getInstance().bitmapToByteArray(bThumb);
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        // This activity is registered as the response target before sendReq, so WXEntryActivity
        // can hand the result to onWeChatResponse.
        WXEntryActivity.setWeChatResponse(this);
        api.sendReq(req);
        CustomDialog.getInstance().hide();


    }

    /**
     * Makes a transaction id from the type followed by the current time in milliseconds, for
     * example "img" plus the millisecond count. A null type gives just the millisecond count.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }

    /**
     * Called by the fragment now on top so that onBackPressed can ask it first.
     */
    @Override
    public void setSelectedFragment(BackPressHandler selectedfragment) {
        this.selectedFragment = selectedfragment;
    }

    /**
     * Receives the share result through WXEntryActivity and only writes a trace message.
     */
    @Override
    public void onWeChatResponse(BaseResp resp) {
        Debug.trace("YuDaopNi Activity Called");
    }
}
