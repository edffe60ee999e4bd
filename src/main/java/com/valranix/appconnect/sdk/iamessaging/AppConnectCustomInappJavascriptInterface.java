package com.valranix.appconnect.sdk.iamessaging;

import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.valranix.appconnect.sdk.core.event.Event;
import com.valranix.appconnect.sdk.network.AppConnectJsonConverter;
import com.valranix.appconnect.sdk.network.converter.NullSafetyChecker;
import com.valranix.appconnect.sdk.network.models.AppConnectButton;
import com.valranix.appconnect.sdk.util.Logger;

import java.util.Map;

/**
 * Javascript interface for custom in-app message web views,
 * forwarding button, close and event actions from scripts.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AppConnectCustomInappJavascriptInterface {

    @NonNull
    private InAppMessageCallbacks actionHandler;

    @NonNull
    private AppConnectJsonConverter jsonConverter;

    @NonNull
    private Logger logger;

    AppConnectCustomInappJavascriptInterface(
            @NonNull InAppMessageCallbacks actionHandler,
            @NonNull AppConnectJsonConverter converter,
            @NonNull Logger logger) {

        this.actionHandler = actionHandler;
        this.jsonConverter = converter;
        this.logger = logger;
    }

    private void logInvalidButton() {
        logger.error("Invalid json string to create button model. ignoring action. buttonId and action required");
    }

    private void logInvalidEvent() {
        logger.error("Invalid json string to create event model. eventName required");
    }

    /**
     * Event which is triggered when a button on the inapp notification is clicked
     *
     * @param buttonJsonString json string of button model
     */
    @JavascriptInterface
    public void connectButton(String buttonJsonString) {
        // The raw JSON is logged before any validation, so malformed input appears in verbose
        // logs.
        logger.verbose("Custom inapp received button click action from external source. = " + buttonJsonString);
        if (buttonJsonString == null) {
            logInvalidButton();
            return;
        }

        // There are three rejection steps in order: null string, unparsable JSON, then missing
        // required fields, which NullSafetyChecker signals by throwing IllegalStateException. Any
        // failure logs and drops the click, so onButtonClick only ever receives a button with its
        // required fields.
        final AppConnectButton button = jsonConverter.fromJson(buttonJsonString, AppConnectButton.class);
        if (button == null) {
            logInvalidButton();
            return;
        }

        try {
            NullSafetyChecker.checkObjectFieldRequirements(button);
        } catch (IllegalStateException e) {
            logInvalidButton();
            return;
        }

        actionHandler.onButtonClick(button);
    }

    /**
     * Event which is triggered when a close button on the inapp notification is clicked
     */
    @JavascriptInterface
    public void connectClose() {
        // WebView calls @JavascriptInterface methods on its own background thread, not the main
        // thread. A handler touching views must switch threads itself.
        logger.verbose("Custom inapp received close action.");
        actionHandler.dismiss();
    }

    /**
     * Event which is triggered when an event action on the inapp notification triggered
     *
     * @param eventJsonString json string of event model
     */
    @JavascriptInterface
    public void connectEvent(String eventJsonString) {
        logger.verbose("Custom inapp received collect event action from external source. = " + eventJsonString);
        if (eventJsonString == null) {
            logInvalidEvent();
            return;
        }

        // Only eventName is required. Attributes may be null and are passed to trackCustomEvent
        // unchanged.
        final Event eventModel = jsonConverter.fromJson(eventJsonString, Event.class);

        if (eventModel == null || eventModel.getEventName() == null) {
            logInvalidEvent();
            return;
        }

        final String eventName = eventModel.getEventName();
        final Map<String, Object> attributes = eventModel.getAttributes();

        actionHandler.trackCustomEvent(eventName, attributes);
    }

    /**
     * get the name of the platform that is currently run by AppConnect SDK
     *
     * @return "android"
     */
    static String getPlatformName() {
        // Script cannot call this, because WebView exposes only @JavascriptInterface methods.
        return "android";
    }
}
