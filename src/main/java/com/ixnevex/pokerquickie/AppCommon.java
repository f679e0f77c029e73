package com.ixnevex.pokerquickie;

import com.ixnevex.pokerquickie.models.ContactModel;
import com.ixnevex.pokerquickie.models.FacebookState;

import java.util.ArrayList;

/**
 * Requests the app can issue. getBalance, getOldGames and getNotifications take a page number.
 * DataHolder treats a reply with page 0 as a fresh list and any other page as an addition.
 * inviteFriends takes String ids, while addFriends and inviteRoom take Integer ids. The game calls
 * pair a game id with a user id, both as strings.
 */
interface AppCommon {

    void ping();

    void login(String login, String password);

    void register(String login, String password, String nick);

    void logout();

    void startOnline(String gameId, String userId);

    void startRoomGame(String roomId, String message);

    void startGame(String gameId, String userId);

    void inviteGame();

    void nextGame(String ganeId, String userId);

    void endGame(String ganeId, String userId, String result);

    void newGame();

    void firstCheck(String ganeId, String userId, int amount);

    void check(String ganeId, String userId);

    void checkBets(String ganeId, String userId, int log, int table, int sum, int balance, int queue);

    void bet(String ganeId, String userId, int sum);

    void fold(String ganeId, String userId);

    void delQueue(String queueId);

    void setTimer(String ganeId, String userId);

    void getTimer(String ganeId, String userId);

    void getFriends();

    void inviteFriends(ArrayList<String> friends);

    void addFriends(ArrayList<Integer> friends);

    void inviteRoom(ArrayList<Integer> friends);

    void share();

    void getRatings();

    void getBalance(int page);

    void buyChips(int chips);

    void sessionBalance(int balance);

    void getOldGames(int page);

    void getNotifications(int page);

    void viewNotifications(ArrayList<Integer> notifications);

    void confirmFriend(int id);

    void declineFriend(int id);

    void deleteFriend(int id);

    void blockUser(int type, int user);

    void deleteBlock(int block);

    void getInfo(int info);

    void getComb(String ganeId, String userId, int info);

    void getTurn(String ganeId, String userId, int info);

    void getStat();

    void openCards(String ganeId, String userId);

    void getWinner(String ganeId, String userId);

    void goBack(String ganeId, String userId);

    void loginWithUUID();

    void registerWithNick(String nick);

    void goRoom(String roomId);

    void checkFb(FacebookState fbState);

    void loginWithFb(FacebookState fbState);

    void updateFb(FacebookState fbState);

    void setImage(String image);

    void loginGuest();

    void registerGuest(String login, String password, String nick);

    void checkEmail(String email);

    void sendForgotPass(String email);

    void checkContacts(ArrayList<ContactModel> contacts);

    void getMessages();

    void newMessage(String userId, String message);

    void checkOnline(String ganeId, String userId, int info);

    void push();

    void checkNotifications();

    void appStart();

    void checkUpdates();
}
