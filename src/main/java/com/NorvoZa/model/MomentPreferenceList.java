package com.NorvoZa.model;

public class MomentPreferenceList {

    private boolean everyone;
    private boolean goldMember;
    private boolean vipMember;
    private boolean peopleILiked;
    /**
     * Integer code kept beside the four booleans above; this class does not derive either one from
     * the other.
     */
    private int showMyMomentTo;
    /**
     * Integer gender code; its values are not defined in this class.
     */
    private int showMeGender;
    /**
     * These showMe flags match the first four flags but describe what the user sees, and they also
     * default to false.
     */
    private boolean showMeEveryone;
    private boolean showMeGoldMember;
    private boolean showMeVipMember;
    private boolean showMePeopleILiked;

    public boolean isShowMePeopleILiked() {
        return showMePeopleILiked;
    }

    public void setShowMePeopleILiked(boolean showMePeopleILiked) {
        this.showMePeopleILiked = showMePeopleILiked;
    }

    public boolean isShowMeVipMember() {
        return showMeVipMember;
    }

    public void setShowMeVipMember(boolean showMeVipMember) {
        this.showMeVipMember = showMeVipMember;
    }

    public boolean isShowMeGoldMember() {
        return showMeGoldMember;
    }

    public void setShowMeGoldMember(boolean showMeGoldMember) {
        this.showMeGoldMember = showMeGoldMember;
    }

    public boolean isShowMeEveryone() {
        return showMeEveryone;
    }

    public void setShowMeEveryone(boolean showMeEveryone) {
        this.showMeEveryone = showMeEveryone;
    }

    public int getShowMeGender() {
        return showMeGender;
    }

    public void setShowMeGender(int showMeGender) {
        this.showMeGender = showMeGender;
    }

    public boolean isEveryone() {
        return everyone;
    }

    public void setEveryone(boolean everyone) {
        this.everyone = everyone;
    }

    public boolean isGoldMember() {
        return goldMember;
    }

    public void setGoldMember(boolean goldMember) {
        this.goldMember = goldMember;
    }

    public boolean isVipMember() {
        return vipMember;
    }

    public void setVipMember(boolean vipMember) {
        this.vipMember = vipMember;
    }

    public boolean isPeopleILiked() {
        return peopleILiked;
    }

    public void setPeopleILiked(boolean peopleILiked) {
        this.peopleILiked = peopleILiked;
    }

    public int getShowMyMomentTo() {
        return showMyMomentTo;
    }

    public void setShowMyMomentTo(int showMyMomentTo) {
        this.showMyMomentTo = showMyMomentTo;
    }
}
