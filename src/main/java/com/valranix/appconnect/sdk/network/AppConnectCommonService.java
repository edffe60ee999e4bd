package com.valranix.appconnect.sdk.network;

import com.valranix.okhttp3.ResponseBody;
import com.valranix.retrofit2.Call;
import com.valranix.retrofit2.http.GET;
import com.valranix.retrofit2.http.Streaming;
import com.valranix.retrofit2.http.Url;

/**
 * Retrofit endpoints that are not bound to one feature.
 */
public interface AppConnectCommonService {
    /**
     * Downloads raw data, such as a notification image, from a full URL.
     *
     * @param url Absolute URL, or a path relative to the server URL
     * @return {@link Call<ResponseBody>} whose body is streamed
     */
    @Streaming
    @GET
    Call<ResponseBody> retrieveImageData(@Url String url);
}
