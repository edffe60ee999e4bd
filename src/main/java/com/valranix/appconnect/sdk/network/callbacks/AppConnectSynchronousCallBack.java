/*
 * Runs a Retrofit call on the calling thread and keeps the outcome in fields instead of passing it
 * on. The base class's response routing calls one of the three overrides, which store the body,
 * the backend error or the transport error. execute() must run before the getters, which until
 * then return null or false.
 */
package com.valranix.appconnect.sdk.network.callbacks;

import androidx.annotation.RestrictTo;

import com.valranix.appconnect.sdk.network.BaseResponseModel;
import com.valranix.appconnect.sdk.network.error.AppConnectError;
import com.valranix.appconnect.sdk.network.error.AppConnectRetrofitError;
import com.valranix.retrofit2.Call;
import com.valranix.retrofit2.Response;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AppConnectSynchronousCallBack<T extends BaseResponseModel> extends AppConnectCallBack<T> {

    private final Call<T> call;
    private AppConnectError appConnectError;
    private T response;
    private boolean success;
    private AppConnectRetrofitError retrofitError;

    public AppConnectSynchronousCallBack(Call<T> call) {
        this.call = call;
    }

    /**
     * Any Throwable, whether from the call itself or from handling its response, goes to onFailure
     * and so ends up in retrofitError.
     */
    public void execute() {
        try {
            Response<T> response = call.execute();
            this.onResponse(call, response);
        } catch (final Throwable t) {
            this.onFailure(call, t);
        }
    }

    public AppConnectError getAppConnectError() {
        return appConnectError;
    }

    public T getResponse() {
        return response;
    }

    public AppConnectRetrofitError getRetrofitError() {
        return retrofitError;
    }

    /**
     * True only after a body reached onResponse(T), and the base class forwards only bodies whose
     * isSuccess() is true.
     */
    public boolean isSuccess() {
        return success;
    }

    @Override
    protected void onErrorResponse(AppConnectRetrofitError error) {
        this.retrofitError = error;
    }

    @Override
    protected void onResponse(T t) {
        this.response = t;
        this.success = t.isSuccess();
    }

    @Override
    protected void onErrorResponse(AppConnectError error) {
        this.appConnectError = error;
    }
}
