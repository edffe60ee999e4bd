/*
 * Builds a single Retrofit instance on first use and caches it. Whether certificate pinning is
 * applied depends on the pin returned for the base URL. Because the instance is cached, BASE_URL
 * and the OkHttp client are read and built only once, so later changes in ServiceUrls are not
 * picked up.
 */
package com.miralix.android.divvydrive.NewUploadManager.Service;

import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.ServiceUrls;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class UploadServiceClient {
    private static Retrofit retrofit = null;
    public static String BASE_URL = "";
    private static OkHttpClient okHttpClient;

    //Retrofit nesnesini döndürüyoruz. Eğer yoksa oluşturuyoruz.
    public static Retrofit getClient() {
        if (retrofit == null) {
            BASE_URL = ServiceUrls.getInstance().getRetrofitBaseURL();

            // Pinning is skipped only when the pin equals this fixed value and the URL lacks the
            // fixed host. Any other pin, or this pin together with that host, leads to a pinned
            // client.
            if ((CommonFeaturesController.getCommonFeaturesInstance().getPin(BASE_URL).equals("TJxSjX+TdlIPugL5Dodii9xJqeCiMRaH5CeNUzdDfWI=")
                    && BASE_URL.contains("upload-service.example"))
                    || !CommonFeaturesController.getCommonFeaturesInstance().getPin(BASE_URL).equals("TJxSjX+TdlIPugL5Dodii9xJqeCiMRaH5CeNUzdDfWI=")
            ) {
                // The pin is bound to the routing IP host from ServiceUrls, not to the BASE_URL
                // host, and the stored pin gets the "sha256/" prefix added here.
                CertificatePinner certificatePinner = new CertificatePinner.Builder()
                        .add(ServiceUrls.getInstance().getRouting_ip(), "sha256/" + CommonFeaturesController.getCommonFeaturesInstance().getPin(BASE_URL))
                        .build();

                // Connect timeout is 60 minutes, while read and write timeouts are 60 seconds
                // each.
                okHttpClient = new OkHttpClient.Builder()
                        .certificatePinner(certificatePinner)
                        .connectTimeout(60, TimeUnit.MINUTES)
                        .readTimeout(60, TimeUnit.SECONDS)
                        .writeTimeout(60, TimeUnit.SECONDS)
                        .build();
            } else {
                okHttpClient = new OkHttpClient.Builder()
                        .connectTimeout(60, TimeUnit.MINUTES)
                        .readTimeout(60, TimeUnit.SECONDS)
                        .writeTimeout(60, TimeUnit.SECONDS)
                        .build();
            }

            // With a single-thread callback executor, enqueue callbacks run one at a time on a
            // background thread rather than on the Android main thread.
            Retrofit.Builder builder = new Retrofit.Builder().callbackExecutor(Executors.newSingleThreadExecutor()).baseUrl(BASE_URL).client(okHttpClient);
            // Scalars is registered before Gson, so String bodies and responses go through it and
            // every other type falls through to Gson.
            builder.addConverterFactory(ScalarsConverterFactory.create());
            builder.addConverterFactory(GsonConverterFactory.create());

            retrofit = builder.build();
        }
        return retrofit;
    }
}
