/*
 * Read-only holder for one poster and their moments. The list is returned as the stored reference,
 * not a copy.
 */
package com.NorvoZa.model;

import java.util.List;

/**
 * A customer and the moments they posted.
 */
public class UserMoments {

	private int customerId;
	private String firstName;
	private int age;
	private String cityName;
	private int gender;
	private String photo;
	/**
	 * Its elements are MomentList, the same base type that PublicMoment extends.
	 */
	private List<MomentList> momentList;

	public int getCustomerId() {
		return customerId;
	}

	public String getFirstName() {
		return firstName;
	}

	public int getAge() {
		return age;
	}

	public String getCityName() {
		return cityName;
	}

	public int getGender() {
		return gender;
	}

	public String getPhoto() {
		return photo;
	}

	public List<MomentList> getMomentList() {
		return momentList;
	}
}
