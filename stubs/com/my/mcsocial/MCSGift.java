// Stand-in for the social SDK's gift: a title, a message, an object id and the users it goes to.
package com.my.mcsocial;

import java.util.List;

public class MCSGift {

    private String mTitle;
    private String mMessage;
    private String mObjectId;
    private List<String> mUsers;

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public void setObjectId(String objectId) {
        mObjectId = objectId;
    }

    public void toUsers(List<String> users) {
        mUsers = users;
    }

    @Override
    public String toString() {
        return String.format("MCSGift(%s, %s, %s, %s)", mTitle, mMessage, mObjectId, mUsers);
    }
}
