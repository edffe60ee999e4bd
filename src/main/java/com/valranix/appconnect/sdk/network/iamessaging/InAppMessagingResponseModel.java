/*
 * Carries the list of in-app messages from a server reply under the key messages, on top of
 * whatever BaseResponseModel supplies.
 */
package com.valranix.appconnect.sdk.network.iamessaging;

import androidx.annotation.Nullable;

import com.valranix.appconnect.sdk.network.BaseResponseModel;
import com.valranix.appconnect.sdk.network.NullSafe;
import com.valranix.appconnect.sdk.network.models.InAppMessage;
import com.valranix.moshi.Json;

import java.util.List;

import org.jetbrains.annotations.Contract;

@NullSafe
public final class InAppMessagingResponseModel extends BaseResponseModel {

    @Json(name = "messages")
    private List<InAppMessage> messages;

    /**
     * The only constructor is private and there is no setter, so instances are created
     * reflectively, for example by the JSON adapter.
     */
    private InAppMessagingResponseModel() {
    }

    @Nullable
    @Contract(pure = true)
    public final List<InAppMessage> getMessages() {
        return this.messages;
    }
}
