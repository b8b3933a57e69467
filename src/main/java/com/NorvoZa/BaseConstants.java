/*
 * Shared constants: asset font paths, Intent and Bundle extra keys, storage paths, media and
 * permission request codes, and enums for chat message type, direction and media transfer state.
 * Most fields are compile-time constants. WECHAT_FLAG, DATE_FORMAT and every path field are public
 * and non-final, so any code may reassign them. The paths are computed once, during class
 * initialization, from Android's Environment calls.
 */
package com.NorvoZa;

import android.os.Environment;

import java.io.File;

@SuppressWarnings("ALL") public class BaseConstants {
  /**
   * Holds the same asset path as MYRIADPRO_LIGHTSEMIEXT. The two strings are equal, so in an
   * equals-based map such as BaseApplication.mTypefaceMap they act as one key.
   */
  public static final String HELVETICA_NEUE_LIGHT = "fonts/MyriadPro_LightSemiExt_0.otf";
  public static final String MYRIADPRO_SEMI_BOLD = "fonts/MyriadBold.ttf";
  public static final String MYRIADPRO_LIGHTSEMIEXT = "fonts/MyriadPro_LightSemiExt_0.otf";
  public static final String ARIAL_REGULAR = "fonts/Arial_Regular.ttf";
  public static final String BEBAS_REGULAR = "fonts/Bebas_Regular.TTF";
  public static final int ALPHAANIMATIONTIME = 200;
  public static final float IMAGERATIO = 1.26f;
  public static final float PUBLICMOMIMAGERATIO = 0.92f;
  public static final String APP_TYPE = "2";
  /**
   * Non-final, unlike its neighbours, so its value can be changed at run time.
   */
  public static String WECHAT_FLAG = "wechatFlag";
  public static final String USER_ID = "userId";
  public static final String EXTRA_NAME = "name";
  public static final String EXTRA_EMAIL = "email";
  public static final String EXTRA_PHONE = "phone";
  public static final String EXTRA_GENDER = "gender";
  public static final String EXTRA_USER = "user";
  public static final String EXTRA_MESSAGE = "message";
  public static final String EXTRA_IMAGE = "userImage";
  public static final String EXTRA_OPEN_ID = "openID";
  public static final String EXTRA_CHAT_DATA = "chatData";
  public static final String EXTRA_REQUEST_FLAG = "requestType";
  public static final String PASSWORD = "password";
  public static final String USER_TYPE = "userType";
  public static final String FIRST_NAME = "firstName";
  /**
   * In java.text.SimpleDateFormat syntax, MM is the month, mm the minute and HH a 0–23 hour. The
   * field is non-final, so code that formats with it must not assume it is unchanged.
   */
  public static String DATE_FORMAT = "yyyy/MM/dd HH:mm:ss";
  public static final String SESSION_ID = "sessionId";
  public static final String REC_ID = "recId";
  public static final String RECEIVER = "receiver";
  public static final String SENDBY = "sendBy";
  public static final String RECEIVER_ID = "ReceiverId";
  public static final String RECEIVER_NAME = "ReceiverName";
  public static final String RECEIVER_PHOTO = "ReceiverPhoto";
  public static final String EXTRA_IS_FROM_AUTH = "isFromAuth";
  public static final String PARAM_DOWNLOAD_OBJ = "downloadObj";
  public static final String PARTICIPANTS_LIST = "participantsList";
  public static final String IS_INNER_FRAG = "isInnerFragment";
  /**
   * The key contains a space. Bundle keys are matched exactly, so writers and readers must both
   * use this constant rather than retyping the string.
   */
  public static final String IS_DOWNLOADED = "isDownload completed";
  public static final String SELECTED_PHOTO = "selectedPhoto";
  public static final String SELECTED_POINTS = "selectedPoints";
  public static final String MOMENT_ID = "momentID";
  /**
   * Equal to EXTRA_GENDER. Putting both keys into one Bundle stores a single entry, and the later
   * put overwrites the earlier one.
   */
  public static final String GENDER = "gender";
  public static final int CHINESE_ANIMAL_PARAMETER_ID = 0;
  public static final int ZODIAC_PARAMETER_ID = 11;
  public static final String PAGE_INDEX = "pageIndex";
  public static final String GOLD_MEMBER_SHIP = "goldMembership";
  public static final String VIP_MEMBER_SHIP = "vipMembership";
  public static final String SELECTED_ID = "selectedId";
  public static final String REQUEST_CANCEL = "requestCancel";

  public static final String ACTION = "com.norvoza";
  public static final String ACTION_DOWNLOAD_COMPLETED = "action_download_completed";
  public static final String PARAM_SUBTRACT_COUNT = "subtractCount";
  /**
   * Combined with DATABASEPATH below, this gives
   * /data/data/com.NorvoZa/databases/chat_database.sqlite.
   */
  public final static String DATABASENAME = "chat_database.sqlite";

  public static final String DIR_NAME = "Yu Dao Ni";
  public static final String DIR_NAME_CROP = "cropped";
  /**
   * Evaluated once, at class load. The paths below are built from it during initialization, so
   * reassigning this non-final field later leaves them unchanged. If external storage is /sdcard,
   * CHAT_RECEIVE_AUDIO_DIRECTORY is /sdcard/.NorvoZa/.receive/.Audio. Leading dots mark hidden
   * names by Unix convention.
   */
  public static String STORAGE_DIRECTORY = Environment.getExternalStorageDirectory() + File.separator + ".NorvoZa";
  /**
   * Despite the name, this is the path of a file named NorvoZa.apk directly inside
   * STORAGE_DIRECTORY, not a folder.
   */
  public static String APK_DIRECTORY = STORAGE_DIRECTORY+File.separator+"NorvoZa.apk";
  public static String CROP_IMAGE_DIRECTORY = STORAGE_DIRECTORY + File.separator + ".Cropped";
  public static String CAPTURED_DIRECTORY_NAME = STORAGE_DIRECTORY + File.separator + ".Camera";
  public static String CONTEST_DIRECTORY = STORAGE_DIRECTORY + File.separator + ".selfieContest";

  public static String PUBLIC_MOMENT_DIRECTORY = STORAGE_DIRECTORY + File.separator + ".publicMoment";

  public static String CHAT_RECEIVE_AUDIO_DIRECTORY = STORAGE_DIRECTORY + File.separator + ".receive" + File.separator + ".Audio";
  public static String CHAT_RECEIVE_IMAGE_DIRECTORY = STORAGE_DIRECTORY + File.separator + ".receive" + File.separator + ".Image";
  public static String CHAT_SENT_AUDIO_DIRECTORY = STORAGE_DIRECTORY + File.separator + ".sent" + File.separator + ".Audio";
  public static String CHAT_SENT_IMAGE_DIRECTORY = STORAGE_DIRECTORY + File.separator + ".sent" + File.separator + ".Image";

  /**
   * Unlike the paths above, this one is under the public Pictures directory rather than
   * STORAGE_DIRECTORY, and its folder name has no leading dot.
   */
  public static String DOWNLOAD_DIRECTORY = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "norvoza_images";

  /**
   * These codes start at 1 and do not match CHAT_MSG_TYPE ordinals: for example MEDIA_AUDIO is 1,
   * while AUDIO.ordinal() is 2. The two encodings must not be mixed.
   */
  public static final int MEDIA_AUDIO = 1;
  public static final int MEDIA_VIDEO = 2;
  public static final int MEDIA_IMAGE = 3;

  /**
   * The four request codes are distinct, so a permission result callback can tell which request it
   * answers. Any new code must stay distinct from them.
   */
  public static final int REQUEST_LOCATION_PERMISSION = 101;
  public static final int REQUEST_READ_STORAGE_PERMISSION = 102;
  public static final int REQUEST_CAMERA_PERMISSION = 103;
  public static final int REQUEST_MICROPHONE_PERMISSION = 104;

  /**
   * An absolute path tied to the package name; it is not derived from the running Context.
   */
  public static final String DATABASEPATH = "/data/data/com.NorvoZa/databases/";
  public static final String IS_FROM_INNER_FRAG = "isFromInner";
  public static final String IS_BACK_SHOW = "isBackShow";
  public static final String HONGBOU = "mysteryHongbou";
  public static final String IS_FROM_OTHER_MOMENT = "isFromOtherMoment";
  public static final String MOMENT_LIST = "momentList";
  public static final String REQUEST_CODE = "requestCode";
  public static final String SELECTED_NOTIFICATION_TYPE = "selectedNotificationType";
  public static final String PUBLIC_MOMENT = "publicMoment";
  public static final String IS_ALL_MOMENT = "isAllMoment";
  public static final String IS_CHANGE_LANG = "isAppLangChange";
  public static final String GIFT_RECEIVER_ID = "giftReceiverID";
  public static final String PARTICIPATE_CUSTOMER_ID = "participateCustomerID";
  public static final String PARAM_FROM_NOTIFICAION = "fromNotification";

  /**
   * Ordinals run from MONDAY = 0 through SUNDAY = 6.
   */
  public static enum DAY_OF_WEEK {
    MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY, SUNDAY
	}

  // Chat Messages
  public static enum CHAT_MSG_TYPE {
    /**
     * ChatFileZoomActivity decodes a stored int with CHAT_MSG_TYPE.values()[n], so the order here
     * is the encoding: 0 TEXT, 1 IMAGE, 2 AUDIO, 3 VIDEO, 4 THUMB. Reordering or inserting
     * constants changes how saved messages are read.
     */
    TEXT, IMAGE, AUDIO, VIDEO, THUMB
	}

  public static enum CHAT_MSG_BEHAVIOUR {
    SENT, RECEIVED
	}
	
	/**
	 * The first three values describe download progress and the last three upload progress, all in
	 * one ordinal sequence.
	 */
	public static enum MEDIA_STATUS {
	  NOT_DOWNLOAD, DOWNLOADING, DOWNLOADED, NOT_UPLOAD, UPLOADING, UPLOADED
  }
}
