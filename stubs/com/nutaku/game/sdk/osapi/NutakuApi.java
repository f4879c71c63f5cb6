// Stand-in for Nutaku's SDK (sign-in and payments, not rebuilt here): only what MainActivity calls.
// The signed-in account is a setting: system properties nutaku.user.id and nutaku.user.nickname;
// with nutaku.offline=true the profile request fails with an IOException, as with Nutaku out of reach.
// Payments get a new id and stay unpaid: the stand-in never takes money.
package com.nutaku.game.sdk.osapi;

import com.nutaku.game.sdk.osapi.model.NutakuPayment;
import com.nutaku.game.sdk.osapi.payment.NutakuPaymentRequest;
import com.nutaku.game.sdk.osapi.people.NutakuPeopleRequest;

import java.util.ArrayList;
import java.util.List;

public class NutakuApi {

    //the payments posted, in order
    public static final List<NutakuPayment> payments = new ArrayList<>();

    public static NutakuPeopleRequest requestProfile() {
        return new NutakuPeopleRequest();
    }

    public static NutakuPaymentRequest postPayment(NutakuPayment payment) {
        return new NutakuPaymentRequest(payment);
    }
}
