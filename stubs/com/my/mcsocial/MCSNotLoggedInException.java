// Stand-in for the social SDK's error for a call that needs a login.
package com.my.mcsocial;

public class MCSNotLoggedInException extends MCSocialException {

    public MCSNotLoggedInException() {
        super("Not logged in");
    }
}
