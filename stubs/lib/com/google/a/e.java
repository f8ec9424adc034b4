/* Stand-in for Gson under its shrunk name com.google.a.e: hands on to com.google.gson.Gson. */
package com.google.a;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class e {
    private final Gson gson = new Gson();

    public <T> T a(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public String a(Object src) {
        return gson.toJson(src);
    }
}
