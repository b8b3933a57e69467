package com.NorvoZa.model;

/**
 * A matched customer a chat message can be forwarded to.
 */
public class MatchUser {

	private int customerId;
	private String firstname;
	private int gender;
	private String photo;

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
}
