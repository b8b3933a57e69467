/*
 * Callback that receives a single integer count value.
 */
package com.NorvoZa.listener;

public interface IUpdateCount {
    void updateCount(int value);
}
