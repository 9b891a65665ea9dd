package com.snappydb;

/**
 * Stand-in for com.snappydb.d, the store's checked exception: every store call declares it and
 * the callers catch it (HangoutNewww, MainNotificationActivity).
 */
public class d extends Exception {

    public d(String message) {
        super(message);
    }

    public d(String message, Throwable cause) {
        super(message, cause);
    }
}
