/*
 * Plain data holder for one user's profile, account, location and notification values, exposed as
 * public fields with no accessors or checks. It nests a ShowMePreferenceList, a
 * MomentPreferenceList and a HidePreferenceList, plus ItemList and GalleryList lists, all null
 * until assigned.
 */
package com.NorvoZa.model;

import java.util.List;

public class User {
	public int totalLikes = 0;
	public int remainingPoint = 0;
	public String chattingWallpaper;
	public String loginTime;
	public String zodiacName;
	public String zodiacAnimal;
	public String zodiacImage;
	public int gender;
	public String genderName;
	public String profilePic;
	public String firstName;
	public String emailId;
	public String mobile;
	public String password;
	/**
	 * Height and weight are kept as strings, unlike the int height bounds in ShowMePreferenceList,
	 * so comparing them needs parsing first.
	 */
	public String height;
	public String weight;
	public int incomeFrom;
	public int incomeTo;
	public int countryId;
	public String countryName;
	public int stateId;
	public String stateName;
	public int cityId;
	public String cityName;
	public String birthDate;
	public String userId;
	public int customerId;
	public int membershipType;
	public String membershipActivation;
	public String membershipExpire;
	public ShowMePreferenceList showMePreferenceList;
	public MomentPreferenceList momentPreferenceList;
	public List<ItemList> itemList;
	public List<GalleryList> galleryList;
	public double latitude;
	public double longitude;
	public int activities = 0;
	public int selfieContest = 0;
	public int publicMoment = 0;
	public int specialOffer = 0;
	public int chatting = 0;
	public int generalnotif = 0;
	public int scnotif = 0;
	public int publicmomentnotif = 0;
	public int adminnotif = 0;
	public int badge = 0;
	public int conversationnotif = 0;

	public HidePreferenceList hidePreferenceList;
	public int generalNotification = 0;
}
