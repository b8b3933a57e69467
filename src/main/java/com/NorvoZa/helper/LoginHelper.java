/*
 * Keeps the signed-in user as one in-memory User object and mirrors it as JSON in shared
 * preferences under PrefHelper.KEY_USER, so a login survives process restarts. The single instance
 * loads that JSON when it is first requested. doLogin replaces the object, and most setters change
 * one field and then re-serialise the whole user so the stored copy matches memory. Many getters
 * return 0, "0" or "" when nobody is logged in. Others, and every setter, go through the user
 * reference directly, so they need a logged-in user first.
 */
package com.NorvoZa.helper;

import com.NorvoZa.api.RestClient;
import com.NorvoZa.model.GalleryList;
import com.NorvoZa.model.HidePreferenceList;
import com.NorvoZa.model.ItemList;
import com.NorvoZa.model.MomentPreferenceList;
import com.NorvoZa.model.ShowMePreferenceList;
import com.NorvoZa.model.User;

import java.util.List;

public class LoginHelper {

	/**
	 * Created lazily by getInstance. Because the constructor is private, every caller shares this
	 * one object and its user.
	 */
	private static LoginHelper instance;
	/**
	 * Null means logged out; isLoggedIn and the defaulting getters test exactly this reference.
	 */
	private User user = null;

	private LoginHelper() {
		// Restores the user last written under KEY_USER by doLogin or a setter, so a login from an
		// earlier run is still seen after a restart without contacting the server.
		user = RestClient.gson.fromJson(
				PrefHelper.getString(PrefHelper.KEY_USER, ""), User.class);
	}

	public static LoginHelper getInstance() {
		// The first call pays for the preferences read and the JSON parse. Later calls return the
		// cached object, so a user changed through one caller is visible to all.
		if (instance == null) {
			instance = new LoginHelper();
		}
		return instance;
	}

	public void doLogin(User user) {
		this.user = user;
		// Saves the whole object as JSON so the constructor can rebuild it next launch. The
		// in-memory field is set first, so getters see the new user even before the preference
		// write finishes.
		PrefHelper.setString(PrefHelper.KEY_USER, RestClient.gson.toJson(user));
	}

	public Boolean isLoggedIn() {
		// Based only on the cached reference, not on preferences. It stays true from doLogin, or
		// from a stored user loaded by the constructor, until logoutUser.
		if (user != null) {
			return true;
		} else {
			return false;
		}
	}

	public void logoutUser() {
		// Both memory and the stored JSON are cleared. Clearing only the field would let the next
		// process start restore the old user from preferences.
		user = null;
		PrefHelper.setString(PrefHelper.KEY_USER, "");
	}

	// returns Customer save by user when logged in
	public int getCustomerId() {
		// Example: with no user this returns 0, so a logged-out state can't be told apart from a
		// customer id of 0 without isLoggedIn.
		return (user == null) ? 0 : user.customerId;
	}

	public void setZodiacAnimal(String zodiacAnimal) {
		// Requires a logged-in user; with user null this throws NullPointerException before
		// anything is written. The same change-then-save pattern repeats in the setters below,
		// each rewriting the full JSON rather than a single key.
		user.zodiacAnimal = zodiacAnimal;
		PrefHelper.setString(PrefHelper.KEY_USER, RestClient.gson.toJson(user));
	}

	public void setZodiacImage(String zodiacImage) {
		user.zodiacImage = zodiacImage;
		PrefHelper.setString(PrefHelper.KEY_USER, RestClient.gson.toJson(user));
	}

	public void setZodiacName(String zodiacName) {
		user.zodiacName = zodiacName;
		PrefHelper.setString(PrefHelper.KEY_USER, RestClient.gson.toJson(user));
	}

	public void setRemainingPoints(int pointCount) {
		user.remainingPoint = pointCount;
		PrefHelper.setString(PrefHelper.KEY_USER, RestClient.gson.toJson(user));
	}

	public void setActivities(int activities) {
		user.activities = activities;
		PrefHelper.setString(PrefHelper.KEY_USER, RestClient.gson.toJson(user));
	}

	public void setChatting(int chatting) {
		user.chatting = chatting;
		PrefHelper.setString(PrefHelper.KEY_USER, RestClient.gson.toJson(user));
	}

	public void setSpecialOffer(int specialOffer) {
		user.specialOffer = specialOffer;
		PrefHelper.setString(PrefHelper.KEY_USER, RestClient.gson.toJson(user));
	}

	public void setPublicMoment(int publicMoment) {
		user.publicMoment = publicMoment;
		PrefHelper.setString(PrefHelper.KEY_USER, RestClient.gson.toJson(user));
	}

	public void setSelfieContest(int selfieContest) {
		user.selfieContest = selfieContest;
		PrefHelper.setString(PrefHelper.KEY_USER, RestClient.gson.toJson(user));
	}

	public void setPassword(String password) {
		user.password = password;
		PrefHelper.setString(PrefHelper.KEY_USER, RestClient.gson.toJson(user));
	}

	public void setLatitude(double latitude) {
		user.latitude = latitude;
		// Save Prefference
		PrefHelper.setString(PrefHelper.KEY_USER, RestClient.gson.toJson(user));
	}

	public void setLongitude(double longitude) {
		user.longitude = longitude;
		// Save Prefference
		PrefHelper.setString(PrefHelper.KEY_USER, RestClient.gson.toJson(user));
	}

	public void setChattingWallpaper(String chattingWallpaper) {
		user.chattingWallpaper = chattingWallpaper;
		PrefHelper.setString(PrefHelper.KEY_USER, RestClient.gson.toJson(user));

	}

	// returns Activities save by user when logged in
	public int getActivities() {
		return (user == null) ? 0 : user.activities;
	}

	public int getSelfieContest() {
		return (user == null) ? 0 : user.selfieContest;
	}

	public int getPublicMoment() {
		return (user == null) ? 0 : user.publicMoment;
	}

	public int getSpecialOffer() {
		return (user == null) ? 0 : user.specialOffer;
	}

	public int getChatting() {
		return (user == null) ? 0 : user.chatting;
	}

	public int getRemainingPoints() {
		return (user == null) ? 0 : user.remainingPoint;
	}

	public String getZodiacAnimal() {
		return (user == null) ? "" : user.zodiacAnimal;
	}

	// Gets FirstName Of User
	public String getFirstName() {
		return (user == null) ? "" : user.firstName;
	}

	// Gets Mobile Number Of User
	public String getMobile() {
		return (user == null) ? "" : user.mobile;
	}

	public String getEmailID() {
		return (user == null) ? "" : user.emailId;
	}

	public String getPassword() {
		return (user == null) ? "" : user.password;
	}

	public String getBirthDate() {
		return (user == null) ? "" : user.birthDate;
	}

	public String getHeight() {
		// Height and weight are held as strings, so the logged-out default is the text "0", not a
		// number.
		return (user == null) ? "0" : user.height;
	}

	public String getWeight() {
		return (user == null) ? "0" : user.weight;
	}

	public int getGender() {
		return (user == null) ? 0 : user.gender;
	}

	public String getGenderName() {
		return (user == null) ? "" : user.genderName;
	}

	public int getCityID() {
		return (user == null) ? 0 : user.cityId;
	}

	public String getCityName() {
		return (user == null) ? "" : user.cityName;
	}

	public String getLoginTime() {
		return (user == null) ? "" : user.loginTime;
	}

	public int getCountryID() {
		return (user == null) ? 0 : user.countryId;
	}

	public String getCountryName() {
		return (user == null) ? "" : user.countryName;
	}

	public int getStateID() {
		return (user == null) ? 0 : user.stateId;
	}

	public String getStateName() {
		return (user == null) ? "" : user.stateName;
	}

	// Gets UserID Of User
	public String getUserId() {
		return (user == null) ? "" : user.userId;
	}

	public String getProfilePic() {
		return (user == null) ? "" : user.profilePic;
	}

	public double getLatitude() {
		// Returns 0.0 when logged out, which is also a valid coordinate, so check isLoggedIn
		// before trusting it.
		return (user == null) ? 0 : user.latitude;
	}

	public double getLongitude() {
		return (user == null) ? 0 : user.longitude;
	}

	public String getZodiacName() {
		return (user == null) ? "" : user.zodiacName;
	}

	public int getIncomeFrom() {
		return (user == null) ? 0 : user.incomeFrom;
	}

	public void setIncomeFrom(int incomeFrom) {
		// Unlike most setters, this changes only memory. Preferences keep the old value until a
		// later setter or doLogin writes the whole user, and a restart before that restores the
		// old number.
		user.incomeFrom = incomeFrom;
	}

	public int getIncomeTo() {
		return (user == null) ? 0 : user.incomeTo;
	}

	public void setIncomeTo(int incomeTo) {
		// Like setIncomeFrom, this touches memory only, with no preference write.
		user.incomeTo = incomeTo;
	}

	public List<ItemList> getItemList() {
		// From here on the getters have no null check and throw NullPointerException when logged
		// out. The list returned is the user's own field, so changing it alters the cached user
		// but not the stored JSON until some setter saves.
		return user.itemList;
	}

	public List<GalleryList> getGalleryList() {
		return user.galleryList;
	}

	public String getChattingWallpaper() {
		return user.chattingWallpaper;
	}

	public void setMembershipType(int membershipType) {
		user.membershipType = membershipType;
		PrefHelper.setString(PrefHelper.KEY_USER, RestClient.gson.toJson(user));
	}

	public int getMemberShipType() {
		return user.membershipType;
	}

	public String getMembershipActivation() {
		return user.membershipActivation;
	}

	public void setMembershipActivation(String membershipActivation) {
		user.membershipActivation = membershipActivation;
		PrefHelper.setString(PrefHelper.KEY_USER, RestClient.gson.toJson(user));
	}

	public String getmembershipExpiration() {
		return user.membershipExpire;
	}

	public void setMembershipExpire(String membershipExpire) {
		user.membershipExpire = membershipExpire;
		PrefHelper.setString(PrefHelper.KEY_USER, RestClient.gson.toJson(user));
	}

	public int getGeneralNotificaition() {
		return user.generalnotif;
	}

	public void setGeneralNotification(int generalNotification) {
		user.generalnotif = generalNotification;
		PrefHelper.setString(PrefHelper.KEY_USER, RestClient.gson.toJson(user));
	}

	public int getSCNotification() {
		return user.scnotif;
	}

	public void setSCNotification(int SCNotificaiton) {
		user.scnotif = SCNotificaiton;
		PrefHelper.setString(PrefHelper.KEY_USER, RestClient.gson.toJson(user));
	}

	public int getTotalLikes() {
		return user.totalLikes;
	}

	public void setTotalLikes(int totalLikes) {
		user.totalLikes = totalLikes;
		PrefHelper.setString(PrefHelper.KEY_USER, RestClient.gson.toJson(user));
	}

	public int getPublicNotification() {
		return user.publicmomentnotif;
	}

	public void setPublicNotification(int publicNotification) {
		user.publicmomentnotif = publicNotification;
		PrefHelper.setString(PrefHelper.KEY_USER, RestClient.gson.toJson(user));

	}

	public int getAdminNotification() {
		return user.adminnotif;
	}

	public void setAdminNotification(int adminNotification) {
		user.adminnotif = adminNotification;
		PrefHelper.setString(PrefHelper.KEY_USER, RestClient.gson.toJson(user));
	}

	public int getBadges() {
		return user.badge;
	}

	public void setBadges(int badges) {
		user.badge = badges;
		PrefHelper.setString(PrefHelper.KEY_USER, RestClient.gson.toJson(user));
	}

	public ShowMePreferenceList getShowPreference() {
		return user.showMePreferenceList;
	}

	public void setShowPreference(ShowMePreferenceList preferenceList) {
		// The object is kept by reference and serialised now. Later changes the caller makes to it
		// reach memory, but they are saved only when another setter runs.
		user.showMePreferenceList = preferenceList;
		PrefHelper.setString(PrefHelper.KEY_USER, RestClient.gson.toJson(user));
	}

	public MomentPreferenceList getMomentPreferenceList() {
		return user.momentPreferenceList;
	}

	public void setMomentPreferenceList(
			MomentPreferenceList momentPreferenceList) {
		user.momentPreferenceList = momentPreferenceList;
		PrefHelper.setString(PrefHelper.KEY_USER, RestClient.gson.toJson(user));
	}

	public HidePreferenceList getHidePreferenceList() {
		return user.hidePreferenceList;
	}

	public void setHidePreference(HidePreferenceList preferenceList) {
		user.hidePreferenceList = preferenceList;
		PrefHelper.setString(PrefHelper.KEY_USER, RestClient.gson.toJson(user));
	}

	public int getConversationnotif() {
		return user.conversationnotif;
	}

	public void setConversationnotif(int Conversationnotif) {
		user.conversationnotif = Conversationnotif;
		PrefHelper.setString(PrefHelper.KEY_USER, RestClient.gson.toJson(user));
	}

	public int getGeneralNotify() {
		// Reads generalNotification, a different field from the generalnotif behind
		// getGeneralNotificaition, so the two pairs of methods don't affect each other.
		return user.generalNotification;
	}

	public void setGeneralNotify(int generalNotification) {
		user.generalNotification = generalNotification;
		PrefHelper.setString(PrefHelper.KEY_USER, RestClient.gson.toJson(user));
	}
}
