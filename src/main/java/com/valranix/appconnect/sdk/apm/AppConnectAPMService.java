package com.valranix.appconnect.sdk.apm;

import com.valranix.appconnect.sdk.network.apm.CollectAPMRecordsRequestModel;
import com.valranix.appconnect.sdk.network.engage.CollectEventsResponseModel;
import com.valranix.retrofit2.Call;
import com.valranix.retrofit2.http.Body;
import com.valranix.retrofit2.http.POST;

/**
 * Retrofit endpoint for APM record batches.
 */
public interface AppConnectAPMService {
    /**
     * Sends a batch of APM records.
     *
     * @param requestModel the records to send
     * @return {@link Call<CollectEventsResponseModel>}
     */
    @POST("api/apm/collect")
    Call<CollectEventsResponseModel> collectAPMRecords(@Body CollectAPMRecordsRequestModel requestModel);
}
