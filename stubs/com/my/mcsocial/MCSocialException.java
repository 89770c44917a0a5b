// Stand-in for the social SDK's error.
package com.my.mcsocial;

public class MCSocialException extends Exception {

    public MCSocialException(String message) {
        super(message);
    }

    public MCSocialException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
