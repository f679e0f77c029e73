/*
 * Listens on the default NotificationCenter for success and failure replies to ratings, stats,
 * friends, history and notifications requests. Each success handler parses the JSON into cached
 * model lists that screens read through the getters. It then reposts the event under the same name
 * on the UI layer center, whose postNotification holds it while the app is not in foreground.
 * Failure handlers cache nothing and only forward the payload. clearData empties the cache without
 * touching the registrations.
 */
package com.ixnevex.pokerquickie;

import com.ixnevex.pokerquickie.models.FriendModel;
import com.ixnevex.pokerquickie.models.HistoryItemModel;
import com.ixnevex.pokerquickie.models.MyRatingModel;
import com.ixnevex.pokerquickie.models.NotificationItemModel;
import com.ixnevex.pokerquickie.models.RatingsItemModel;
import com.ixnevex.pokerquickie.models.StatisticsModel;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

/**
 * Caches server replies from the default center and re-posts them on the UI layer center. Every
 * list stays null until its first successful reply (page 0 for history and notifications), and
 * again after clearData.
 */
public class DataHolder implements Constants {

    /**
     * Success handlers replace these wholesale, except history and notifications, which page
     * replies can also extend in place. The getters hand out these live lists, not copies.
     */
    private ArrayList<FriendModel> friendsViewArray;
    private ArrayList<HistoryItemModel> historyViewArray;
    private ArrayList<NotificationItemModel> notificationsArray;
    private ArrayList<NotificationItemModel> requestsArray;
    private ArrayList<RatingsItemModel> friendsRatingArray;
    private ArrayList<RatingsItemModel> overallRatingsArray;
    private MyRatingModel myRating;
    private StatisticsModel myStatistics;


    /**
     * Field initializers, including the Observer fields declared further down, run before this
     * body, so every handler is non-null when it is registered here.
     */
    public DataHolder() {
        addObservers();
    }

    public ArrayList<FriendModel> getFriendsViewArray() {
        return friendsViewArray;
    }

    public ArrayList<HistoryItemModel> getHistoryViewArray() {
        return historyViewArray;
    }

    public ArrayList<NotificationItemModel> getRequestsArray() {
        return requestsArray;
    }

    public ArrayList<NotificationItemModel> getNotificationsArray() {
        return notificationsArray;
    }


    public ArrayList<RatingsItemModel> getFriendsRatingArray() {
        return friendsRatingArray;
    }

    public ArrayList<RatingsItemModel> getOverallRatingsArray() {
        return overallRatingsArray;
    }

    public MyRatingModel getMyRating() {
        return myRating;
    }

    public StatisticsModel getMyStatistics() {
        return myStatistics;
    }

    /**
     * Requires notifications to be loaded, since it loops over notificationsArray directly. It
     * sets the viewed flag to 2 on each cached item without sending anything.
     */
    public void setNotificationsViewed() {
        for (NotificationItemModel item : notificationsArray) {
            item.setViewed(2);

        }
    }


    /**
     * Registers on the default center only; results go out on the UI layer center, so screens
     * listen there under the same names.
     */
    private void addObservers() {
        NotificationCenter.defaultCenter().addObserver(
                "poker.get.ratings.success", getRatingsSuccess);
        NotificationCenter.defaultCenter().addObserver(
                "poker.get.ratings.failed", getRatingsFailed);
        NotificationCenter.defaultCenter().addObserver(
                "poker.get.stat.success", getStatSuccess);
        NotificationCenter.defaultCenter().addObserver(
                "poker.get.stat.failed", getStatFailed);
        NotificationCenter.defaultCenter().addObserver(
                "poker.get.friends.success", getFriendsSuccess);
        NotificationCenter.defaultCenter().addObserver(
                "poker.get.friends.failed", getFriendsFailed);
        NotificationCenter.defaultCenter().addObserver(
                "poker.get.old.games.success", getOldGamesSuccess);
        NotificationCenter.defaultCenter().addObserver(
                "poker.get.old.games.failed", getOldGamesFailed);
        NotificationCenter.defaultCenter().addObserver(
                "poker.get.notifications.success", getNotificationsSuccess);
        NotificationCenter.defaultCenter().addObserver(
                "poker.get.notifications.failed", getNotificationsFailed);
    }


    private Observer getRatingsSuccess = new Observer() {

        @Override
        public void update(Observable observable, Object data) {
            JSONObject jsonData = (JSONObject) data;
            // One reply fills three values: overall ratings, friends ratings and the user's own
            // rating. The raw JSON is reposted as well.
            overallRatingsArray = RatingsItemModel.getOverallRatingFromJson(jsonData);
            friendsRatingArray = RatingsItemModel.getFriendsRatingFromJson(jsonData);
            myRating = MyRatingModel.getMyRatingFromJson(jsonData);
            NotificationCenter.uiLayerNotificationCenter().postNotification("poker.get.ratings.success", data);
        }
    };

    /**
     * Failed handlers parse nothing and leave the cached values as they were; they only forward
     * the payload.
     */
    private Observer getRatingsFailed = new Observer() {

        @Override
        public void update(Observable observable, Object data) {
            NotificationCenter.uiLayerNotificationCenter().postNotification("poker.get.ratings.failed", data);
        }
    };


    private Observer getStatSuccess = new Observer() {

        @Override
        public void update(Observable observable, Object data) {
            JSONObject jsonData = (JSONObject) data;
            myStatistics = new StatisticsModel(jsonData);
            AppState state = AppState.getInstance();
            // Copies the parsed balance into the current player in AppState, so the player's
            // balance follows each stats reply.
            state.currentPlayer().balance = myStatistics.getBalance();
            // Posts null, so listeners must read the result from getMyStatistics rather than the
            // notification payload.
            NotificationCenter.uiLayerNotificationCenter().postNotification("poker.get.stat.success", null);
        }
    };

    private Observer getStatFailed = new Observer() {

        @Override
        public void update(Observable observable, Object data) {
            NotificationCenter.uiLayerNotificationCenter().postNotification("poker.get.stat.failed", data);
        }
    };
    private Observer getFriendsSuccess = new Observer() {

        @Override
        public void update(Observable observable, Object data) {
            JSONObject jsonData = (JSONObject) data;
            friendsViewArray = FriendModel.getFriendsFromJson(jsonData);

            // Also posts null; screens read the list through getFriendsViewArray.
            NotificationCenter.uiLayerNotificationCenter().postNotification("poker.get.friends.success", null);
        }
    };

    private Observer getFriendsFailed = new Observer() {

        @Override
        public void update(Observable observable, Object data) {
            NotificationCenter.uiLayerNotificationCenter().postNotification("poker.get.friends.failed", data);

        }
    };
    private Observer getOldGamesSuccess = new Observer() {

        @Override
        public void update(Observable observable, Object data) {
            JSONObject jsonData = (JSONObject) data;
            // optInt returns 0 when "page" is absent, so such a reply replaces the history. Any
            // other page appends to the list from an earlier page 0 reply, and is dropped when
            // there is none (before the first load or after clearData).
            int pageRet = jsonData.optInt("page");
            if (pageRet == 0)
                historyViewArray = HistoryItemModel.getOldGamesFromJson(jsonData);
            else if (historyViewArray != null) {
                historyViewArray.addAll(HistoryItemModel.getOldGamesFromJson(jsonData));
            }
            NotificationCenter.uiLayerNotificationCenter().postNotification("poker.get.old.games.success", data);
        }
    };

    private Observer getOldGamesFailed = new Observer() {

        @Override
        public void update(Observable observable, Object data) {
            NotificationCenter.uiLayerNotificationCenter().postNotification("poker.get.old.games.failed", data);
        }
    };

    private Observer getNotificationsSuccess = new Observer() {

        @Override
        public void update(Observable observable, Object data) {
            JSONObject jsonData = (JSONObject) data;
            // Both lists follow the same page rule together: page 0 (or no page) replaces them,
            // and any other page appends to both, or is dropped while they are not loaded.
            int pageRet = jsonData.optInt("page");
            if (pageRet == 0) {
                notificationsArray = NotificationItemModel.getNotificationsFromJson(jsonData);
                requestsArray = NotificationItemModel.getRequestsFromJson(jsonData);
            } else if (notificationsArray != null) {
                notificationsArray.addAll(NotificationItemModel.getNotificationsFromJson(jsonData));
                // requestsArray is checked only through notificationsArray. The page 0 branch sets
                // both together, which keeps them loaded or unloaded as a pair.
                requestsArray.addAll(NotificationItemModel.getRequestsFromJson(jsonData));
            }


            NotificationCenter.uiLayerNotificationCenter().postNotification("poker.get.notifications.success", data);
        }
    };

    private Observer getNotificationsFailed = new Observer() {

        @Override
        public void update(Observable observable, Object data) {
            NotificationCenter.uiLayerNotificationCenter().postNotification("poker.get.notifications.failed", data);
        }
    };

    /**
     * Resets all eight cached values to null but keeps the observers registered. History or
     * notification replies with a page above 0 are then dropped until a page 0 reply arrives.
     */
    public void clearData() {
        friendsRatingArray = null;

        historyViewArray = null;

        requestsArray = null;

        notificationsArray = null;

        friendsViewArray = null;

        overallRatingsArray = null;

        myRating = null;

        myStatistics = null;
    }

}
