/*
 * Runs a one-to-one chat screen for the logged-in customer and the user in receiverId. It loads
 * pages of stored messages from dbHelper into listChat, shows them through ChatListAdapter, and
 * polls the userChat API every two seconds while the screen is visible. Text, cropped images and
 * recorded audio are all sent through callChatAPI; media is also sent as a multipart upload and
 * shown at once as an uploading row. onComplete merges server replies into both the local table
 * and listChat, the one list that the adapter, multi-select, inline audio playback and recall
 * handling all index into. Permission and picker results arrive through the two public getResult
 * methods rather than the fragment's own result callbacks.
 */
package com.NorvoZa.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.BaseConstants;
import com.NorvoZa.R;
import com.NorvoZa.activity.ChatFileZoomActivity;
import com.NorvoZa.activity.CropImageActivity;
import com.NorvoZa.activity.GalleryActivity;
import com.NorvoZa.activity.NorvozaActivity;
import com.NorvoZa.adapter.ChatListAdapter;
import com.NorvoZa.api.ApiList;
import com.NorvoZa.api.MultipartRequest;
import com.NorvoZa.api.RequestCode;
import com.NorvoZa.api.RequestListener;
import com.NorvoZa.api.RestClient;
import com.NorvoZa.core.DownloadImage;
import com.NorvoZa.core.FragmentNavigationInfo;
import com.NorvoZa.customView.CircleImageView;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.enumeration.PlayCheck;
import com.NorvoZa.helper.LoginHelper;
import com.NorvoZa.helper.PrefHelper;
import com.NorvoZa.helper.ToastHelper;
import com.NorvoZa.listener.BackPressHandler;
import com.NorvoZa.listener.IViewClick;
import com.NorvoZa.model.Chat;
import com.NorvoZa.model.ChatingMsg;
import com.NorvoZa.model.CustomerDetails;
import com.NorvoZa.model.GalleryList_1;
import com.NorvoZa.model.RecallMessage;
import com.NorvoZa.util.AnimationUtil;
import com.NorvoZa.util.AppPermission;
import com.NorvoZa.util.Debug;
import com.NorvoZa.util.DownloadFileAsync;
import com.NorvoZa.util.Utils;
import com.lawo.emojicon.EmojiconEditText;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Layout clicks arrive in onClickEvent through IViewClick, and RestClient and MultipartRequest
 * replies arrive in onComplete or onException through RequestListener. Audio-focus callbacks stop
 * inline playback and recording when another app takes focus. onBackPressed reports the press as
 * handled only while the multi-select footer is on screen.
 */
public class ChatFragment extends BackPressHandler implements IViewClick, RequestListener, AudioManager.OnAudioFocusChangeListener {

    /**
     * Static, so every ChatFragment instance shares one field; init replaces it with a new Dialog
     * each time the view is set up.
     */
    static Dialog dialogEndService;
    private ClipData clip;
    private ClipboardManager clipboard;
    private Button mBtnBlockUserMsg;
    /**
     * Records which flow asked for a permission or picker (chat image, wallpaper or voice
     * message), so getResult can resume that flow when the permission dialog, gallery or crop
     * screen returns.
     */
    private Image_Request request;
    private LinearLayout mLinearFooter;
    private ImageView mImgForward, mImgDeleteChat;
    /**
     * Holds the payload for a single-message delete started from the long-press menu. The footer's
     * delete button builds its own local array of the same name instead of using this field.
     */
    private JSONArray jsonDArray;
    /**
     * True while multi-select mode is on. Item clicks then toggle selection instead of opening
     * media, and long presses return false without opening the options menu.
     */
    private boolean isMoreSelected;
    /**
     * Set by handleSelection to true when at least one message is selected; it only decides
     * whether the footer shows enabled or disabled delete and forward icons.
     */
    private boolean isAllSelected;
    /**
     * Recall date of the last entry in the most recent recall list the server sent. Every poll
     * passes it back as lastRecallMessageDate.
     */
    private String lastRecallMessage = "";
    private DisplayMetrics metrics = new DisplayMetrics();

    /**
     * The three flows that can start a permission request or a picker; getResult switches on the
     * stored value.
     */
    enum Image_Request {IMAGE, BACKGROUND, AUDIO}

    /**
     * Length in milliseconds of the send and attach cross-fade. The same value delays the runnable
     * that hides the faded-out icon, so the icon is hidden only after its fade has run.
     */
    final int ANIM_DURATION = 300;
    private MediaRecorder audioRecorder;
    private ToneGenerator toneGenerator;
    private LinearLayout mLinComment, mLinBlockUser, laybgcolor;
    private NorvozaActivity parent;

    private ListView listviewChat;
    private ImageView mIvMenu, mImgSend, mImgAttach, mImgWallpaper, mImgToggleKeyboardEmoji;
    private CircleImageView mUserImage;
    private PopupWindow popupWindow;
    private int[] screenWH;
    private TextView mTxtUserName;
    private RelativeLayout mRelAudioRec;
    private ImageView mIvPlayImage;
    private TextView mTxtCounterAudio;
    private TextView mTxtSendText;
    private TextView mTxtCloseText;

    private TextView mTxtDate, mTxtName;
    private Dialog dialogConfChatDelete;

    private boolean isBlockUser = false;

    private Dialog showAttachmentOptDialog;
    /**
     * Photo URLs passed to ChatListAdapter on every bind. An empty receiverPhoto makes init and
     * the customer-details reply skip the Picasso load, so the header keeps its layout image.
     */
    String receiverPhoto = "", senderPhoto = "";
    /**
     * receiverName is shown in the header and inserted into recall text. lastChatDate is the
     * cursor sent to the server as lastAddedDate; it is read from dbHelper when the chat opens and
     * replaced from every reply that adds a message.
     */
    String receiverName = "My Chat", lastChatDate = "";

    /* Chatting Variables*/
    private Dialog videoPlayDialog;
    /**
     * Output location handed to the camera; the REQUEST_CODE_CAPTURE_IMAGE result reads the photo
     * back from this path.
     */
    private Uri fileUri;
    /**
     * Stays 0 until the arguments bundle supplies the other user's id.
     */
    public int receiverId = 0;

    private TextView mTxtUnreadCount;
    private RelativeLayout mRelNoData;
    private EmojiconEditText mEdtChat;
    private ChatingMsg chatMessage;
    /**
     * Messages in display order, oldest at index 0. Load more prepends older pages and new
     * messages are appended, so position and index always match the list view.
     */
    private List<ChatingMsg> listChat;
    private AudioManager audioManager;
    private List<Integer> deleteList;
    /**
     * Replaced with the value from each userChat reply, and sent with every poll, delete and
     * recall request.
     */
    int chatSessionId;//getting from service api

    /**
     * Number of rows read from dbHelper per page, for both the first page and each load-more page.
     */
    private int PAGE_SIZE = 20;

    /**
     * Activity request codes. GALLERY_IMAGE_REQUEST is 1, which is the code appPermissions passes
     * to GalleryActivity; IMAGE_REQUEST is the wallpaper gallery started after a storage grant,
     * and CROPPED_IMAGE_REQUEST_WP is the crop that follows it.
     */
    private final int CAMERA_REQUEST = 0, GALLERY_IMAGE_REQUEST = 1, CROPPED_IMAGE_REQUEST_WP = 2, IMAGE_REQUEST = 3;
    /**
     * Request codes also used by the host activity side; getResult handles the capture and crop
     * codes, and the load-image and load-audio codes are only declared here.
     */
    public static final int REQUEST_CODE_CAPTURE_IMAGE = 124;
    public static final int REQUEST_CODE_LOAD_IMAGE = 123;
    public static final int REQUEST_CODE_LOAD_AUDIO = 125;
    public static final int CROPPED_IMAGE_REQUEST = 127;

    private SeekBar mSeekbarProgress;
    /**
     * Seconds left in the current recording. startTimer shows and decrements it once a second, and
     * both stop paths reset it to 59 for the next recording.
     */
    private int countTime = 59;
    private TimerTask timerTask;
    private Timer recordTimer;
    private ImageView mImgClose, mImgPlayPause;
    /**
     * True from the tap that starts recording until stopAudioRecodring runs. While it is true, row
     * clicks do not open media and the recorder's send button does nothing.
     */
    private boolean isRecordingAudio = false;
    /**
     * Path of the latest recording. It is sent by the recorder's send button and deleted and
     * emptied by its close button.
     */
    private String pathAudio = "";
    /**
     * Count of stored messages between this customer and receiverId, handed to the adapter on
     * every bind. It is recomputed from dbHelper after bulk changes and increased by one for each
     * successful insert in addMessageToDatabase.
     */
    private int totalCount;
    /**
     * Polling timer; null while polling is stopped, so stopTimerForChatAPI can be called at any
     * time.
     */
    private Timer timerChat;
    /**
     * Footer slide animations loaded once in onCreate. Each use sets a new listener on the shared
     * object, replacing the previous one.
     */
    private Animation bottomUp, bottomDown;

    /**
     * Play icon of the row whose audio is animating; stopAnimation resets this view, so it must be
     * reassigned only after the previous animation is stopped.
     */
    private ImageView animationView;
    /**
     * Labels of the long-press menu. Their order must match the item indexes handled in the click
     * listener in showOptionsDialog.
     */
    private CharSequence[] chatModification;
    private AnimationDrawable frameAnimation;

    /**
     * player serves only the play dialog; mediaPlayer serves inline playback started by tapping an
     * audio row. The two are separate and are stopped by separate code.
     */
    private MediaPlayer player = null;
    private MediaPlayer mediaPlayer;
    /**
     * Posts the one-second seek bar refresh while the play dialog is playing.
     */
    private Handler seekHandler = new Handler();
    /**
     * Set when the play dialog's first tap creates player; later taps only pause or resume it.
     */
    private boolean isAudioPlaying = false;
    /**
     * Taken from a notification bundle. When true, the first userChat reply that carries messages
     * lowers the badge and conversation counts by that many messages and then clears the flag.
     */
    public boolean subtractCount = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The work below needs the hosting activity, so it is done here rather than in the field
        // initialisers.
        super.onCreate(savedInstanceState);

        parent = (NorvozaActivity) getActivity();
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        // Resize mode makes the window shrink above the soft keyboard, keeping the input row
        // visible while typing.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);

        // Loaded with the application context because these objects are kept on the fragment and
        // reused by many footer transitions.
        bottomUp = AnimationUtils.loadAnimation(BaseApplication.getInstance(), R.anim.bottom_up);
        bottomDown = AnimationUtils.loadAnimation(BaseApplication.getInstance(), R.anim.bottom_down);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after the view exists: it finds views, reads the arguments, loads the first page of
        // messages and then wires the list's click handlers.
        super.onActivityCreated(savedInstanceState);

        mUserImage = (CircleImageView) GenericView.findViewById(getView(), R.id.iv_userImage);
        mIvMenu = (ImageView) GenericView.findViewById(getView(), R.id.iv_menu);
        mTxtUserName = (TextView) GenericView.findViewById(getView(), R.id.txtUserName);
        mEdtChat = (EmojiconEditText) GenericView.findViewById(getView(), R.id.et_edtChat);
        mImgAttach = (ImageView) GenericView.findViewById(getView(), R.id.iv_imgAttach);
        laybgcolor = (LinearLayout) GenericView.findViewById(getView(), R.id.laybgcolor);
        mImgWallpaper = (ImageView) GenericView.findViewById(getView(), R.id.iv_imgWallpaper);
        mImgToggleKeyboardEmoji = (ImageView) GenericView.findViewById(getView(), R.id.iv_imgToggleKeyboardEmoji);
        listviewChat = (ListView) GenericView.findViewById(getView(), R.id.RecyelerViewChat);
        TextView mTxtNoRecords = (TextView) GenericView.findViewById(getView(), R.id.tv_txtNoRecords);
        mRelNoData = (RelativeLayout) GenericView.findViewById(getView(), R.id.rel_noData);
        mTxtUnreadCount = (TextView) GenericView.findViewById(getView(), R.id.tv_txtUnreadCount);
        mLinBlockUser = (LinearLayout) GenericView.findViewById(getView(), R.id.lin_blockUser);
        mBtnBlockUserMsg = (Button) GenericView.findViewById(getView(), R.id.btn_blockUserMsg);

        mLinearFooter = (LinearLayout) GenericView.findViewById(getView(), R.id.ll_footer);
        mImgForward = (ImageView) GenericView.findViewById(getView(), R.id.iv_imgForward);
        mImgDeleteChat = (ImageView) GenericView.findViewById(getView(), R.id.iv_imgDeleteChat);

        // Created up front so stopAudioPlaying and onAudioFocusChange see a non-null player before
        // any row has been played.
        mediaPlayer = new MediaPlayer();
        mTxtNoRecords.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mEdtChat.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtUserName.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));

        // A stored wallpaper path is loaded as a local file; with none, the image is cleared so
        // the layout background shows.
        if (LoginHelper.getInstance().getChattingWallpaper() != null && LoginHelper.getInstance().getChattingWallpaper().length() > 0) {
            Picasso.with(getActivity()).load(new File(LoginHelper.getInstance().getChattingWallpaper())).into(mImgWallpaper);
        } else {
            mImgWallpaper.setImageDrawable(null);
        }

        senderPhoto = LoginHelper.getInstance().getProfilePic();

        screenWH = Utils.getInstance().getScreenWidthHeight();

        // receiverId is still 0 here, so both bundle branches below count again once the receiver
        // id has been read.
        totalCount = dbHelper.getTotalCountOfChatHistory(LoginHelper.getInstance().getCustomerId(), receiverId);

        try {
            Bundle mBundle = getArguments();
            if (mBundle != null) {
                // Arguments from a notification use the value 9 and the keys "receiver" and
                // "sessionId". They bring no name or photo, so only this branch calls
                // getCustomerDetail, whose reply fills the header and then polls once.
                if (mBundle.getInt("fromNotification") == 9) {
                    subtractCount = mBundle.getBoolean("subtractCount");
                    if (mBundle.containsKey("receiver"))
                        receiverId = mBundle.getInt("receiver");
                    if (mBundle.containsKey("sessionId"))
                        chatSessionId = mBundle.getInt("sessionId");

                    // listChat is a field and survives re-creation of the view, so a second pass
                    // keeps the loaded messages instead of re-reading page 0.
                    if (listChat == null) {
                        listChat = dbHelper.getChatMessages(LoginHelper.getInstance().getCustomerId(), receiverId, 0, PAGE_SIZE);
                    }

                    lastChatDate = getLastDate(receiverId);
                    totalCount = dbHelper.getTotalCountOfChatHistory(LoginHelper.getInstance().getCustomerId(), receiverId);
                    bindChatList(listChat, true);
                    getCustomerDetail(receiverId + "", false);
                } else {
                    // Arguments from inside the app carry the receiver's id, photo and name
                    // directly, so no details request is made.
                    if (mBundle.containsKey("ReceiverId"))
                        receiverId = mBundle.getInt("ReceiverId");
                    if (mBundle.containsKey("ReceiverPhoto"))
                        receiverPhoto = mBundle.getString("ReceiverPhoto");
                    if (mBundle.containsKey("ReceiverName"))
                        receiverName = mBundle.getString("ReceiverName");

                    lastChatDate = getLastDate(receiverId);
                    totalCount = dbHelper.getTotalCountOfChatHistory(LoginHelper.getInstance().getCustomerId(), receiverId);
                    if (listChat == null) {
                        listChat = dbHelper.getChatMessages(LoginHelper.getInstance().getCustomerId(), receiverId, 0, PAGE_SIZE);
                    }

                    bindChatList(listChat, true);
                }
            }

            // initMain runs after binding because init finds the compose and recorder views that
            // later code, including onResume, depends on.
            initMain();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // In select mode a tap toggles the message unless it is recalled. Otherwise only media
        // rows react, and only while no recording runs and the recorder panel is hidden: a present
        // local file is played or opened, and a missing one starts a download.
        listviewChat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                ChatingMsg message = listChat.get(position);
                if (isMoreSelected) {
                    if (message.isRecall() == 0)
                        handleSelection(message);
                } else {
                    if (message.getChatType() != BaseConstants.CHAT_MSG_TYPE.TEXT.ordinal()
                            && !isRecordingAudio
                            && mRelAudioRec.getVisibility() != View.VISIBLE) {
                        try {
                            // A message whose local file is already on disk is opened at once;
                            // anything else goes to the download branch below.
                            if (new File(message.getLocalLink()).exists()) {
                                if (message != null && message.getLocalLink().length() > 0) {
                                    // The stored chatType is an ordinal of CHAT_MSG_TYPE; a value
                                    // outside that range throws and is swallowed by the catch
                                    // below.
                                    switch (BaseConstants.CHAT_MSG_TYPE.values()[message.getChatType()]) {
                                        case AUDIO:
                                            // The previous row's animation is stopped before
                                            // animationView is pointed at the tapped row, so the
                                            // old row's icon is reset and not left animating.
                                            stopAnimation();
                                            if (message.getSender() == LoginHelper.getInstance().getCustomerId()) {
                                                // Sent and received rows use different image ids for
                                                // their play icon, so the sender decides which id to
                                                // look up.
                                                animationView = (ImageView) view.findViewById(R.id.iv_imgPlaySender);
                                            } else {
                                                animationView = (ImageView) view.findViewById(R.id.iv_imgDwnPlayReceiver);
                                            }
                                            setupCheckProcedure(position);
                                            break;
                                        case IMAGE:
                                            Intent intent = new Intent(getActivity(), ChatFileZoomActivity.class);
                                            intent.putExtra("jObjMessage", message);
                                            getActivity().startActivity(intent);
                                            break;
                                    }
                                }

                            } else {
                                // The row is marked DOWNLOADING before the task starts so the
                                // adapter shows progress at once; chatMessageReceived later moves
                                // it to DOWNLOADED or NOT_DOWNLOAD.
                                setDownloadStatus(message, BaseConstants.MEDIA_STATUS.DOWNLOADING);
                                DownloadFileAsync downloadFileAsync = new DownloadFileAsync(getActivity(), message);
                                // Run on the shared thread-pool executor so several downloads can
                                // proceed together instead of queueing on the serial executor.
                                downloadFileAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        listviewChat.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the press so no item click follows; recalled messages
                // and presses in select mode return false.
                if (isMoreSelected == false) {
                    chatMessage = listChat.get(position);
                    if (chatMessage.isRecall() == 0) {
                        showOptionsDialog(chatMessage);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public void initMain() {
        init();
        // deleteList is reset on every call, and the emoji widget is bound to the input and toggle
        // found by init.
        deleteList = new ArrayList<>();
        parent.initEmojiWidget(mEdtChat, mImgToggleKeyboardEmoji);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sliding the side menu is switched off while the chat is shown.
        parent.slidingMenu.setSlidingEnabled(false);

        Bundle mBundle = getArguments();
        // Polling starts only when arguments exist and fromNotification is not 1;
        // startTimerForChatAPI cancels any earlier timer first, so repeated resumes never run two
        // timers.
        if (mBundle != null)
            if (mBundle.getInt("fromNotification") != 1) {
                startTimerForChatAPI();
            }

        // The block state is kept in isBlockUser, so the block banner or compose row is restored
        // on every resume, and the recorder panel is always hidden.
        if (isBlockUser) {
            mLinBlockUser.setVisibility(View.VISIBLE);
            mRelAudioRec.setVisibility(View.GONE);
            mLinComment.setVisibility(View.GONE);
        } else {
            mLinBlockUser.setVisibility(View.GONE);
            mRelAudioRec.setVisibility(View.GONE);
            mLinComment.setVisibility(View.VISIBLE);
        }
        // Registered here and unregistered in onPause, so broadcasts on "com.norvoza" are handled
        // only while the fragment is resumed.
        getActivity().registerReceiver(mMessageReceiver, new IntentFilter("com.norvoza"));
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(mMessageReceiver);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Polling stops with the screen. The loop stops inline playback if any row is playing;
        // setVariableAllFalse clears every flag on the first hit, so later iterations find nothing
        // more to stop.
        stopTimerForChatAPI();
        for (int i = 0; i < listChat.size(); i++) {
            if (listChat.get(i).isAudioPlaying()) {
                listChat.get(i).setIsAudioPlaying(false);
                setVariableAllFalse();
                stopAudioPlaying();
                stopAnimation();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The tone generator is released with the fragment; playBeep creates a new one if it is
        // needed again.
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }

    private void init() {
        try {
            // init builds the views and listeners that depend on the inflated layout and must run
            // before onResume touches mLinComment or mRelAudioRec.
            dialogEndService = new Dialog(getActivity(), R.style.DialogTheme);
            mLinComment = (LinearLayout) GenericView.findViewById(getView(), R.id.lin_comment);
            mImgSend = (ImageView) GenericView.findViewById(getView(), R.id.iv_imgSend);

            mRelAudioRec = (RelativeLayout) GenericView.findViewById(getView(), R.id.rel_audio);
            mTxtCounterAudio = (TextView) GenericView.findViewById(getView(), R.id.tv_txtCounterAudio);
            mIvPlayImage = (ImageView) GenericView.findViewById(getView(), R.id.iv_playImage);
            mTxtSendText = (TextView) GenericView.findViewById(getView(), R.id.txt_sendText);
            mTxtCloseText = (TextView) GenericView.findViewById(getView(), R.id.txt_closeText);

            // Initial counter text matches countTime's starting value of 59 seconds.
            mTxtCounterAudio.setText("00:59");
            mTxtCloseText.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
            mTxtSendText.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));

            popupWindow = new PopupWindow(getActivity());

            // Swaps the send and attach icons when the text goes from empty to non-empty and back.
            // The visibility check means the cross-fade runs only on that change, not on every
            // keystroke.
            mEdtChat.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(final Editable s) {
                    // Posted so the icon change runs after the edit has been applied, not inside
                    // the text change callback.
                    mEdtChat.post(new Runnable() {
                        @Override
                        public void run() {

                            int length = s.toString().length();

                            if (length > 0) {
                                if (mImgSend.getVisibility() != View.VISIBLE) {
                                    mImgSend.setVisibility(View.VISIBLE);
                                    mImgSend.startAnimation(AnimationUtil.alphaAnimation(0, 1, ANIM_DURATION));
                                    mImgAttach.startAnimation(AnimationUtil.alphaAnimation(1, 0, ANIM_DURATION));
                                    // After the fade finishes, the animations are cleared and the
                                    // faded-out icon is hidden so only one of the two stays
                                    // clickable.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mImgSend.clearAnimation();
                                            mImgAttach.clearAnimation();
                                            mImgAttach.setVisibility(View.GONE);
                                        }
                                    }, ANIM_DURATION);
                                }
                            } else {
                                if (mImgAttach.getVisibility() != View.VISIBLE) {
                                    mImgAttach.setVisibility(View.VISIBLE);
                                    mImgAttach.startAnimation(AnimationUtil.alphaAnimation(0, 1, ANIM_DURATION));
                                    mImgSend.startAnimation(AnimationUtil.alphaAnimation(1, 0, ANIM_DURATION));
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mImgSend.clearAnimation();
                                            mImgAttach.clearAnimation();
                                            mImgSend.setVisibility(View.GONE);
                                        }
                                    }, ANIM_DURATION);
                                }
                            }
                        }
                    });
                }
            });

            // Touches outside the input hide the keyboard, except on the emoji toggle and send
            // button, which need the keyboard state as it is.
            ArrayList<View> listView = new ArrayList<View>();
            listView.add(mImgToggleKeyboardEmoji);
            listView.add(mImgSend);
            Utils.getInstance().setupOutSideTouchHideKeyboard(getView().findViewById(R.id.rel_parent), listView);

            mTxtUserName.setText(receiverName);
            // The header photo is resized to 15% of the screen width and 1.26 times that height;
            // on a 1080-pixel-wide screen that is 162 by 204 pixels, then centre-cropped.
            if (!receiverPhoto.equalsIgnoreCase(""))
                Picasso.with(getActivity()).load(receiverPhoto).placeholder(R.mipmap.ic_male).error(R.mipmap.ic_male).resize((int) (screenWH[0] * 0.15), (int) (screenWH[0] * 0.15 * 1.26f)).centerCrop().into(mUserImage);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows listChat or the empty panel. An existing adapter with rows is updated in place;
     * otherwise a new adapter is set. shouldFocused jumps the list to its last row.
     */
    public void bindChatList(List<ChatingMsg> listChat, boolean shouldFocused) {
        try {
            if (listChat != null && listChat.size() > 0) {
                listviewChat.setVisibility(View.VISIBLE);
                mRelNoData.setVisibility(View.GONE);
                ChatListAdapter adapter = (ChatListAdapter) listviewChat.getAdapter();
                // An adapter with zero rows is replaced rather than updated, so moving from an
                // empty chat to one with messages always gets a fresh adapter.
                if (adapter != null && adapter.getCount() > 0) {
                    adapter.setListItem(listChat, totalCount, receiverPhoto, senderPhoto);
                    adapter.notifyDataSetChanged();
                } else {
                    ChatListAdapter adapter1 = new ChatListAdapter(getActivity(), listChat, receiverPhoto, senderPhoto, totalCount, this);
                    listviewChat.setAdapter(adapter1);
                }
                if (shouldFocused) {
                    listviewChat.setSelection(listChat.size() - 1);
                }
            } else {
                // An empty or null list removes the adapter and shows the no-data panel.
                listviewChat.setAdapter(null);
                listviewChat.setVisibility(View.GONE);
                mRelNoData.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes one message to the "chatMessage" table. The content arrives base64-encoded and is
     * stored decoded; the date is stored as create date, a space and create time.
     */
    public void addMessageToDatabase(ChatingMsg message) {
        try {
            String decodedMsg = Utils.getInstance().decodeBase64ToString(message.getContent());
            ContentValues values = new ContentValues();
            values.put("msgId", message.getChatContentId());
            values.put("msgDate", message.getCreateDate() + " " + message.getCreateTime());
            values.put("sender", message.getSender());
            values.put("receiver", message.getReceiver());
            // Behaviour is derived from the sender: the logged-in customer's own messages are
            // SENT, all others RECEIVED.
            if (message.getSender() == LoginHelper.getInstance().getCustomerId()) {
                values.put("msgBehaviour", BaseConstants.CHAT_MSG_BEHAVIOUR.SENT.ordinal());
            } else {
                values.put("msgBehaviour", BaseConstants.CHAT_MSG_BEHAVIOUR.RECEIVED.ordinal());
            }
            values.put("msgType", message.getChatType());

            if (message.getChatType() == BaseConstants.CHAT_MSG_TYPE.IMAGE.ordinal()) {
            } else if (message.getChatType() == BaseConstants.CHAT_MSG_TYPE.AUDIO.ordinal()) {
            }
            values.put("mediaStatus", message.getMediaStatus());
            values.put("mediaPathLocal", message.getLocalLink());
            values.put("mediaPathServer", message.getFile());
            values.put("isRecall", message.isRecall());
            // Recalled messages store the localised recall text instead of their content: the
            // sender sees the own-recall string, the receiver sees the sender's name before the
            // recall string.
            if (message.isRecall() == 1) {
                if (message.getSender() == LoginHelper.getInstance().getCustomerId()) {
                    values.put("msg", getResources().getString(R.string.str_recall_sender));
                } else {
                    values.put("msg", message.getSenderName() + " " + getResources().getString(R.string.str_recall_receiver));
                }
            } else {
                values.put("msg", decodedMsg);
            }
            dbHelper.insertRecord(values, "chatMessage");
            // Incremented only when the insert returns normally; an exception skips this line, so
            // the count then stays as it was.
            totalCount = totalCount + 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the server cursor for this receiver, so the next opening of the chat resumes polling
     * from it.
     */
    private void AddLastDate(String lastDate) {
        dbHelper.setLastDate(receiverId, lastDate);
    }

    private String getLastDate(int user_id) {
        return dbHelper.getLastDate(user_id);
    }

    /**
     * Polls the userChat API at once and then every 2000 ms. The task runs on the Timer's own
     * thread, not the main thread. Any earlier timer is cancelled first.
     */
    public void startTimerForChatAPI() {
        try {
            stopTimerForChatAPI();
            timerChat = new Timer();
            timerChat.scheduleAtFixedRate(new TimerTask() {
                public void run() {
                    callChatAPI(receiverId, chatSessionId, lastChatDate, "", false, "", BaseConstants.CHAT_MSG_TYPE.TEXT.ordinal(), lastRecallMessage);
                }
            }, 0, 2000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels and drops the polling timer; safe to call when no timer runs.
     */
    public void stopTimerForChatAPI() {
        try {
            if (timerChat != null) {
                timerChat.cancel();
                timerChat = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onComplete(RequestCode requestCode, Object object) {
        switch (requestCode) {
            case userChat:
                // Any successful chat reply means the user is no longer blocked, so the block
                // banner is removed.
                if (isBlockUser) {
                    setBlockUserLayout(false, "");
                }
                Chat chatModel = (Chat) object;
                chatSessionId = chatModel.getChatSessionId();
                // Each recalled id is rewritten in the database and in every matching listChat row
                // with the receiver's name and the recall string, so the change shows without
                // reloading.
                if (chatModel != null && chatModel.getRecallMessageList() != null && !chatModel.getRecallMessageList().isEmpty()) {
                    for (int i = 0; i < chatModel.getRecallMessageList().size(); i++) {
                        dbHelper.updateMessage(String.valueOf(chatModel.getRecallMessageList().get(i).getChatContentId()), receiverName + " " + getResources().getString(R.string.str_recall_receiver));
                        for (int j = 0; j < listChat.size(); j++) {
                            if (listChat.get(j).getChatContentId() == chatModel.getRecallMessageList().get(i).getChatContentId()) {
                                listChat.get(j).setRecall(1);
                                listChat.get(j).setContent(receiverName + " " + getResources().getString(R.string.str_recall_receiver));
                            }
                        }
                    }
                    // The last entry's recall date is kept and sent with later polls as
                    // lastRecallMessageDate.
                    lastRecallMessage = chatModel.getRecallMessageList().get(chatModel.getRecallMessageList().size() - 1).getRecallDate();
                }

                // Recounted before new rows are added; each insert below then raises it by one.
                totalCount = dbHelper.getTotalCountOfChatHistory(LoginHelper.getInstance().getCustomerId(), receiverId);

                if (chatModel.getChatList() != null) {
                    if (!chatModel.getChatList().isEmpty()) {
                        if (subtractCount) {
                            subtractCount = false;
                            // Runs once per opening from a notification: the number of messages in
                            // this reply is subtracted from both counters. For example badges 5
                            // and 3 messages gives 2. The visible home or notification screen is
                            // then told to redraw its count.
                            int TotalBadges = LoginHelper.getInstance().getBadges() - chatModel.getChatList().size();
                            LoginHelper.getInstance().setBadges(TotalBadges);
                            int notiCount = LoginHelper.getInstance().getConversationnotif() - chatModel.getChatList().size();
                            LoginHelper.getInstance().setConversationnotif(notiCount);
                            if (parent.getVisibleFragment() instanceof HomeFragment) {
                                HomeFragment hmFrag = (HomeFragment) parent.getVisibleFragment();
                                hmFrag.setNotificationCount();
                            } else if (parent.getVisibleFragment() instanceof NotificationFragment) {
                                NotificationFragment ntFrag = (NotificationFragment) parent.getVisibleFragment();
                                ntFrag.setNotiCount();
                            }
                        }

                        // Each message is handled by its chatType: 0 for text, 1 and 2 for image
                        // and audio. Other types are skipped.
                        for (int i = 0; i < chatModel.getChatList().size(); i++) {
                            switch (chatModel.getChatList().get(i).getChatType()) {
                                case 0://Text
                                    // Text messages already stored, found by content id, are
                                    // skipped, so a repeated poll reply never adds the same row
                                    // twice.
                                    if (!dbHelper.chkDuplicateMessage(chatModel.getChatList().get(i).getChatContentId())) {
                                        // The cursor advances to the reply's last added date
                                        // before the insert and is saved per receiver.
                                        lastChatDate = chatModel.getLastAddedDate();
                                        AddLastDate(lastChatDate);
                                        addMessageToDatabase(chatModel.getChatList().get(i));
                                        // The bare date is saved before createDate is merged with
                                        // the time, because the section check below compares it
                                        // with the date part of the last row.
                                        String createdDate = chatModel.getChatList().get(i).getCreateDate();
                                        chatModel.getChatList().get(i).setCreateDate(chatModel.getChatList().get(i).getCreateDate() + " " + chatModel.getChatList().get(i).getCreateTime());
                                        chatModel.getChatList().get(i).setCreateTime("");

                                        if (chatModel.getChatList().get(i).getSender() == LoginHelper.getInstance().getCustomerId()) {
                                            chatModel.getChatList().get(i).setMegBehaviour(BaseConstants.CHAT_MSG_BEHAVIOUR.SENT.ordinal());
                                        } else {
                                            chatModel.getChatList().get(i).setMegBehaviour(BaseConstants.CHAT_MSG_BEHAVIOUR.RECEIVED.ordinal());
                                        }
                                        if (!listChat.isEmpty()){
                                            // A day header is shown when the message's date
                                            // differs from the date part of the last row. A last
                                            // row dated d1 and a new message on d1 gets no header;
                                            // a message on the next day gets one.
                                            if (listChat.get(listChat.size() - 1).getCreateDate().split(" ")[0].equals(createdDate)) {
                                            chatModel.getChatList().get(i).setIssection(false);
                                        } else {
                                            chatModel.getChatList().get(i).setIssection(true);
                                        }
                                        } else {
                                            chatModel.getChatList().get(i).setIssection(true);
                                        }

                                        // UpdateChatList decodes the base64 content and appends
                                        // the row, so the content must still be encoded at this
                                        // point.
                                        UpdateChatList(chatModel.getChatList().get(i), true);
                                    }
                                    break;

                                case 1://Image
                                case 2://Audio
                                    // Media replies are not checked for duplicates; they update
                                    // the existing row whose local path matches, which is the
                                    // optimistic row callChatAPI stored during the upload.
                                    String decodedMsg = Utils.getInstance().decodeBase64ToString(chatModel.getChatList().get(i).getContent());
                                    ContentValues values = new ContentValues();
                                    values.put("msgId", chatModel.getChatList().get(i).getChatContentId());
                                    values.put("msg", decodedMsg);
                                    values.put("msgDate", chatModel.getChatList().get(i).getCreateDate() + " " + chatModel.getChatList().get(i).getCreateTime());
                                    values.put("sender", chatModel.getChatList().get(i).getSender());
                                    values.put("receiver", chatModel.getChatList().get(i).getReceiver());
                                    if (chatModel.getChatList().get(i).getSender() == LoginHelper.getInstance().getCustomerId()) {
                                        values.put("msgBehaviour", BaseConstants.CHAT_MSG_BEHAVIOUR.SENT.ordinal());
                                    } else {
                                        values.put("msgBehaviour", BaseConstants.CHAT_MSG_BEHAVIOUR.RECEIVED.ordinal());
                                    }

                                    values.put("msgType", chatModel.getChatList().get(i).getChatType());
                                    // Every media row from the server is marked UPLOADED, both in
                                    // the database and in the object passed on.
                                    values.put("mediaStatus", BaseConstants.MEDIA_STATUS.UPLOADED.ordinal());
                                    values.put("mediaPathLocal", chatModel.getChatList().get(i).getLocalLink());
                                    values.put("mediaPathServer", chatModel.getChatList().get(i).getFile());
                                    lastChatDate = chatModel.getLastAddedDate();
                                    AddLastDate(lastChatDate);
                                    dbHelper.updateRecord(values, "mediaPathLocal", chatModel.getChatList().get(i).getLocalLink(), chatModel.getChatList().get(i).getMegBehaviour());

                                    chatModel.getChatList().get(i).setMediaStatus(BaseConstants.MEDIA_STATUS.UPLOADED.ordinal());
                                    chatModel.getChatList().get(i).setContent(decodedMsg);
                                    chatModel.getChatList().get(i).setCreateDate(chatModel.getChatList().get(i).getCreateDate() + " " + chatModel.getChatList().get(i).getCreateTime());
                                    chatModel.getChatList().get(i).setCreateTime("");
                                    // updateChatList replaces the listChat row with the same local
                                    // path or appends the message if none matches.
                                    updateChatList(chatModel.getChatList().get(i));
                                    break;
                            }
                        }
                    } else {
                        // An empty message list still refreshes the adapter so recall changes made
                        // above appear. The list is pinned to the last row only if it was already
                        // scrolled to the bottom.
                        ChatListAdapter adapter = (ChatListAdapter) listviewChat.getAdapter();
                        if (adapter != null && adapter.getCount() > 0) {
                            adapter.setListItem(listChat, totalCount, receiverPhoto, senderPhoto);
                            if (listviewChat.getLastVisiblePosition() >= listChat.size() - 1)
                                listviewChat.setSelection(listChat.size() - 1);
                            adapter.notifyDataSetChanged();
                        } else {
                            ChatListAdapter adapter1 = new ChatListAdapter(getActivity(), listChat, receiverPhoto, senderPhoto, totalCount, this);
                            listviewChat.setAdapter(adapter1);
                        }
                    }
                }
                break;

            case getCustomerDetails:
                CustomerDetails u = (CustomerDetails) object;
                receiverName = u.getFirstName();
                // Picks the gallery entry flagged as the profile photo; if none is flagged, the
                // last entry's photo is kept.
                for (int i = 0; i < u.getGalleryList().size(); i++) {
                    receiverPhoto = u.getGalleryList().get(i).getPhoto();
                    if (u.getGalleryList().get(i).isProfilePhoto()) {
                        break;
                    }
                }
                mTxtUserName.setText(receiverName);
                if (!receiverPhoto.equalsIgnoreCase(""))
                    Picasso.with(getActivity()).load(receiverPhoto).placeholder(R.mipmap.ic_male).error(R.mipmap.ic_male).resize((int) (screenWH[0] * 0.15), (int) (screenWH[0] * 0.15 * 1.26f)).centerCrop().into(mUserImage);
                // Polls once after the header is filled, so messages load with the receiver's name
                // and photo in place.
                callChatAPI(receiverId, chatSessionId, lastChatDate, "", false, "", BaseConstants.CHAT_MSG_TYPE.TEXT.ordinal(), lastRecallMessage);
                break;

            case deleteChat:
                try {
                    String mStrData = (String) object;
                    // The reply lists deleted ids under result.chatContentId, each as an object
                    // with a chatId.
                    JSONObject mJobj = new JSONObject(mStrData).getJSONObject("result");
                    JSONArray mArray = mJobj.getJSONArray("chatContentId");
                    if (mArray != null && mArray.length() > 0) {
                        // Each deleted id is removed from the database and from listChat, after
                        // which select mode ends and the list is rebound at its last row.
                        for (int i = 0; i < mArray.length(); i++) {
                            int chatId = mArray.getJSONObject(i).getInt("chatId");
                            dbHelper.deleteMessages(chatId);
                            for (int j = 0; j < listChat.size(); j++) {
                                if (listChat.get(j).getChatContentId() == chatId) {
                                    listChat.remove(listChat.get(j));
                                }
                            }
                        }

                        isMoreSelected = false;
                        mLinearFooter.setVisibility(View.INVISIBLE);
                        mLinComment.setVisibility(View.VISIBLE);
                        totalCount = dbHelper.getTotalCountOfChatHistory(LoginHelper.getInstance().getCustomerId(), receiverId);
                        ChatListAdapter adapter = (ChatListAdapter) listviewChat.getAdapter();
                        if (adapter != null && adapter.getCount() > 0) {
                            adapter.setListItem(listChat, totalCount, receiverPhoto, senderPhoto);
                            listviewChat.setSelection(listChat.size() - 1);
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter = new ChatListAdapter(getActivity(), listChat, receiverPhoto, senderPhoto, totalCount, this);
                            listviewChat.setAdapter(adapter);
                        }
                        // Selection checkboxes are turned off on the adapter whether it was reused
                        // or newly created.
                        adapter.setSelection(false);
                    } else {
                        if (mJobj.has("message"))
                            if (mJobj.getString("message") != null && mJobj.getString("message").length() > 0) {
                                ToastHelper.displayCustomToast(mJobj.getString("message"));
                            }

                        // When the reply lists no ids, every local row for this pair is deleted,
                        // the list is cleared and the footer slides away; select mode ends when
                        // that animation finishes.
                        dbHelper.deleteMessages(LoginHelper.getInstance().getCustomerId(), receiverId);
                        listChat.clear();
                        totalCount = dbHelper.getTotalCountOfChatHistory(LoginHelper.getInstance().getCustomerId(), receiverId);
                        bindChatList(listChat, false);
                        mLinearFooter.startAnimation(bottomDown);
                        bottomDown.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                isMoreSelected = false;
                                mLinearFooter.setVisibility(View.INVISIBLE);
                                mLinComment.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case recallChat:
                // The recall reply gives the content id as a string in result and the replacement
                // text in message; the id is parsed to match listChat rows, so a non-numeric id
                // throws out of the loop.
                String mStrData = (String) object;
                try {
                    JSONObject mJobj = new JSONObject(mStrData);
                    JSONObject mJobjResult=mJobj.getJSONObject("result");
                    String contentId=mJobjResult.getString("chatContentId");
                    dbHelper.updateMessage(contentId, mJobj.getString("message"));
                    for (int i = 0; i < listChat.size(); i++) {
                        if (listChat.get(i).getChatContentId() == Integer.parseInt(contentId)) {
                            listChat.get(i).setRecall(1);
                            listChat.get(i).setContent(mJobj.getString("message"));
                        }
                    }
                    ((ChatListAdapter)listviewChat.getAdapter()).notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onException(String message, String event, RequestCode requestCode) {
        switch (requestCode) {
            case userChat:
                // A userChat error with event "blockuser" shows the block banner with the server's
                // message; any other userChat error restores the compose row.
                if (event.equalsIgnoreCase("blockuser")) {
                    setBlockUserLayout(true, message);
                } else {
                    isBlockUser = false;
                    mLinBlockUser.setVisibility(View.GONE);
                    mRelAudioRec.setVisibility(View.GONE);
                    mLinComment.setVisibility(View.VISIBLE);
                }
                break;
            case getCustomerDetails:
                // If the details request fails, the chat still polls once, so messages load
                // without the header data.
                callChatAPI(receiverId, chatSessionId, lastChatDate, "", false, "", BaseConstants.CHAT_MSG_TYPE.TEXT.ordinal(), lastRecallMessage);
                break;
        }
    }

    @Override
    public void onClickEvent(final View view) {
        switch (view.getId()) {

            // The camera needs both the camera and storage permissions. A denied permission either
            // opens the settings dialog, when a rationale should be shown, or asks again; a grant
            // arrives in getResult with code 103 or 102.
            case R.id.tv_txtOptCamera:
                showAttachmentOptDialog.dismiss();
                if (AppPermission.isCameraPermissionGranted(getActivity())) {
                    if (AppPermission.isReadExternalStoragePermissionGranted(getActivity())) {
                        request = Image_Request.IMAGE;
                        openCamera(BaseConstants.CAPTURED_DIRECTORY_NAME, REQUEST_CODE_CAPTURE_IMAGE);
                    } else if (AppPermission.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        AppPermission.showSettingsDialog(getActivity(), getResources().getString(R.string.str_storage), getResources().getString(R.string.str_storage_enable_message), true);
                    } else {
                        requestStoragePermission();
                    }
                } else {
                    if (AppPermission.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
                        AppPermission.showSettingsDialog(getActivity(), getResources().getString(R.string.str_camera), getResources().getString(R.string.str_camera_enable_message), true);
                    } else {
                        requestCameraPermission();
                    }
                }

                break;

            case R.id.tv_txtOptGallery:
                // Header buttons are locked before the gallery opens; getResult unlocks them when
                // the result comes back.
                setChatOptButtonLock(true);
                showAttachmentOptDialog.dismiss();
                request = Image_Request.IMAGE;
                // The gallery is started with request code 1, which getResult handles as
                // GALLERY_IMAGE_REQUEST.
                appPermissions(false, 1);
                break;

            case R.id.tv_txtOptVoiceMsg:
                showAttachmentOptDialog.dismiss();
                request = Image_Request.AUDIO;
                // Voice messages need storage first and then the microphone; when both are granted
                // the recorder panel slides in over the compose row.
                if (AppPermission.isReadExternalStoragePermissionGranted(getActivity())) {
                    if (AppPermission.isMicrophonePermissionGranted(getActivity())) {
                        changeVisibilityWithAnimation(mRelAudioRec, mLinComment);
                    } else if (AppPermission.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.RECORD_AUDIO)) {
                        AppPermission.showSettingsDialog(getActivity(), getResources().getString(R.string.str_microphone), getResources().getString(R.string.str_microphone_enable_message), true);
                    } else {
                        requestMicrophonePermission();
                    }
                } else {
                    if (AppPermission.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        AppPermission.showSettingsDialog(getActivity(), getResources().getString(R.string.str_storage), getResources().getString(R.string.str_storage_enable_message), true);
                    } else {
                        requestStoragePermission();
                    }
                }
                break;

            case R.id.iv_menu:
                parent.onBackPressed();
                break;

            case R.id.iv_imgDots:
                showPopupWindow(view);
                break;

            case R.id.iv_userImage:
                // Taps on the photo are ignored while the attachment dialog is showing.
                if (showAttachmentOptDialog != null && showAttachmentOptDialog.isShowing())
                    return;

                UserProfileFragment userProfileFragment = new UserProfileFragment();
                Bundle mBundle = new Bundle();
                mBundle.putInt("userId", receiverId);
                mBundle.putString("firstName", receiverName);
                userProfileFragment.setArguments(mBundle);
                FragmentNavigationInfo navigationInfo = new FragmentNavigationInfo(userProfileFragment);
                parent.addFragment(navigationInfo, true);
                break;

            case R.id.iv_imgSend:
                Utils.getInstance().ButtonClickEffect(view);
                // Blank or whitespace-only input shows a hint instead of sending. The field is
                // cleared before the request; the sent row appears when a userChat reply brings it
                // back.
                String message = mEdtChat.getText().toString().trim();
                if (message.length() > 0) {
                    mEdtChat.setText("");
                    callChatAPI(receiverId, chatSessionId, lastChatDate, message, false, "", BaseConstants.CHAT_MSG_TYPE.TEXT.ordinal(), lastRecallMessage);
                } else {
                    ToastHelper.displayInfo(getString(R.string.msgEnterMessage), Gravity.CENTER);
                }
                break;

            case R.id.iv_imgAttach:
                Utils.getInstance().hideKeyboard(mEdtChat);
                showChatOptionDialog(getActivity());
                break;

            case R.id.iv_imgForward:
                // Builds one entry per selected message. Text is re-encoded to base64; media sends
                // only the file name after the last '/', so "a/b/c.jpg" becomes "c.jpg".
                JSONArray jsonArray = new JSONArray();
                for (int j = 0; j < listChat.size(); j++) {
                    if (listChat.get(j).isSelected()) {
                        JSONObject mJobj = new JSONObject();
                        try {
                            mJobj.put("chatType", String.valueOf(listChat.get(j).getChatType()));
                            if (listChat.get(j).getChatType() == BaseConstants.CHAT_MSG_TYPE.TEXT.ordinal()) {
                                mJobj.put("content", getEncodedMsg(String.valueOf(listChat.get(j).getContent())));
                            } else {
                                mJobj.put("content", listChat.get(j).getFile().substring(listChat.get(j).getFile().lastIndexOf('/') + 1));
                            }
                            mJobj.put("localLink", String.valueOf(listChat.get(j).getLocalLink()));
                            jsonArray.put(mJobj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (jsonArray.length() > 0) {
                    forwardMessage(jsonArray.toString());
                }
                break;

            case R.id.iv_imgDeleteChat:
                // Collects the content ids of selected messages; nothing is sent unless at least
                // one is selected, and the confirmation dialog comes first.
                JSONArray jsonDArray = new JSONArray();
                for (int j = 0; j < listChat.size(); j++) {
                    if (listChat.get(j).isSelected()) {
                        JSONObject mJobj = new JSONObject();
                        try {
                            mJobj.put("chatId", String.valueOf(listChat.get(j).getChatContentId()));
                            jsonDArray.put(mJobj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (jsonDArray.length() > 0) {
                    validationDialog(jsonDArray.toString(), false);
                }
                break;

            case R.id.iv_playImage:
                // The same button starts and stops recording. Before starting, any inline playback
                // is stopped so the microphone does not record it.
                if (isRecordingAudio) {
                    stopAudioRecodring();
                } else {
                    isRecordingAudio = true;
                    setVariableAllFalse();
                    stopAnimation();
                    stopAudioPlaying();
                    startAudioRecording();
                }
                break;

            case R.id.txt_sendText:
                // Sending is refused while recording runs. The send text is made unclickable so
                // one recording is not sent twice, and the panel slides back to the compose row.
                if (!isRecordingAudio) {
                    mTxtSendText.setClickable(false);
                    setChatOptButtonLock(true);
                    changeVisibilityWithAnimation(mLinComment, mRelAudioRec);
                    callChatAPI(receiverId, chatSessionId, lastChatDate, "", false, pathAudio, BaseConstants.CHAT_MSG_TYPE.AUDIO.ordinal(), lastRecallMessage);
                }
                break;

            case R.id.txt_closeText:
                setChatOptButtonLock(true);
                changeVisibilityWithAnimation(mLinComment, mRelAudioRec);
                // The file at pathAudio, from a running or a finished recording, is deleted
                // below.
                if (isRecordingAudio) {
                    stopAudioRecodring();
                }
                // Send stays greyed and disabled until a new recording finishes.
                mTxtSendText.setTextColor(getResources().getColor(R.color.grey));
                mTxtSendText.setClickable(false);
                mTxtSendText.setEnabled(false);
                File audioFile = new File(pathAudio);
                if (audioFile.exists()) {
                    audioFile.delete();
                }
                pathAudio = "";
                break;

            case R.id.btnLoadMore: {
                try {
                    if (listChat != null && listChat.size() > 0) {
                        // Reads the page of rows older than the first loaded row, using its id as
                        // the key.
                        List<ChatingMsg> listChatHistory = dbHelper.getChatMessages(LoginHelper.getInstance().getCustomerId(), receiverId, listChat.get(0).getId(), PAGE_SIZE);
                        int prevListSize = listChat.size();

                        // When the older page ends on the day the current list starts, the section
                        // flag of the current first message is cleared because the day runs across it.
                        if (listChatHistory != null && listChatHistory.size() > 0 && listChatHistory.get(listChatHistory.size()-1).getCreateDate().split(" ")[0].equalsIgnoreCase(listChat.get(0).getCreateDate().split(" ")[0])){
                            listChat.get(0).setIssection(false);
                        }

                        if (listChatHistory != null && listChatHistory.size() > 0) {
                            listChat.addAll(0, listChatHistory);
                        }

                        // Keeps the view on the same message after prepending: with 20 rows loaded
                        // and 15 older rows added, position 15 is the message that was first
                        // before.
                        int selection = listChat.size() - prevListSize;
                        bindChatList(listChat, false);
                        listviewChat.setSelection(selection);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
        }
    }

    /**
     * Appends one message to listChat, turning recalled messages into the recall text and decoding
     * base64 content for all others, then refreshes the adapter and scrolls to the new row.
     */
    private void UpdateChatList(ChatingMsg chatItem, boolean shouldFocused) {

        if (chatItem.isRecall() == 1) {
            if (chatItem.getSender() == LoginHelper.getInstance().getCustomerId()) {
                Debug.trace("inside if");
                chatItem.setMegBehaviour(BaseConstants.CHAT_MSG_BEHAVIOUR.SENT.ordinal());
                chatItem.setContent(getResources().getString(R.string.str_recall_sender));
            } else {
                chatItem.setMegBehaviour(BaseConstants.CHAT_MSG_BEHAVIOUR.RECEIVED.ordinal());
                chatItem.setContent(chatItem.getSenderName() + " " + getResources().getString(R.string.str_recall_receiver));
            }

        } else {
            // Content is decoded in place, so each message object must pass through here only
            // once.
            chatItem.setContent(Utils.getInstance().decodeBase64ToString(chatItem.getContent()));

        }
        listChat.add(chatItem);
        mRelNoData.setVisibility(View.GONE);
        listviewChat.setVisibility(View.VISIBLE);
        ChatListAdapter adapter = (ChatListAdapter) listviewChat.getAdapter();
        if (adapter != null && adapter.getCount() > 0) {
            adapter.setListItem(listChat, totalCount, receiverPhoto, senderPhoto);
            listviewChat.setSelection(listChat.size() - 1);
            adapter.notifyDataSetChanged();
        } else {
            ChatListAdapter adapter1 = new ChatListAdapter(getActivity(), listChat, receiverPhoto, senderPhoto, totalCount, this);
            listviewChat.setAdapter(adapter1);
        }
        if (shouldFocused) {
            listviewChat.smoothScrollToPosition(listChat.size() - 1);
        }
    }

    /*Calling chat api*/
    public void callChatAPI(int receiverid, int chatSessionId, String lastChatid, String content, boolean isShowDailog, String localPath, int ChatType, String lastRecallMessageDate) {
        try {
            // Content is always base64-encoded before it is sent, both in the JSON post and in the
            // multipart fields.
            String s = Utils.getInstance().encodeStringToBase64(content);
            JSONObject param = new JSONObject();
            try {
                param.put("sender", LoginHelper.getInstance().getCustomerId());
                param.put("receiver", receiverid);
                param.put("lastAddedDate", lastChatid);
                param.put("chatSessionId", chatSessionId);
                param.put("content", s);
                param.put("timeZone", Utils.getInstance().getTimeZone());
                param.put("languageId", PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1));
                param.put("localLink", "");
                param.put("chatType", ChatType);
                param.put("lastRecallMessageDate", lastRecallMessageDate);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The reply arrives in onComplete or onException under RequestCode.userChat;
            // isShowDailog decides whether a progress dialog is shown.
            RestClient.getInstance().post(getActivity(), 1, ApiList.APIs.userChatV1.getUrl(), param, this, RequestCode.userChat, true, isShowDailog);

            Debug.trace("-----------------");
            Debug.trace("Path:" + localPath);
            Debug.trace("-----------------");

            if (localPath != null && localPath.length() > 0) {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("sender", String.valueOf(LoginHelper.getInstance().getCustomerId())));
                nameValuePairs.add(new BasicNameValuePair("receiver", String.valueOf(receiverid)));
                nameValuePairs.add(new BasicNameValuePair("lastAddedDate", lastChatid));
                nameValuePairs.add(new BasicNameValuePair("chatSessionId", String.valueOf(chatSessionId)));
                nameValuePairs.add(new BasicNameValuePair("content", s));
                nameValuePairs.add(new BasicNameValuePair("timeZone", String.valueOf(Utils.getInstance().getTimeZone())));
                nameValuePairs.add(new BasicNameValuePair("languageId", String.valueOf(PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1))));
                nameValuePairs.add(new BasicNameValuePair("localLink", localPath));
                nameValuePairs.add(new BasicNameValuePair("chatType", ChatType + ""));
                nameValuePairs.add(new BasicNameValuePair("chatContentId", ""));
                // The multipart form carries the real local path as localLink; the server reply
                // echoes it so onComplete can find this pending row by path.
                nameValuePairs.add(new BasicNameValuePair("flag", "1"));
                nameValuePairs.add(new BasicNameValuePair("lastRecallMessageDate", lastRecallMessageDate));
                MultipartRequest restClient = new MultipartRequest(getActivity(), nameValuePairs, RequestCode.userChat, this, false, true);
                restClient.execute(MultipartRequest.REQUEST_POSTIMAGE, ApiList.appPosting.chatFilePOsting.getUrl(), localPath);

                // Optimistic row with content id 0 and status UPLOADING, so the media shows before
                // the upload finishes. Its content stays base64, because both addMessageToDatabase
                // and UpdateChatList decode it.
                ChatingMsg msg = new ChatingMsg();
                msg.setChatContentId(0);
                msg.setSender(LoginHelper.getInstance().getCustomerId());
                msg.setSenderName(LoginHelper.getInstance().getFirstName());
                msg.setReceiver(receiverid);
                msg.setReceiver(receiverid);
                msg.setReceiverName("");
                msg.setContent(s);
                // Date and time are stored together in createDate with an empty createTime, the
                // same shape onComplete gives server rows, so section checks and recall timing
                // read both kinds alike.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                final String formattedDate = sdf.format(Calendar.getInstance().getTime());
                msg.setCreateDate(formattedDate);
                msg.setCreateTime("");

                msg.setMegBehaviour(BaseConstants.CHAT_MSG_BEHAVIOUR.SENT.ordinal());
                if (listChat.size() > 0) {
                    if (listChat.get(listChat.size() - 1).getCreateDate().split(" ")[0].equals(formattedDate.split(" ")[0])) {
                        msg.setIssection(false);
                    } else {
                        msg.setIssection(true);
                    }
                } else {
                    msg.setIssection(true);
                }
                msg.setChatType(ChatType);
                msg.setMediaStatus(BaseConstants.MEDIA_STATUS.UPLOADING.ordinal());
                msg.setIsExists(0);
                msg.setIsUploading(1);
                msg.setFile("");
                msg.setLocalLink(localPath);
                addMessageToDatabase(msg);
                UpdateChatList(msg, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the receiver's profile; the reply fills the header in onComplete and then triggers
     * a poll.
     */
    private void getCustomerDetail(final String receiverid, boolean isShowDialog) {
        JSONObject param = new JSONObject();
        try {
            param.put("customerId", LoginHelper.getInstance().getCustomerId());
            param.put("languageId", PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1));
            param.put("userId", receiverid);
            param.put("gender", LoginHelper.getInstance().getGender() );
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RestClient.getInstance().post(getActivity(), 1, ApiList.APIs.getSearchCustomerDetails.getUrl(), param, this, RequestCode.getCustomerDetails, true, isShowDialog);
    }

    /**
     * Sets the media status of the first listChat row with the same content id and rebinds without
     * scrolling. Video rows also take the thumbnail from the given message.
     */
    public void setDownloadStatus(ChatingMsg jObjMessage, BaseConstants.MEDIA_STATUS mediaStatus) {
        try {
            for (int i = 0; i < listChat.size(); i++) {
                ChatingMsg jOBjChat = listChat.get(i);
                if (jOBjChat.getChatContentId() == jObjMessage.getChatContentId()) {
                    jOBjChat.setMediaStatus(mediaStatus.ordinal());
                    if (jObjMessage.getChatType() == BaseConstants.CHAT_MSG_TYPE.VIDEO.ordinal()) {
                        jOBjChat.setThumbImage(jObjMessage.getThumbImage());
                    }
                    listChat.set(i, jOBjChat);
                    break;
                }
            }
            bindChatList(listChat, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the row with the same local path, compared ignoring case, or appends the message
     * with its behaviour and day header worked out.
     */
    public void updateChatList(ChatingMsg jObjMessage) {
        try {
            boolean isUpdate = false;
            for (int i = 0; i < listChat.size(); i++) {
                ChatingMsg jOBjChat = listChat.get(i);
                if (jOBjChat.getLocalLink().equalsIgnoreCase(jObjMessage.getLocalLink())) {
                    isUpdate = true;
                    listChat.set(i, jObjMessage);
                    break;
                }
            }
            if (!isUpdate) {
                // Date and time are merged only when a time is present, so messages that already
                // carry both in createDate are left as they are.
                if (jObjMessage.getCreateTime() != null && jObjMessage.getCreateTime().length() > 0)
                    jObjMessage.setCreateDate(jObjMessage.getCreateDate() + " " + jObjMessage.getCreateTime());
                if (jObjMessage.getSender() == LoginHelper.getInstance().getCustomerId()) {
                    jObjMessage.setMegBehaviour(BaseConstants.CHAT_MSG_BEHAVIOUR.SENT.ordinal());
                } else {
                    jObjMessage.setMegBehaviour(BaseConstants.CHAT_MSG_BEHAVIOUR.RECEIVED.ordinal());
                }
                if (listChat.size()>0) {
                    if (listChat.get(listChat.size() - 1).getCreateDate().split(" ")[0].equals(jObjMessage.getCreateDate().split(" ")[0])) {
                    jObjMessage.setIssection(false);
                } else {
                    jObjMessage.setIssection(true);
                }
                } else {
                    jObjMessage.setIssection(true);
                }
                listChat.add(jObjMessage);
            }
            bindChatList(listChat, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*Message Received*/
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isCancel = intent.getBooleanExtra("requestCancel", false);
            if (isCancel) {
                onBackPressed();
            } else {
                RequestCode requestCode = (RequestCode) intent.getExtras().get("requestCode");
                switch (requestCode) {
                    case userChat:
                        callChatAPI(receiverId, chatSessionId, lastChatDate, "", false, "", BaseConstants.CHAT_MSG_TYPE.TEXT.ordinal(), lastRecallMessage);
                        break;
                }
            }
        }
    };

    /**
     * Only the "action_download_completed" action is handled. Rows without a positive content id
     * are ignored, and the "isDownload completed" flag chooses DOWNLOADED or NOT_DOWNLOAD.
     */
    public void chatMessageReceived(Intent intent) {
        try {
            if (intent.getAction().equals("action_download_completed")) {
                ChatingMsg chat = (ChatingMsg) intent.getSerializableExtra("downloadObj");
                boolean isDownloaded = intent.getBooleanExtra("isDownload completed", false);
                if (chat != null && chat.getChatContentId() > 0) {
                    if (isDownloaded) {
                        setDownloadStatus(chat, BaseConstants.MEDIA_STATUS.DOWNLOADED);
                    } else {
                        setDownloadStatus(chat, BaseConstants.MEDIA_STATUS.NOT_DOWNLOAD);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*Chat Option*/
    public void showChatOptionDialog(Context mContext) {
        // Kept in a field so onClickEvent can dismiss it and the photo and forward handlers can
        // check whether it is showing.
        showAttachmentOptDialog = new Dialog(mContext, R.style.DialogTheme);
        showAttachmentOptDialog.setCancelable(true);
        showAttachmentOptDialog.setCanceledOnTouchOutside(true);

        View view = LayoutInflater.from(mContext).inflate(R.layout.diag_chat_attachment, null);
        TextView mTxtCamera = (TextView) GenericView.findViewById(view, R.id.tv_txtOptCamera);
        mTxtCamera.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        TextView mTxtGallery = (TextView) GenericView.findViewById(view, R.id.tv_txtOptGallery);
        mTxtGallery.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        TextView mTxtVoiceMsg = (TextView) GenericView.findViewById(view, R.id.tv_txtOptVoiceMsg);
        mTxtVoiceMsg.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));

        showAttachmentOptDialog.setContentView(view);
        showAttachmentOptDialog.show();
    }

    /*Audio Recording and changing VisibilityWithAnimation*/
    public void startAudioRecording() {
        try {
            isRecordingAudio = true;
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE);
            playBeep(); //beep sound playing
            startTimer(1);
            audioRecorder = new MediaRecorder();
            audioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            audioRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            audioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            pathAudio = Utils.getInstance().getOutputMediaFileUri(BaseConstants.CHAT_SENT_AUDIO_DIRECTORY, 1).getPath();
            audioRecorder.setOutputFile(pathAudio);
            audioRecorder.prepare();
            audioRecorder.start();
            mIvPlayImage.setImageResource(R.mipmap.ic_btn_stop);
            mTxtSendText.setTextColor(getResources().getColor(R.color.grey));
            mTxtSendText.setClickable(false);
            mTxtSendText.setEnabled(false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the recording state first, then stops and releases the recorder and gives up audio
     * focus. MediaRecorder.stop throws a RuntimeException when little or no audio was captured, so
     * it is caught there and the recorder is still released.
     */
    public void stopAudioRecodring() {
        try {
            isRecordingAudio = false;
            playBeep(); //beep sound playing
            stopTimer();
            try {
                audioRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            audioRecorder.release();
            audioManager.abandonAudioFocus(this);
            mTxtCounterAudio.setText("00:59");
            countTime = 59;
            mIvPlayImage.setImageResource(R.mipmap.ic_btn_play);
            mTxtSendText.setTextColor(getResources().getColor(android.R.color.white));
            mTxtSendText.setClickable(true);
            mTxtSendText.setEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts countTime down once a second from 59, showing minutes and seconds or hours when
     * non-zero. Ticks are posted to a Handler made on the calling thread, so the text is updated
     * there. At -1 the recording is stopped, giving 60 ticks from 59 to 0.
     */
    public void startTimer(final int mediaType) {
        switch (mediaType) {
            case 1:
                mTxtCounterAudio.setText("00:59");
                mTxtCounterAudio.setVisibility(View.VISIBLE);
                break;
        }

        final Handler handler = new Handler();
        Timer ourtimer = new Timer();
        // Kept so stopTimer can cancel it; each call creates a new Timer.
        recordTimer = ourtimer;
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (countTime >= 0) {
                            String counter[] = Utils.getInstance().splitToComponentTimes(countTime);
                            int hour = Integer.parseInt(counter[0]);
                            switch (mediaType) {
                                case 1:
                                    if (hour <= 0) {
                                        mTxtCounterAudio.setText(counter[1] + ":" + counter[2]);
                                    } else
                                        mTxtCounterAudio.setText(counter[0] + ":" + counter[1] + ":" + counter[2]);
                                    break;
                            }
                        } else {
                            stopAudioRecodring();
                            return;
                        }
                        // Decremented after display, so the first tick at time 0 shows 00:59.
                        countTime--;
                    }
                });
            }
        };
        ourtimer.schedule(timerTask, 0, 1000);
    }

    /**
     * Cancels the tick task and its timer and resets the countdown to 59.
     */
    public void stopTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            countTime = 59;
        }
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }
    }

    /**
     * The generator is created lazily on the notification stream at volume 100 and reused for both
     * start and stop beeps.
     */
    private void playBeep() {
        if (toneGenerator == null) {
            toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100);
        }
        toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP);
    }

    /**
     * Slides goneVWA out and visibleVWA in. When the incoming view's animation ends, the header
     * buttons are unlocked, undoing setChatOptButtonLock(true) from before the switch.
     */
    private void changeVisibilityWithAnimation(final View visibleVWA, final View goneVWA) {
        Animation bottom_down = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_down);
        goneVWA.startAnimation(bottom_down);
        bottom_down.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                goneVWA.clearAnimation();
                goneVWA.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        Animation bottom_up = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_up);
        visibleVWA.setVisibility(View.VISIBLE);
        visibleVWA.startAnimation(bottom_up);
        bottom_up.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                visibleVWA.clearAnimation();
                setChatOptButtonLock(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    //play Dialog
    private void showPlayDialog(Context mContext, final ChatingMsg chatMsg) {
        // Dialog that plays one audio message with a seek bar and shows its date and time.
        videoPlayDialog = new Dialog(mContext, R.style.DialogTheme);
        View view = LayoutInflater.from(mContext).inflate(R.layout.diag_play_audio, null);
        mSeekbarProgress = (SeekBar) GenericView.findViewById(view, R.id.sb_seekbar);
        mImgPlayPause = (ImageView) GenericView.findViewById(view, R.id.img_play_pause);
        mImgClose = (ImageView) GenericView.findViewById(view, R.id.iv_imgClose);
        mTxtDate = (TextView) GenericView.findViewById(view, R.id.tv_txtDate);
        mTxtName = (TextView) GenericView.findViewById(view, R.id.tv_txtName);

        mTxtDate.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtDate.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));


        // createDate must hold a date and a time separated by a space. The date is shown as "dd
        // MMM yyyy" and the time as "hh:mm a", so 14:05:00 becomes 02:05 PM.
        String date[] = chatMsg.getCreateDate().split(" ");
        SimpleDateFormat sdfParsedDate = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdfFormatteDate = new SimpleDateFormat("dd MMM yyyy");
        try {
            Date dateParsed = sdfParsedDate.parse(date[0]);
            date[0] = sdfFormatteDate.format(dateParsed);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat sdfParsedTime = new SimpleDateFormat("HH:mm:ss");
        SimpleDateFormat sdfFormattedTime = new SimpleDateFormat("hh:mm a");
        Date TimeParsed = null;
        try {
            TimeParsed = sdfParsedTime.parse(date[1]);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        date[1] = sdfFormattedTime.format(TimeParsed);

        mTxtDate.setText(date[0] + " " + date[1]);

        mImgPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // The first tap creates player through audioPlayer; later taps pause or resume
                    // the same player.
                    if (!isAudioPlaying) {
                        isAudioPlaying = true;
                        Uri uri = Uri.parse(chatMsg.getLocalLink());
                        audioPlayer(uri);
                        mImgPlayPause.setImageResource(R.mipmap.ic_btn_stop);
                    } else {
                        if (player.isPlaying()) {
                            player.pause();
                            mImgPlayPause.setImageResource(R.mipmap.ic_btn_play);
                        } else {
                            mImgPlayPause.setImageResource(R.mipmap.ic_btn_stop);
                            player.start();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastHelper.displayInfo(getResources().getString(R.string.strMediaNotAvailable));
                }
            }
        });

        mImgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // Close only pauses; the player keeps its position and is not released here.
                    if (isAudioPlaying && player.isPlaying())
                        player.pause();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastHelper.displayInfo(getResources().getString(R.string.strMediaNotAvailable));
                }
                videoPlayDialog.dismiss();
            }
        });

        videoPlayDialog.setCanceledOnTouchOutside(false);
        videoPlayDialog.setCancelable(false);
        videoPlayDialog.setContentView(view);
        videoPlayDialog.show();
    }

    //player
    public void audioPlayer(Uri path) {
        //set up MediaPlayer
        mSeekbarProgress.setVisibility(View.VISIBLE);
        player = MediaPlayer.create(getActivity(), path);
        player.setOnCompletionListener(mCompleteListener);
        mSeekbarProgress.setOnSeekBarChangeListener(mSeekbarchangeListener);
        mSeekbarProgress.setMax(player.getDuration());
        try {
            player.start();
            seekUpdation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the current position and reschedules itself every second; the completion listener
     * removes the pending runnable to end the loop.
     */
    public void seekUpdation() {
        mSeekbarProgress.setProgress(player.getCurrentPosition());
        seekHandler.postDelayed(run, 1000);
    }

    Runnable run = new Runnable() {
        @Override
        public void run() {
            seekUpdation();
        }
    };

    /**
     * At the end of playback the refresh loop stops, the seek bar returns to 0 and the flag is
     * cleared, so the next tap creates a new player.
     */
    MediaPlayer.OnCompletionListener mCompleteListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {
            seekHandler.removeCallbacks(run);
            isAudioPlaying = false;
            mImgPlayPause.setImageResource(R.mipmap.ic_btn_play);
            mSeekbarProgress.setProgress(0);
        }
    };

    SeekBar.OnSeekBarChangeListener mSeekbarchangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            Log.v("onStartTrackingTouch", "player progress: " + player.getCurrentPosition());
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            player.seekTo(progress);
            mSeekbarProgress.setProgress(progress);
        }
    };

    /**
     * Shrinks goneImage to its centre in 150 ms, then hides it, shows visibleImage and grows it
     * from the centre in 150 ms.
     */
    private void scaleAnimation(final ImageView goneImage, final ImageView visibleImage) {
        ScaleAnimation animation = new ScaleAnimation(1f, 0, 1f, 0, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(150);
        goneImage.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                goneImage.setVisibility(View.GONE);
                visibleImage.setVisibility(View.VISIBLE);
                ScaleAnimation animation1 = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation1.setDuration(150);
                visibleImage.startAnimation(animation1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Turns the header, input and recorder controls off or on together, so no other action can
     * start during a panel slide or while a picker or permission dialog is open.
     */
    private void setChatOptButtonLock(boolean isLocking) {
        if (isLocking) {
            mUserImage.setEnabled(false);
            mUserImage.setClickable(false);
            mIvMenu.setEnabled(false);
            mIvMenu.setClickable(false);
            mImgWallpaper.setEnabled(false);
            mImgWallpaper.setClickable(false);
            mImgToggleKeyboardEmoji.setEnabled(false);
            mImgToggleKeyboardEmoji.setClickable(false);
            mImgAttach.setEnabled(false);
            mImgAttach.setClickable(false);
            mTxtCloseText.setEnabled(false);
            mTxtCloseText.setClickable(false);
            mIvPlayImage.setEnabled(false);
            mIvPlayImage.setClickable(false);
        } else {
            mUserImage.setEnabled(true);
            mUserImage.setClickable(true);
            mIvMenu.setEnabled(true);
            mIvMenu.setClickable(true);
            mImgWallpaper.setEnabled(true);
            mImgWallpaper.setClickable(true);
            mImgToggleKeyboardEmoji.setEnabled(true);
            mImgToggleKeyboardEmoji.setClickable(true);
            mImgAttach.setEnabled(true);
            mImgAttach.setClickable(true);

            mTxtCloseText.setEnabled(true);
            mTxtCloseText.setClickable(true);
            mIvPlayImage.setEnabled(true);
            mIvPlayImage.setClickable(true);
        }
    }

    /**
     * Returns CLICKEDMUSICPLAY if the first playing row is the given message, OTHERMUSICPLAY if it
     * is another row, and NOMUSICPLAY if no row is playing. At most one row is flagged at a time,
     * so the first playing row decides.
     */
    public int checkAudioPlaying(int chatContentId) {
        PlayCheck check = PlayCheck.NOMUSICPLAY;
        int result = PlayCheck.NOMUSICPLAY.getType();
        for (int i = 0; i < listChat.size(); i++) {
            if (listChat.get(i).isAudioPlaying()) {// only one item plays at a time, so the first playing item decides
                if (listChat.get(i).getChatContentId() == chatContentId) {// the clicked item is playing
                    result = PlayCheck.CLICKEDMUSICPLAY.getType();
                } else {// some other item is playing
                    result = PlayCheck.OTHERMUSICPLAY.getType();
                }
                return result;
            } else {
                result = PlayCheck.NOMUSICPLAY.getType();
            }
        }
        Debug.trace("TAG: " + result);

        return result;
    }

    /**
     * Toggles inline playback for a tapped audio row: tapping the playing row stops it, tapping
     * another row stops the current one and plays the new one, and with nothing playing the row
     * starts if its file exists.
     */
    public void setupCheckProcedure(int position) {
        if (!isRecordingAudio) {
            int checkPlaying = checkAudioPlaying(listChat.get(position).getChatContentId());
            if (checkPlaying != PlayCheck.NOMUSICPLAY.getType()) { //  playing some audio
                Debug.trace("TAG:  either 0 or 1 ");
                setVariableAllFalse();
                stopAudioPlaying();
                if (checkPlaying == PlayCheck.OTHERMUSICPLAY.getType()) {
                    listChat.get(position).setIsAudioPlaying(true);
                    if (new File(listChat.get(position).getLocalLink()).exists()) {
                        startAudioPlaying(listChat.get(position).getLocalLink());
                        startAnimation(animationView);
                    }
                }
            } else {                                                          // no audio playing, start the clicked one
                listChat.get(position).setIsAudioPlaying(true);
                if (new File(listChat.get(position).getLocalLink()).exists()) {
                    startAudioPlaying(listChat.get(position).getLocalLink());
                    startAnimation(animationView);
                } else {
                    ToastHelper.displayInfo(getResources().getString(R.string.strMediaNotAvailable), Gravity.CENTER);
                }
            }
        }
    }

    /**
     * Shows the frame animation in the given view and keeps the drawable so stopAnimation can stop
     * it.
     */
    public void startAnimation(ImageView view) {
        view.setImageResource(R.drawable.framanimation_audio);
        frameAnimation = (AnimationDrawable) view.getDrawable();
        frameAnimation.start();
    }

    /**
     * Stops the frames and puts back the plain audio icon in animationView; it does nothing before
     * any animation has started.
     */
    public void stopAnimation() {
        if (frameAnimation != null && animationView != null) {
            frameAnimation.stop();
            animationView.setImageResource(R.mipmap.ic_audio_record);
        }
    }

    /**
     * Clears the playing flag on every row, so checkAudioPlaying reports nothing playing.
     */
    public void setVariableAllFalse() {
        for (int i = 0; i < listChat.size(); i++) {
            listChat.get(i).setIsAudioPlaying(false);
        }
    }

    public void stopAudioPlaying() {
        if (mediaPlayer != null) {
            // Removing the prepared listener keeps a prepareAsync still running from starting
            // playback after the stop; the player is stopped and reset only if it is playing.
            mediaPlayer.setOnPreparedListener(null);
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.reset();
            }
        }
        audioManager.abandonAudioFocus(this);
    }

    /**
     * Releases the previous player and prepares a new one asynchronously; playback starts in
     * onPrepared. Completion clears the row flags and the animation and gives up focus.
     */
    public void startAudioPlaying(String url) {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    Log.d("System out", "on prepared llistener");
                    mp.start();
                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer arg0) {
                    setVariableAllFalse();
                    stopAnimation();
                    audioManager.abandonAudioFocus(ChatFragment.this);
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                // Returning false lets MediaPlayer call the completion listener after the error,
                // which also stops the animation and gives up focus.
                @Override
                public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
                    ToastHelper.displayInfo(getResources().getString(R.string.strMediaNotAvailable), Gravity.CENTER);
                    setVariableAllFalse();
                    return false;
                }
            });

            mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer arg0, int arg1, int arg2) {
                    if (arg1 == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        Log.d("System out", "buffer_start:" + arg1);
                    } else if (arg1 == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        Log.d("System out", "buffer_end:" + arg1);
                    }
                    return false;
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Permanent or transient loss of focus stops inline playback and any running recording;
        // focus gains are ignored.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS:
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    setVariableAllFalse();
                    stopAnimation();
                    stopAudioPlaying();
                }
                if (isRecordingAudio) {
                    stopAudioRecodring();
                }
                break;
        }
    }

    /**
     * An exception reply shows the block banner with the server text, replacing "##USERNAME##"
     * with receiverName; it is re-applied when already shown so the text stays current. A false
     * argument restores the compose row.
     */
    private void setBlockUserLayout(boolean isFormException, String error) {
        if (isFormException) {
            if (!isBlockUser) {
                isBlockUser = true;
                mLinBlockUser.setVisibility(View.VISIBLE);
                mRelAudioRec.setVisibility(View.GONE);
                mLinComment.setVisibility(View.GONE);
                mBtnBlockUserMsg.setText("" + error.replace("##USERNAME##", receiverName));
            } else {
                mBtnBlockUserMsg.setText("" + error.replace("##USERNAME##", receiverName));
            }
        } else {
            isBlockUser = false;
            mLinBlockUser.setVisibility(View.GONE);
            mRelAudioRec.setVisibility(View.GONE);
            mLinComment.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the long-press menu for text, image and audio messages. Menus differ by type and by
     * whether the logged-in customer sent the message, and the click listener repeats the same
     * branching so each index maps to the right action.
     */
    private void showOptionsDialog(final ChatingMsg chatMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        if (chatMessage.getChatType() == BaseConstants.CHAT_MSG_TYPE.TEXT.ordinal()) {
            // Own text: copy, forward, recall, delete, more. Others' text: copy, forward, delete,
            // more.
            if (chatMessage.getSender() == LoginHelper.getInstance().getCustomerId()) {
                chatModification = new CharSequence[]{getResources().getString(R.string.str_copy),
                        getResources().getString(R.string.str_forward),
                        getResources().getString(R.string.str_recall),
                        getResources().getString(R.string.str_delete),
                        getResources().getString(R.string.str_more)
                };
            } else {
                chatModification = new CharSequence[]{getResources().getString(R.string.str_copy),
                        getResources().getString(R.string.str_forward),
                        getResources().getString(R.string.str_delete),
                        getResources().getString(R.string.str_more)
                };
            }
        } else if (chatMessage.getChatType() == BaseConstants.CHAT_MSG_TYPE.IMAGE.ordinal() || chatMessage.getChatType() == BaseConstants.CHAT_MSG_TYPE.AUDIO.ordinal()) {
            // Own media: forward, recall, delete, more. Others' images add a download item at
            // index 2; others' audio has forward, delete and more only.
            if (chatMessage.getSender() == LoginHelper.getInstance().getCustomerId()) {
                chatModification = new CharSequence[]{getResources().getString(R.string.str_forward),
                        getResources().getString(R.string.str_recall),
                        getResources().getString(R.string.str_delete),
                        getResources().getString(R.string.str_more)
                };
            } else {
                if (chatMessage.getChatType() == BaseConstants.CHAT_MSG_TYPE.IMAGE.ordinal()) {
                    chatModification = new CharSequence[]{getResources().getString(R.string.str_forward),
                            getResources().getString(R.string.str_delete),
                            getResources().getString(R.string.str_down),
                            getResources().getString(R.string.str_more)
                    };
                } else {
                    chatModification = new CharSequence[]{getResources().getString(R.string.str_forward),
                            getResources().getString(R.string.str_delete),
                            getResources().getString(R.string.str_more)
                    };
                }

            }
        }

        builder.setItems(chatModification, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (chatMessage.getChatType() == BaseConstants.CHAT_MSG_TYPE.TEXT.ordinal()) {
                    if (chatMessage.getSender() == LoginHelper.getInstance().getCustomerId()) {
                        switch (item) {
                            case 0:
                                copyMessage(chatMessage.getContent());
                                break;
                            case 1:
                                try {
                                    JSONArray jsonArray = new JSONArray();
                                    JSONObject mJobj = new JSONObject();
                                    mJobj.put("chatType", String.valueOf(chatMessage.getChatType()));
                                    mJobj.put("content", getEncodedMsg(String.valueOf(chatMessage.getContent())));
                                    mJobj.put("localLink", chatMessage.getLocalLink());
                                    jsonArray.put(mJobj);
                                    forwardMessage(jsonArray.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 2:
                                recallMessage(chatMessage);
                                break;
                            case 3:
                                try {
                                    // Deleting from the menu skips the confirmation dialog and
                                    // posts the single id at once; the reply is handled in
                                    // onComplete under deleteChat.
                                    jsonDArray = new JSONArray();
                                    JSONObject mJobj = new JSONObject();
                                    mJobj.put("chatId", String.valueOf(chatMessage.getChatContentId()));
                                    jsonDArray.put(mJobj);
                                    chatMessage.setIsSelected(true);
                                    deleteChat(jsonDArray.toString(), false, false);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 4:
                                // More slides the footer up; when the animation ends the input is
                                // hidden and select mode starts with this message already
                                // selected.
                                mLinearFooter.setVisibility(View.VISIBLE);
                                mLinearFooter.startAnimation(bottomUp);
                                bottomUp.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        mLinComment.setVisibility(View.INVISIBLE);
                                        chatMessage.setIsSelected(true);
                                        isMoreSelected = true;
                                        ChatListAdapter adapter = (ChatListAdapter) listviewChat.getAdapter();
                                        adapter.setSelection(true);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                                break;
                        }
                    } else {
                        switch (item) {
                            case 0:
                                copyMessage(chatMessage.getContent());
                                break;
                            case 1:
                                try {
                                    JSONArray jsonArray = new JSONArray();
                                    JSONObject mJobj = new JSONObject();
                                    mJobj.put("chatType", String.valueOf(chatMessage.getChatType()));
                                    mJobj.put("content", getEncodedMsg(String.valueOf(chatMessage.getContent())));
                                    mJobj.put("localLink", chatMessage.getLocalLink());
                                    jsonArray.put(mJobj);
                                    forwardMessage(jsonArray.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 2:
                                try {
                                    jsonDArray = new JSONArray();
                                    JSONObject mJobj = new JSONObject();
                                    mJobj.put("chatId", String.valueOf(chatMessage.getChatContentId()));
                                    jsonDArray.put(mJobj);
                                    chatMessage.setIsSelected(true);
                                    deleteChat(jsonDArray.toString(), false, false);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 3:
                                mLinearFooter.setVisibility(View.VISIBLE);
                                mLinearFooter.startAnimation(bottomUp);
                                bottomUp.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        mLinComment.setVisibility(View.INVISIBLE);
                                        chatMessage.setIsSelected(true);
                                        isMoreSelected = true;
                                        ChatListAdapter adapter = (ChatListAdapter) listviewChat.getAdapter();
                                        adapter.setSelection(true);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                                break;
                        }
                    }
                } else if (chatMessage.getChatType() == BaseConstants.CHAT_MSG_TYPE.IMAGE.ordinal() || chatMessage.getChatType() == BaseConstants.CHAT_MSG_TYPE.AUDIO.ordinal()) {
                    if (chatMessage.getSender() == LoginHelper.getInstance().getCustomerId()) {
                        switch (item) {
                            case 0:
                                try {
                                    JSONArray jsonArray = new JSONArray();
                                    JSONObject mJobj = new JSONObject();
                                    mJobj.put("chatType", String.valueOf(chatMessage.getChatType()));
                                    // Media is forwarded by its server file name after the last
                                    // '/', not its content.
                                    mJobj.put("content", chatMessage.getFile().substring(chatMessage.getFile().lastIndexOf('/') + 1));
                                    mJobj.put("localLink", chatMessage.getLocalLink());
                                    jsonArray.put(mJobj);
                                    Debug.trace("JSON ARRAY:" + jsonArray.toString());
                                    forwardMessage(jsonArray.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 1:
                                recallMessage(chatMessage);
                                break;
                            case 2:
                                try {
                                    jsonDArray = new JSONArray();
                                    JSONObject mJobj = new JSONObject();
                                    mJobj.put("chatId", String.valueOf(chatMessage.getChatContentId()));
                                    jsonDArray.put(mJobj);
                                    chatMessage.setIsSelected(true);
                                    deleteChat(jsonDArray.toString(), false, false);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 3:
                                mLinearFooter.setVisibility(View.VISIBLE);
                                mLinearFooter.startAnimation(bottomUp);
                                bottomUp.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        mLinComment.setVisibility(View.INVISIBLE);
                                        chatMessage.setIsSelected(true);
                                        isMoreSelected = true;
                                        ChatListAdapter adapter = (ChatListAdapter) listviewChat.getAdapter();
                                        adapter.setSelection(true);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                                break;
                        }
                    } else {
                        if (chatMessage.getChatType() == BaseConstants.CHAT_MSG_TYPE.IMAGE.ordinal()) {
                            switch (item) {
                                case 0:
                                    try {
                                        JSONArray jsonArray = new JSONArray();
                                        JSONObject mJobj = new JSONObject();
                                        mJobj.put("chatType", String.valueOf(chatMessage.getChatType()));
                                        mJobj.put("content", chatMessage.getFile().substring(chatMessage.getFile().lastIndexOf('/') + 1));
                                        mJobj.put("localLink", chatMessage.getLocalLink());
                                        jsonArray.put(mJobj);
                                        Debug.trace("JSON ARRAY:" + jsonArray.toString());
                                        forwardMessage(jsonArray.toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case 1:
                                    try {
                                        jsonDArray = new JSONArray();
                                        JSONObject mJobj = new JSONObject();
                                        mJobj.put("chatId", String.valueOf(chatMessage.getChatContentId()));
                                        jsonDArray.put(mJobj);
                                        chatMessage.setIsSelected(true);
                                        deleteChat(jsonDArray.toString(), false, false);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case 2:
                                    // Downloads the server file of a received image.
                                    new DownloadImage(getActivity()).execute(chatMessage.getFile());
                                    break;
                                case 3:
                                    mLinearFooter.setVisibility(View.VISIBLE);
                                    mLinearFooter.startAnimation(bottomUp);
                                    bottomUp.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            mLinComment.setVisibility(View.INVISIBLE);
                                            chatMessage.setIsSelected(true);
                                            isMoreSelected = true;
                                            ChatListAdapter adapter = (ChatListAdapter) listviewChat.getAdapter();
                                            adapter.setSelection(true);
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {

                                        }
                                    });
                                    break;
                            }
                        } else {
                            switch (item) {
                                case 0:
                                    try {
                                        JSONArray jsonArray = new JSONArray();
                                        JSONObject mJobj = new JSONObject();
                                        mJobj.put("chatType", String.valueOf(chatMessage.getChatType()));
                                        mJobj.put("content", chatMessage.getFile().substring(chatMessage.getFile().lastIndexOf('/') + 1));
                                        mJobj.put("localLink", chatMessage.getLocalLink());
                                        jsonArray.put(mJobj);
                                        Debug.trace("JSON ARRAY:" + jsonArray.toString());
                                        forwardMessage(jsonArray.toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case 1:
                                    try {
                                        jsonDArray = new JSONArray();
                                        JSONObject mJobj = new JSONObject();
                                        mJobj.put("chatId", String.valueOf(chatMessage.getChatContentId()));
                                        jsonDArray.put(mJobj);
                                        chatMessage.setIsSelected(true);
                                        deleteChat(jsonDArray.toString(), false, false);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case 2:
                                    mLinearFooter.setVisibility(View.VISIBLE);
                                    mLinearFooter.startAnimation(bottomUp);
                                    bottomUp.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            mLinComment.setVisibility(View.INVISIBLE);
                                            chatMessage.setIsSelected(true);
                                            isMoreSelected = true;
                                            ChatListAdapter adapter = (ChatListAdapter) listviewChat.getAdapter();
                                            adapter.setSelection(true);
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {

                                        }
                                    });
                                    break;
                            }
                        }
                    }
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Copies the message text to the clipboard as plain text and confirms with a toast.
     */
    private void copyMessage(String message) {
        clip = ClipData.newPlainText("label", message);
        clipboard.setPrimaryClip(clip);
        ToastHelper.displayCustomToast(getResources().getString(R.string.str_copied));
    }

    /**
     * Opens the contact picker with the chosen messages as a JSON string under "chatData"; nothing
     * happens while the attachment dialog is showing. Select mode is turned off before leaving.
     */
    private void forwardMessage(String chatData) {
        if (showAttachmentOptDialog == null || !showAttachmentOptDialog.isShowing()) {
            parent.setSelectedFragment(null);
            isMoreSelected=false;
            ChatContactsFragment chatListFragment = new ChatContactsFragment();
            Bundle mBundle = new Bundle();
            mBundle.putString("chatData", chatData);
            chatListFragment.setArguments(mBundle);
            FragmentNavigationInfo info = new FragmentNavigationInfo(chatListFragment);
            parent.addFragment(info, false);
        }
    }

    /**
     * Posts the delete request. Clearing the whole chat sends an empty id array; otherwise
     * chatData is parsed as the array of {"chatId": …} objects. The reply is handled in onComplete
     * under deleteChat.
     */
    private void deleteChat(String chatData, boolean isDialogRequired, boolean isWholeChatDelete) {
        try {
            JSONObject params = new JSONObject();
            params.put("customerId", LoginHelper.getInstance().getCustomerId());
            params.put("chatSessionId", chatSessionId);
            params.put("languageId", String.valueOf(PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1)));
            if (isWholeChatDelete) {
                params.put("chatContentId", new JSONArray());
                RestClient.getInstance().post(getActivity(), 1, ApiList.APIs.deleteUserChat.getUrl(), params, this, RequestCode.deleteChat, true, isDialogRequired);
            } else {
                JSONArray mArray = new JSONArray(chatData);
                params.put("chatContentId", mArray);
                RestClient.getInstance().post(getActivity(), 1, ApiList.APIs.deleteUserChat.getUrl(), params, this, RequestCode.deleteChat, true, isDialogRequired);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles one message. After deselecting, it scans for any other selected message; the result
     * decides whether the footer icons are enabled.
     */
    private void handleSelection(ChatingMsg msg) {
        if (msg.isSelected()) {
            msg.setIsSelected(false);
            for (int i = 0; i < listChat.size(); i++) {
                if (listChat.get(i).isSelected()) {
                    isAllSelected = true;
                    break;
                } else {
                    isAllSelected = false;
                }
            }
        } else {
            msg.setIsSelected(true);
            isAllSelected = true;
        }


        if (isAllSelected) {
            mImgDeleteChat.setImageResource(R.mipmap.ic_delete_enable);
            mImgForward.setImageResource(R.mipmap.ic_forward_enable);
        } else {
            mImgDeleteChat.setImageResource(R.mipmap.ic_delete_disable);
            mImgForward.setImageResource(R.mipmap.ic_forward_disable);
        }
        ChatListAdapter adapter = (ChatListAdapter) listviewChat.getAdapter();
        adapter.notifyDataSetChanged();
    }

    /**
     * For recall this only tells the user the message can no longer be recalled and offers OK. For
     * delete it asks first and then deletes with a progress dialog.
     */
    private void validationDialog(final String chatData, boolean isRecall) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        if (isRecall) {
            alertDialogBuilder.setMessage(getResources().getString(R.string.str_recall_now));
            alertDialogBuilder.setPositiveButton(getResources().getString(R.string.str_btnOk), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                }
            });
        } else {
            alertDialogBuilder.setMessage(getResources().getString(R.string.str_delete_now));
            alertDialogBuilder.setPositiveButton(getResources().getString(R.string.str_delete), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    deleteChat(chatData, true, false);
                }
            });

            alertDialogBuilder.setNegativeButton(getResources().getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        }
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }


    @Override
    public boolean onBackPressed() {
        boolean isHandled = false;
        if (mLinearFooter.getVisibility() == View.VISIBLE) {
            mLinearFooter.startAnimation(bottomDown);
            bottomDown.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    for (int i = 0; i < listChat.size(); i++) {
                        listChat.get(i).setIsSelected(false);
                    }
                    ChatListAdapter adapter = (ChatListAdapter) listviewChat.getAdapter();
                    adapter.setSelection(false);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isMoreSelected = false;
                    mLinearFooter.setVisibility(View.INVISIBLE);
                    mLinComment.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            isHandled = true;
        }
        return isHandled;
    }

    /**
     * Posts the recall request for one message; the reply is handled in onComplete under
     * recallChat.
     */
    private void recall(ChatingMsg chatMsg) {
        try {
            JSONObject params = new JSONObject();
            params.put("sender", LoginHelper.getInstance().getCustomerId());
            params.put("receiver", chatMsg.getReceiver());
            params.put("chatContentId", chatMsg.getChatContentId());
            params.put("chatSessionId", chatSessionId);
            params.put("languageId", String.valueOf(PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1)));

            RestClient.getInstance().post(getActivity(), 1, ApiList.APIs.recallChat.getUrl(), params, this, RequestCode.recallChat, true, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void recallMessage(ChatingMsg message) {
        try {
            // Rows in listChat keep date and time together in createDate with an empty createTime,
            // so joining them gives "yyyy-MM-dd HH:mm:ss" in device time.
            String chatDate = message.getCreateDate().concat(message.getCreateTime());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = sdf.parse(chatDate);
            long diffInMs = System.currentTimeMillis() - date.getTime();
            // Recall is allowed within 120 seconds of sending: a message sent 90 seconds ago is
            // recalled, one sent 150 seconds ago shows the dialog. The recall uses the chatMessage
            // field set by the long press that opened the menu.
            if (TimeUnit.MILLISECONDS.toSeconds(diffInMs) <= 120) {
                recall(chatMessage);
            } else {
                validationDialog(message.getContent(), true);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * The camera writes to fileUri. The request is started from the activity, so the result
     * reaches the activity and is handed to getResult rather than to this fragment's own result
     * callback.
     */
    public void openCamera(String directoryName, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        fileUri = Utils.getInstance().getOutputMediaFileUri(directoryName, 3);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        getActivity().startActivityForResult(intent, requestCode);
    }

    private String getEncodedMsg(String message) {
        return Utils.getInstance().encodeStringToBase64(message);
    }

    /**
     * Bottom sheet with clear-chat and background options. The background option sets request to
     * BACKGROUND and opens the gallery with code 1, so the crop that follows is applied as
     * wallpaper in getResult.
     */
    private void showPopupWindow(View v) {
        final Dialog mDialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
        mDialog.setContentView(R.layout.diag_chat_options);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        Button mBtnCancel = (Button) GenericView.findViewById(mDialog, R.id.bt_btnClose);
        Button mBtnClearChat = (Button) GenericView.findViewById(mDialog, R.id.bt_btnClearChat);
        Button mBtnSetBackground = (Button) GenericView.findViewById(mDialog, R.id.bt_btnBackground);

        mBtnCancel.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
        mBtnClearChat.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
        mBtnSetBackground.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));

        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
            }
        });

        mBtnClearChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
                // Clearing is offered only when messages are loaded; otherwise a toast says there
                // is no history.
                if (listChat != null && listChat.size() > 0) {
                    confClearHistoryDialog(getActivity(), getResources().getString(R.string.str_clear_chat_conf), getResources().getString(R.string.str_delete));
                } else {
                    ToastHelper.displayCustomToast(getResources().getString(R.string.str_no_chat_history));
                }
            }
        });

        mBtnSetBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
                request = Image_Request.BACKGROUND;
                appPermissions(true, 1);
            }
        });

        mDialog.show();
    }

    public void confClearHistoryDialog(Context mContext, String msg, String positiveButtonText) {
        // A new confirmation is built only when none is showing, so repeated taps do not stack
        // dialogs. Yes deletes the whole chat with a progress dialog.
        if (dialogConfChatDelete == null || !dialogConfChatDelete.isShowing()) {
            dialogConfChatDelete = new Dialog(mContext, R.style.DialogTheme);

            View view = LayoutInflater.from(mContext).inflate(R.layout.diag_logout, null);

            TextView mTxtAlert = (TextView) GenericView.findViewById(view, R.id.txtAlert);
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
                    dialogConfChatDelete.dismiss();
                }
            });

            mBtnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogConfChatDelete.dismiss();
                    deleteChat("", true, true);
                }
            });

            dialogConfChatDelete.setCanceledOnTouchOutside(false);
            dialogConfChatDelete.setContentView(view);
            dialogConfChatDelete.show();
        }
    }

    /**
     * With storage granted, opens GalleryActivity using imageRequest as the request code.
     * Otherwise it shows the settings dialog when a rationale is due or asks for storage with code
     * 102.
     */
    private void appPermissions(boolean isShowCamera, int imageRequest) {
        if (AppPermission.isReadExternalStoragePermissionGranted(getActivity())) {
            Intent mIntent = new Intent(getActivity(), GalleryActivity.class);
            mIntent.putExtra("isFromSelfieContest", true);
            mIntent.putExtra("isShowCamera", isShowCamera);
            getActivity().startActivityForResult(mIntent, imageRequest);
            getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        } else if (AppPermission.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            AppPermission.showSettingsDialog(getActivity(), getResources().getString(R.string.str_storage), getResources().getString(R.string.str_storage_enable_message), true);
        } else {
            requestStoragePermission();
        }
    }

    /**
     * Request codes 102, 103 and 104 must match the cases in the permission getResult.
     */
    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 102);
    }

    private void requestCameraPermission() {
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 103);
    }

    private void requestMicrophonePermission() {
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO}, 104);
    }

    public void getResult(int requestCode_, String[] permissions_, int[] grantedResults_) {
        // Unlocks the header buttons first, since every flow that asked for a permission locked
        // them or leaves them locked.
        super.onRequestPermissionsResult(requestCode_, permissions_, grantedResults_);
        setChatOptButtonLock(false);
        switch (requestCode_) {
            // After a storage grant the stored request resumes: wallpaper opens the gallery with
            // IMAGE_REQUEST, image reruns the gallery check and audio moves on to the microphone
            // check.
            case 102:
                if (AppPermission.isPermissionVerified(grantedResults_) && request != null) {
                    switch (request) {
                        case BACKGROUND:
                            Intent mIntent = new Intent(getActivity(), GalleryActivity.class);
                            mIntent.putExtra("isFromSelfieContest", true);
                            mIntent.putExtra("isShowCamera", true);
                            getActivity().startActivityForResult(mIntent, IMAGE_REQUEST);
                            getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                            break;

                        case IMAGE:
                            appPermissions(false, 1);
                            break;

                        case AUDIO:
                            if (AppPermission.isMicrophonePermissionGranted(getActivity())) {
                                changeVisibilityWithAnimation(mRelAudioRec, mLinComment);
                            } else if (AppPermission.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.RECORD_AUDIO)) {
                                AppPermission.showSettingsDialog(getActivity(), getResources().getString(R.string.str_microphone), getResources().getString(R.string.str_microphone_enable_message), true);
                            } else {
                                requestMicrophonePermission();
                            }
                            break;
                    }
                }
                break;

            case 103:
                // Only the camera permission is checked here before the camera opens.
                if (AppPermission.isCameraPermissionGranted(getActivity())) {
                    request = Image_Request.IMAGE;
                    openCamera(BaseConstants.CAPTURED_DIRECTORY_NAME, REQUEST_CODE_CAPTURE_IMAGE);
                }
                break;

            case 104:
                if (AppPermission.isMicrophonePermissionGranted(getActivity())) {
                    changeVisibilityWithAnimation(mRelAudioRec, mLinComment);
                }
                break;
        }
    }

    /**
     * Routes picker and crop results. Captured and gallery photos are compressed and sent to
     * CropImageActivity with shape 3; the crop result then becomes the wallpaper or an image
     * message, depending on request.
     */
    public void getResult(int requestCode_, int resultCode_, Intent data_) {
        setChatOptButtonLock(false);
        switch (requestCode_) {
            case REQUEST_CODE_CAPTURE_IMAGE:
                if (parent.RESULT_OK == resultCode_) {
                    // The capture is read from fileUri, compressed and cropped into the
                    // sent-images directory, and comes back as CROPPED_IMAGE_REQUEST.
                    String compressImage = Utils.getInstance().compressImage(fileUri.getPath(), false);
                    Uri compressImageUri = Uri.fromFile(new File(compressImage));
                    Intent intent = new Intent(getActivity(), CropImageActivity.class);
                    intent.putExtra(CropImageActivity.IMAGE_PATH, compressImageUri.getPath());
                    intent.putExtra(CropImageActivity.SHAPE, 3);
                    intent.putExtra(CropImageActivity.DIRECTORY_PATH, BaseConstants.CHAT_SENT_IMAGE_DIRECTORY);
                    getActivity().startActivityForResult(intent, CROPPED_IMAGE_REQUEST);
                } else {
                    setChatOptButtonLock(false);
                }
                break;

            case GALLERY_IMAGE_REQUEST:
                if (parent.RESULT_OK == resultCode_) {
                    String mImagePath = data_.getStringExtra("imagePath");
                    String compressImage = Utils.getInstance().compressImage(mImagePath, false);
                    Uri compressImageUri = Uri.fromFile(new File(compressImage));
                    Intent intent = new Intent(getActivity(), CropImageActivity.class);
                    intent.putExtra(CropImageActivity.IMAGE_PATH, compressImageUri.getPath());
                    intent.putExtra(CropImageActivity.SHAPE, 3);
                    intent.putExtra(CropImageActivity.DIRECTORY_PATH, BaseConstants.CAPTURED_DIRECTORY_NAME);
                    getActivity().startActivityForResult(intent, CROPPED_IMAGE_REQUEST);
                }
                break;

            case CROPPED_IMAGE_REQUEST_WP:
                // The wallpaper crop replaces the stored file: the old file is deleted, the new
                // path is saved and shown.
                if (parent.RESULT_OK == resultCode_ && data_ != null) {
                    File cropFile = new File(data_.getStringExtra(CropImageActivity.IMAGE_PATH));
                    if (cropFile.exists()) {
                        if (LoginHelper.getInstance().getChattingWallpaper() != null && LoginHelper.getInstance().getChattingWallpaper().length() > 0) {
                            File cropFileOld = new File(LoginHelper.getInstance().getChattingWallpaper());
                            if (cropFileOld.exists()) {
                                cropFileOld.delete();
                            }
                        }

                        LoginHelper.getInstance().setChattingWallpaper(data_.getStringExtra(CropImageActivity.IMAGE_PATH));
                        Picasso.with(getActivity()).load(cropFile).into(mImgWallpaper);
                    }
                }
                break;

            case IMAGE_REQUEST:
                // Wallpaper images picked after a storage grant are cropped and return with
                // CROPPED_IMAGE_REQUEST_WP.
                if (parent.RESULT_OK == resultCode_) {
                    String mImagePath = data_.getStringExtra("imagePath");
                    String compressImage = Utils.getInstance().compressImage(mImagePath, false);
                    Uri compressImageUri = Uri.fromFile(new File(compressImage));
                    Intent intent = new Intent(getActivity(), CropImageActivity.class);
                    intent.putExtra(CropImageActivity.IMAGE_PATH, compressImageUri.getPath());
                    intent.putExtra(CropImageActivity.SHAPE, 3);
                    intent.putExtra(CropImageActivity.DIRECTORY_PATH, BaseConstants.CONTEST_DIRECTORY);
                    getActivity().startActivityForResult(intent, CROPPED_IMAGE_REQUEST_WP);
                }
                break;

            case CROPPED_IMAGE_REQUEST:
                if (parent.RESULT_OK == resultCode_ && data_ != null) {
                    File cropFile = new File(data_.getStringExtra(CropImageActivity.IMAGE_PATH));
                    Debug.trace("ABSOLUTE PATH:" + cropFile.getAbsolutePath());
                    // request decides the use of the cropped file; the AUDIO case has no branch
                    // here.
                    switch (request) {
                        case BACKGROUND:
                            if (cropFile.exists()) {
                                if (LoginHelper.getInstance().getChattingWallpaper() != null && LoginHelper.getInstance().getChattingWallpaper().length() > 0) {
                                    File cropFileOld = new File(LoginHelper.getInstance().getChattingWallpaper());
                                    if (cropFileOld.exists()) {
                                        cropFileOld.delete();
                                    }
                                }
                                LoginHelper.getInstance().setChattingWallpaper(cropFile.getAbsolutePath());
                                Picasso.with(getActivity()).load(cropFile).into(mImgWallpaper);
                            }
                            break;

                        case IMAGE:
                            // The cropped image is sent with the current input text as its
                            // caption, and the input is cleared afterwards.
                            callChatAPI(receiverId, chatSessionId, lastChatDate, mEdtChat.getText().toString(), false, cropFile.getAbsolutePath(), BaseConstants.CHAT_MSG_TYPE.IMAGE.ordinal(), lastRecallMessage);
                            mEdtChat.setText("");
                            break;
                    }
                }
                break;
        }
    }
}
