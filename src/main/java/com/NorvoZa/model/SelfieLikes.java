/*
 * Read-only holder for one like on a contest entry: every field has a getter and none has a
 * setter.
 */
package com.NorvoZa.model;

/**
 * One like given to a selfie contest entry.
 */
public class SelfieLikes {

	private int likeBy;
	private String firstName;
	private int gender;
	private String photo;
	private String message;
	private String createDate;
	/**
	 * A running total carried on each like row, apart from the single like the row stands for.
	 */
	private int totalLikeCount;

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

	public String getMessage() {
		return message;
	}

	public String getCreateDate() {
		return createDate;
	}

	public int getTotalLikeCount() {
		return totalLikeCount;
	}
}
