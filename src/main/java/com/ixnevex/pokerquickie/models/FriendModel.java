package com.ixnevex.pokerquickie.models;

import com.ixnevex.pokerquickie.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One friend of the player, as listed by the server's get_friends reply.
 */
public class FriendModel implements Constants {

    private int id;
    private String name;
    private String imageUrl;

    /**
     * Missing keys give 0 for the id and empty strings for the text fields.
     */
    public FriendModel(JSONObject model) {
        id = model.optInt("us_id");
        name = model.optString("nickname");
        imageUrl = model.optString("img");
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Reads the "friends" array of the reply, one item per entry in array order.
     */
    public static ArrayList<FriendModel> getFriendsFromJson(JSONObject data) {
        JSONArray array = data.optJSONArray("friends");
        ArrayList<FriendModel> friendModels = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            friendModels.add(new FriendModel(array.optJSONObject(i)));
        }
        return friendModels;
    }
}
