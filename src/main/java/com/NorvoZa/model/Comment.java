/*
 * Plain holder for one comment. Every field has a getter, and all but customerId and gender also
 * have setters, so outside code can only read those two.
 */
package com.NorvoZa.model;

import java.io.Serializable;

/**
 * One comment on a moment or a selfie; Serializable because the moments holding it go into Bundles.
 */
public class Comment implements Serializable {

	private int commentId;
	private int customerId;
	private String firstName;
	private int age;
	private int gender;
	private String photo;
	private String comment;
	/**
	 * The date stays a String. Nothing here parses it or checks its format.
	 */
	private String commentDate;
	/**
	 * Read through isSelected() and written through setSelected(boolean). Sliding instead names
	 * its setter setIsSelected for a field of the same name.
	 */
	private boolean isSelected;

	public int getCommentId() {
		return commentId;
	}

	public void setCommentId(int commentId) {
		this.commentId = commentId;
	}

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

	public int getGender() {
		return gender;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getCommentDate() {
		return commentDate;
	}

	public void setCommentDate(String commentDate) {
		this.commentDate = commentDate;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
