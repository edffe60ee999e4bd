/*
 * Carries out the action of a button pressed in an in-app message, and forwards custom events and
 * dismiss requests from the message view. Each click first removes the message's inbox entry for
 * that button. It then acts on the button's action type, either through the supplied
 * InAppActionHandler or through the app's registered click listener. Finally it dismisses the
 * message if the handler was built with dismissOnAction.
 */
package com.valranix.appconnect.sdk.iamessaging;

import android.content.ClipData;
import android.content.ClipboardManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valranix.appconnect.sdk.network.models.AppConnectButton;
import com.valranix.appconnect.sdk.network.models.InAppMessage;
import com.valranix.appconnect.sdk.util.ConnectLog;
import com.valranix.appconnect.sdk.util.TextUtils;

import java.util.Map;

final class ButtonClickHandler implements InAppMessageCallbacks{
    private final InAppMessage message;
    private final InboxManager callbacks;
    private final boolean dismissOnAction;
    private InAppActionHandler actionHandler;

    ButtonClickHandler(@NonNull final InAppActionHandler actionHandler,
                       @NonNull final InAppMessage inAppMessage,
                       @NonNull final InboxManager messageClickCallback,
                       boolean dismissOnAction) {
       this.actionHandler = actionHandler;
       this.message = inAppMessage;
       this.callbacks = messageClickCallback;
       this.dismissOnAction = dismissOnAction;
    }

    @Override
    public void onButtonClick(@NonNull final AppConnectButton button) {
        // Runs before the action type is checked, so every click removes the entry, even one with
        // an empty or unknown action.
        callbacks.removeInboxMessageByEvent(message.getInappMessageId(),button.getButtonId());
        String buttonAction = button.getAction();
        String actionUrl = button.getActionURI();
        // A null or empty action skips straight to the dismissOnAction step.
        if (!TextUtils.isEmpty(buttonAction)) {
            switch (buttonAction) {
                case "DEEPLINK":
                case "GO_TO_URL":
                    // An empty URL does nothing. An exception from openUrl is logged and
                    // swallowed, so the dismiss step below still runs.
                    if (!TextUtils.isEmpty(actionUrl)) {
                        try {
                            this.actionHandler.openUrl(actionUrl);
                        } catch (Exception e) {
                            ConnectLog.getInstance().error(
                                    "Unable to perform action with type "
                                            + buttonAction
                                            + " and url : "
                                            + actionUrl,
                                    e);
                        }
                    }
                    break;
                case "CUSTOM":
                    // The listener is looked up on each click; when none is registered a CUSTOM
                    // button has no effect.
                    final InAppMessageButtonClickListener clickListener =
                            AppConnectInAppMessagingProvider.getInAppMessaging().getOnInAppMessageButtonClickListener();
                    if (clickListener != null) {
                        clickListener.onClick(message, button);
                    }
                    break;
                case "COPY":
                    // With no clipboard manager the copy is skipped. The clip carries an empty
                    // label and the button's copy text.
                    ClipboardManager clipboardManager = this.actionHandler.getClipboardManager();
                    if(clipboardManager != null) {
                        clipboardManager.setPrimaryClip(ClipData.newPlainText("", button.getTextToCopy()));
                    }

                    break;
                // DISMISS has no action of its own; whether the message closes depends on
                // dismissOnAction.
                case "DISMISS":
                    break;
                default:
            }
        }
        if (dismissOnAction) {
           this.actionHandler.dismissMessage();
        }
    }

    @Override
    public void trackCustomEvent(@NonNull String eventName, @Nullable Map<String, Object> attributes) {
        // Tags the custom event with this message's id before passing it to the inbox tracker.
        callbacks.trackInboxEvent(eventName, message.getInappMessageId(), attributes);
    }

    @Override
    public void dismiss() {
        // Dismisses unconditionally, regardless of dismissOnAction.
        this.actionHandler.dismissMessage();
    }
}
