/*
 * Callback that asks the implementer to delete a chat, given a user id, a message id and a call
 * type.
 */
package com.NorvoZa.listener;

public interface IDeleteChat {
    void deleteChat(int chatUserId, int chatMessageId,int callType);
}
