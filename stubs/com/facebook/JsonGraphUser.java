// Part of the Facebook SDK 3.x stand-in: the GraphObject / GraphUser the stand-in's requests answer with,
// backed by a JSONObject.
package com.facebook;

import com.facebook.model.GraphUser;

import org.json.JSONObject;

/**
 * A Graph object (a user for /me) held as JSON.
 */
class JsonGraphUser implements GraphUser {

    private final JSONObject json;

    JsonGraphUser(JSONObject json) {
        this.json = json;
    }

    @Override
    public JSONObject getInnerJSONObject() {
        return json;
    }

    @Override
    public Object getProperty(String propertyName) {
        return json.opt(propertyName);
    }

    @Override
    public String getId() {
        return json.optString("id", null);
    }

    @Override
    public String getFirstName() {
        return json.optString("first_name", null);
    }
}
