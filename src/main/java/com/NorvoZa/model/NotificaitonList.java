/*
 * Holds one notification entry: its id, the sender's id and name, operation and message text, a
 * profile picture string, a table flag, a date string, a gender code, a record id and a moment
 * image. Each field sits behind a plain getter and setter with no checks.
 */
package com.NorvoZa.model;

public class NotificaitonList {

    /**
     * id and sendBy are set to 0 explicitly, which is the same as the int default.
     */
    private int id = 0;
    private int sendBy = 0;
    private String opterationText;
    private String messageText;
    private String profilepic;
    /**
     * Integer flag whose meaning this class does not give.
     */
    private int tableFlag;
    /**
     * Kept as a String; no date parsing happens here.
     */
    private String notificationDate;
    private int gender;
    /**
     * Zero until set, and stored separately from id.
     */
    private int recordId;
    private String momentImage;

    /**
     * Null until setSendByName is called.
     */
    private String sendByName;

    public String getMomentImage() {
        return momentImage;
    }

    public void setMomentImage(String momentImage) {
        this.momentImage = momentImage;
    }

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSendBy() {
        return sendBy;
    }

    public void setSendBy(int sendBy) {
        this.sendBy = sendBy;
    }

    public String getSendByName() {
        return sendByName;
    }

    public void setSendByName(String sendByName) {
        this.sendByName = sendByName;
    }

    public String getOpterationText() {
        return opterationText;
    }

    public void setOpterationText(String opterationText) {
        this.opterationText = opterationText;
    }

    public String getProfilepic() {
        return profilepic;
    }

    public void setProfilepic(String profilepic) {
        this.profilepic = profilepic;
    }

    public String getMessageText() {
        return messageText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public int getTableFlag() {
        return tableFlag;
    }

    public void setTableFlag(int tableFlag) {
        this.tableFlag = tableFlag;
    }

    public String getNotificationDate() {
        return notificationDate;
    }

    public void setNotificationDate(String notificationDate) {
        this.notificationDate = notificationDate;
    }
}
