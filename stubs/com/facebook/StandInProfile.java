// Part of the Facebook SDK 3.x stand-in (no SDK class): the local profile the stand-in's Graph requests and
// dialogs answer from, four people with e-mails, each the others' friend. The setting facebook.profile
// (1 to 4) picks the person signed in on this phone.
package com.facebook;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in person and their friends (everyone else listed). Friends marked installed use the app too.
 */
public final class StandInProfile {

    private static final String[][] PEOPLE = {
            // id, first name, last name, e-mail, uses the app
            {"100000000000001", "Alex", "Morgan", "alex.morgan@example.com", "true"},
            {"100000000000002", "Sam", "Rivers", "sam.rivers@example.com", "true"},
            {"100000000000003", "Kim", "Lane", "kim.lane@example.com", "true"},
            {"100000000000004", "Lee", "Park", "lee.park@example.com", "false"},
    };

    /** The signed-in person: PEOPLE[0] unless the setting facebook.profile names another. */
    private static String[] person() {
        return PEOPLE[Integer.parseInt(System.getProperty("facebook.profile", "1")) - 1];
    }

    private StandInProfile() {
    }

    /**
     * @return the person's fields: id, name, first_name, last_name, email
     */
    public static JSONObject me() {
        try {
            String[] me = person();
            return new JSONObject()
                    .put("id", me[0])
                    .put("name", me[1] + " " + me[2])
                    .put("first_name", me[1])
                    .put("last_name", me[2])
                    .put("email", me[3]);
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
            for (String[] friend : PEOPLE) {
                if (friend == person()) {
                    continue;
                }
                JSONObject json = new JSONObject().put("id", friend[0]).put("name", friend[1] + " " + friend[2]);
                if (Boolean.parseBoolean(friend[4])) {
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
