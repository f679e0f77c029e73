// Stand-in for the QuickBlox SDK's QBUser (com.quickblox.users.model): a video-chat user with an id
// and e-mail; the password is taken and not kept, since sign-in always succeeds.
package com.quickblox.users.model;

/**
 * A QuickBlox user. The id is an Integer, so removing it from a List&lt;Integer&gt; removes the value.
 */
public class QBUser {
    private Integer id;
    private String email;

    public QBUser(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
    }
}
