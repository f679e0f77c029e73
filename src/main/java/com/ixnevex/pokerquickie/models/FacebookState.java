package com.ixnevex.pokerquickie.models;

import com.ixnevex.pokerquickie.social.FacebookFriend;

import java.util.ArrayList;

/**
 * The signed-in Facebook user as the game server gets it. Every value starts empty, never null,
 * because all of them go into request forms.
 */
public class FacebookState {

    private String fbId = "";
    private String fbName = "";
    private String fbEmail = "";
    private ArrayList<FacebookFriend> fbFriends = new ArrayList<>();

    public String getFbId() {
        return fbId;
    }

    public void setFbId(String fbId) {
        this.fbId = fbId;
    }

    public String getFbName() {
        return fbName;
    }

    public void setFbName(String fbName) {
        this.fbName = fbName;
    }

    public String getFbEmail() {
        return fbEmail;
    }

    public void setFbEmail(String fbEmail) {
        this.fbEmail = fbEmail;
    }

    public ArrayList<FacebookFriend> getFbFriends() {
        return fbFriends;
    }

    public void setFbFriends(ArrayList<FacebookFriend> fbFriends) {
        this.fbFriends = fbFriends;
    }

    /**
     * Profile picture address of the user, built from the Facebook id.
     */
    public String fbImage() {
        return String.format("https://graph.facebook.com/%s/picture?type=large", fbId);
    }
}
