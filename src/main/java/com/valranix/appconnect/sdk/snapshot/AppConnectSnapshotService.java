package com.valranix.appconnect.sdk.snapshot;

import com.valranix.appconnect.sdk.network.snapshot.CollectSnapshotsResponseModel;
import com.valranix.okhttp3.MultipartBody;
import com.valranix.retrofit2.Call;
import com.valranix.retrofit2.http.Multipart;
import com.valranix.retrofit2.http.POST;
import com.valranix.retrofit2.http.Part;
import com.valranix.retrofit2.http.Path;

/**
 * Retrofit endpoint for snapshot uploads, with the platform fixed in the path.
 */
public interface AppConnectSnapshotService {
    /**
     * Uploads a snapshot.
     *
     * @param key  File name path segment
     * @param file Snapshot file part
     * @return {@link Call<CollectSnapshotsResponseModel>}
     */
    @Multipart
    @POST("api/screen-tracking/capture/ANDROID/{filename}")
    Call<CollectSnapshotsResponseModel> collectSnapshots(
            @Path("filename") String key,
            @Part MultipartBody.Part file
    );
}
