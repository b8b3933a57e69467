/*
 * Mutable bean holding one set of preference values: paired From/To integer bounds for age, height
 * and income, an integer gender code, three contact flags, a peopleILiked flag, a City list and an
 * ItemList list. Every field is private and reached through its own getter and setter. None of
 * these checks anything, so a From value above its To value, negative numbers or null lists all
 * pass through unchanged. User holds one of these in its showMePreferenceList field.
 */
package com.NorvoZa.model;

import java.util.List;

public class ShowMePreferenceList {

	/**
	 * Null until setShowMeList is called; the setter keeps the caller's list reference, so later
	 * changes to that list show through here.
	 */
	private List<ItemList> showMeList;

	public List<ItemList> getShowMeList() {
		return showMeList;
	}

	public void setShowMeList(List<ItemList> showMeList) {
		this.showMeList = showMeList;
	}

	/**
	 * Int fields start at 0 and booleans at false until set, so an unset range reads as 0 to 0.
	 */
	private int gender;
	private int ageFrom;
	private int ageTo;
	private int heightFrom;
	private int heightTo;
	private boolean everyoneContact;
	private boolean goldMemberContact;
	private boolean vipMemberContact;
	private int incomeTo;
	private int incomeFrom;
	private List<City> selectedCity;
	private boolean peopleILiked;

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public int getAgeFrom() {
		return ageFrom;
	}

	public void setAgeFrom(int ageFrom) {
		this.ageFrom = ageFrom;
	}

	public int getAgeTo() {
		return ageTo;
	}

	public void setAgeTo(int ageTo) {
		this.ageTo = ageTo;
	}

	public int getHeightFrom() {
		return heightFrom;
	}

	public void setHeightFrom(int heightFrom) {
		this.heightFrom = heightFrom;
	}

	public int getHeightTo() {
		return heightTo;
	}

	public void setHeightTo(int heightTo) {
		this.heightTo = heightTo;
	}

	public boolean isEveryoneContact() {
		return everyoneContact;
	}

	public void setEveryoneContact(boolean everyoneContact) {
		this.everyoneContact = everyoneContact;
	}

	public boolean isGoldMemberContact() {
		return goldMemberContact;
	}

	public void setGoldMemberContact(boolean goldMemberContact) {
		this.goldMemberContact = goldMemberContact;
	}

	public boolean isVipMemberContact() {
		return vipMemberContact;
	}

	public void setVipMemberContact(boolean vipMemberContact) {
		this.vipMemberContact = vipMemberContact;
	}

	public int getIncomeTo() {
		return incomeTo;
	}

	public int getIncomeFrom() {
		return incomeFrom;
	}

	public void setIncomeTo(int incomeTo) {
		this.incomeTo = incomeTo;
	}

	public void setIncomeFrom(int incomeFrom) {
		this.incomeFrom = incomeFrom;
	}

	public List<City> getSelectedCity() {
		return selectedCity;
	}

	public void setSelectedCity(List<City> selectedCity) {
		this.selectedCity = selectedCity;
	}
	public boolean isPeopleILiked() {
		return peopleILiked;
	}

	public void setPeopleILiked(boolean peopleILiked) {
		this.peopleILiked = peopleILiked;
	}

}
