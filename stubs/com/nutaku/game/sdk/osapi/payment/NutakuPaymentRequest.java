// Stand-in for Nutaku's SDK (sign-in and payments, not rebuilt here): only what MainActivity calls.
package com.nutaku.game.sdk.osapi.payment;

import com.nutaku.game.sdk.osapi.NutakuApi;
import com.nutaku.game.sdk.osapi.model.NutakuPayment;

import java.io.IOException;
import java.util.UUID;

public class NutakuPaymentRequest {
    private final NutakuPayment payment;

    public NutakuPaymentRequest(NutakuPayment payment) {
        this.payment = payment;
    }

    public NutakuPaymentResponse execute() throws IOException {
        payment.paymentId = UUID.randomUUID().toString();
        NutakuApi.payments.add(payment);
        return new NutakuPaymentResponse(payment);
    }
}
