package com.valranix.appconnect.sdk.network.callbacks;

import androidx.annotation.CallSuper;

import com.valranix.appconnect.sdk.network.BaseResponseModel;
import com.valranix.appconnect.sdk.network.error.AppConnectError;
import com.valranix.appconnect.sdk.network.error.AppConnectRetrofitError;
import com.valranix.appconnect.sdk.util.ConnectLog;
import com.valranix.retrofit2.Call;
import com.valranix.retrofit2.Callback;
import com.valranix.retrofit2.Response;

/**
 * This callback will be used to handle connection errors and server returnee exceptional cases
 * Only the response of success requests will be handled.
 * <p>
 * It will be made by
 * {@link AppConnectCallBack#onResponse(BaseResponseModel)} as callback
 * for the success responses and
 * {@link AppConnectCallBack#onErrorResponse(AppConnectError)}
 * will be called for the responses which has error json result and
 * {@link AppConnectCallBack#onErrorResponse(AppConnectRetrofitError)}
 * will be called when responses returns exceptional response which has body or not
 * <p>
 */
public abstract class AppConnectCallBack<T extends BaseResponseModel> implements Callback<T> {

    /**
     * Called when the server responds with appconnect known error structure.
     * There can be some reasons to call this method like parameter validation or not found
     * resource
     * These errors will return the standart error format of connect with their identifier code
     * and message so developer can know what happenned on client and server logic errors
     *
     * @param error returned any error from appconnect server which has errorcode and message
     */
    protected abstract void onErrorResponse(AppConnectError error);

    /**
     * Called when the server responds with exceptional errors
     * There can be some reasons to call this method like server crash, internet connection or
     * ssl failures occured on client side the reason will be determined inside retrofit library
     * and this method will receive an error wrapping an instance of subclass of Throwable which
     * describes exception of reason
     * If a response was received from the server then http status code and body will
     * contains only in the case which server returns a body as error json or other content type
     * at the body
     *
     * @param error returned any error from retrofit source that an {@link
     *              java.io.IOException} occured while communicating to server or SSL errors
     *              occured on client side
     */
    protected abstract void onErrorResponse(AppConnectRetrofitError error);

    /**
     * Called when request is successfull and there is a body on response
     *
     * @param t deserialized response object into T generic type
     */
    protected abstract void onResponse(T t);

    /**
     * Transport failures that never produce a response come here, so they always reach the
     * retrofit-error overload and never the backend-error one.
     */
    @Override
    public void onFailure(Call<T> call, Throwable t) {
        ConnectLog.getInstance().error("Retrofit Network Error throwable ", t);
        onErrorResponse(new AppConnectRetrofitError(t));
    }

    /**
     * Subclasses overriding this must call super, since this method alone decides which of the
     * three abstract hooks runs.
     */
    @Override
    @CallSuper
    public void onResponse(Call<T> call, Response<T> response) {
        // notify connect error parser that any connect backend returns success code but
        // isSuccess is false please consider it as error
        if (response.body() != null && response.isSuccessful()) {
            // A 2xx response with a body can still carry isSuccess false; that case goes to the
            // backend-error overload with the body's own error, not to onResponse.
            if (!response.body().isSuccess()) {
                ConnectLog.getInstance().error(
                        "Network response failed. " +
                                "An error occurred while execute request on Connect backend. " +
                                "isSuccess=false. Backend error: ", response.body().getError());
                onErrorResponse(response.body().getError());
            } else {
                // Only reached when the body is non null, the status is successful and isSuccess
                // is true.
                onResponse(response.body());
            }
            // Without this return the body case would fall through and also report a retrofit
            // error.
            return;
        }
        // use retrofit error in any case response body does not contain successful response
        // or response is not successful or json-source-format is malformed
        final AppConnectRetrofitError retrofitError = new AppConnectRetrofitError(response);
        // Reached for a non-2xx status or a null body; the error wraps the whole response so
        // status and error body stay available.
        ConnectLog.getInstance().error(
                "Network response failed. " +
                        "Unable to reach Connect Backend. " +
                        "SSL or internet connection may cause this.", retrofitError);
        onErrorResponse(retrofitError);
    }
}
