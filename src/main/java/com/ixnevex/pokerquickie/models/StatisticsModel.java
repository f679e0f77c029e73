/*
 * Holds a player's profile statistics parsed from one JSON object. Optional last-room data is
 * reused as a NotificationItemModel, so the same notification fields describe it.
 */
package com.ixnevex.pokerquickie.models;

import com.ixnevex.pokerquickie.Constants;

import org.json.JSONObject;

public class StatisticsModel implements Constants {

    private String name;
    private String imageUrl;
    private int balance;
    private String winsCount;
    private String gamesCount;
    private String maxWin;
    private String maxBalance;
    private String level;
    private int progress;
    private int isGuest;
    private NotificationItemModel lastNotification;

    /**
     * Counts, max values and level are kept as text, while balance and progress are ints; absent
     * text keys become empty strings.
     */
    public StatisticsModel(JSONObject data) {
        imageUrl = data.optString("img");
        name = data.optString("nickname");
        balance = data.optInt("balance");
        gamesCount = data.optString("games_count");
        winsCount = data.optString("wins_count");
        maxWin = data.optString("max_win");
        maxBalance = data.optString("max_balance");
        level = data.optString("level");
        progress = data.optInt("progress");
        isGuest = data.optInt("is_guest");
        // lastNotification stays null unless last_room is a JSON object.
        if (data.optJSONObject("last_room") != null) {
            lastNotification = new NotificationItemModel(data.optJSONObject("last_room"));
        }
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getBalance() {
        return balance;
    }

    public String getWinsCount() {
        return winsCount;
    }

    public String getGamesCount() {
        return gamesCount;
    }

    public String getMaxWin() {
        return maxWin;
    }

    public String getMaxBalance() {
        return maxBalance;
    }

    public String getLevel() {
        return level;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Only the exact value 1 counts as guest; 0, 2 or a missing key all give false.
     */
    public boolean isGuest() {
        return isGuest == 1;
    }

    public NotificationItemModel getLastNotification() {
        return lastNotification;
    }
}
