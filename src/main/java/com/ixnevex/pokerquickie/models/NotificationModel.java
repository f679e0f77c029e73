/*
 * Holds one incoming notification parsed from JSON: sender user id and nickname, action, room id,
 * image and text, exposed through getters only.
 */
package com.ixnevex.pokerquickie.models;

import com.ixnevex.pokerquickie.Constants;

import org.json.JSONObject;

public class NotificationModel implements Constants {

    /**
     * The id field comes from user_id; absent keys give 0 or empty text.
     */
    public NotificationModel(JSONObject data) {
        id = data.optInt("user_id");
        nickName = data.optString("nickname");
        action = data.optString("action");
        roomId = data.optInt("room_id");
        imageUrl = data.optString("img");
        text = data.optString("text");
    }

    /**
     * Fields are set only in the constructor, so the object does not change after it is built.
     */
    private int id;

    private String nickName;

    private String action;

    private int roomId;

    private String imageUrl;

    private String text;

    public int getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAction() {
        return action;
    }

    public int getRoomId() {
        return roomId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getText() {
        return text;
    }
}
