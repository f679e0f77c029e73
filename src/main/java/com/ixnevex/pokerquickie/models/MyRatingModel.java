/*
 * Holds the player's own rating position, rating, level and progress, parsed from the my_rating
 * object of a response.
 */
package com.ixnevex.pokerquickie.models;

import com.ixnevex.pokerquickie.Constants;

import org.json.JSONObject;

public class MyRatingModel implements Constants {

    public MyRatingModel(JSONObject jsonData) {
        position = jsonData.optInt("position");
        rating = jsonData.optInt("rating");
        level = jsonData.optInt("level");
        progress = jsonData.optInt("progress");
    }

    /**
     * Position is returned as text, so an absent key gives "0".
     */
    public String getPosition() {
        return String.valueOf(position);
    }

    public int getRating() {
        return rating;
    }

    public int getLevel() {
        return level;
    }

    public int getProgress() {
        return progress;
    }

    private int position;
    private int rating;
    private int level;
    private int progress;


    /**
     * The response must contain a my_rating object for the constructor to read from.
     */
    public static MyRatingModel getMyRatingFromJson(JSONObject data) {
        return new MyRatingModel(data.optJSONObject("my_rating"));
    }

}
