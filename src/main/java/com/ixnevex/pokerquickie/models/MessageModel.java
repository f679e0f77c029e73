/*
 * Holds one chat message with its recipient id and image URL, built directly or from JSON, and
 * turns a JSON array into a message list.
 */
package com.ixnevex.pokerquickie.models;

import com.ixnevex.pokerquickie.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageModel implements Constants {

    private String message;
    private int toUser;
    private String imageUrl;

    public MessageModel(String message, int toUser, String imageUrl) {
        this.message = message;
        this.toUser = toUser;
        this.imageUrl = imageUrl;
    }

    /**
     * Absent keys leave message and image empty and toUser at 0.
     */
    public MessageModel(JSONObject data) {
        message = data.optString("message");
        toUser = data.optInt("to_user");
        imageUrl = data.optString("image");
    }

    public String getMessage() {
        return message;
    }

    public int getToUser() {
        return toUser;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * A null array returns an empty list rather than null; otherwise the list follows the array's
     * order.
     */
    public static ArrayList<MessageModel> getMessages(JSONArray array) {
        ArrayList<MessageModel> messages = new ArrayList<>(0);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                messages.add(new MessageModel(array.optJSONObject(i)));
            }
        }
        return messages;
    }
}
