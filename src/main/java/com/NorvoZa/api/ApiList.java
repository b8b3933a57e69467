/*
 * Holds the relative endpoint paths the app sends requests to and the field names it writes into
 * requests or reads from responses, with no logic beyond lookup. The APIs enum ties each constant
 * to a web-service method path, all but two written here under ApiWebService.asmx, while
 * appPosting ties upload-style calls to .ashx handlers. Both enums keep their path in a final
 * field set by the constructor and return it unchanged from getUrl. The String constants that
 * follow are plain key names, and several of them share the same value.
 */
package com.NorvoZa.api;

public class ApiList {
    // APIs
    public enum APIs {

        /**
         * The constant name and the path can differ, as here, where getCrashReport sends to
         * addCrashReport; only the string passed to the constructor decides where a request goes,
         * so renaming a constant leaves the URL untouched.
         */
        getCrashReport("ApiWebService.asmx/addCrashReport"),
        getTracking("ApiWebService.asmx/apiTracking"),
        /**
         * The path carries the _Version1 suffix, so this constant reaches that server method and
         * not an unsuffixed checkAppVersion.
         */
        checkVersion("ApiWebService.asmx/checkAppVersion_Version1"),
        loginCustomer("ApiWebService.asmx/loginCustomer"),
        registerCustomer("ApiWebService.asmx/registerCustomer"),
        verifyCustomer("ApiWebService.asmx/verifyCustomer"),
        getCity("ApiWebService.asmx/getCityList"),
        getContentDetails("ApiWebService.asmx/contentDetails"),
        forgotPassword("ApiWebService.asmx/forgotPassword"),
        removeGalleryImage("ApiWebService.asmx/RemoveGalleryImage"),
        getZodiacAnimal("ApiWebService.asmx/getZodiacAnimal"),
        logoutUser("ApiWebService.asmx/logoutCustomer"),

        showMePreference("ApiWebService.asmx/editShowMePreference"),
        MomentPreference("ApiWebService.asmx/editMomentPreference_Version1"),
        hidePreference("ApiWebService.asmx/editHideMeFromPreference"),
        getSearchCustomer("ApiWebService.asmx/searchCustomer"),
        likeDislike("ApiWebService.asmx/likeDislike"),
        getSearchCustomerDetails("ApiWebService.asmx/getsearchCustomerDetails"),

        /**
         * This constant and the two below it name three separate server methods (plain, _Version1,
         * _Version2), so choosing a constant chooses the response version the caller must parse.
         */
        getSelfieContest("ApiWebService.asmx/getCurrentSelfieContest"),
        getSelfieContestV1("ApiWebService.asmx/getCurrentSelfieContest_Version1"),
        getSelfieContestV2("ApiWebService.asmx/getCurrentSelfieContest_Version2"),
        /**
         * This value and the one on the next line come from ServerConfig instead of being written
         * here, so their form is set there and need not follow the ApiWebService.asmx pattern of
         * the other entries.
         */
        getWeChatAccessToken(ServerConfig.GET_WECHAT_ACCESS_TOKEN_API),
        getWeChatUserDetails(ServerConfig.GET_WECHAT_USER_DATA_URL),
        /**
         * Only the _Version2 form of addLikeToSelfieProfile is listed, so every caller of this
         * constant reaches that version.
         */
        AddLikeToSelfiProfile("ApiWebService.asmx/addLikeToSelfieProfile_Version2"),
        GetCommentSelfiProfile("ApiWebService.asmx/getSelfieComment"),
        AddCommentSelfiProfile("ApiWebService.asmx/addSelfieComment"),
        DeleteCommentSelfiProfile("ApiWebService.asmx/deleteComment"),
        ReportCommentSelfiProfile("ApiWebService.asmx/submitCommentReport"),

        GetMomentList("ApiWebService.asmx/getMomentList"),
        getLikeContributorList("ApiWebService.asmx/getLikeContributorList"),
        likeDislikeMoment("ApiWebService.asmx/likeMoment"),
        momentReport("ApiWebService.asmx/submitMomentReport"),
        getOtherMoment("ApiWebService.asmx/getAllMomentByCustomerId"),
        deleteMoment("ApiWebService.asmx/deleteMoment"),
        getMomentComment("ApiWebService.asmx/getMomentComment"),
        addMomentComment("ApiWebService.asmx/addMomentComment"),
        deleteMomentComment("ApiWebService.asmx/deleteMomentComment"),
        reportmomentComment("ApiWebService.asmx/submitMomentCommentReport"),

        /**
         * The two user-list constants differ in purpose: getManageUserList reads the list through
         * getUserList, and manageUserList changes it through manageUser.
         */
        getManageUserList("ApiWebService.asmx/getUserList"),
        manageUserList("ApiWebService.asmx/manageUser"),


        getGifts("ApiWebService.asmx/getGiftList"),
        sendGift("ApiWebService.asmx/sendGift"),
        getPackageList("ApiWebService.asmx/getPointPackageList"),
        addToBlock("ApiWebService.asmx/blockCustomer"),
        addToFavourite("ApiWebService.asmx/addFavoriteCustomer"),

        addPaymentDetail("ApiWebService.asmx/addPaymentDetail"),
        getMemberShipList("ApiWebService.asmx/getMembershipList"),
        getWalletListing("ApiWebService.asmx/getWalletListing"),
        updateDeviceToken("ApiWebService.asmx/updateDeviceToken"),

        updateSetting("ApiWebService.asmx/updateSetting"),
        updatePassword("ApiWebService.asmx/updatePassword"),
        searchCustomerNew("ApiWebService.asmx/searchCustomerNew"),
        getNotificationList("ApiWebService.asmx/getNotificationList"),

        /**
         * Chat list and chat message each come in a plain and a _Version1 form as separate
         * constants, so moving a screen to the newer form means switching the constant it uses.
         */
        chatUserList("ApiWebService.asmx/myChatList"),
        chatUserListV1("ApiWebService.asmx/myChatList_Version1"),
        userChat("ApiWebService.asmx/userChatMessage"),
        userChatV1("ApiWebService.asmx/userChatMessage_Version1"),
        reportUser("ApiWebService.asmx/reportUser"),

        getReceiveGiftList("ApiWebService.asmx/getReceiveGiftList"),
        contactUs("ApiWebService.asmx/contactUs"),
        updateMysteryHongbaoStatus("ApiWebService.asmx/updateMysteryHongbaoStatus"),

        getselfieParticiapteDetails("ApiWebService.asmx/getselfieParticiapteDetails"),
        getMatchedProfile("ApiWebService.asmx/getMyMatchProfile"),
        getMyMatcheForwardList("ApiWebService.asmx/getMyMatchForwardList"),
        getLikePackageList("ApiWebService.asmx/getLikesPackageList"),
        purchaseLikes("ApiWebService.asmx/purchaseLikes"),
        updateLanguage("ApiWebService.asmx/updateLanguage"),
        disLikeUser("ApiWebService.asmx/disLikeUser"),
        forwardChat("ApiWebService.asmx/forwardChatMessage"),
        deleteUserChat("ApiWebService.asmx/deleteUserChatMessage"),
        recallChat("ApiWebService.asmx/recallMessage"),
        deleteChatHistory("ApiWebService.asmx/deleteChatHistory"),
        /**
         * This points to deleteComment_Version1, while DeleteCommentSelfiProfile above points to
         * the unsuffixed deleteComment, so the two constants reach different server methods.
         */
        deleteSelfieComments("ApiWebService.asmx/deleteComment_Version1"),
        /**
         * The semicolon after this last constant closes the list; a new endpoint goes before it,
         * and because each constant's ordinal follows its place in the list, adding one in the
         * middle shifts the ordinals of those after it.
         */
        getSelfieLikeList("ApiWebService.asmx/selfieLikeListing");

        /**
         * The path is assigned once in the constructor and never changed, so each constant returns
         * the same string for as long as the program runs.
         */
        private final String URL;

        /**
         * Enum constructors run only while the enum class initializes, once per constant, so this
         * cannot be called to build new endpoints at run time.
         */
        APIs(String URL) {
            this.URL = URL;
        }

        /**
         * Returns the stored relative path exactly as given, with no scheme, host or query
         * parameters added.
         */
        public String getUrl() {
            return URL;
        }
    }

    // App Posting
    public enum appPosting {
        /**
         * editUserProfile and uploadImage use the same AppPostingData.ashx handler; uploadImage
         * differs only in its appref query value, and addPublicMoment uses a third appref value on
         * that same handler.
         */
        editUserProfile("AppPostingData.ashx"),
        /**
         * Because this path already contains a '?', any further query parameters added to it must
         * be joined with '&'; a second '?' would run into the appref value.
         */
        uploadImage("AppPostingData.ashx?appref=photo"),
        submitSelfieContest("selfieContest.ashx"),
        addPublicMoment("AppPostingData.ashx?appref=moment_version1"),
        /**
         * The chat-file handler is a separate userChat.ashx and not AppPostingData.ashx, so chat
         * uploads go to a different endpoint from profile and moment uploads.
         */
        chatFilePOsting("userChat.ashx");

        /**
         * The path is set once in the constructor and returned by getUrl below in the same way as
         * the APIs enum does it.
         */
        private final String URL;

        appPosting(String URL) {
            this.URL = URL;
        }

        public String getUrl() {
            return URL;
        }
    }

    // Request keys
    public static final String KEY_AGE_FROM = "ageFrom";
    /**
     * The key constants are compile-time String constants, so classes that use them copy the value
     * in when they are compiled; after changing a value here, those classes must be rebuilt too or
     * they keep sending the old name.
     */
    public static final String KEY_AGE_TO = "ageTo";
    public static final String KEY_CITY_LIST = "cityList";
    public static final String KEY_FIRST_NAME = "firstName";
    public static final String KEY_CONTENT_NAME = "contentName";
    public static final String KEY_SHOW_ME_GENDER = "showMeGender";
    public static final String KEY_HIDE_ME_FROM = "hideMeFrom";
    public static final String KEY_EVERYONE_SHOW_ME = "showMeEveryone";
    public static final String KEY_VIP_SHOW_ME = "showMeVipMember";
    public static final String KEY_GOLD_SHOW_ME = "showMeGoldMember";
    /**
     * KEY_EMAIL_ID further down holds the same "emailId" value; the two are separate fields, so
     * editing only one of them makes them send different names.
     */
    public static final String KEY_EMAILID = "emailId";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_APP_TYPE = "appType";
    public static final String KEY_APP_VERSION = "appVersion";
    public static final String KEY_VERSION_CODE = "versionCode";
    public static final String KEY_SEARCH_CITY = "searchCity";
    public static final String KEY_LAST_ADDED_DATE = "lastAddedDate";
    public static final String KEY_RECEIVER_ID = "receiverId";
    /**
     * KEY_USER_ID in the response-key group holds the same "userId" value, so the same wire name
     * serves in both requests and responses.
     */
    public static final String KEY_SOCIAL_USER_ID = "userId";
    public static final String KEY_SEARCH_USER_GENDER = "searchUserGender";
    public static final String KEY_SEARCH_USER_AGE = "searchUserAge";
    public static final String KEY_SEARCH_USER_HEIGHT = "searchUserHeight";
    public static final String KEY_SEARCH_USER_WEIGHT = "searchUserWeight";
    public static final String KEY_SEARCH_INCOME_FROM = "searchUserIncomeFrom";
    public static final String KEY_SEARCH_INCOME_TO = "searchUserIncomeTo";
    public static final String KEY_SEARCH_TEXT = "searchText";
    public static final String KEY_VERIFICATION_CODE = "code";
    /**
     * KEY_FLAG below has the same "flag" value; a request that set both would write one field
     * twice under a single name.
     */
    public static final String KEY_REGISTRATION_FLAG = "flag";
    public static final String KEY_REGISTRATION_REQUEST = "resendRequest";
    public static final String KEY_LIKE_FROM = "likeFrom";
    public static final String KEY_LIKE_TO = "likeTo";
    public static final String KEY_PEOPLE_LIKED_SHOW_ME = "showMePeopleILiked";
    public static final String KEY_PEOPLE_LIKED = "peopleILiked";
    public static final String KEY_GENDER = "gender";
    public static final String KEY_BIRTH_DATE = "birthDate";
    public static final String KEY_HEIGHT = "height";
    public static final String KEY_WEIGHT = "weight";
    public static final String KEY_ZODIAC_ANIMAL = "zodiacAnimal";
    public static final String KEY_ZODIAC = "zodiac";
    public static final String KEY_INCOME = "income";
    public static final String KEY_EDUCATION = "education";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_PRICE = "price";
    public static final String KEY_PHONE = "phone";
    public static final String KEY_PROFILE_PIC = "profilePic";
    public static final String KEY_ADDRESS_1 = "address1";
    public static final String KEY_ADDRESS_2 = "address2";
    public static final String KEY_CITY_ID = "cityId";
    public static final String KEY_LATITUDE = "latitude";
    public static final String KEY_LONGITUDE = "longitude";
    public static final String KEY_ZIP_CODE = "zipcode";
    public static final String KEY_GALLERY_ID = "galleryId";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_HEIGHT_FROM = "heightFrom";
    public static final String KEY_HEIGHT_TO = "heightTo";
    public static final String KEY_WEIGHT_FROM = "weightFrom";
    public static final String KEY_WEIGHT_TO = "weightTo";
    public static final String KEY_INCOME_FROM = "incomeFrom";
    public static final String KEY_INCOME_TO = "incomeTo";
    public static final String KEY_IDLIST = "idList";
    public static final String KEY_FLAG = "flag";
    public static final String KEY_LOOKING_FOR = "lookingFor";
    public static final String KEY_LOOKING_FOR_CITY = "lookingForCity";
    public static final String KEY_LOOKING_FOR_FROM_AGE = "lookingForFromAge";
    public static final String KEY_LOOKING_FOR_TO_AGE = "lookingForToAge";
    public static final String KEY_CONTEST_ID = "contestId";
    public static final String KEY_SELFIECON = "selfieContest";
    public static final String KEY_ID = "id";
    public static final String KEY_LAST_ID = "lastId";
    public static final String KEY_MOMENT_ID = "momentId";
    /**
     * The wire name is "commentId" even though the constant says LAST_COMMENT; the server matches
     * on the string, not on the constant name.
     */
    public static final String KEY_LAST_COMMENT_ID = "commentId";
    public static final String KEY_PARTICIPATED_ID = "participateId";
    public static final String KEY_PARTICIPATE_CUSTOMER_ID = "participateCustomerId";
    public static final String KEY_SELFIE_OBJECT = "selfieContestInfo";
    public static final String KEY_COMMENT = "comment";
    public static final String KEY_POSTED_ON_WECHAT = "postedOnWechat";
    public static final String KEY_IS_MYSTE = "isMysteryHongbao";
    public static final String KEY_CUSTOMER_ID = "customerId";
    /**
     * KEY_LAST_SORT_ORDER, KEY_LAST_RECORD_ID and the other LAST keys carry the last value of a
     * list, which a request supplies when it asks for the next batch.
     */
    public static final String KEY_LAST_SORT_ORDER = "lastSortOrder";
    public static final String KEY_OPERATION_TYPE = "operationType";
    public static final String KEY_PERFORM_OPERATION = "performOperation";
    public static final String KEY_USER_LIST = "userList";
    public static final String KEY_RECORD_ID = "recordId";
    public static final String KEY_LAST_RECORD_ID = "lastRecordId";
    public static final String KEY_PARA_OPT = "paraOpt";
    public static final String KEY_NEW_STATUS = "newStatus";
    public static final String KEY_GIFT_ID = "giftId";
    public static final String KEY_PAYMENT_STATUS = "paymentStatus";
    public static final String KEY_MEMBERSHIP_TYPE = "membershipType";
    /**
     * The value sent is "duration", without the TYPE suffix of the constant name.
     */
    public static final String KEY_DURATION_TYPE = "duration";
    public static final String KEY_POINTS = "points";
    public static final String KEY_PAY_FROM = "payFrom";
    public static final String KEY_NO_OF_LIKES = "noOfLikes";
    public static final String KEY_SENDER = "sender";
    public static final String KEY_RECEIVER = "receiver";
    public static final String KEY_TIMEZONE = "timeZone";
    public static final String KEY_DEVICE_TOKEN = "deviceToken";
    public static final String KEY_REGISTER_BY = "registerBy";
    public static final String KEY_PUBLIC_MOMENT = "publicMoment";
    public static final String KEY_SHOW_MY_MOMENT_TO = "showMyMomentTo";
    public static final String KEY_EVERYONE = "everyoneContact";
    public static final String KEY_GOLD = "goldMemberContact";
    public static final String KEY_VIP = "vipMemberContact";
    public static final String KEY_FAVOURITE = "favorite";
    public static final String KEY_ACTIVITIES = "activities";
    public static final String KEY_COMMENTS = "comments";
    public static final String KEY_LIKE_BY = "likeBy";
    public static final String KEY_MOMENT_EVERYONE = "everyone";
    public static final String KEY_MOMENT_GOLDMEMBER = "goldMember";
    public static final String KEY_MOMENT_VIPMEMBER = "vipMember";
    public static final String KEY_CHATTING = "chatting";
    public static final String KEY_REGARDING = "regarding";
    /**
     * The value is spelled "lastsessionId" with a lowercase s, unlike "chatSessionId" two lines
     * below; requests must use this string exactly as given.
     */
    public static final String KEY_LAST_SESSION_ID = "lastsessionId";
    public static final String KEY_REMAINING_POINTS = "remainingPoint";
    /**
     * KEY_SESSION_ID below holds the same "chatSessionId", so either constant writes the same
     * field.
     */
    public static final String KEY_CHAT_SESSION_ID = "chatSessionId";
    public static final String KEY_MOMENT_PREFERENCE_INFO = "momentPreferenceInfo";
    /**
     * KEY_CONTENT_ID further down also maps to "chatContentId"; both constants name one field.
     */
    public static final String KEY_CHAT_CONTENT_ID = "chatContentId";
    public static final String KEY_IMAGE_POSITION = "imagePosition";
    public static final String KEY_SESSION_ID = "chatSessionId";
    public static final String KEY_CUSTOMER_NAME = "customerName";
    public static final String KEY_BLOCK = "block";
    public static final String KEY_FAVOURITE_BY = "favoriteBy";
    public static final String KEY_FAVOURITE_TO = "favoriteTo";
    public static final String KEY_BLOCK_BY = "blockedBy";
    public static final String KEY_BLOCK_TO = "blockedTo";
    public static final String KEY_ZODIAC_ANIMAL_IMAGE = "zodiacImage";
    public static final String KEY_ZODIAC_NAME = "zodiacName";
    public static final String KEY_NEW_PASSWORD = "newPassword";
    public static final String KEY_LAST_GIFT_ID = "lastGiftId";
    /**
     * The value is "lastRecallMessageDate", so this key carries the date used with message recall
     * and not a general last-message date.
     */
    public static final String KEY_LAST_MESSAGE_DATE = "lastRecallMessageDate";
    public static final String KEY_REPORT_USER_ID = "reportUserId";
    public static final String KEY_REPORT_USER_NAME = "reportUserName";
    public static final String KEY_LIST_TYPE = "listType";
    public static final String KEY_REPORT_TXT = "reportText";
    public static final String KEY_LAST_LOGIN_TIME = "lastLoginTime";
    public static final String KEY_REMOVE_FLAG = "removeFlag";
    public static final String KEY_EMAIL_ID = "emailId";
    public static final String KEY_PACKAGE_ID = "packageId";
    public static final String KEY_TRANSACTION_Id = "transactionId";
    public static final String KEY_MEMBERSHIP_ID = "membershipId";
    public static final String KEY_CONTENT_ID = "chatContentId";
    public static final String KEY_AGAIN_LOGIN = "againLogin";
    /**
     * "response" is kept among the request keys although its name suggests it is read from
     * replies.
     */
    public static final String KEY_RESPONSE = "response";
    public static final String KEY_IS_PROFILE_PHOTO = "isProfilePhoto";
    public static final String KEY_IS_WECHAT_LIKE = "isWeChatLike";
    public static final String KEY_IS_FIRSTREQ = "isFirstReq";
    public static final String KEY_LANGUAGE_ID = "languageId";
    public static final String KEY_IMAGE_URL = "imageUrl";
    public static final String KEY_IMAGE_HEIGHT = "imageHeight";
    public static final String KEY_IMAGE_WIDTH = "imageWidth";
    /**
     * The message type goes out under the name "chatType".
     */
    public static final String KEY_MESSAGE_TYPE = "chatType";
    /**
     * The value is "localLink", not the "logical" of the constant name.
     */
    public static final String KEY_LOGICAL_LINK = "localLink";
    public static final String KEY_LAST_MOMENT_ID = "lastMomentId";
    //API RESPONSE KEYS
    public static final String KEY_API_COUNTER = "counter";
    public static final String KEY_GENEREAL_NTFY = "generalNotification";
    public static final String KEY_CONTACT_BY = "contactBy";
    /**
     * Same value as KEY_SOCIAL_USER_ID in the request group, so a reply field and a request field
     * can share this name.
     */
    public static final String KEY_USER_ID = "userId";
    public static final String KEY_TRANSACTION_INFO = "transactionInfo";
    public static final String KEY_NOTIFICATION_TYPE = "notificationType";

    /**
     * These two keys name the title and description fields of a terms reply, so they use the plain
     * strings "title" and "description".
     */
    public static final String KEY_TERMS_TITLE = "title";
    public static final String KEY_TERMS_DESC = "description";

    /**
     * "specialOffer" is the last key name; new keys can be added below it without changing any
     * existing value.
     */
    public static final String KEY_SPECIAL_OFFER = "specialOffer";


}
