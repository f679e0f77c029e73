/*
 * Holds a player's account data and a QuickBlox QBUser derived from the qb_id, qb_pass and email
 * fields. Every constructor except the copy constructor builds qbUser through setQbUser, so the
 * user object matches the parsed credentials. The int and QBUser overloads later replace it and
 * apply the stored qbPass as its password.
 */
package com.ixnevex.pokerquickie.models;

import com.quickblox.users.model.QBUser;
import com.ixnevex.pokerquickie.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class PokerPlayer implements Constants {

    public int id;
    public String nick;
    public String fbId;
    public String email;
    public String qbId;
    public String qbPass;
    public int balance;
    public int gameBalance;
    public String token;

    private QBUser qbUser;

    /**
     * qbId "0" yields a QBUser with id 0.
     */
    public PokerPlayer() {
        id = 0;
        nick = "";
        fbId = "-1";
        email = "";
        qbId = "0";
        qbPass = "password";

        setQbUser(qbId, qbPass, email);
    }

    /**
     * Copies fields one by one, but qbUser is the same object reference, so changes made on it
     * show in both players.
     */
    public PokerPlayer(PokerPlayer user) {
        id = user.id;
        nick = user.nick;
        fbId = user.fbId;
        email = user.email;
        qbId = user.qbId;
        qbPass = user.qbPass;
        balance = user.balance;
        gameBalance = user.gameBalance;
        token = user.token;

        qbUser = user.qbUser;
    }

    /**
     * gameBalance is not read here and stays 0.
     */
    public PokerPlayer(JSONObject data) {
        id = data.optInt("id");
        nick = data.optString("nickname");
        fbId = data.optString("fb_id");
        email = data.optString("email");
        qbId = data.optString("qb_id");
        qbPass = data.optString("qb_pass");
        balance = data.optInt("balance");
        token = data.optString("token");

        setQbUser(qbId, qbPass, email);
    }

    /**
     * On invalid JSON the error is printed and fields keep their Java defaults, including a null
     * qbUser.
     */
    public PokerPlayer(String dataString) {
        try {
            JSONObject data = new JSONObject(dataString);
            id = data.optInt("id");
            nick = data.optString("nickname");
            fbId = data.optString("fb_id");
            email = data.optString("email");
            qbId = data.optString("qb_id");
            qbPass = data.optString("qb_pass");
            balance = data.optInt("balance");
            token = data.optString("token");

            setQbUser(qbId, qbPass, email);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setQbUser(String currentQbUserId, String password, String email) {
        // A non-numeric id such as "" or "abc" falls back to -1 after the error is printed.
        int qbIdInt = -1;
        try {
            qbIdInt = Integer.valueOf(currentQbUserId);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
        this.qbUser = new QBUser(qbIdInt);
        this.qbUser.setPassword(password);
        this.qbUser.setEmail(email);
    }

    /**
     * Stores the given object and overwrites its password with qbPass, which changes the caller's
     * instance.
     */
    public void setQbUser(QBUser qbUser) {
        this.qbUser = qbUser;
        this.qbUser.setPassword(qbPass);
    }

    /**
     * Email is not set on this user.
     */
    public void setQbUser(int qbUserId) {

        this.qbUser = new QBUser(qbUserId);
        this.qbUser.setPassword(qbPass);
    }

    public QBUser getQbUser() {
        return qbUser;
    }

}
