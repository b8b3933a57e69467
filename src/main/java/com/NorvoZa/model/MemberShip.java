/*
 * Serializable pair of MembershipData lists, one for VIP plans and one for gold plans, with plain
 * getters and setters.
 */
package com.NorvoZa.model;

import java.io.Serializable;
import java.util.List;

public class MemberShip implements Serializable{

    /**
     * Both lists are null until set. For a non-null list to be serialized, its MembershipData
     * elements must be serializable too.
     */
    private List<MembershipData> vipMemberShipList;
    private List<MembershipData> goldMemberShipList;

    public List<MembershipData> getGoldMemberShipList() {
        return goldMemberShipList;
    }

    public void setGoldMemberShipList(List<MembershipData> goldMemberShipList) {
        this.goldMemberShipList = goldMemberShipList;
    }

    public List<MembershipData> getVipMemberShipList() {
        return vipMemberShipList;
    }

    public void setVipMemberShipList(List<MembershipData> vipMemberShipList) {
        this.vipMemberShipList = vipMemberShipList;
    }
}
