/*
 * Groups the result of a version check: approval and update fields, a logout value, an update URL
 * and message, an AppConstants block, membership status, notification counters, a maintenance
 * message, a message list and a currency symbol. Every field is reached through a plain getter and
 * setter, with no checks or conversion. The integer counters and membershipType start at 0. The
 * string, list and AppConstants fields stay null until they are set, so callers should test them
 * before use.
 */
package com.NorvoZa.model;

import java.util.List;

public class CheckVersion {

    /**
     * Kept as a String, not a boolean, so it holds whatever value the caller stores.
     */
    private String isAppApproved;
    /**
     * Integer code; this class defines no values for it.
     */
    private int isUpdateType;
    private String logoutCustomer;
    private String url;
    private String updateMessage;
    /**
     * Integer flag rather than a boolean, and 0 unless set.
     */
    private int isCompulsoryUpdate;
    /**
     * Nested limits object; null until setAppConstants is called.
     */
    private AppConstants appConstants;
    private String membershipActivation;


    /**
     * The notification counters and the badge default to 0, so an unset counter reads as zero
     * instead of needing a null check.
     */
    private int generalnotif = 0;
    private int scnotif = 0;
    private int publicmomentnotif = 0;
    private int adminnotif = 0;
    private int badge = 0;

    private int conversationnotif = 0;

    /**
     * Defaults to 0. MembershipDetails also carries a membership type, but nothing here links the
     * two.
     */
    private int membershipType = 0;

    private String maintenanceMsg;


    /**
     * Null until set. The getter returns the stored list itself, so changes made through it also
     * appear in this object.
     */
    private List<String> messageList;
    private String currencySymbol;

    /**
     * Kept as a String; no date parsing happens in this class.
     */
    private String membershipExpire;

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }


    public int getGeneralnotif() {
        return generalnotif;
    }

    public void setGeneralnotif(int generalnotif) {
        this.generalnotif = generalnotif;
    }

    public int getScnotif() {
        return scnotif;
    }

    public void setScnotif(int scnotif) {
        this.scnotif = scnotif;
    }

    public int getPublicmomentnotif() {
        return publicmomentnotif;
    }

    public void setPublicmomentnotif(int publicmomentnotif) {
        this.publicmomentnotif = publicmomentnotif;
    }

    public int getAdminnotif() {
        return adminnotif;
    }

    public void setAdminnotif(int adminnotif) {
        this.adminnotif = adminnotif;
    }

    public int getBadge() {
        return badge;
    }

    public void setBadge(int badge) {
        this.badge = badge;
    }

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

    public AppConstants getAppConstants() {
        return appConstants;
    }

    public void setAppConstants(AppConstants appConstants) {
        this.appConstants = appConstants;
    }

    public String getUpdateMessage() {
        return updateMessage;
    }

    public void setUpdateMessage(String updateMessage) {
        this.updateMessage = updateMessage;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLogoutCustomer() {
        return logoutCustomer;
    }

    public void setLogoutCustomer(String logoutCustomer) {
        this.logoutCustomer = logoutCustomer;
    }

    public String getIsAppApproved() {
        return isAppApproved;
    }

    public void setIsAppApproved(String isAppApproved) {
        this.isAppApproved = isAppApproved;
    }

    public int getIsUpdateType() {
        return isUpdateType;
    }

    public void setIsUpdateType(int isUpdateType) {
        this.isUpdateType = isUpdateType;
    }

    public String getMaintenanceMsg() {
        return maintenanceMsg;
    }

    public void setMaintenanceMsg(String maintenanceMsg) {
        this.maintenanceMsg = maintenanceMsg;
    }


    public List<String> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<String> messageList) {
        this.messageList = messageList;
    }

    public String getMembershipExpire() {
        return membershipExpire;
    }

    public void setMembershipExpire(String membershipExpire) {
        this.membershipExpire = membershipExpire;
    }

    public int getConversationnotif() {
        return conversationnotif;
    }

    public void setConversationnotif(int conversationnotif) {
        this.conversationnotif = conversationnotif;
    }

    public int getIsCompulsoryUpdate() {
        return isCompulsoryUpdate;
    }

    public void setIsCompulsoryUpdate(int isCompulsoryUpdate) {
        this.isCompulsoryUpdate = isCompulsoryUpdate;
    }
}
