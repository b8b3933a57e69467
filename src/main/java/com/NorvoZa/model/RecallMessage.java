/*
 * Pairs a chat content id with the date string of its recall; Chat keeps a list of these.
 */
package com.NorvoZa.model;

public class RecallMessage {

    private int chatContentId;
    private String recallDate;

    public int getChatContentId() {
        return chatContentId;
    }

    public void setChatContentId(int chatContentId) {
        this.chatContentId = chatContentId;
    }

    public String getRecallDate() {
        return recallDate;
    }

    public void setRecallDate(String recallDate) {
        this.recallDate = recallDate;
    }
}
