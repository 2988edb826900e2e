/*
 * Subclasses FirebaseMessagingService without overrides, so every message callback keeps the
 * library's default behavior.
 */
package com.daltavel.frozencash;

import com.google.firebase.messaging.FirebaseMessagingService;

public class FCMNotifications extends FirebaseMessagingService {
}
