package com.ixnevex.pokerquickie.utils;

import com.ixnevex.pokerquickie.Constants;
import com.ixnevex.pokerquickie.PokerApp;
import com.ixnevex.pokerquickie.R;
import com.ixnevex.pokerquickie.models.ContactModel;
import com.ixnevex.pokerquickie.social.FacebookFriend;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Text utility for manipulating with text and different views
 */
public class TextUtils implements Constants{

    private TextUtils(){
        // private constructor NOT for instantiating
    }

    /**
     * This method check is the String is valid for "email"
     * @param aEmail The text to be checked
     * @return True if valid, false if not
     */
    public static boolean isEmailValid(String aEmail){
        Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile(
                "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
                        "\\@" +
                        "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                        "(" +
                        "\\." +
                        "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
                        ")+"
        );
        return EMAIL_ADDRESS_PATTERN.matcher(aEmail).matches();
    }

    /**
     * This method return string with facebook ID's of friends list
     * @param array of friend objects
     * @return string from ID
     */
    public static String getStringFromFriendsArray(ArrayList<FacebookFriend> array){
        StringBuilder friendsStringBuilder = new StringBuilder();
        for (FacebookFriend facebookFriend : array){
            // For example, ids 5 and 7 give "5,7", and an empty list gives "".
            friendsStringBuilder.append(facebookFriend.userId).append(",");
        }
        // Only the trailing comma is removed. Separators between ids stay.
        if(friendsStringBuilder.lastIndexOf(",") != -1)
            friendsStringBuilder.deleteCharAt(friendsStringBuilder.lastIndexOf(","));
        return friendsStringBuilder.toString();
    }

    /**
     * This method return JSON with tring from contacts on user device
     * @param contactsArray
     * @return string
     */
    public static String getStringFromContactsArray(ArrayList<ContactModel> contactsArray){
        JSONArray jsonArray = new JSONArray();
        for (ContactModel contactModel : contactsArray){
            JSONObject jsonObject = new JSONObject();
            JSONArray numArray = new JSONArray();
            // Numbers keep the order of contactModel.phones.
            for (String number : contactModel.phones){
                numArray.put(number);
            }
            try {
                jsonObject.put("name", contactModel.name);
                jsonObject.put("numbers", numArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
        }
        return jsonArray.toString();
    }

    /**
     * This method return string from array
     * @param array
     * @return string
     */
    public static <T> String getStringFromArray(ArrayList<T> array){
        StringBuilder stringBuilder = new StringBuilder();
        for (Object o : array){
            // append(Object) writes a null element as "null".
            stringBuilder.append(o).append(",");
        }
        // For example, [1, 2, 3] gives "1,2,3", and an empty list gives "".
        if(stringBuilder.lastIndexOf(",") != -1)
            stringBuilder.deleteCharAt(stringBuilder.lastIndexOf(","));
        return stringBuilder.toString();
    }

    /**
     * Return text for notification by action
     * @param action notification action
     * @return text
     */
    public static String getTextForAction(String action){
        // The order of notification_texts must match this mapping: 0 is invite_room through 9 is
        // go_room. Any other action gives "".
        String[] textArray = PokerApp.context().getResources().getStringArray(R.array.notification_texts);
        return action.equals("invite_room") ? textArray[0]:
                action.equals("add_friend") ? textArray[1]:
                        action.equals("accept_friend") ? textArray[2]:
                                action.equals("fb_friend") ? textArray[3]:
                                        action.equals("delete_friend") ? textArray[4]:
                                                action.equals("block_user") ? textArray[5]:
                                                        action.equals("delete_block") ? textArray[6]:
                                                                action.equals("new_message") ? textArray[7]:
                                                                        action.equals("invite_game") ? textArray[8]:
                                                                                action.equals("go_room") ? textArray[9]:
                                                                                        "";
    }

}
