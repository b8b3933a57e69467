/*
 * Holder for one received gift. Every field is read-only except isOpen, which setIsOpen can flip
 * so the row shows as opened without reloading.
 */
package com.NorvoZa.model;

/**
 * One gift (or mystery hongbao) the user received.
 */
public class MyGifts {

	private int id;
	private int senderId;
	private String firstname;
	private String photo;
	private String giftImage;
	private String message;
	private int points;
	/**
	 * The send date stays a String, and points is a plain int.
	 */
	private String sendDate;
	private boolean isOpen;

	public int getId() {
		return id;
	}

	public int getSenderId() {
		return senderId;
	}

	public String getFirstname() {
		return firstname;
	}

	public String getPhoto() {
		return photo;
	}

	public String getGiftImage() {
		return giftImage;
	}

	public String getMessage() {
		return message;
	}

	public int getPoints() {
		return points;
	}

	public String getSendDate() {
		return sendDate;
	}

	public boolean isOpen() {
		return isOpen;
	}

	public void setIsOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}
}
