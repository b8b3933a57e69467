/*
 * Feed moment that adds the poster's details and related moments to the inherited MomentList
 * state. Its isLike/setIsLike and isBlock/setIsBlock only forward to the parent's islike and
 * isBLock accessors, so both names read and write the same flags.
 */
package com.NorvoZa.model;

import java.util.List;

/**
 * A moment of the public feed: the MomentList fields (so the same JSON keys, e.g. islike and
 * isBLock) plus the poster and related moments.
 */
public class PublicMoment extends MomentList {

	private int customerId;
	private String firstName;
	private int age;
	private String cityName;
	private int gender;
	private String photo;
	/**
	 * Its elements are Moment, not MomentList or PublicMoment.
	 */
	private List<Moment> relatedMomentList;

	public int getCustomerId() {
		return customerId;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public List<Moment> getRelatedMomentList() {
		return relatedMomentList;
	}

	public void setRelatedMomentList(List<Moment> relatedMomentList) {
		this.relatedMomentList = relatedMomentList;
	}

	/**
	 * Forwards to the inherited islike(), so it reports the same value as that accessor.
	 */
	public boolean isLike() {
		return islike();
	}

	public void setIsLike(boolean isLike) {
		setIslike(isLike);
	}

	/**
	 * Forwards to the inherited isBLock(). The flag lives in MomentList, not in this class.
	 */
	public boolean isBlock() {
		return isBLock();
	}

	public void setIsBlock(boolean isBlock) {
		setIsBLock(isBlock);
	}
}
