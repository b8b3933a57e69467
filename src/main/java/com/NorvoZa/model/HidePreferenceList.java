/*
 * Holder for the hide-me-from ranges. Every field is an int with a plain getter and setter, so a
 * screen can fill it one value at a time. Values are stored exactly as set, with no range checks.
 */
package com.NorvoZa.model;

/**
 * Ranges of the people the user is hidden from; hideMeFrom is the gender (0 both, 1, 2).
 */
public class HidePreferenceList {

	private int ageFrom;
	private int ageTo;
	/**
	 * Height and weight bounds are whole numbers here, unlike the String height and weight of
	 * CustomerDetails.
	 */
	private int heightFrom;
	private int heightTo;
	private int weightFrom;
	private int weightTo;
	/**
	 * An income range as two ints, the same shape as CustomerDetails' incomeFrom and incomeTo.
	 */
	private int incomeFrom;
	private int incomeTo;
	private int hideMeFrom;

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

	public int getWeightFrom() {
		return weightFrom;
	}

	public void setWeightFrom(int weightFrom) {
		this.weightFrom = weightFrom;
	}

	public int getWeightTo() {
		return weightTo;
	}

	public void setWeightTo(int weightTo) {
		this.weightTo = weightTo;
	}

	public int getIncomeFrom() {
		return incomeFrom;
	}

	public void setIncomeFrom(int incomeFrom) {
		this.incomeFrom = incomeFrom;
	}

	public int getIncomeTo() {
		return incomeTo;
	}

	public void setIncomeTo(int incomeTo) {
		this.incomeTo = incomeTo;
	}

	public int getHideMeFrom() {
		return hideMeFrom;
	}

	public void setHideMeFrom(int hideMeFrom) {
		this.hideMeFrom = hideMeFrom;
	}
}
