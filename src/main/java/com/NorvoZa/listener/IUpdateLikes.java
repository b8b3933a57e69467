/*
 * Callback that carries a SelfieEnums value and an integer for updating daily likes.
 */
package com.NorvoZa.listener;

import com.NorvoZa.enumeration.SelfieEnums;

public interface IUpdateLikes {
    void updateDailyLikes(SelfieEnums selfieEnums, int value);
}
