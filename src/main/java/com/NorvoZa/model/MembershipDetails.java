/*
 * Holds a membership's type code plus its activation and expiry strings.
 */
package com.NorvoZa.model;

public class MembershipDetails {

    /**
     * Zero until set.
     */
    private int membershipType;
    private String membershipActivation;
    private String membershipExpire;

    public int getMembershipType() {
        return membershipType;
    }

    public void setMembershipType(int membershipType) {
        this.membershipType = membershipType;
    }

    public String getMembershipActivation() {
        return membershipActivation;
    }

    public void setMembershipActivation(String membershipActivation) {
        this.membershipActivation = membershipActivation;
    }

    /**
     * The getter and setter whose names end in p read and write the membershipExpire field, whose
     * name has no trailing p.
     */
    public String getMembershipExpirep() {
        return membershipExpire;
    }

    public void setMembershipExpirep(String membershipExpirep) {
        this.membershipExpire = membershipExpirep;
    }
}
