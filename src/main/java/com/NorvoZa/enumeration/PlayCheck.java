/*
 * Music play states, each with an int code -1, 0 or 1 from getType.
 */
package com.NorvoZa.enumeration;

public enum PlayCheck {
	NOMUSICPLAY(-1),
	OTHERMUSICPLAY(0),
	CLICKEDMUSICPLAY(1);
	
	private final int playType;
	private PlayCheck(int mPlayType){
		playType = mPlayType;
	}
	
	public int getType(){
		return playType;
	}
}
