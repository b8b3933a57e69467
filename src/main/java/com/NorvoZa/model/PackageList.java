package com.NorvoZa.model;

/**
 * A package of points bought for a price.
 */
public class PackageList {

	private int point;
	private float price;

	public int getPoint() {
		return point;
	}

	public float getPrice() {
		return price;
	}
}
