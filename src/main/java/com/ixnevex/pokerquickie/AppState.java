/*
 * Keeps app-wide session state in one lazily created instance and routes each server command and
 * reply through it. Screens call the command methods. These add the current roomId where the
 * server call needs it and pass the request to the PokerServerConnection built in the constructor.
 * Because this object is that connection's delegate, results come back into the success and
 * failure methods here. Those republish the payload or status on NotificationCenter under a fixed
 * dotted name, and most of them also log it. The public fields are shared mutable state that
 * callers read and write directly, so commands send whatever was last assigned.
 */
package com.ixnevex.pokerquickie;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.android.volley.toolbox.ImageLoader;
import com.quickblox.users.model.QBUser;
import com.ixnevex.pokerquickie.models.CardResource;
import com.ixnevex.pokerquickie.models.ContactModel;
import com.ixnevex.pokerquickie.models.FacebookState;
import com.ixnevex.pokerquickie.models.ImageSize;
import com.ixnevex.pokerquickie.models.PokerPlayer;
import com.ixnevex.pokerquickie.server.PokerServerConnection;
import com.ixnevex.pokerquickie.server.PokerServerDelegate;
import com.ixnevex.pokerquickie.utils.CardUtils;
import com.ixnevex.pokerquickie.utils.ImageUtils;
import com.ixnevex.pokerquickie.utils.PrefUtils;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppState implements AppCommon, PokerServerDelegate, Constants {

    /**
     * Built once per instance in the constructor. Replacing the instance through clearInstance and
     * getInstance also builds a new connection, and the old one stays bound to the old instance as
     * its delegate.
     */
    private PokerServerConnection connection;
    /**
     * Returned by dataHolder(). It is created alongside the connection and lives exactly as long
     * as this instance does.
     */
    private DataHolder dataHolder;
    private final String TAG = getClass().getName();
    /**
     * The single shared instance. It is null until the first getInstance call and becomes null
     * again after clearInstance.
     */
    private static AppState appState;

    /**
     * Cached player built from JSON. Null means the next currentPlayer() call rebuilds it from the
     * stored preference.
     */
    private PokerPlayer currentPlayer;
    /**
     * Assigned only through setOpponentPlayer. It stays null until then, and opponentQBUser
     * dereferences it without a check.
     */
    private PokerPlayer opponentPlayer;

    public boolean isAppInForeground;
    public boolean isGameInForeground;
    public boolean appStartRequested;
    public boolean tutorialFromSettings;
    public boolean qbUserLoggedIn;
    public boolean qbSessionCreated;    // Flag for session creation for QB App
    public boolean userLoggedIn;
    public boolean getBonus;
    public int oldGame;
    /**
     * These ids default to an empty string rather than null, so equals checks such as hasGameId
     * and isPlayer1 can run before any value is assigned. An empty string means not set.
     */
    public String gameId = "";
    public String roomId = "";
    public String opponentId = "";
    /**
     * Role of the local player in the current game. isPlayer1 is true only for the exact value
     * pl1; anything else, including the empty default, counts as not player one.
     */
    public String me = "";
    public boolean isChangeProfile;
    public int winner;
    public int opponentQbId;            // QB-identifier of partner
    public String gcmRegId;             // GCM registration id
    /**
     * Default selections for the menu and ratings tabs. Nothing in this class changes them after
     * construction, so any change comes from callers writing the public fields.
     */
    public Constants.MenuTab menuCurrentTab = Constants.MenuTab.TAB_PROFILE;
    public Constants.RatingsTab ratingsCurrentTab = Constants.RatingsTab.TAB_FRIENDS;
    public JSONArray loserCards, cards, winnerCards;
    public int fromNotification;

    private AppState() {
        // Passing this registers the instance as the delegate. Every result of a request made
        // through this connection then arrives at the response and failure methods below.
        connection = new PokerServerConnection(this);
        // The 9 only presizes the list. setCardsArray can add more entries than that, and the list
        // grows as needed.
        cardsArray = new ArrayList<>(9);
        dataHolder = new DataHolder();
    }

    /**
     * Synchronized so that two threads calling at the same time cannot each build an instance, and
     * with it a second connection. The null check and the assignment happen under the same class
     * lock.
     */
    public static synchronized AppState getInstance() {
        if (appState == null)
            appState = new AppState();
        return appState;
    }

    /**
     * Reports whether an instance exists without creating one, unlike getInstance, which would
     * build one as a side effect.
     */
    public static boolean hasState() {
        return appState != null;
    }

    /**
     * Drops the shared reference. The next getInstance builds a fresh instance with a new
     * connection, default field values and an empty card list. Code still holding the old
     * reference keeps using the old object.
     */
    public static void clearInstance() {
        appState = null;
    }

    public PokerServerConnection getConnection() {
        return connection;
    }

    public DataHolder dataHolder() {
        return dataHolder;
    }

    /**
     * Rebuilds the player lazily from the JSON string stored under current_player; when nothing is
     * stored, PokerPlayer receives an empty string. The result is cached until setCurrentPlayer
     * replaces it or clearOnLogout sets it back to null.
     */
    public PokerPlayer currentPlayer() {
        if (currentPlayer == null) {
            currentPlayer = new PokerPlayer(PrefUtils.prefs().getString("current_player", ""));
        }
        return currentPlayer;
    }

    /**
     * Stores the raw JSON first, so a later lazy rebuild in currentPlayer() sees the same data,
     * then replaces the cached player. If the argument is null, String.valueOf stores the
     * four-character text null instead of failing.
     */
    public void setCurrentPlayer(JSONObject userData) {
        // commit writes synchronously and blocks until the value is saved, so the stored copy is
        // in place before the in-memory player changes.
        PrefUtils.editor().putString("current_player", String.valueOf(userData)).commit();
        currentPlayer = new PokerPlayer(userData);
    }

    public PokerPlayer opponentPlayer() {
        return opponentPlayer;
    }

    public void setOpponentPlayer(PokerPlayer opponentPlayer) {
        this.opponentPlayer = opponentPlayer;
    }

    ///ДЛЯ КАРТ
    public ArrayList<CardResource> cardsArray;

    /**
     * Appends one CardResource per array element and does not clear earlier entries. For example,
     * calling it with [12, 5] on an empty list gives two entries, pairing 12 and 5 with whatever
     * CardUtils.getResourceByIndex returns for each. optInt yields 0 for an element that is not a
     * number, so such an element becomes card index 0.
     */
    public void setCardsArray(JSONArray mCards) {
        for (int i = 0; i < mCards.length(); i++) {
            cardsArray.add(new CardResource(mCards.optInt(i), CardUtils.getResourceByIndex(mCards.optInt(i))));
        }
    }

    /**
     * Facebook data read by loginWithFb, checkFb and updateFb at the moment each is called.
     * clearOnLogout swaps it for a fresh empty object.
     */
    public FacebookState fbState = new FacebookState();

    /**
     * Goes through currentPlayer(), so it triggers the lazy rebuild from the stored preference
     * when no player is cached.
     */
    public QBUser currentQBUser() {
        return currentPlayer().getQbUser();
    }

    /**
     * Reads the field directly. setOpponentPlayer must have been called since start or since the
     * last clearOnLogout, otherwise this throws NullPointerException.
     */
    public QBUser opponentQBUser() {
        return opponentPlayer.getQbUser();
    }

    /**
     * The comparison is case-sensitive and exact, so a value such as PL1 or pl1 with surrounding
     * spaces counts as not player one.
     */
    public boolean isPlayer1() {
        return me.equals("pl1");
    }

    public void clearGameId() {
        gameId = "";
    }

    public void clearOppId() {
        opponentId = "";
    }

    /**
     * An empty gameId means no game. clearGameId and clearOnLogout both restore that state, and
     * any non-empty string, however short, counts as a game.
     */
    public boolean hasGameId() {
        return !gameId.equals("");
    }

    /**
     * Delegates to the connection, so the loader belongs to the current instance and is replaced
     * when clearInstance leads to a new one.
     */
    public ImageLoader imageLoader() {
        return connection.imageLoader();
    }

    /**
     * Resets the in-memory user and game context: player caches, opponent, game and room ids,
     * Facebook state and oldGame. It leaves me, the card list, the boolean flags and the
     * current_player preference as they are. A later currentPlayer() call therefore rebuilds from
     * whatever JSON is still stored.
     */
    public void clearOnLogout() {
        currentPlayer = null;
        opponentPlayer = null;
        opponentId = "";
        gameId = "";
        roomId = "";
        // Ends with a new empty FacebookState, so fbState is never null after this method returns.
        fbState = null;
        fbState = new FacebookState();
        oldGame = 0;
    }

    // Method to change locale on run time
    public void switchLanguage(String languageCode) {
        // Sets both the JVM default locale and the locale of the app resources. Formatting that
        // relies on the default locale and resource lookups through the base context switch
        // together.
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        // This fresh Configuration carries only the new locale. It is applied to the base
        // context's resources together with their current display metrics.
        Configuration config = new Configuration();
        config.locale = locale;
        PokerApp.baseContext().getResources().updateConfiguration(config,
                PokerApp.baseContext().getResources().getDisplayMetrics());
    }

    /**
     * Targets a 640 by 640 square; fixAspectRatio decides whether the image is cropped, resized or
     * returned unchanged.
     */
    public Drawable resizeToUpload(Drawable aImage) {
        return fixAspectRatio(aImage, new ImageSize(640.0F, 640.0F));
    }

    /**
     * Chooses one of three outcomes from the intrinsic size. If either side is below the target,
     * the image goes to ImageUtils.cropToAspectRatio with ratio 640/640 = 1.0. Otherwise, if
     * either side exceeds it, it goes to ImageUtils.resizeAspectFill with the target size. An
     * exact 640 by 640 image is returned as it is. For example, 500 by 900 takes the crop branch
     * despite its larger height, and 1200 by 800 takes the resize branch.
     */
    private Drawable fixAspectRatio(Drawable aImage, ImageSize size) {

        // Android reports -1 for a side a drawable has no intrinsic size for. Such a drawable
        // falls into this crop branch because -1 is below 640.
        if (aImage.getIntrinsicWidth() < size.width ||
                aImage.getIntrinsicHeight() < size.height) {
            aImage = ImageUtils.cropToAspectRatio(size.width / size.height, aImage);
        } else if (aImage.getIntrinsicWidth() > size.width ||
                aImage.getIntrinsicHeight() > size.height) {
            aImage = ImageUtils.resizeAspectFill(size, aImage);
        }
        return aImage;
    }
    /// COMMANDS

    @Override
    public void ping() {
    }

    /**
     * Commands from here on pass straight to the connection. Because they return nothing, their
     * results only come back through the response and failure methods further down.
     */
    @Override
    public void loginWithUUID() {
        connection.loginWithUUID();
    }

    @Override
    public void login(String login, String password) {
        connection.login(login, password);
    }

    @Override
    public void loginWithFb(FacebookState state) {
        // Unpacks the FacebookState into separate values. Whatever its getters return at this
        // moment is what is sent, so the state has to be filled before this call.
        connection.loginWithFb(state.getFbId(), state.getFbEmail(), state.getFbName(),
                state.fbImage(), state.getFbFriends());
    }

    @Override
    public void registerWithNick(String nick) {
        connection.registerWithNick(nick);
    }

    @Override
    public void register(String name, String email, String password) {
        connection.register(name, email, password);
    }

    @Override
    public void logout() {
        connection.logout();
    }

    @Override
    public void checkFb(FacebookState state) {
        // Sends only the id and email, unlike loginWithFb and updateFb, which also send the image
        // and friends.
        connection.checkFacebook(state.getFbId(), state.getFbEmail());
    }

    @Override
    public void updateFb(FacebookState state) {
        // Sends id, email, image and friends but not the name, which only loginWithFb passes.
        connection.updateFacebook(state.getFbId(), state.getFbEmail(), state.fbImage(), state.getFbFriends());
    }

    @Override
    public void sendForgotPass(String email) {
        connection.sendForgotPass(email);
    }

    @Override
    public void checkEmail(String email) {
        connection.checkEmail(email);
    }

    @Override
    public void loginGuest() {
        connection.loginGuest();
    }

    @Override
    public void registerGuest(String username, String email, String password) {
        connection.registerGuest(username, email, password);
    }

    @Override
    public void newGame() {
        // Takes both roomId and opponentId from the fields rather than from arguments, so callers
        // assign them beforehand. With the defaults, both go out as empty strings.
        connection.newGame(roomId, opponentId);
    }

    @Override
    public void nextGame(String mOpponentId, String mMe) {
        // Neither roomId nor a game id is sent; the opponent id and role come only from the
        // arguments.
        connection.nextGame(mOpponentId, mMe);
    }

    @Override
    public void startGame(String mGameId, String mOpponentId) {
        // This command and every other command here that takes a game id insert the roomId field
        // right after it. The room therefore always comes from shared state, never from the
        // caller.
        connection.startGame(mGameId, roomId, mOpponentId);
    }

    @Override
    public void startOnline(String mGameId, String mMe) {
        connection.startOnline(mGameId, roomId, mMe);
    }

    @Override
    public void check(String mGameId, String mMe) {
        connection.check(mGameId, roomId, mMe);
    }

    @Override
    public void fold(String mGameId, String mMe) {
        connection.fold(mGameId, roomId, mMe);
    }

    @Override
    public void bet(String mGameId, String mMe, int sum) {
        connection.bet(mGameId, roomId, mMe, sum);
    }

    @Override
    public void checkBets(String mGameId, String mMe, int opponentId, int currentCardIndex, int raise, int check,
            int state) {
        // The int opponentId parameter shadows the String field of the same name. The caller's
        // numeric value is what gets sent, not the stored opponentId.
        connection.checkBets(mGameId, roomId, mMe, opponentId, currentCardIndex, raise, check, state);
    }

    @Override
    public void firstCheck(String mGameId, String mMe, int mOpponentId) {
        connection.firstCheck(mGameId, roomId, mMe, mOpponentId);
    }

    @Override
    public void getTurn(String mGameId, String mMe, int mOpponentId) {
        connection.getTurn(mGameId, roomId, mMe, mOpponentId);
    }

    @Override
    public void setTimer(String mGameId, String mMe) {
        connection.setTimer(mGameId, roomId, mMe);
    }

    @Override
    public void getTimer(String mGameId, String mMe) {
        connection.getTimer(mGameId, roomId, mMe);
    }

    @Override
    public void getBalance(int mOpponentId) {
        // Balance calls carry no game or room; only the given id or amount is sent.
        connection.getBalance(mOpponentId);
    }

    @Override
    public void sessionBalance(int mBalance) {
        connection.sessionBalance(mBalance);
    }

    @Override
    public void getWinner(String mGameId, String mMe) {
        connection.getWinner(mGameId, roomId, mMe);
    }

    @Override
    public void endGame(String mGameId, String mMe, String mResult) {
        connection.endGame(mGameId, roomId, mMe, mResult);
    }

    @Override
    public void delQueue(String mRoomId) {
        // Takes the room id as an argument instead of using the roomId field, and does not assign
        // that field.
        connection.delQueue(mRoomId);
    }

    @Override
    public void getComb(String mGameId, String mMe, int mOpenCards) {
        connection.getComb(mGameId, roomId, mMe, mOpenCards);
    }

    @Override
    public void openCards(String mGameId, String mMe) {
        connection.openCards(mGameId, roomId, mMe);
    }

    /**
     * Unlike the other game commands, roomId goes first here, ahead of the opponent id.
     */
    @Override
    public void startRoomGame(String mOpponentId, String mMe) {
        connection.startRoomGame(roomId, mOpponentId, mMe);
    }

    @Override
    public void goBack(String mGameId, String mMe) {
        connection.goBack(mGameId, roomId, mMe);
    }

    @Override
    public void goRoom(String mRoomId) {
        // Like delQueue, the room comes from the argument, and the roomId field used by the game
        // commands stays as it was.
        connection.goRoom(mRoomId);
    }

    @Override
    public void checkOnline(String mGameId, String mMe, int mOldGame) {
        // The old-game value comes from the argument, not from the oldGame field, so the field has
        // no effect here unless a caller passes it in.
        connection.checkOnline(mGameId, roomId, mMe, mOldGame);
    }

    @Override
    public void checkNotifications() {
        connection.checkNotifications();
    }

    @Override
    public void getStat() {
        connection.getStat();
    }

    @Override
    public void buyChips(int mChips) {
        connection.buyChips(mChips);
    }

    @Override
    public void checkUpdates() {
        connection.checkUpdates();
    }

    @Override
    public void getInfo(int mId) {
        connection.getInfo(mId);
    }

    @Override
    public void blockUser(int mId, int mCause) {
        connection.blockUser(mId, mCause);
    }

    @Override
    public void deleteBlock(int mId) {
        connection.deleteBlock(mId);
    }

    @Override
    public void getFriends() {
        connection.getFriends();
    }

    @Override
    public void addFriends(ArrayList<Integer> mResult) {
        // Friend ids are sent as integers here, while inviteFriends sends a list of strings.
        connection.addFriends(mResult);
    }

    @Override
    public void inviteFriends(ArrayList<String> mResult) {
        connection.inviteFriends(mResult);
    }

    @Override
    public void confirmFriend(int mId) {
        connection.confirmFriend(mId);
    }

    @Override
    public void declineFriend(int mId) {
        connection.declineFriend(mId);
    }

    @Override
    public void deleteFriend(int mId) {
        connection.deleteFriend(mId);
    }

    @Override
    public void inviteRoom(ArrayList<Integer> mResult) {
        connection.inviteRoom(mResult);
    }

    @Override
    public void inviteGame() {
        connection.inviteGame();
    }

    @Override
    public void getOldGames(int mPage) {
        connection.getOldGames(mPage);
    }

    @Override
    public void getNotifications(int mPage) {
        connection.getNotifications(mPage);
    }

    @Override
    public void viewNotifications(ArrayList<Integer> mIds) {
        connection.viewNotifications(mIds);
    }

    @Override
    public void checkContacts(ArrayList<ContactModel> mContacts) {
        connection.checkContacts(mContacts);
    }

    @Override
    public void getMessages() {
        // Always requests with 0 as the argument; this method passes no caller value through.
        connection.getMessages(0);
    }

    @Override
    public void share() {
        connection.share();
    }

    @Override
    public void getRatings() {
        connection.getRatings();
    }

    @Override
    public void appStart() {
        connection.appStart();
    }

    @Override
    public void push() {
        connection.push();
    }

    @Override
    public void setImage(String mImage) {
        connection.setImage(mImage);
    }

    @Override
    public void newMessage(String mImage, String mText) {
        connection.newMessage(mImage, mText);
    }

    /**
     * Part of the delegate interface. Both this response and its failure counterpart are ignored,
     * so nothing is posted or logged for them.
     */
    @Override
    public void getIndustryByIdResponse(Object data) {
    }

    @Override
    public void failedToGetIndustryById(String message) {
    }

    /////RESPONSES SUCCESS
    @Override
    public void loginResponse(JSONObject mData) {
        // Success handlers post the server JSON under a fixed name and then log it. Logging calls
        // toString, so a null payload would throw only after the notification has already gone
        // out.
        NotificationCenter.defaultCenter().postNotification("poker.login.success", mData);
        logger("Login success: " + mData.toString());
    }

    @Override
    public void loginWithFbResponse(JSONObject mData) {
        NotificationCenter.defaultCenter().postNotification("poker.login.fb.success", mData);
        logger("Login with Facebook success: " + mData.toString());
    }

    @Override
    public void registerResponse(JSONObject mData) {
        NotificationCenter.defaultCenter().postNotification("poker.register.success", mData);
        logger("Register success: " + mData.toString());
    }

    @Override
    public void logoutResponse(JSONObject mData) {
        NotificationCenter.defaultCenter().postNotification("poker.user.logout.success", mData);
        logger("Logout success: " + mData.toString());
    }

    @Override
    public void checkFbResponse(JSONObject mData) {
        NotificationCenter.defaultCenter().postNotification("poker.check.fb.success", mData);
        logger("Check facebook success: " + mData.toString());
    }

    @Override
    public void updateFbResponse(JSONObject mData) {
        NotificationCenter.defaultCenter().postNotification("poker.update.fb.success", mData);
        logger("Update facebook success: " + mData.toString());
    }

    @Override
    public void sendForgotPassResponse(JSONObject mData) {
        NotificationCenter.defaultCenter().postNotification("poker.send.forgot.pass.success", mData);
        logger("Send forgot password success: " + mData.toString());
    }

    @Override
    public void checkEmailResponse(JSONObject mData) {
        NotificationCenter.defaultCenter().postNotification("poker.check.email.success", mData);
        logger("Check email success: " + mData.toString());
    }

    @Override
    public void loginGuestResponse(JSONObject mData) {
        NotificationCenter.defaultCenter().postNotification("poker.guest.login.success", mData);
        logger("Login guest success: " + mData.toString());
    }

    @Override
    public void registerGuestResponse(JSONObject mData) {
        NotificationCenter.defaultCenter().postNotification("poker.guest.register.success", mData);
        logger("Register guest success: " + mData.toString());
    }

    @Override
    public void newGameResponse(JSONObject mData) {
        // From here through goRoomResponse, results of game commands go through
        // postNotificationForGame. Account, social and app results use postNotification instead.
        NotificationCenter.defaultCenter().postNotificationForGame("poker.new.game.success", mData);
        logger("New game success: " + mData.toString());
    }

    @Override
    public void newGameFailedResponse(JSONObject mData) {
        // Uses the same name, poker.new.game.failed, as newGameFailed, which posts an Integer
        // status. An observer of that name may therefore receive either a JSONObject or an
        // Integer. Concatenating mData directly instead of calling toString lets a null payload
        // log as null without throwing.
        NotificationCenter.defaultCenter().postNotificationForGame("poker.new.game.failed", mData);
        logger("New game failed (response): " + mData);
    }

    @Override
    public void nextGameResponse(JSONObject mData) {
        NotificationCenter.defaultCenter().postNotificationForGame("poker.next.game.success", mData);
        logger("Next game success: " + mData.toString());
    }

    @Override
    public void nextGameFailedResponse(JSONObject mData) {
        // Shares poker.next.game.failed with nextGameFailed, so the payload under that name is
        // either this JSONObject or an Integer status.
        NotificationCenter.defaultCenter().postNotificationForGame("poker.next.game.failed", mData);
        logger("Next game failed (response): " + mData);
    }

    @Override
    public void startGameResponse(JSONObject mData) {
        NotificationCenter.defaultCenter().postNotificationForGame("poker.start.game.success", mData);
        logger("Start game success: " + mData.toString());
    }

    @Override
    public void startOnlineResponse(JSONObject mData) {
        NotificationCenter.defaultCenter().postNotificationForGame("poker.start.online.success", mData);
        logger("Start online success: " + mData.toString());
    }

    @Override
    public void checkResponse(JSONObject mData) {
        NotificationCenter.defaultCenter().postNotificationForGame("poker.check.success", mData);
        logger("Check success: " + mData.toString());
    }

    @Override
    public void foldResponse(JSONObject mData) {
        NotificationCenter.defaultCenter().postNotificationForGame("poker.fold.success", mData);
        logger("Fold success: " + mData.toString());
    }

    @Override
    public void betResponse(JSONObject mData) {
        NotificationCenter.defaultCenter().postNotificationForGame("poker.bet.success", mData);
        logger("Bet success: " + mData.toString());
    }

    @Override
    public void checkBetsResponse(JSONObject mData) {
        NotificationCenter.defaultCenter().postNotificationForGame("poker.check.bets.success", mData);
        logger("Check bets success: " + mData.toString());
    }

    @Override
    public void firstCheckResponse(JSONObject mData) {
        NotificationCenter.defaultCenter().postNotificationForGame("poker.first.check.success", mData);
        logger("First check success: " + mData.toString());
    }

    @Override
    public void getTurnResponse(JSONObject mData) {
        NotificationCenter.defaultCenter().postNotificationForGame("poker.get.turn.success", mData);
        logger("Get turn success: " + mData.toString());
    }

    @Override
    public void setTimerResponse(JSONObject mData) {
        NotificationCenter.defaultCenter().postNotificationForGame("poker.set.timer.success", mData);
        logger("Set timer success: " + mData.toString());
    }

    @Override
    public void getTimerResponse(JSONObject mData) {
        NotificationCenter.defaultCenter().postNotificationForGame("poker.get.timer.success", mData);
        logger("Get timer success: " + mData.toString());
    }

    @Override
    public void getBalanceResponse(JSONObject mData) {
        NotificationCenter.defaultCenter().postNotificationForGame("poker.get.balance.success", mData);
        logger("Get balance success: " + mData.toString());
    }

    @Override
    public void sessionBalanceResponse(JSONObject mData) {
        NotificationCenter.defaultCenter().postNotificationForGame("poker.session.balance.success", mData);
        logger("Session balance success: " + mData.toString());
    }

    @Override
    public void getWinnerResponse(JSONObject mData) {
        NotificationCenter.defaultCenter().postNotificationForGame("poker.get.winner.success", mData);
        logger("Get winner success: " + mData.toString());
    }

    @Override
    public void endGameResponse(JSONObject mData) {
        NotificationCenter.defaultCenter().postNotificationForGame("poker.end.game.success", mData);
        logger("End game success: " + mData.toString());
    }

    @Override
    public void delQueueResponse(JSONObject mData) {
        NotificationCenter.defaultCenter().postNotificationForGame("poker.del.queue.success", mData);
        logger("Delete queue success: " + mData.toString());
    }

    @Override
    public void getCombResponse(JSONObject mData) {
        NotificationCenter.defaultCenter().postNotificationForGame("poker.get.comb.success", mData);
        logger("Get comb success: " + mData.toString());
    }

    @Override
    public void openCardsResponse(JSONObject mData) {
        NotificationCenter.defaultCenter().postNotificationForGame("poker.open.cards.success", mData);
        logger("Open cards success: " + mData.toString());
    }

    @Override
    public void startRoomGameResponse(JSONObject mData) {
        NotificationCenter.defaultCenter().postNotificationForGame("poker.start.room.game.success", mData);
        logger("Start room game success: " + mData.toString());
    }

    @Override
    public void startRoomGameFailedResponse(JSONObject mData) {
        // Shares poker.start.room.game.failed with startRoomGameFailed, so observers of that name
        // must handle both a JSONObject and an Integer.
        NotificationCenter.defaultCenter().postNotificationForGame("poker.start.room.game.failed", mData);
        logger("Start room game failed (response): " + mData);
    }

    @Override
    public void goBackResponse(JSONObject mData) {
        NotificationCenter.defaultCenter().postNotificationForGame("poker.go.back.success", mData);
        logger("Go back success: " + mData.toString());
    }

    @Override
    public void goRoomResponse(JSONObject mData) {
        NotificationCenter.defaultCenter().postNotificationForGame("poker.go.room.success", mData);
        logger("Go room success: " + mData.toString());
    }

    @Override
    public void checkOnlineResponse(JSONObject mData) {
        // Unlike the other commands that take a game id, checkOnline results go through
        // postNotification. This success path also writes no log line.
        NotificationCenter.defaultCenter().postNotification("poker.check.online.success", mData);
    }

    @Override
    public void checkNotificationsResponse(JSONObject mData) {
        NotificationCenter.defaultCenter().postNotification("poker.check.notifications.success", mData);
        logger("Check notifications success: " + mData.toString());
    }

    @Override
    public void getStatResponse(JSONObject mData) {
        NotificationCenter.defaultCenter().postNotification("poker.get.stat.success", mData);
        logger("Get stat success: " + mData.toString());
    }

    @Override
    public void buyChipsResponse(JSONObject mData) {
        NotificationCenter.defaultCenter().postNotification("poker.buy.chips.success", mData);
        logger("Buy chips success: " + mData.toString());
    }

    @Override
    public void checkUpdatesResponse(JSONObject mData) {
        NotificationCenter.defaultCenter().postNotification("poker.check.updates.success", mData);
        logger("Check updates success: " + mData.toString());
    }

    @Override
    public void getInfoResponse(JSONObject mData) {
        NotificationCenter.defaultCenter().postNotification("poker.get.info.success", mData);
        logger("Get info success: " + mData.toString());
    }

    @Override
    public void blockUserResponse(JSONObject mData) {
        NotificationCenter.defaultCenter().postNotification("poker.block.user.success", mData);
        logger("Block user success: " + mData.toString());
    }

    @Override
    public void deleteBlockResponse(JSONObject mData) {
        NotificationCenter.defaultCenter().postNotification("poker.delete.block.success", mData);
        logger("Delete block success: " + mData.toString());
    }

    @Override
    public void getFriendsResponse(JSONObject mData) {
        NotificationCenter.defaultCenter().postNotification("poker.get.friends.success", mData);
        logger("Get friends success: " + mData.toString());
    }

    @Override
    public void addFriendsResponse(JSONObject mData) {
        NotificationCenter.defaultCenter().postNotification("poker.add.friends.success", mData);
        logger("Add friends success: " + mData.toString());
    }

    @Override
    public void inviteFriendsResponse(JSONObject mData) {
        NotificationCenter.defaultCenter().postNotification("poker.invite.friends.success", mData);
        logger("Invite friends success: " + mData.toString());
    }

    @Override
    public void confirmFriendResponse(JSONObject mData) {
        NotificationCenter.defaultCenter().postNotification("poker.confirm.friend.success", mData);
        logger("Confirm friend success: " + mData.toString());
    }

    @Override
    public void declineFriendResponse(JSONObject mData) {
        NotificationCenter.defaultCenter().postNotification("poker.decline.friend.success", mData);
        logger("Decline friend success: " + mData.toString());
    }

    @Override
    public void deleteFriendResponse(JSONObject mData) {
        NotificationCenter.defaultCenter().postNotification("poker.delete.friend.success", mData);
        logger("Delete friend success: " + mData.toString());
    }

    @Override
    public void inviteRoomResponse(JSONObject mData) {
        NotificationCenter.defaultCenter().postNotification("poker.invite.room.success", mData);
        logger("Invite room success: " + mData.toString());
    }

    @Override
    public void inviteGameResponse(JSONObject mData) {
        NotificationCenter.defaultCenter().postNotification("poker.invite.game.success", mData);
        logger("Invite game success: " + mData.toString());
    }

    @Override
    public void getOldGamesResponse(JSONObject mData) {
        NotificationCenter.defaultCenter().postNotification("poker.get.old.games.success", mData);
        logger("Get old games success: " + mData.toString());
    }

    @Override
    public void getNotificationsResponse(JSONObject mData) {
        NotificationCenter.defaultCenter().postNotification("poker.get.notifications.success", mData);
        logger("Get notifications success: " + mData.toString());
    }

    @Override
    public void viewNotificationsResponse(JSONObject mData) {
        NotificationCenter.defaultCenter().postNotification("poker.view.notifications.success", mData);
        logger("View notifications success: " + mData.toString());
    }

    @Override
    public void getMessagesResponse(JSONObject mData) {
        NotificationCenter.defaultCenter().postNotification("poker.get.messages.success", mData);
        logger("Get messages success: " + mData.toString());
    }

    @Override
    public void shareResponse(JSONObject mData) {
        // Posted under poker.share.complete rather than a name ending in success, so observers
        // must listen for that exact string.
        NotificationCenter.defaultCenter().postNotification("poker.share.complete", mData);
        logger("Share success: " + mData.toString());
    }

    @Override
    public void getRatingsResponse(JSONObject mData) {
        NotificationCenter.defaultCenter().postNotification("poker.get.ratings.success", mData);
        logger("Get ratings success: " + mData);
    }

    @Override
    public void checkContactsResponse(JSONObject mData) {
        NotificationCenter.defaultCenter().postNotification("poker.check.contacts.success", mData);
        logger("Check contacts success: " + mData.toString());
    }

    @Override
    public void appStartResponse(JSONObject mData) {
        NotificationCenter.defaultCenter().postNotification("poker.app.start.success", mData);
        logger("App start success: " + mData.toString());
    }

    @Override
    public void pushResponse(JSONObject mData) {
        NotificationCenter.defaultCenter().postNotification("poker.push.success", mData);
        logger("Push success: " + mData.toString());
    }

    @Override
    public void setImageResponse(JSONObject mData) {
        NotificationCenter.defaultCenter().postNotification("poker.set.image.success", mData);
        logger("Upload image success: " + mData.toString());
    }

    @Override
    public void newMessageResponse(JSONObject mData) {
        NotificationCenter.defaultCenter().postNotification("poker.new.message.success", mData);
        logger("New message success: " + mData.toString());
    }

    ////RESPONSES FAILED
    @Override
    public void failedToLogin(int mStatus) {
        // Failure handlers post the Integer status code under the matching failed name and log it.
        // The Integer payload comes from autoboxing mStatus.
        NotificationCenter.defaultCenter().postNotification("poker.login.failed", mStatus);
        logger("Login failed with status: " + mStatus);
    }

    @Override
    public void failedToLoginWithFb(int mStatus) {
        NotificationCenter.defaultCenter().postNotification("poker.login.fb.failed", mStatus);
        logger("Login with Facebook failed with status: " + mStatus);
    }

    @Override
    public void failedToRegister(int mStatus) {
        NotificationCenter.defaultCenter().postNotification("poker.register.failed", mStatus);
        logger("Register failed with status: " + mStatus);
    }

    @Override
    public void failedToLogout(int mStatus) {
        NotificationCenter.defaultCenter().postNotification("poker.user.logout.failed", mStatus);
        logger("Logout failed with status: " + mStatus);
    }

    @Override
    public void failedToCheckFb(int mStatus) {
        NotificationCenter.defaultCenter().postNotification("poker.check.fb.failed", mStatus);
        logger("Check facebook failed with status: " + mStatus);
    }

    @Override
    public void failedToUpdateFb(int mStatus) {
        NotificationCenter.defaultCenter().postNotification("poker.update.fb.failed", mStatus);
        logger("Update facebook failed with status: " + mStatus);
    }

    @Override
    public void failedToSendForgotPass(int mStatus) {
        NotificationCenter.defaultCenter().postNotification("poker.send.forgot.pass.failed", mStatus);
        logger("Send forgot password failed with status: " + mStatus);
    }

    @Override
    public void failedToCheckEmail(int mStatus) {
        NotificationCenter.defaultCenter().postNotification("poker.check.email.failed", mStatus);
        logger("Check email failed with status: " + mStatus);
    }

    @Override
    public void failedToLoginGuest(int mStatus) {
        NotificationCenter.defaultCenter().postNotification("poker.guest.login.failed", mStatus);
        logger("Login guest failed with status: " + mStatus);
    }

    @Override
    public void failedToRegisterGuest(int mStatus) {
        NotificationCenter.defaultCenter().postNotification("poker.guest.register.failed", mStatus);
        logger("Register guest failed with status: " + mStatus);
    }

    @Override
    public void newGameFailed(int mStatus) {
        // Shares poker.new.game.failed with newGameFailedResponse, which posts JSON instead of
        // this Integer status.
        NotificationCenter.defaultCenter().postNotificationForGame("poker.new.game.failed", mStatus);
        logger("New game failed with status: " + mStatus);
    }

    @Override
    public void nextGameFailed(int mStatus) {
        NotificationCenter.defaultCenter().postNotificationForGame("poker.next.game.failed", mStatus);
        logger("Next game failed with status: " + mStatus);
    }

    @Override
    public void failedToStartGame(int mStatus) {
        NotificationCenter.defaultCenter().postNotificationForGame("poker.start.game.failed", mStatus);
        logger("Start game failed with status: " + mStatus);
    }

    @Override
    public void failedToStartOnline(int mStatus) {
        // A failed startOnline is posted as poker.start.online.retry rather than under a failed
        // name, so an observer waiting for a failure event never receives it.
        NotificationCenter.defaultCenter().postNotificationForGame("poker.start.online.retry", mStatus);
        logger("Start online failed with status: " + mStatus);
    }

    @Override
    public void failedToCheck(int mStatus) {
        NotificationCenter.defaultCenter().postNotificationForGame("poker.check.failed", mStatus);
        logger("Check failed with status: " + mStatus);
    }

    @Override
    public void failedToFold(int mStatus) {
        NotificationCenter.defaultCenter().postNotificationForGame("poker.fold.failed", mStatus);
        logger("Fold failed with status: " + mStatus);
    }

    @Override
    public void failedToBet(int mStatus) {
        NotificationCenter.defaultCenter().postNotificationForGame("poker.bet.failed", mStatus);
        logger("Bet failed with status: " + mStatus);
    }

    @Override
    public void failedToCheckBets(int mStatus) {
        NotificationCenter.defaultCenter().postNotificationForGame("poker.check.bets.failed", mStatus);
        logger("Check bets failed with status: " + mStatus);
    }

    @Override
    public void failedToFirstCheck(int mStatus) {
        NotificationCenter.defaultCenter().postNotificationForGame("poker.first.check.failed", mStatus);
        logger("First check failed with status: " + mStatus);
    }

    @Override
    public void failedToGetTurn(int mStatus) {
        NotificationCenter.defaultCenter().postNotificationForGame("poker.get.turn.failed", mStatus);
        logger("Get turn failed with status: " + mStatus);
    }

    @Override
    public void failedToSetTimer(int mStatus) {
        NotificationCenter.defaultCenter().postNotificationForGame("poker.set.timer.failed", mStatus);
        logger("Set timer failed with status: " + mStatus);
    }

    @Override
    public void failedToGetTimer(int mStatus) {
        NotificationCenter.defaultCenter().postNotificationForGame("poker.get.timer.failed", mStatus);
        logger("Get timer failed with status: " + mStatus);
    }

    @Override
    public void failedToGetBalance(int mStatus) {
        // Posts null instead of the status. Observers learn only that the call failed, and the
        // code survives only in the log line. The session balance, end game, delete queue, comb
        // and open cards failures below do the same.
        NotificationCenter.defaultCenter().postNotificationForGame("poker.get.balance.failed", null);
        logger("Get balance failed with status: " + mStatus);
    }

    @Override
    public void failedToSessionBalance(int mStatus) {
        NotificationCenter.defaultCenter().postNotificationForGame("poker.session.balance.failed", null);
        logger("Set balance failed with status: " + mStatus);
    }

    @Override
    public void failedToGetWinner(int mStatus) {
        NotificationCenter.defaultCenter().postNotificationForGame("poker.get.winner.failed", mStatus);
        logger("Get winner failed with status: " + mStatus);
    }

    @Override
    public void failedToEndGame(int mStatus) {
        NotificationCenter.defaultCenter().postNotificationForGame("poker.end.game.failed", null);
        logger("End game failed with status: " + mStatus);
    }

    @Override
    public void failedToDelQueue(int mStatus) {
        NotificationCenter.defaultCenter().postNotificationForGame("poker.del.queue.failed", null);
        logger("Delete queue failed with status: " + mStatus);
    }

    @Override
    public void failedToGetComb(int mStatus) {
        NotificationCenter.defaultCenter().postNotificationForGame("poker.get.comb.failed", null);
        logger("Get comb failed with status: " + mStatus);
    }

    @Override
    public void failedToOpenCards(int mStatus) {
        NotificationCenter.defaultCenter().postNotificationForGame("poker.open.cards.failed", null);
        logger("Open cards failed with status: " + mStatus);
    }

    @Override
    public void startRoomGameFailed(int mStatus) {
        // Shares poker.start.room.game.failed with the JSON variant startRoomGameFailedResponse.
        NotificationCenter.defaultCenter().postNotificationForGame("poker.start.room.game.failed", mStatus);
        logger("Start room game failed with status: " + mStatus);
    }

    @Override
    public void failedToGoBack(int mStatus) {
        NotificationCenter.defaultCenter().postNotificationForGame("poker.go.back.failed", mStatus);
        logger("Go back failed with status: " + mStatus);
    }

    @Override
    public void failedToGoRoom(int mStatus) {
        NotificationCenter.defaultCenter().postNotificationForGame("poker.go.room.failed", mStatus);
        logger("Go room failed with status: " + mStatus);
    }

    @Override
    public void failedToCheckOnline(int mStatus) {
        // Like its success counterpart, this failure goes through postNotification even though
        // checkOnline carries a game id.
        NotificationCenter.defaultCenter().postNotification("poker.check.online.failed", mStatus);
        logger("Check online failed with status: " + mStatus);
    }

    @Override
    public void failedToCheckNotifications(int mStatus) {
        // Posts null and writes no log line, so the status code is not kept anywhere.
        NotificationCenter.defaultCenter().postNotification("poker.check.notifications.failed", null);
    }

    @Override
    public void failedToGetStat(int mStatus) {
        NotificationCenter.defaultCenter().postNotification("poker.get.stat.failed", mStatus);
        logger("Get stat failed with status: " + mStatus);
    }

    @Override
    public void failedToBuyChips(int mStatus) {
        NotificationCenter.defaultCenter().postNotification("poker.buy.chips.failed", mStatus);
        logger("Buy chips failed with status: " + mStatus);
    }

    @Override
    public void failedToCheckUpdates(int mStatus) {
        NotificationCenter.defaultCenter().postNotification("poker.check.updates.failed", mStatus);
        logger("Check updates failed with status: " + mStatus);
    }

    @Override
    public void failedToGetInfo(int mStatus) {
        NotificationCenter.defaultCenter().postNotification("poker.get.info.failed", mStatus);
        logger("Get info failed with status: " + mStatus);
    }

    @Override
    public void failedToBlockUser(int mStatus) {
        NotificationCenter.defaultCenter().postNotification("poker.block.user.failed", mStatus);
        logger("Block user failed with status: " + mStatus);
    }

    @Override
    public void failedToDeleteBlock(int mStatus) {
        NotificationCenter.defaultCenter().postNotification("poker.delete.block.failed", mStatus);
        logger("Delete block failed with status: " + mStatus);
    }

    @Override
    public void failedToGetFriends(int mStatus) {
        NotificationCenter.defaultCenter().postNotification("poker.get.friends.failed", mStatus);
        logger("Get friends failed with status: " + mStatus);
    }

    @Override
    public void failedToAddFriends(int mStatus) {
        NotificationCenter.defaultCenter().postNotification("poker.add.friends.failed", mStatus);
        logger("Add friends failed with status: " + mStatus);
    }

    @Override
    public void failedToInviteFriends(int mStatus) {
        NotificationCenter.defaultCenter().postNotification("poker.invite.friends.failed", mStatus);
        logger("Invite friends failed with status: " + mStatus);
    }

    @Override
    public void failedToConfirmFriend(int mStatus) {
        NotificationCenter.defaultCenter().postNotification("poker.confirm.friend.failed", mStatus);
        logger("Confirm friend failed with status: " + mStatus);
    }

    @Override
    public void failedToDeclineFriend(int mStatus) {
        NotificationCenter.defaultCenter().postNotification("poker.decline.friend.failed", mStatus);
        logger("Decline friend failed with status: " + mStatus);
    }

    @Override
    public void failedToDeleteFriend(int mStatus) {
        NotificationCenter.defaultCenter().postNotification("poker.delete.friend.failed", mStatus);
        logger("Delete friend failed with status: " + mStatus);
    }

    @Override
    public void failedToInviteRoom(int mStatus) {
        NotificationCenter.defaultCenter().postNotification("poker.invite.room.failed", mStatus);
        logger("Invite room failed with status: " + mStatus);
    }

    @Override
    public void failedToInviteGame(int mStatus) {
        NotificationCenter.defaultCenter().postNotification("poker.invite.game.failed", mStatus);
        logger("Invite game failed with status: " + mStatus);
    }

    @Override
    public void failedToGetOldGames(int mStatus) {
        NotificationCenter.defaultCenter().postNotification("poker.get.old.games.failed", mStatus);
        logger("Get old games failed with status: " + mStatus);
    }

    @Override
    public void failedToGetNotifications(int mStatus) {
        NotificationCenter.defaultCenter().postNotification("poker.get.notifications.failed", mStatus);
        logger("Get notifications failed with status: " + mStatus);
    }

    @Override
    public void failedToViewNotifications(int mStatus) {
        NotificationCenter.defaultCenter().postNotification("poker.view.notifications.failed", mStatus);
        logger("View notifications failed with status: " + mStatus);
    }

    @Override
    public void failedToGetMessages(int mStatus) {
        NotificationCenter.defaultCenter().postNotification("poker.get.messages.failed", mStatus);
        logger("Get messages failed with status: " + mStatus);
    }

    @Override
    public void failedToShareResponse(JSONObject mData) {
        // Separate from failedToShare. This JSON variant is posted as poker.share.failed.response
        // and the status variant as poker.share.failed, so an observer of one name does not see
        // the other.
        NotificationCenter.defaultCenter().postNotification("poker.share.failed.response", mData);
        logger("Share failed(response): " + mData);
    }

    @Override
    public void failedToShare(int mStatus) {
        NotificationCenter.defaultCenter().postNotification("poker.share.failed", mStatus);
        logger("Share failed with status: " + mStatus);
    }

    @Override
    public void failedToGetRatings(int mStatus) {
        NotificationCenter.defaultCenter().postNotification("poker.get.ratings.failed", mStatus);
        logger("Get ratings failed with status: " + mStatus);
    }

    @Override
    public void failedToCheckContacts(int mStatus) {
        NotificationCenter.defaultCenter().postNotification("poker.check.contacts.failed", mStatus);
        logger("Check contacts failed with status: " + mStatus);
    }

    @Override
    public void failedToAppStart(int mStatus) {
        NotificationCenter.defaultCenter().postNotification("poker.app.start.failed", mStatus);
        logger("App start failed with status: " + mStatus);
    }

    @Override
    public void failedToPush(int mStatus) {
        NotificationCenter.defaultCenter().postNotification("poker.push.failed", mStatus);
        logger("Push failed with status: " + mStatus);
    }

    @Override
    public void failedToSetImage(int mStatus) {
        NotificationCenter.defaultCenter().postNotification("poker.set.image.failed", mStatus);
        logger("Upload image failed with status: " + mStatus);
    }

    @Override
    public void failedToNewMessage(int mStatus) {
        NotificationCenter.defaultCenter().postNotification("poker.new.message.failed", mStatus);
        logger("New message failed with status: " + mStatus);
    }

    private void logger(String message) {
        // Every log line from this class goes to Log.d under one fixed tag. They are debug-level
        // entries and contain the full payloads passed to each handler.
        Log.d("rere", message);
    }
}
