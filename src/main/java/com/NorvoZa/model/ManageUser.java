/*
 * Holder for one row of the managed lists. Only likeStatus and isFavoriteUser have setters, so a
 * row can reflect a like or favourite change in place.
 */
package com.NorvoZa.model;

/**
 * One row of the liked/rejected/favourite/blocked lists; id is the row id used for paging.
 */
public class ManageUser {

	private int id;
	private int customerId;
	/**
	 * Spelled firstname with a lower-case n, so the getter is getFirstname(), not getFirstName().
	 */
	private String firstname;
	private int gender;
	private String photo;
	private int membershipType;
	private int likeStatus;
	/**
	 * Its setter is setIsFavoriteUser, paired with the getter isFavoriteUser().
	 */
	private boolean isFavoriteUser;
	private boolean isLikedByUser;

	public int getId() {
		return id;
	}

	public int getCustomerId() {
		return customerId;
	}

	public String getFirstname() {
		return firstname;
	}

	public int getGender() {
		return gender;
	}

	public String getPhoto() {
		return photo;
	}

	public int getMembershipType() {
		return membershipType;
	}

	public int getLikeStatus() {
		return likeStatus;
	}

	public void setLikeStatus(int likeStatus) {
		this.likeStatus = likeStatus;
	}

	public boolean isFavoriteUser() {
		return isFavoriteUser;
	}

	public void setIsFavoriteUser(boolean isFavoriteUser) {
		this.isFavoriteUser = isFavoriteUser;
	}

	public boolean isLikedByUser() {
		return isLikedByUser;
	}
}
