/*
 * Loads the device's contacts that have a phone number on a background thread and hands them out
 * through the notification center instead of returning them. For each contact row a second query
 * collects its phone numbers into that contact's phones list. The finished list is posted under
 * "poker.contacts.received" on the main thread, so callers must listen for that notification to
 * get the result.
 */
package com.ixnevex.pokerquickie.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;

import com.ixnevex.pokerquickie.Constants;
import com.ixnevex.pokerquickie.NotificationCenter;
import com.ixnevex.pokerquickie.PokerApp;
import com.ixnevex.pokerquickie.models.ContactModel;

import java.util.ArrayList;

/**
 * This class helps with Contacts on device for user
 */
public class ContactUtils implements Constants{

    private ContactUtils(){
        // private constructor NOT for instantiating
    }

    /**
     * This method get all phones contacts.
     */
    public static void getAllContacts(){
        // A new task is built on each call and runs once; execute() starts it and the method
        // returns at once.
        AsyncTask<Void, Void, ArrayList<ContactModel>> GetAllContacts = new AsyncTask<Void, Void, ArrayList<ContactModel>>(){

            @Override
            protected ArrayList<ContactModel> doInBackground(Void... params) {
                ArrayList<ContactModel> contacts = new ArrayList<ContactModel>();
                ContentResolver cr = PokerApp.context().getContentResolver();
                // The selection is the column name alone, so only rows where that column is
                // non-zero match.
                Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI,
                        null, ContactsContract.Contacts.HAS_PHONE_NUMBER, null, null);
                if (cur.getCount() > 0) {
                    while (cur.moveToNext()) {
                        ContactModel contact = new ContactModel();
                        String id = cur.getString(
                                cur.getColumnIndex(ContactsContract.Contacts._ID));
                        contact.name = cur.getString(cur.getColumnIndex(
                                ContactsContract.Contacts.DISPLAY_NAME));

                        // One extra query per contact, bound to its _ID through the "?" argument;
                        // a contact with no phone rows gets no number added.
                        Cursor pCur = cr.query(
                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID +" = ?",
                                new String[]{id}, null);
                        while (pCur.moveToNext()) {
                            String phone = pCur.getString(pCur.getColumnIndex(
                                    ContactsContract.CommonDataKinds.Phone.NUMBER));
                            contact.phones.add(phone);

                        }
                        // The inner cursor is closed before moving to the next contact, so at most
                        // one phone cursor is open at a time.
                        pCur.close();
                        contacts.add(contact);
                    }
                }
                cur.close();
                return contacts;
            }

            @Override
            protected void onPostExecute(ArrayList<ContactModel> contacts) {
                // Runs on the main thread after doInBackground, so listeners may touch views; an
                // empty list is posted when no contact matches.
                NotificationCenter.defaultCenter().postNotification("poker.contacts.received", contacts);
            }
        };
        GetAllContacts.execute();

    }

}
