/*
 * Declares APM and analytics event names as compile-time String constants, each tagged with a
 * Moshi @Json name. With SOURCE retention the annotation itself is dropped after compilation, so
 * callers only ever see the inlined constant values. The plain names are single camel-case words,
 * while the dotted ones group related updates under a shared prefix such as "device.update".
 */
package com.valranix.appconnect.sdk.annotations;

import com.valranix.moshi.Json;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Event names to be used by Connect
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AppConnectEventNames {

    @Json(name = "firstOpen") String FIRST_OPEN = "firstOpen";
    @Json(name = "addToWishList") String ADD_TO_WISH_LIST = "addToWishList";
    @Json(name = "removeFromWishList") String REMOVE_FROM_WISH_LIST = "removeFromWishList";
    @Json(name = "addToCart") String ADD_TO_CART = "addToCart";
    @Json(name = "removeFromCart") String REMOVE_FROM_CART = "removeFromCart";
    @Json(name = "clearCart") String CLEAR_CART = "clearCart";
    @Json(name = "search") String SEARCH = "search";
    @Json(name = "viewProduct") String VIEW_PRODUCT = "viewProduct";
    @Json(name = "viewCategory") String VIEW_CATEGORY = "viewCategory";
    /**
     * The dotted form marks an update of a user-level entity, unlike the flat camel-case action
     * names.
     */
    @Json(name = "user.update") String USER_UPDATE = "user.update";
    @Json(name = "purchase") String PURCHASE = "purchase";
    @Json(name = "startCheckout") String START_CHECKOUT = "startCheckout";
    /**
     * This and the language and settings constants below share the "device.update." prefix, so all
     * device-level updates sit under one namespace.
     */
    @Json(name = "device.update.pushToken") String UPDATE_PUSH_TOKEN = "device.update.pushToken";
    @Json(name = "viewStart") String VIEW_START = "viewStart";
    @Json(name = "viewStop") String VIEW_STOP = "viewStop";
    @Json(name = "deeplinkLaunched") String DEEPLINK_LAUNCHED = "deeplinkLaunched";
    @Json(name = "clientSessionStart") String CLIENT_SESSION_START = "clientSessionStart";
    @Json(name = "clientSessionStop") String CLIENT_SESSION_STOP = "clientSessionStop";
    @Json(name = "notificationOpen") String NOTIFICATION_OPEN = "notificationOpen";
    @Json(name = "notificationReceived") String NOTIFICATION_RECEIVED = "notificationReceived";
    @Json(name = "notificationDismissed") String NOTIFICATION_DISMISSED = "notificationDismiss";
    @Json(name = "notificationButtonClick") String NOTIFICATION_BUTTON_CLICK = "notificationButtonClick";
    @Json(name = "goalAchieved") String GOAL_ACHIEVED = "goalAchieved";
    @Json(name = "device.update.language") String UPDATE_LANGUAGE = "device.update.language";
    @Json(name = "device.update.settings") String UPDATE_SETTINGS = "device.update.settings";
    /**
     * HttpCallRecordBuilder passes the same literal "httpCall" to its EventBuilder super
     * constructor, so the two must be kept in step if either changes.
     */
    @Json(name = "httpCall") String HTTP_CALL = "httpCall";
    /**
     * NetworkErrorRecordBuilder uses the literal "networkError" as its event name, which matches
     * this value.
     */
    @Json(name = "networkError") String NETWORK_ERROR = "networkError";
    @Json(name = "inappMessagesFetched") String IN_APP_MESSAGES_FETCHED = "inappMessagesFetched";
    @Json(name = "inappMessageRead") String IN_APP_MESSAGE_READ = "inappMessageRead";
    @Json(name = "inappMessageClose") String IN_APP_MESSAGE_CLOSE = "inappMessageClose";
    @Json(name = "inappMessageButtonClick") String IN_APP_MESSAGE_BUTTON_CLICK = "inappMessageButtonClick";
}
