/*
 * Declares the callbacks that a server client reports results through. For almost every remote
 * operation there is a pair of methods: a success method that receives the reply as a JSONObject,
 * and a failure method that receives an int state. A few operations also have a failure method
 * that takes a JSONObject: new game, next game, start room game and share. The industry lookup
 * breaks the pattern by taking an Object on success and a String id on failure. An implementer
 * must supply every method, so adding an operation here means updating each implementing class.
 */
package com.ixnevex.pokerquickie.server;

import org.json.JSONObject;

/**
 * Operations are named by a prefix shared across their methods, for example bet with betResponse
 * and failedToBet. A maintainer adding a call should follow the same pairing so that every outcome
 * has a handler.
 */
public interface PokerServerDelegate {

    void loginGuestResponse(JSONObject response);

    void loginResponse(JSONObject response);

    void goBackResponse(JSONObject response);

    void failedToGoBack(int state);

    void failedToGoRoom(int state);

    void goRoomResponse(JSONObject response);

    void failedToLoginGuest(int state);

    void failedToLogin(int state);

    void registerResponse(JSONObject response);

    void registerGuestResponse(JSONObject response);

    void failedToRegisterGuest(int state);

    void failedToRegister(int state);

    void getTimerResponse(JSONObject response);

    void failedToGetTimer(int state);

    void setTimerResponse(JSONObject response);

    void failedToSetTimer(int state);

    void logoutResponse(JSONObject response);

    void failedToLogout(int state);

    void getInfoResponse(JSONObject response);

    void failedToGetInfo(int state);

    void startOnlineResponse(JSONObject response);

    void failedToStartOnline(int state);

    void startGameResponse(JSONObject response);

    void failedToStartGame(int state);

    /**
     * This is the only success callback typed as Object instead of JSONObject, so implementers
     * must check or cast the value themselves.
     */
    void getIndustryByIdResponse(Object response);

    /**
     * The failure side reports the id that was looked up rather than an int state.
     */
    void failedToGetIndustryById(String id);

    void inviteGameResponse(JSONObject response);

    void failedToInviteGame(int state);

    void betResponse(JSONObject response);

    void failedToBet(int state);

    void firstCheckResponse(JSONObject response);

    void failedToFirstCheck(int state);

    void foldResponse(JSONObject response);

    void failedToFold(int state);

    void openCardsResponse(JSONObject response);

    void failedToOpenCards(int state);

    void checkBetsResponse(JSONObject response);

    void failedToCheckBets(int state);

    void getWinnerResponse(JSONObject response);

    void failedToGetWinner(int state);

    void endGameResponse(JSONObject response);

    void failedToEndGame(int state);

    void getCombResponse(JSONObject jsonObject);

    void failedToGetComb(int state);

    void checkResponse(JSONObject response);

    void failedToCheck(int state);

    void newGameResponse(JSONObject response);

    /**
     * The new game operation has two failure paths: this one takes an int state, and
     * newGameFailedResponse takes a JSONObject.
     */
    void newGameFailed(int state);

    void newGameFailedResponse(JSONObject response);

    void nextGameResponse(JSONObject response);

    void nextGameFailed(int state);

    /**
     * This is the JSONObject failure path for next game, alongside nextGameFailed.
     */
    void nextGameFailedResponse(JSONObject response);

    void getTurnResponse(JSONObject response);

    void failedToGetTurn(int state);

    void checkContactsResponse(JSONObject response);

    void failedToCheckContacts(int state);

    void inviteRoomResponse(JSONObject response);

    void failedToInviteRoom(int state);

    void startRoomGameResponse(JSONObject response);

    void startRoomGameFailed(int state);

    /**
     * This is the JSONObject failure path for starting a room game, alongside startRoomGameFailed.
     */
    void startRoomGameFailedResponse(JSONObject response);

    void getMessagesResponse(JSONObject response);

    void failedToGetMessages(int state);

    void newMessageResponse(JSONObject response);

    void failedToNewMessage(int state);

    void delQueueResponse(JSONObject response);

    void failedToDelQueue(int state);

    void pushResponse(JSONObject response);

    void failedToPush(int state);

    void deleteFriendResponse(JSONObject response);

    void failedToDeleteFriend(int state);

    void declineFriendResponse(JSONObject response);

    void failedToDeclineFriend(int state);

    void confirmFriendResponse(JSONObject response);

    void failedToConfirmFriend(int state);

    void blockUserResponse(JSONObject response);

    void failedToBlockUser(int state);

    void inviteFriendsResponse(JSONObject response);

    void failedToInviteFriends(int state);

    void getFriendsResponse(JSONObject response);

    void failedToGetFriends(int state);

    void getOldGamesResponse(JSONObject response);

    void failedToGetOldGames(int state);

    void buyChipsResponse(JSONObject response);

    void failedToBuyChips(int state);

    void getBalanceResponse(JSONObject response);

    void failedToGetBalance(int state);

    void checkOnlineResponse(JSONObject response);

    void failedToCheckOnline(int state);

    void checkUpdatesResponse(JSONObject response);

    void failedToCheckUpdates(int state);

    void appStartResponse(JSONObject response);

    void failedToAppStart(int state);

    void checkEmailResponse(JSONObject response);

    void failedToCheckEmail(int state);

    void sendForgotPassResponse(JSONObject response);

    void failedToSendForgotPass(int state);

    void loginWithFbResponse(JSONObject response);

    void failedToLoginWithFb(int state);

    void shareResponse(JSONObject response);

    /**
     * Share has both a JSONObject failure callback and an int-state failedToShare.
     */
    void failedToShareResponse(JSONObject response);

    void failedToShare(int state);

    void deleteBlockResponse(JSONObject response);

    void failedToDeleteBlock(int state);

    void addFriendsResponse(JSONObject response);

    void failedToAddFriends(int state);

    void updateFbResponse(JSONObject response);

    void failedToUpdateFb(int state);

    void getRatingsResponse(JSONObject response);

    void failedToGetRatings(int state);

    void getStatResponse(JSONObject response);

    void failedToGetStat(int state);

    void viewNotificationsResponse(JSONObject response);

    void failedToViewNotifications(int state);

    void checkFbResponse(JSONObject response);

    void failedToCheckFb(int state);

    void checkNotificationsResponse(JSONObject response);

    void failedToCheckNotifications(int state);

    void sessionBalanceResponse(JSONObject response);

    void failedToSessionBalance(int state);

    void setImageResponse(JSONObject response);

    void failedToSetImage(int state);

    void getNotificationsResponse(JSONObject response);

    void failedToGetNotifications(int state);
}
