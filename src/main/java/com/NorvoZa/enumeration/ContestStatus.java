/*
 * Contest states, each with a fixed integer code from 1 to 6 that getType returns.
 */
package com.NorvoZa.enumeration;

public enum ContestStatus{

    NOT_STARTED_PARTICIPATED(1),
    NOT_STARTED_NOT_PARTICIPATED(2),
    STARTED(3),
    WINNERS_WITHOUT_FUTURE_CONTEST(4),
    WINNERS_WITH_FUTURE_CONTEST(5),
    FINALIZE_USERS(6);

    private final int contestType;

    ContestStatus(int m_contestType) {
        contestType = m_contestType;
    }

    public int getType() {
        return contestType;
    }
}
