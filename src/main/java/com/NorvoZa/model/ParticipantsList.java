/*
 * Holder for one contest entry. Most fields are read-only. Only likeCount, islike, iscomment and
 * addLikeCount have setters, so a like or comment by the viewer can update the entry in place.
 */
package com.NorvoZa.model;

import java.io.Serializable;

/**
 * One selfie contest entry; Serializable because it is passed in Bundles. addLikeCount is kept on the client only.
 */
public class ParticipantsList implements Serializable {

	private int participateId;
	private int contestId;
	private int customerId;
	private String firstName;
	private int age;
	private int gender;
	private String photo;
	private String cityName;
	private String selfieImage;
	private String description;
	/**
	 * rank and likeCount are separate ints. Changing likeCount through its setter leaves rank as
	 * it was.
	 */
	private int rank;
	private int likeCount;
	private int commentCount;
	/**
	 * These two booleans use get-prefixed accessors (getIslike, getIscomment), not is-prefixed
	 * ones.
	 */
	private boolean islike;
	private boolean iscomment;
	/**
	 * Kept apart from likeCount: setting one never changes the other, so any total of the two must
	 * be added by the caller.
	 */
	private int addLikeCount;

	public int getParticipateId() {
		return participateId;
	}

	public int getContestId() {
		return contestId;
	}

	public int getCustomerId() {
		return customerId;
	}

	public String getFirstName() {
		return firstName;
	}

	public int getAge() {
		return age;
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

	public String getSelfieImage() {
		return selfieImage;
	}

	public String getDescription() {
		return description;
	}

	public int getRank() {
		return rank;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public boolean getIslike() {
		return islike;
	}

	public void setIslike(boolean islike) {
		this.islike = islike;
	}

	public boolean getIscomment() {
		return iscomment;
	}

	public void setIscomment(boolean iscomment) {
		this.iscomment = iscomment;
	}

	public int getAddLikeCount() {
		return addLikeCount;
	}

	public void setAddLikeCount(int addLikeCount) {
		this.addLikeCount = addLikeCount;
	}
}
