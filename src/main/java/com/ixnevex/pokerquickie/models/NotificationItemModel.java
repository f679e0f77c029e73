/*
 * Holds one notification entry and splits a response's notifs array two ways: friend requests,
 * whose action is add_friend, and all other notifications. Both splitters parse every element,
 * keep array order and filter on action, so each entry lands in exactly one of the two lists.
 * getNotViewed then reduces a list to the ids still unviewed.
 */
package com.ixnevex.pokerquickie.models;

import com.ixnevex.pokerquickie.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationItemModel implements Constants {

    private int id;
    private int userId;
    private String name;
    private String imageUrl;
    private String action;
    private int active;
    /**
     * Values below 2 count as not yet viewed.
     * */
    private int viewed;
    private int roomId;
    private long time;

    /**
     * A null object leaves every field at its Java default, so action stays null; numeric keys
     * default to 0 when absent.
     */
    public NotificationItemModel(JSONObject data) {
        if (data != null) {
            id = data.optInt("not_id");
            userId = data.optInt("user_id");
            name = data.optString("nickname");
            imageUrl = data.optString("img");
            action = data.optString("action");
            active = data.optInt("active", 0);
            viewed = data.optInt("viewed", 0);
            roomId = data.optInt("room_id", 0);
            time = data.optLong("time", 0);
        }
    }

    public int getUserId() {
        return userId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getAction() {
        return action;
    }

    public int getActive() {
        return active;
    }

    public void setViewed(int viewed) {
        this.viewed = viewed;
    }

    public int getViewed() {
        return viewed;
    }

    public int getRoomId() {
        return roomId;
    }

    public long getTime() {
        return time;
    }

    /**
     * Requires data to hold a notifs array of objects, since action is dereferenced for each
     * element. A missing action reads as empty text and so counts as a notification, not a
     * request.
     */
    public static ArrayList<NotificationItemModel> getNotificationsFromJson(JSONObject data) {
        JSONArray array = data.optJSONArray("notifs");
        ArrayList<NotificationItemModel> notificationItemModels = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            NotificationItemModel notificationItemModel = new NotificationItemModel(array.optJSONObject(i));
            if (!notificationItemModel.action.equals("add_friend")) {
                notificationItemModels.add(notificationItemModel);
            }
        }
        return notificationItemModels;
    }

    /**
     * Same pass as getNotificationsFromJson, with the filter inverted.
     */
    public static ArrayList<NotificationItemModel> getRequestsFromJson(JSONObject data) {
        JSONArray array = data.optJSONArray("notifs");
        ArrayList<NotificationItemModel> notificationItemModels = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            NotificationItemModel notificationItemModel = new NotificationItemModel(array.optJSONObject(i));
            if (notificationItemModel.action.equals("add_friend")) {
                notificationItemModels.add(notificationItemModel);
            }
        }
        return notificationItemModels;
    }

    /**
     * Example: entries with ids 5, 6 and 7 and viewed values 0, 2 and 1 give [5, 7]; an empty
     * input gives an empty list.
     */
    public static ArrayList<Integer> getNotViewed(ArrayList<NotificationItemModel> notificationsArray) {
        ArrayList<Integer> notViewedArray = new ArrayList<>(0);
        for (NotificationItemModel model : notificationsArray) {
            if (model.viewed < 2) {
                notViewedArray.add(model.id);
            }
        }
        return notViewedArray;
    }

}
