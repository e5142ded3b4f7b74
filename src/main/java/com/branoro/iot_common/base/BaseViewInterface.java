package com.branoro.iot_common.base;

/**
 * The view side of the MVP mall activities: what a presenter reports back to its screen.
 */
public interface BaseViewInterface {

    /** A request failed; the message is shown to the user. */
    void onError(String error);

    /** The user's login is no longer valid; the screen asks them to log in again. */
    void onLoginExpires();
}
