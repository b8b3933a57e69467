package com.NorvoZa.model;

/**
 * One conversation of the chat list; isReadCount is the number of unread messages.
 */
public class myChatList {

	private int chatSessionId;
	private int customerId;
	private String name;
	private int gender;
	private String profilePhoto;
	private String createDate;
	private int isReadCount;

	public int getChatSessionId() {
		return chatSessionId;
	}

	public int getCustomerId() {
		return customerId;
	}

	public String getName() {
		return name;
	}

	public int getGender() {
		return gender;
	}

	public String getProfilePhoto() {
		return profilePhoto;
	}

	public String getCreateDate() {
		return createDate;
	}

	public int getIsReadCount() {
		return isReadCount;
	}
}
