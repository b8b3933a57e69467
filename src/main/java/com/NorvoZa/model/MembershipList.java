/*
 * Pairs the current MembershipDetails with the MemberShip object that holds the VIP and gold plan
 * lists. Both references are null until set.
 */
package com.NorvoZa.model;

public class MembershipList {

    private MembershipDetails membershipDetails;
    private MemberShip membershipList;

    public MembershipDetails getMembershipDetails() {
        return membershipDetails;
    }

    public void setMembershipDetails(MembershipDetails membershipDetails) {
        this.membershipDetails = membershipDetails;
    }

    public MemberShip getMembershipList() {
        return membershipList;
    }

    public void setMembershipList(MemberShip membershipList) {
        this.membershipList = membershipList;
    }
}
