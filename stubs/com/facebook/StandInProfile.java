// Part of the Facebook SDK 3.x stand-in (no SDK class): the local profile the stand-in's Graph requests and
// dialogs answer from, one person with an e-mail and a few friends.
package com.facebook;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in person and their friends. Friends marked installed use the app too.
 */
public final class StandInProfile {

    private static final String[][] FRIENDS = {
            // id, name, uses the app
            {"100000000000002", "Sam Rivers", "true"},
            {"100000000000003", "Kim Lane", "true"},
            {"100000000000004", "Lee Park", "false"},
    };

    private StandInProfile() {
    }

    /**
     * @return the person's fields: id, name, first_name, last_name, email
     */
    public static JSONObject me() {
        try {
            return new JSONObject()
                    .put("id", "100000000000001")
                    .put("name", "Alex Morgan")
                    .put("first_name", "Alex")
                    .put("last_name", "Morgan")
                    .put("email", "alex.morgan@example.com");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * @return the friends: id, name and, for those using the app, installed = true
     */
    public static JSONArray friends() {
        JSONArray friends = new JSONArray();
        try {
            for (String[] friend : FRIENDS) {
                JSONObject json = new JSONObject().put("id", friend[0]).put("name", friend[1]);
                if (Boolean.parseBoolean(friend[2])) {
                    json.put("installed", true);
                }
                friends.put(json);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return friends;
    }
}
