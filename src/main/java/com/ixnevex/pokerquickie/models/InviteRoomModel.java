/*
 * Read-only view of one invite entry parsed from JSON: nickname, image URL, balance kept as text,
 * and an online flag.
 */
package com.ixnevex.pokerquickie.models;

import com.ixnevex.pokerquickie.Constants;

import org.json.JSONObject;

public class InviteRoomModel implements Constants {

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getBalance() {
        return balance;
    }

    public int getIsOnline() {
        return isOnline;
    }

    private String name;
    private String imageUrl;
    private String balance;
    private int isOnline;

    public InviteRoomModel(JSONObject model) {
        name = model.optString("nickname");
        imageUrl = model.optString("img");
        // Balance defaults to "0" and online to 0 when the keys are absent.
        balance = model.optString("balance", "0");
        isOnline = model.optInt("online", 0);
    }

}
