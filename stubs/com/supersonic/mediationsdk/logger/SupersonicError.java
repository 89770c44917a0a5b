// Stand-in for the rewarded video mediation SDK's error: a code and a message.
package com.supersonic.mediationsdk.logger;

public class SupersonicError {

    public static final int ERROR_CODE_NOT_INITIALIZED = 508;

    private final int mErrorCode;
    private final String mErrorMessage;

    public SupersonicError(int errorCode, String errorMessage) {
        mErrorCode = errorCode;
        mErrorMessage = errorMessage;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    @Override
    public String toString() {
        return mErrorCode + ": " + mErrorMessage;
    }
}
