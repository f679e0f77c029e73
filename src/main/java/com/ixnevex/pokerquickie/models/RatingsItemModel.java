/*
 * Holds one leaderboard row and parses either the friends_rating or the rating array of a response
 * into a list ordered by rating, highest first. Both parsers use the same loop shape and sort
 * through compareTo.
 */
package com.ixnevex.pokerquickie.models;

import com.ixnevex.pokerquickie.Constants;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class RatingsItemModel implements Constants, Comparable<RatingsItemModel> {

    private int id;
    private String name;
    private String imageUrl;
    private int rating;
    private int level;

    public RatingsItemModel(JSONObject model) {
        id = model.optInt("id");
        name = model.optString("name");
        imageUrl = model.optString("img");
        rating = model.optInt("rating");
        level = model.optInt("level");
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

    public int getRating() {
        return rating;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Requires the friends_rating array to be present with object elements. Collections.sort is
     * stable, so equal ratings keep their array order.
     */
    public static ArrayList<RatingsItemModel> getFriendsRatingFromJson(JSONObject data) {
        JSONArray array = data.optJSONArray("friends_rating");
        ArrayList<RatingsItemModel> ratingsItemModels = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            ratingsItemModels.add(new RatingsItemModel(array.optJSONObject(i)));
        }
        Collections.sort(ratingsItemModels);
        return ratingsItemModels;
    }

    /**
     * Same steps as the friends parser, on the rating key.
     */
    public static ArrayList<RatingsItemModel> getOverallRatingFromJson(JSONObject data) {
        JSONArray array = data.optJSONArray("rating");
        ArrayList<RatingsItemModel> ratingsItemModels = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            ratingsItemModels.add(new RatingsItemModel(array.optJSONObject(i)));
        }
        Collections.sort(ratingsItemModels);
        return ratingsItemModels;
    }

    @Override
    public int compareTo(RatingsItemModel another) {

        // Reversed order: ratings 5, 9 and 7 sort to 9, 7, 5, and equal ratings compare as 0.
        return rating > another.rating ? -1 : (rating < another.rating ? 1 : 0);
    }
}
