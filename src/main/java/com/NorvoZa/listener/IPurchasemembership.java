/*
 * Callback that starts a payment from a wallet result, an integer price and a JSON payload.
 */
package com.NorvoZa.listener;

import org.json.JSONObject;

public interface IPurchasemembership {
    void makePayment(int resultWallet,int price, JSONObject object);
}
