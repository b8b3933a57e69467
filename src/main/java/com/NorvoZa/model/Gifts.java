package com.NorvoZa.model;

/**
 * One gift of a gift category.
 */
public class Gifts {

	private int giftId;
	private int points;
	private String giftImage;

	public int getGiftId() {
		return giftId;
	}

	public int getPoints() {
		return points;
	}

	public String getGiftImage() {
		return giftImage;
	}
}
