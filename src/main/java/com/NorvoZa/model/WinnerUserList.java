/*
 * Read-only holder for one winner: rank, name, gender, photo and like count have getters only.
 */
package com.NorvoZa.model;

/**
 * One ranked winner of a selfie contest.
 */
public class WinnerUserList {

	private int rank;
	private String firstName;
	private int gender;
	private String photo;
	private int likeCount;

	public int getRank() {
		return rank;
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

	public int getLikeCount() {
		return likeCount;
	}
}
