/*
 * Serializable holder of one message's fields, filled and read through setters and getters, with
 * no logic of its own. Ids, sender and receiver are ints, and dates and times are strings. The
 * status values for recall, media status, message behaviour, exists and uploading are ints. Three
 * booleans hold the section, selection and audio playing state.
 */
package com.NorvoZa.model;

import java.io.Serializable;

/**
 * One chat message, as sent by the chat service and as stored in the local chat table.
 */
public class ChatingMsg implements Serializable {

	private int id;
	private int chatContentId;
	private int sender;
	private int receiver;
	private String senderName;
	private String receiverName;
	private int chatType;
	private String content;
	private String createDate;
	/**
	 * Starts as an empty string, while the other strings start as null until set.
	 */
	private String createTime = "";
	private String file;
	private String localLink;
	private String thumbImage;
	private int isRecall;
	private int mediaStatus;
	private int megBehaviour;
	private int isExists;
	private int isUploading;
	private boolean issection;
	private boolean isSelected;
	private boolean isAudioPlaying;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getChatContentId() {
		return chatContentId;
	}

	public void setChatContentId(int chatContentId) {
		this.chatContentId = chatContentId;
	}

	public int getSender() {
		return sender;
	}

	public void setSender(int sender) {
		this.sender = sender;
	}

	public int getReceiver() {
		return receiver;
	}

	public void setReceiver(int receiver) {
		this.receiver = receiver;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	public int getChatType() {
		return chatType;
	}

	public void setChatType(int chatType) {
		this.chatType = chatType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public String getLocalLink() {
		return localLink;
	}

	public void setLocalLink(String localLink) {
		this.localLink = localLink;
	}

	public String getThumbImage() {
		return thumbImage;
	}

	public void setThumbImage(String thumbImage) {
		this.thumbImage = thumbImage;
	}

	/**
	 * Named like a boolean getter, but returns the stored int as it is.
	 */
	public int isRecall() {
		return isRecall;
	}

	public void setRecall(int isRecall) {
		this.isRecall = isRecall;
	}

	public int getMediaStatus() {
		return mediaStatus;
	}

	public void setMediaStatus(int mediaStatus) {
		this.mediaStatus = mediaStatus;
	}

	public int getMegBehaviour() {
		return megBehaviour;
	}

	public void setMegBehaviour(int megBehaviour) {
		this.megBehaviour = megBehaviour;
	}

	public void setIsExists(int isExists) {
		this.isExists = isExists;
	}

	public void setIsUploading(int isUploading) {
		this.isUploading = isUploading;
	}

	/**
	 * The lowercase issection getter pairs with setIssection.
	 */
	public boolean issection() {
		return issection;
	}

	public void setIssection(boolean issection) {
		this.issection = issection;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public boolean isAudioPlaying() {
		return isAudioPlaying;
	}

	public void setIsAudioPlaying(boolean isAudioPlaying) {
		this.isAudioPlaying = isAudioPlaying;
	}
}
