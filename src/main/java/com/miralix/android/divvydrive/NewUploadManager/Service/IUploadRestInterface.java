/*
 * Declares four Retrofit POST calls for the upload flow, each path resolved against the base URL
 * of the Retrofit that builds it. One sends a file piece as a raw byte body with its metadata in
 * query strings. The others take their whole payload as a single String body, which depends on a
 * scalars converter such as the one UploadServiceClient adds. Each method returns a Call that does
 * nothing until it is executed or enqueued.
 */
package com.miralix.android.divvydrive.NewUploadManager.Service;

import com.miralix.android.divvydrive.NewUploadManager.Model.DosyaMetaDataKaydiOlusturHashsizResponse;
import com.miralix.android.divvydrive.NewUploadManager.Model.ParcaliDosyalariYayinlaVeLoglaHashsizKotaKontrolResponse;
import com.miralix.android.divvydrive.NewUploadManager.Model.UploadFileParcaliHashsizStream;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

//Yükleme işlemleri için istek yapılacak metotları ve eklenecek parametreleri içerir.
public interface IUploadRestInterface {
    /**
     * The piece bytes travel as the body with this content type. The metadata id, piece size in
     * bytes, sequence number and hash go as query strings, so the caller converts numbers to
     * String first.
     */
    @Headers("content-type: application/octet-stream")
    @POST("UploadFileParcaliHashsizStream")
    Call<UploadFileParcaliHashsizStream> getUploadFileParcaliHashsizStream(@Query("ticket") String ticket,
                                                                           @Query("dosyaMetaDataID") String dosyaMetaDataID,
                                                                           @Query("herbirParcaninBoyutuByte") String herbirParcaninBoyutuByte,
                                                                           @Query("dosyaParcaSiraNo") String dosyaParcaSiraNo,
                                                                           @Query("parcaHash") String parcaHash,
                                                                           @Body RequestBody fileContent);

    /**
     * Shares its response type with the stream upload, but carries everything in one String body
     * instead of query parameters.
     */
    @POST("UploadFileParcaliHashsizbase64")
    Call<UploadFileParcaliHashsizStream> getUploadFileParcaliHashsizbase64(@Body String data);

    /**
     * The String body is passed through unchanged by the scalars converter, while the response
     * object is parsed by Gson.
     */
    @POST("DosyaMetaDataKaydiOlusturHashsiz")
    Call<DosyaMetaDataKaydiOlusturHashsizResponse> getDosyaMetaDataKaydiOlusturHashsiz(@Body String data);

    @POST("ParcaliDosyalariYayinlaVeLoglaHashsizKotaKontrol")
    Call<ParcaliDosyalariYayinlaVeLoglaHashsizKotaKontrolResponse> getParcaliDosyalariYayinlaVeLoglaHashsizKotaKontrol(@Body String data);
}
