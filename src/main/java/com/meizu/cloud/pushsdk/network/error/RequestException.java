/*
 * Failure type for HTTP calls, carrying a status code, a message and a detail text. The Response
 * constructor copies the code and message from the response. The wrapping constructor leaves the
 * code at 0 and both texts null until the setters fill them.
 */
package com.meizu.cloud.pushsdk.network.error;

import com.meizu.cloud.pushsdk.networking.http.Response;

public class RequestException extends Exception {
    private int errorCode;
    private String errorDetail;
    private String errorMessage;

    public RequestException(Response response) {
        super(response.getMessage());
        errorCode = response.getCode();
        errorMessage = response.getMessage();
    }

    public RequestException(Exception cause) {
        super(cause);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    public void setErrorDetail(String errorDetail) {
        this.errorDetail = errorDetail;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
