/*
 * Membership tiers, free, gold and VIP, each with an int code 0 to 2 from getMemberShipType.
 */
package com.NorvoZa.enumeration;

public enum MemberShipType {
	FREE_MEMBER(0),
	GOLD_MEMBER(1),
	VIP_MEMBER(2);
	
	private final int mMemberShipType;
	
	private MemberShipType(int mMemberShipType) {
		this.mMemberShipType = mMemberShipType;
	}
	
	public int getMemberShipType(){
		return mMemberShipType;
	}
}
