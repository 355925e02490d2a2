// Part of the server stand-in: the Work tab (project pictures).
package com.lordetor.stub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class Work {
    private final JsonObject data = StubServer.seed("work");

    Work(StubServer server) {
        server.api("/Api/BaseInfo/Setting/GetProjectPic", this::projectPictures);
    }

    private Object projectPictures(StubServer.Request r) {
        List<String> pictures = new ArrayList<>();
        JsonObject all = data.getAsJsonObject("pictures");
        if (all.has(r.user().ProjectId)) {
            all.getAsJsonArray(r.user().ProjectId).forEach(e -> pictures.add(e.getAsString()));
        }
        return pictures;
    }
}
