/*
 * Callback that reports a click on an item, with its view, position, id and a wallet result value.
 */
package com.NorvoZa.listener;

import android.view.View;

public interface AdapterInterface {
    void onItemClickEvent(View view, int position, int id, int resultWallet);
}
