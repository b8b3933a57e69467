/*
 * User list kinds with int codes that match ManageUserStatus MOVE_TO values; declared out of code
 * order.
 */
package com.NorvoZa.enumeration;

public enum ManageUser {
	LIKED(1),
	FAVOURITE(3),
	REJECTED(2),
	BLOCKED(4);
	
	private final int userType;
	
	private ManageUser(int mUserType) {
		userType = mUserType;
	}
	
	public int getUserType(){
		return userType;
	}

}
