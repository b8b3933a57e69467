package com.NorvoZa.model;

/**
 * A package of points bought for a price.
 */
public class PackageList {

	private int id;
	private int point;
	private float price;

	public int getId() {
		return id;
	}

	public int getPoint() {
		return point;
	}

	public float getPrice() {
		return price;
	}
}
