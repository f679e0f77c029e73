/*
 * Plain mutable holder for one friend entry built from a Facebook friends response.
 */
package com.ixnevex.pokerquickie.social;

public class FacebookFriend {

    public String userId;
    public String fullName;
    public String avatarLink;
    public boolean inPoker;
}
