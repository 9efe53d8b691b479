/*
 * Declares notification and store-opening actions for an implementing class to provide.
 */
package com.syretor.sector14.utils;

public interface SpecificHandler {

    void showNotification(String message, String title, long millis);

    void cancelNotifications();

    void openStore();
}
