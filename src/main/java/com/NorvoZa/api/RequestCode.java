/*
 * Lists every request the app sends, each with the type that RestClient.deliver parses the
 * envelope's "result" into on success; constants built without a type reach the listener as the
 * raw body String. A constant's name also serves as its cancel tag in RestClient, so renaming one
 * changes the tag that callers of cancelPendingRequests must pass.
 */
package com.NorvoZa.api;

import com.NorvoZa.model.Chat;
import com.NorvoZa.model.CheckVersion;
import com.NorvoZa.model.City;
import com.NorvoZa.model.Comment;
import com.NorvoZa.model.CustomerDetails;
import com.NorvoZa.model.GiftCategory;
import com.NorvoZa.model.LikeContributorList;
import com.NorvoZa.model.LikePackage;
import com.NorvoZa.model.ManageUser;
import com.NorvoZa.model.MembershipList;
import com.NorvoZa.model.MatchUser;
import com.NorvoZa.model.MyGifts;
import com.NorvoZa.model.NotificaitonList;
import com.NorvoZa.model.PackageList;
import com.NorvoZa.model.ParticipantsList;
import com.NorvoZa.model.PublicMoment;
import com.NorvoZa.model.ResultLike;
import com.NorvoZa.model.SelfieLikes;
import com.NorvoZa.model.User;
import com.NorvoZa.model.UserMoments;
import com.NorvoZa.model.WalletList;
import com.NorvoZa.model.matchedProfile;
import com.NorvoZa.model.myChatList;
import com.NorvoZa.model.searchList;
import com.NorvoZa.model.selfieContestList;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Identifies a request and says what its "result" parses to; codes without a type get the raw body String.
 */
public enum RequestCode {

	checkVersion(CheckVersion.class),
	/**
	 * For this and customerRegistration, deliver also logs the parsed User in through LoginHelper
	 * before the listener hears of it.
	 */
	customerLogin(User.class),
	ChangeLanguage(User.class),
	customerRegistration(User.class),
	customerVerification,
	forgotPassword,
	updateDeviceToken,
	updateLanguage,
	getWeAccessToken,
	getWeChatDetails,
	/**
	 * TypeToken keeps the element type of the list, which a plain List.class would lose to
	 * erasure, so Gson builds City objects; city requests can also be cancelled with the tag
	 * "TAG".
	 */
	city(new TypeToken<List<City>>() {}.getType()),
	contentDetails,
	getZodiacAnimal,
	uploadGalleryImage,
	showPreference,
	hidePreference,
	momentPreference,
	/**
	 * deliver also stores the envelope's "counter" in preferences for this code.
	 */
	searchCustomer(new TypeToken<List<searchList>>() {}.getType()),
	likeDislike(ResultLike.class),
	disLikeUser,
	getCustomerDetails(CustomerDetails.class),
	addToFavourite,
	addToBlock,
	reportUser,
	getManageUserList(new TypeToken<List<ManageUser>>() {}.getType()),
	manageUser,
	getMatchedProfile(new TypeToken<List<matchedProfile>>() {}.getType()),
	getMyMatchedForwardList(new TypeToken<List<MatchUser>>() {}.getType()),
	forwardChat,
	userChat(Chat.class),
	deleteChat,
	recallChat,
	deleteChatHistory,
	chatUserList(new TypeToken<List<myChatList>>() {}.getType()),
	updateSetting,
	logoutUser,
	updatePassword,
	contactUs,
	getNotificationList(new TypeToken<List<NotificaitonList>>() {}.getType()),
	getselfieParticiapteDetails(ParticipantsList.class),
	/**
	 * For this code, addLikes and addLikesInner, deliver stores the envelope's "dailyLikes" in
	 * preferences.
	 */
	getSelfieContest(selfieContestList.class),
	submitContest,
	addLikes(new TypeToken<List<ParticipantsList>>() {}.getType()),
	addSharingLikes,
	addLikesInner(new TypeToken<List<LikeContributorList>>() {}.getType()),
	/**
	 * deliver also stores the envelope's "likeCount" in preferences for this code.
	 */
	GetLikeContributorList(new TypeToken<List<LikeContributorList>>() {}.getType()),
	getSelfieLikes(new TypeToken<List<SelfieLikes>>() {}.getType()),
	getCommentList(new TypeToken<List<Comment>>() {}.getType()),
	addCommentSelfieContest(new TypeToken<List<Comment>>() {}.getType()),
	DeleteCommentSelfieContest,
	ReportCommentSelfieContest,
	deleteSelfieComments,
	getMomentList(new TypeToken<List<PublicMoment>>() {}.getType()),
	likeDislikeMoment,
	momentReport,
	deleteMoment,
	addMoment,
	getOtherMoment(UserMoments.class),
	getReceiveGiftList(new TypeToken<List<MyGifts>>() {}.getType()),
	getMysteryHongbaoList(new TypeToken<List<MyGifts>>() {}.getType()),
	updateMysteryHongbaoStatus,
	getGifts(new TypeToken<List<GiftCategory>>() {}.getType()),
	sendGift,
	getLikePackageList(new TypeToken<List<LikePackage>>() {}.getType()),
	purchaseLikes,
	getWalletListing(new TypeToken<List<WalletList>>() {}.getType()),
	getMemberShipList(MembershipList.class),
	getPackageList(new TypeToken<List<PackageList>>() {}.getType()),
	addPaymentDetail;

	/** Type of the response's "result"; null = the raw body String. */
	private final Type resultType;

	/**
	 * Untyped constants come through here, so their listener gets the whole body String, envelope
	 * included.
	 */
	RequestCode() {
		this(null);
	}

	/**
	 * Parsing by this type happens only when the status is "success" in any letter case; any other
	 * status goes to onException instead.
	 */
	RequestCode(Type resultType) {
		this.resultType = resultType;
	}

	public Type getResultType() {
		return resultType;
	}
}
