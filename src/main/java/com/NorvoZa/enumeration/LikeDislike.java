/*
 * Like, dislike or remove, each with an int code from getType.
 */
package com.NorvoZa.enumeration;

public enum LikeDislike {
	REMOVE(0),
	LIKE(1),
	DISLIKE(2);
	
	private final int mType;
	
	private LikeDislike(int type) {
		mType = type;
	}
	
	public int getType(){
		return mType;
	}
}
