/*
 * Holds one past game entry: opponent id, nickname, image, date and pot, plus friend and block
 * flags. It also parses the games array of a server response into a list of these entries in array
 * order.
 */
package com.ixnevex.pokerquickie.models;

import com.ixnevex.pokerquickie.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HistoryItemModel implements Constants {

    private int id;
    private String name;
    private String imageUrl;
    private String date;
    private int pot;
    private int isFriend;
    private int isBlocked;

    /**
     * Leaves isFriend and isBlocked at 0, since they are not passed in.
     */
    public HistoryItemModel(int id, String name, String imageUrl, String date, int pot) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
        this.date = date;
        this.pot = pot;
    }


    /**
     * Missing keys yield 0 for numbers and an empty string for text; the friend and block flags
     * stay ints rather than booleans.
     */
    public HistoryItemModel(JSONObject model) {
        id = model.optInt("us_id");
        name = model.optString("nickname");
        imageUrl = model.optString("img");
        isFriend = model.optInt("is_friend");
        isBlocked = model.optInt("is_block");
        date = model.optString("date");
        pot = model.optInt("pot");
    }

    public int getId() {
        return id;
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

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getPot() {
        return pot;
    }

    public void setPot(int pot) {
        this.pot = pot;
    }

    public int getIsFriend() {
        return isFriend;
    }

    public int getIsBlocked() {
        return isBlocked;
    }

    /**
     * Requires data to hold a games array whose elements are all objects. The list is sized to the
     * array and follows its order, so an empty array gives an empty list.
     */
    public static ArrayList<HistoryItemModel> getOldGamesFromJson(JSONObject data) {
        JSONArray array = data.optJSONArray("games");
        ArrayList<HistoryItemModel> historyItemModels = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            historyItemModels.add(new HistoryItemModel(array.optJSONObject(i)));
        }
        return historyItemModels;
    }

}
