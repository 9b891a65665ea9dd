package com.snappydb;

/**
 * Stand-in for com.snappydb.SnappydbException, the store's checked exception: every store call
 * declares it and the callers catch it (HangoutNewww, MainNotificationActivity, NotificationReceiver).
 */
public class SnappydbException extends Exception {

    public SnappydbException(String message) {
        super(message);
    }

    public SnappydbException(String message, Throwable cause) {
        super(message, cause);
    }
}
