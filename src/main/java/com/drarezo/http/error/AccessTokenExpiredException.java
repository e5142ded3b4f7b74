package com.drarezo.http.error;

/**
 * The access token (or refresh token) has expired: codes 60004, 30004, 15010 of Result.
 */
public class AccessTokenExpiredException extends McHttpException {

    public AccessTokenExpiredException(int errorCode, String message) {
        super(errorCode, message);
    }
}
