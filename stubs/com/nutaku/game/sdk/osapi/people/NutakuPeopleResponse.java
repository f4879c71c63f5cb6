// Stand-in for Nutaku's SDK (sign-in and payments, not rebuilt here): only what MainActivity calls.
package com.nutaku.game.sdk.osapi.people;

import com.nutaku.game.sdk.osapi.model.NutakuPerson;

import java.util.List;

public class NutakuPeopleResponse {
    private final int responseCode;
    private final List<NutakuPerson> persons;

    public NutakuPeopleResponse(int responseCode, List<NutakuPerson> persons) {
        this.responseCode = responseCode;
        this.persons = persons;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public boolean isSuccess() {
        return responseCode == 200;
    }

    public List<NutakuPerson> getPersons() {
        return persons;
    }
}
