/*
 * Read-only holder: every field has a getter and none has a setter. likeCount is this
 * contributor's total number of likes, whereas a SelfieLikes row stands for one like.
 */
package com.NorvoZa.model;

/**
 * One customer who gave likes to a selfie contest participant.
 */
public class LikeContributorList {

	private int likeBy;
	private String firstName;
	private int gender;
	private String photo;
	private String cityName;
	private String stateName;
	/**
	 * A single int per contributor, so one row can stand for many likes.
	 */
	private int likeCount;
	private int membershipType;

	public int getLikeBy() {
		return likeBy;
	}

	public String getFirstName() {
		return firstName;
	}

	public int getGender() {
		return gender;
	}

	public String getPhoto() {
		return photo;
	}

	public String getCityName() {
		return cityName;
	}

	public String getStateName() {
		return stateName;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public int getMembershipType() {
		return membershipType;
	}
}
