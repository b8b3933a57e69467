package com.NorvoZa.model;

/**
 * The other customer in a like/dislike answer; customerId is non-zero only on a match.
 */
public class CustomerInfo {

	private int customerId;
	private int gender;
	private String firstName;
	private String photo;
	private boolean isLikedByUser;

	public int getCustomerId() {
		return customerId;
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

	public boolean isLikedByUser() {
		return isLikedByUser;
	}
}
