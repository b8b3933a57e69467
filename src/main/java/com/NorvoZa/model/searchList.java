/*
 * Read-only holder for one search result: every field has a getter and none has a setter.
 */
package com.NorvoZa.model;

/**
 * One profile card of the search results.
 */
public class searchList {

	private int customerId;
	private String firstName;
	private int age;
	/**
	 * The distance comes as a String, ready to show, not as a number.
	 */
	private String distanceNew;
	/**
	 * Named profilePic here, where other models call the photo field photo.
	 */
	private String profilePic;
	private int membershipType;

	public int getCustomerId() {
		return customerId;
	}

	public String getFirstName() {
		return firstName;
	}

	public int getAge() {
		return age;
	}

	public String getDistanceNew() {
		return distanceNew;
	}

	public String getProfilePic() {
		return profilePic;
	}

	public int getMembershipType() {
		return membershipType;
	}
}
