/*
 * Shows an in-app message; the manager picks an implementation by content and location and passes
 * the triggering event's name.
 */
package com.valranix.appconnect.sdk.iamessaging;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.valranix.appconnect.sdk.network.models.InAppMessage;

@RestrictTo(RestrictTo.Scope.LIBRARY)
interface InAppMessageDisplayer {

    void display(@NonNull InAppMessage inAppMessage,
                 @NonNull String eventName);
}
