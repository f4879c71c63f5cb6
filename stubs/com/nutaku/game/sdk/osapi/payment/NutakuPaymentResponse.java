// Stand-in for Nutaku's SDK (sign-in and payments, not rebuilt here): only what MainActivity calls.
package com.nutaku.game.sdk.osapi.payment;

import com.nutaku.game.sdk.osapi.model.NutakuPayment;

public class NutakuPaymentResponse {
    private final NutakuPayment payment;

    public NutakuPaymentResponse(NutakuPayment payment) {
        this.payment = payment;
    }

    public boolean isSuccess() {
        return true;
    }

    public NutakuPayment getPayment() {
        return payment;
    }
}
