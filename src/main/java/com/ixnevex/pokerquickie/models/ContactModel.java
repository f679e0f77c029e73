/*
 * A contact's name and phone list, both empty by default.
 */
package com.ixnevex.pokerquickie.models;

import java.util.ArrayList;

public class ContactModel {
    public String name = "";
    public ArrayList<String> phones = new ArrayList<>(0);
}
