package com.valranix.appconnect.sdk.core;

import com.valranix.appconnect.sdk.network.engage.CollectEventsRequestModel;
import com.valranix.appconnect.sdk.network.engage.CollectEventsResponseModel;
import com.valranix.retrofit2.Call;
import com.valranix.retrofit2.http.Body;
import com.valranix.retrofit2.http.POST;

/**
 * Retrofit endpoint for event batches.
 */
public interface AppConnectCoreService {
    /**
     * Sends a batch of events.
     *
     * @param requestModel the events to send
     * @return {@link Call<CollectEventsResponseModel>}
     */
    @POST("api/events/collect")
    Call<CollectEventsResponseModel> collectEvents(@Body CollectEventsRequestModel requestModel);
}
