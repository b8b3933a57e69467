/*
 * Selfie contest states, each with a non-contiguous int code (3, 4, 5, 7 or 8) from getType.
 */
package com.NorvoZa.enumeration;

public enum SelfieEnums {

	STARTED(3),
	WINNERS(4),
	WINNER_WITH_FUTURE_CONTEST(5),
	NOT_STARTED(7),
	NO_CONTEST(8);
	
	private final int contestType;
	
	private SelfieEnums(int mContestType) {
		contestType = mContestType;
	}
	
	public int getType(){
		return contestType;
	}
}
