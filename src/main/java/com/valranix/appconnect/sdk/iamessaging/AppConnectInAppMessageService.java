package com.valranix.appconnect.sdk.iamessaging;

import com.valranix.appconnect.sdk.network.iamessaging.InAppMessagingResponseModel;
import com.valranix.okhttp3.ResponseBody;
import com.valranix.retrofit2.Call;
import com.valranix.retrofit2.http.GET;
import com.valranix.retrofit2.http.Query;
import com.valranix.retrofit2.http.Streaming;
import com.valranix.retrofit2.http.Url;

/**
 * Retrofit endpoints of in-app messaging.
 */
public interface AppConnectInAppMessageService {

    /**
     * Fetches the in-app messages of a device.
     *
     * @param deviceId  Id of the device.
     * @param sessionId Id of the current session; left out of the query when null.
     * @param size      Maximum number of messages.
     * @param page      Page index, starting at 0.
     * @return {@link Call<InAppMessagingResponseModel>}
     */
    @GET("api/inapp-messages")
    Call<InAppMessagingResponseModel> getInAppMessages(
            @Query("deviceId") String deviceId,
            @Query("sessionId") String sessionId,
            @Query("size") int size,
            @Query("page") int page
    );

    /**
     * Downloads the HTML of a custom in-app message.
     *
     * @param url Absolute URL, or a path relative to the server URL
     * @return {@link Call<ResponseBody>}
     */
    @Streaming
    @GET
    Call<ResponseBody> getInAppMessageContent(@Url String url);
}
