/*
 * Read-mostly profile of one customer. Only likeStatus, isFavourite and isBlock have setters, so
 * the viewer's like, favourite and block actions can update a loaded profile without fetching it
 * again. Every other field can only be read from outside. The two Options lists and the gallery
 * list are returned as the stored references, not copies.
 */
package com.NorvoZa.model;

import java.util.List;

/**
 * Profile of another customer as the viewer sees it.
 */
public class CustomerDetails {

	private int customerId;
	private String firstName;
	private int gender;
	private int age;
	private String cityName;
	private String stateName;
	private String education;
	/**
	 * lookingFor is a single String, while lookingForList holds the same topic as a list of
	 * Options. Both are kept side by side.
	 */
	private String lookingFor;
	private String aboutYourself;
	/**
	 * Height and weight are Strings here, whereas HidePreferenceList keeps its height and weight
	 * bounds as ints.
	 */
	private String height;
	private String weight;
	/**
	 * An income range given as two ints. Nothing here checks that incomeFrom does not exceed
	 * incomeTo.
	 */
	private int incomeFrom;
	private int incomeTo;
	/**
	 * The zodiac sign and animal each come as a name String plus an int id.
	 */
	private String zodiacAnimal;
	private String zodiacName;
	private int zodiacId;
	private int zodiacAnimalId;
	private int membershipType;
	private int likeStatus;
	private boolean isLikedByUser;
	private boolean isFavourite;
	/**
	 * isBlock and isUserBlockedMe are two separate flags. Only isBlock has a setter, so only it
	 * changes when the viewer blocks or unblocks.
	 */
	private boolean isBlock;
	private boolean isUserBlockedMe;
	private boolean isShowMoment;
	/**
	 * Block messages are plain Strings, kept apart from the isBlock and isUserBlockedMe flags.
	 */
	private String blockMomentMessage;
	private String blockReceiverMessage;
	private List<Options> lookingForList;
	private List<Options> hobbiesList;
	/**
	 * Its elements are GalleryList_1, whose isProfilePhoto() tells which photo is the profile one.
	 */
	private List<GalleryList_1> galleryList;

	public int getCustomerId() {
		return customerId;
	}

	public String getFirstName() {
		return firstName;
	}

	public int getGender() {
		return gender;
	}

	public int getAge() {
		return age;
	}

	public String getCityName() {
		return cityName;
	}

	public String getStateName() {
		return stateName;
	}

	public String getEducation() {
		return education;
	}

	public String getLookingFor() {
		return lookingFor;
	}

	public String getAboutYourself() {
		return aboutYourself;
	}

	public String getHeight() {
		return height;
	}

	public String getWeight() {
		return weight;
	}

	public int getIncomeFrom() {
		return incomeFrom;
	}

	public int getIncomeTo() {
		return incomeTo;
	}

	public String getZodiacAnimal() {
		return zodiacAnimal;
	}

	public String getZodiacName() {
		return zodiacName;
	}

	public int getZodiacId() {
		return zodiacId;
	}

	public int getZodiacAnimalId() {
		return zodiacAnimalId;
	}

	public int getMembershipType() {
		return membershipType;
	}

	public int getLikeStatus() {
		return likeStatus;
	}

	public void setLikeStatus(int likeStatus) {
		this.likeStatus = likeStatus;
	}

	public boolean isLikedByUser() {
		return isLikedByUser;
	}

	public boolean isFavourite() {
		return isFavourite;
	}

	public void setIsFavourite(boolean isFavourite) {
		this.isFavourite = isFavourite;
	}

	public boolean isBlock() {
		return isBlock;
	}

	public void setIsBlock(boolean isBlock) {
		this.isBlock = isBlock;
	}

	public boolean isUserBlockedMe() {
		return isUserBlockedMe;
	}

	public boolean isShowMoment() {
		return isShowMoment;
	}

	public String getBlockMomentMessage() {
		return blockMomentMessage;
	}

	public String getBlockReceiverMessage() {
		return blockReceiverMessage;
	}

	public List<Options> getLookingForList() {
		return lookingForList;
	}

	public List<Options> getHobbiesList() {
		return hobbiesList;
	}

	public List<GalleryList_1> getGalleryList() {
		return galleryList;
	}
}
