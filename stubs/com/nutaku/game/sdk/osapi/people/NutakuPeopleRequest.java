// Stand-in for Nutaku's SDK (sign-in and payments, not rebuilt here): only what MainActivity calls.
package com.nutaku.game.sdk.osapi.people;

import com.nutaku.game.sdk.osapi.model.NutakuPerson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NutakuPeopleRequest {

    public NutakuPeopleResponse execute() throws IOException {
        if (Boolean.getBoolean("nutaku.offline")) {
            throw new IOException("Nutaku unreachable");
        }
        String id = System.getProperty("nutaku.user.id");
        List<NutakuPerson> persons = new ArrayList<>();
        if (id == null) {
            return new NutakuPeopleResponse(401, persons);
        }
        persons.add(new NutakuPerson(id, System.getProperty("nutaku.user.nickname", "")));
        return new NutakuPeopleResponse(200, persons);
    }
}
