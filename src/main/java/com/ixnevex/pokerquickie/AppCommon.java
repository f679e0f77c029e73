/*
 * Declares the requests the client can send, from sign-in (password, guest, device UUID, Facebook)
 * through matchmaking and in-game moves to friends, ratings, history, notifications and messages.
 * Every method returns void, so replies have to reach callers some other way. DataHolder, for one,
 * picks up the rating, stats, friends, history and notification replies as success or failed
 * notifications on the default NotificationCenter.
 */
package com.ixnevex.pokerquickie;

import com.ixnevex.pokerquickie.models.ContactModel;
import com.ixnevex.pokerquickie.models.FacebookState;

import java.util.ArrayList;

/**
 * Requests the app can issue. getOldGames and getNotifications take a page number.
 * DataHolder treats a reply with page 0 as a fresh list and any other page as an addition.
 * inviteFriends takes String ids, while addFriends and inviteRoom take Integer ids. The game calls
 * pair a game id with a user id, both as strings.
 */
interface AppCommon {

    void ping();

    void login(String login, String password);

    void register(String name, String email, String password);

    void logout();

    void startOnline(String gameId, String userId);

    void startRoomGame(String opponentId, String userId);

    void startGame(String gameId, String opponentId);

    void inviteGame();

    void nextGame(String opponentId, String userId);

    void endGame(String gameId, String userId, String result);

    void newGame();

    /**
     * Mixes id types: the opponent is an int while the game and user ids stay strings.
     */
    void firstCheck(String gameId, String userId, int opponentId);

    void check(String gameId, String userId);

    /**
     * Passes the betting round as separate ints (card index, raise, check, state) beside the
     * string game and user ids.
     */
    void checkBets(String gameId, String userId, int opponentId, int currentCardIndex, int raise, int check, int state);

    void bet(String gameId, String userId, int sum);

    void fold(String gameId, String userId);

    void delQueue(String queueId);

    void setTimer(String gameId, String userId);

    void getTimer(String gameId, String userId);

    void getFriends();

    void inviteFriends(ArrayList<String> friends);

    void addFriends(ArrayList<Integer> friends);

    void inviteRoom(ArrayList<Integer> friends);

    void share();

    void getRatings();

    /**
     * Takes an int opponent id, unlike the game calls, which take string ids.
     */
    void getBalance(int opponentId);

    void buyChips(int chips);

    void sessionBalance(int balance);

    void getOldGames(int page);

    void getNotifications(int page);

    /**
     * Takes Integer ids; DataHolder.setNotificationsViewed changes only the local copies and does
     * not call this.
     */
    void viewNotifications(ArrayList<Integer> notifications);

    void confirmFriend(int id);

    void declineFriend(int id);

    void deleteFriend(int id);

    /**
     * Both the blocked user and the cause are plain ints.
     */
    void blockUser(int userId, int cause);

    void deleteBlock(int block);

    void getInfo(int userId);

    void getComb(String gameId, String userId, int openCards);

    void getTurn(String gameId, String userId, int opponentId);

    void getStat();

    void openCards(String gameId, String userId);

    void getWinner(String gameId, String userId);

    void goBack(String gameId, String userId);

    void loginWithUUID();

    void registerWithNick(String nick);

    void goRoom(String roomId);

    /**
     * The three Facebook calls share a single FacebookState argument.
     */
    void checkFb(FacebookState fbState);

    void loginWithFb(FacebookState fbState);

    void updateFb(FacebookState fbState);

    void setImage(String image);

    void loginGuest();

    void registerGuest(String name, String email, String password);

    void checkEmail(String email);

    void sendForgotPass(String email);

    /**
     * Sends the whole contact list in one call as ContactModel objects.
     */
    void checkContacts(ArrayList<ContactModel> contacts);

    void getMessages();

    void newMessage(String image, String message);

    void checkOnline(String gameId, String userId, int oldGame);

    void push();

    void checkNotifications();

    void appStart();

    void checkUpdates();
}
