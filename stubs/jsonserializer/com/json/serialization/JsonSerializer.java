// Stand-in for com.json.serialization.JsonSerializer (no library holds it): turns an object into JSON with Gson.
package com.json.serialization;

import com.google.gson.Gson;

public class JsonSerializer {

    private final Gson gson = new Gson();

    public String toJson(Object object) {
        return gson.toJson(object);
    }
}
