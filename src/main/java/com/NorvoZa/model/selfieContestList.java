/*
 * Mutable bean describing one selfie contest. It holds the contest's id, status and message, two
 * pairs of start and end values, and texts for terms, description and results. It also holds
 * sharing values, a list of participants plus a single participant entry, prize tiers as
 * WinnerPriceList items and results as a WinnerList. Most fields have a plain getter and setter
 * that store values unchanged, with no validation.
 */
package com.NorvoZa.model;

import java.util.List;

public class selfieContestList {


	private int contestId;
	private String message;
	private int contestStatus;
	/**
	 * startDate/endDate and the InMs pair are separate fields with no conversion between them
	 * here, so setting one pair leaves the other as it was.
	 */
	private long startDate;
	private long endDate;
	private long startDateInMs;
	private long endDateInMs;
	private String selfieImage;
	private String termCondition;
	private int myProfileStatus;
	private int wechatShareLike;
	private String wechatAgreementText;
	/**
	 * participantList holds a list of ParticipantsList entries, while myParticipantDetails holds a
	 * single one; nothing here ties that single entry to a member of the list.
	 */
	private List<ParticipantsList> participantList;
	private ParticipantsList myParticipantDetails;
	/**
	 * Prize tiers as amount plus rank text, kept apart from winnerListNew, which holds the
	 * WinnerUserList position slots and Winners lists.
	 */
	private List<WinnerPriceList> winnerPriceList;
	private WinnerList winnerListNew;
	private String nextScDetail;
	private String userScStatusMessage;
	private String selfieDescription;
	private String contestDetailText;
	private String thankYouText;
	public long getStartDate() {
		return startDate;
	}
	public void setStartDate(long startDate) {
		this.startDate = startDate;
	}
	public long getEndDate() {
		return endDate;
	}
	public void setEndDate(long endDate) {
		this.endDate = endDate;
	}
	public int getContestId() {
		return contestId;
	}
	public void setContestId(int contestId) {
		this.contestId = contestId;
	}
	public long getStartDateInMs() {
		return startDateInMs;
	}
	public void setStartDateInMs(long startDateInMs) {
		this.startDateInMs = startDateInMs;
	}
	public long getEndDateInMs() {
		return endDateInMs;
	}
	public void setEndDateInMs(long endDateInMs) {
		this.endDateInMs = endDateInMs;
	}
	public String getWechatAgreementText() {
		return wechatAgreementText;
	}
	public void setWechatAgreementText(String wechatAgreementText) {
		this.wechatAgreementText = wechatAgreementText;
	}
	public int getWechatShareLike() {
		return wechatShareLike;
	}
	public void setWechatShareLike(int wechatShareLike) {
		this.wechatShareLike = wechatShareLike;
	}
	public String getTermCondition() {
		return termCondition;
	}
	public void setTermCondition(String termCondition) {
		this.termCondition = termCondition;
	}
	public int getContestStatus() {
		return contestStatus;
	}
	public void setContestStatus(int contestStatus) {
		this.contestStatus = contestStatus;
	}
	public List<ParticipantsList> getParticipantList() {
		return participantList;
	}
	public void setParticipantList(List<ParticipantsList> participantList) {
		this.participantList = participantList;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getSelfieImage() {
		return selfieImage;
	}
	public void setSelfieImage(String selfieImage) {
		this.selfieImage = selfieImage;
	}
	public int getMyProfileStatus() {
		return myProfileStatus;
	}
	public void setMyProfileStatus(int myProfileStatus) {
		this.myProfileStatus = myProfileStatus;
	}

	public ParticipantsList getMyParticipantDetails() {
		return myParticipantDetails;
	}
	public void setMyParticipantDetails(ParticipantsList myParticipantDetails) {
		this.myParticipantDetails = myParticipantDetails;
	}
	public List<WinnerPriceList> getWinnerPriceList() {
		return winnerPriceList;
	}

	public void setWinnerPriceList(List<WinnerPriceList> winnerPriceList) {
		this.winnerPriceList = winnerPriceList;
	}
	public WinnerList getWinnerListNew() {
		return winnerListNew;
	}
	public void setWinnerListNew(WinnerList winnerListNew) {
		this.winnerListNew = winnerListNew;
	}

	/**
	 * Accessor names spell nextscdetail in lower case, so bean-style tools expose the property
	 * under that name rather than nextScDetail.
	 */
	public String getNextscdetail() {
		return nextScDetail;
	}
	public void setNextscdetail(String nextscdetail) {
		this.nextScDetail = nextscdetail;
	}
	public String getUserScStatusMessage() {
		return userScStatusMessage;
	}
	public void setUserScStatusMessage(String userScStatusMessage) {
		this.userScStatusMessage = userScStatusMessage;
	}
	public String getSelfieDescription() {
		return selfieDescription;
	}
	public void setSelfieDescription(String selfieDescription) {
		this.selfieDescription = selfieDescription;
	}
	/**
	 * No method of this class assigns this field or thankYouText, so both getters return whatever
	 * the fields hold, null by default.
	 */
	public String getContestDetailText() {
		return contestDetailText;
	}
	public String getThankYouText() {
		return thankYouText;
	}

	
}
