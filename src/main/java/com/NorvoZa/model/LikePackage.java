package com.NorvoZa.model;

/**
 * A package of likes bought with points.
 */
public class LikePackage {

	private int id;
	private int noOfLikes;
	private int point;

	public int getId() {
		return id;
	}

	public int getNoOfLikes() {
		return noOfLikes;
	}

	public int getPoint() {
		return point;
	}
}
