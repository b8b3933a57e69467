/*
 * Actions that move a user between lists, each with an int code from getUserStatus; codes 1 to 4
 * match ManageUser's codes.
 */
package com.NorvoZa.enumeration;

public enum ManageUserStatus {

	REMOVE_FROM_LIST(0),
	MOVE_TO_LIKE(1),
	MOVE_TO_REJECT(2),
	MOVE_TO_FAVOURITE(3),
	MOVE_TO_BLOCK(4);
	
	private final int userStatus;
	
	private ManageUserStatus(int manageUserStatus) {
		userStatus = manageUserStatus;
	}
	
	public int getUserStatus(){
		return userStatus;
	}


}
