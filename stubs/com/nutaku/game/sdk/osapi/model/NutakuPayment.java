// Stand-in for Nutaku's SDK (sign-in and payments, not rebuilt here): only what MainActivity calls.
// The transaction dialog only names the item and its price and can only be closed.
package com.nutaku.game.sdk.osapi.model;

import android.app.Activity;
import android.app.AlertDialog;

public class NutakuPayment {
    public String callbackUrl;
    public String message;
    public NutakuPaymentItem paymentItem;
    public String paymentId;
    private final String status = "unpaid";

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPaymentItem(NutakuPaymentItem paymentItem) {
        this.paymentItem = paymentItem;
    }

    public String getStatus() {
        return status;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public void openTransactionDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Nutaku")
                .setMessage(paymentItem.itemName + " " + paymentItem.unitPrice)
                .setNegativeButton("閉じる", null)
                .show();
    }
}
