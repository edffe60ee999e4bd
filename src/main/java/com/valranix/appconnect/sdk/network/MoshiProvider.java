/*
 * Builds the Moshi instance used for SDK JSON, adding the date, push-button list, BigDecimal and
 * Object adapters to the defaults. Each MoshiProvider builds its own Moshi, so
 * AppConnectJsonConverter and RetrofitClientHolder each hold a separate but identically configured
 * one.
 */
package com.valranix.appconnect.sdk.network;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.valranix.appconnect.sdk.network.models.PushNotificationButton;
import com.valranix.moshi.Moshi;
import com.valranix.moshi.Types;

import java.lang.reflect.ParameterizedType;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class MoshiProvider {

    @NonNull
    private final Moshi moshi;

    public MoshiProvider() {
        // The list adapter is picked only where the declared type is exactly List of
        // PushNotificationButton.
        ParameterizedType type = Types.newParameterizedType(List.class,
                PushNotificationButton.class);
        this.moshi = new Moshi.Builder()
                .add(Date.class, new DateJsonAdapter())
                .add(type, new PushButtonListJsonAdapter())
                .add(BigDecimal.class, new BigDecimalJsonAdapter())
                .add(new ObjectJsonAdapterFactory())
                .build();
    }

    @NonNull
    public Moshi getMoshi() {
        return moshi;
    }

}
