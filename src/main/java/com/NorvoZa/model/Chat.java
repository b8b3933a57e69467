/*
 * Holds one chat page: a session id, its messages, a message string, a paging flag, the last added
 * date and the recalled messages. Every value is read and written through plain getters and
 * setters with no checks.
 */
package com.NorvoZa.model;

import java.util.List;

public class Chat {

    /**
     * Starts at 0, so an unset session id reads as zero.
     */
    private int chatSessionId = 0;
    /**
     * Null until setChatList is called, and the getter returns the stored list itself.
     */
    private List<ChatingMsg> chatList;
    private String Message;
    /**
     * Integer flag that is 0 by default; this class gives its values no meaning.
     */
    private int isPaging = 0;
    /**
     * Starts as an empty string, not null, so reading it before any set call does not return null.
     */
    private String lastAddedDate = "";
    /**
     * Null until setRecallMessageList is called.
     */
    private List<RecallMessage> recallMessageList;

    public String getLastAddedDate() {
        return lastAddedDate;
    }

    public void setLastAddedDate(String lastAddedDate) {
        this.lastAddedDate = lastAddedDate;
    }

    public int getIsPaging() {
        return isPaging;
    }

    public void setIsPaging(int isPaging) {
        this.isPaging = isPaging;
    }


    public int getChatSessionId() {
        return chatSessionId;
    }

    public void setChatSessionId(int chatSessionId) {
        this.chatSessionId = chatSessionId;
    }

    public List<ChatingMsg> getChatList() {
        return chatList;
    }

    public void setChatList(List<ChatingMsg> chatList) {
        this.chatList = chatList;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public List<RecallMessage> getRecallMessageList() {
        return recallMessageList;
    }

    public void setRecallMessageList(List<RecallMessage> recallMessageList) {
        this.recallMessageList = recallMessageList;
    }
}
