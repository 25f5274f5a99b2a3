/* Stand-in for Tencent Cloud's QCloudServiceException: the server refused a request; carries its HTTP answer. */
package com.tencent.qcloud.core.common;

public class QCloudServiceException extends Exception {
    private int statusCode;
    private String httpMessage;

    public QCloudServiceException(String message) {
        super(message);
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getHttpMessage() {
        return httpMessage;
    }

    public void setHttpMessage(String httpMessage) {
        this.httpMessage = httpMessage;
    }

    @Override
    public String getMessage() {
        return super.getMessage() + " (HTTP " + statusCode + " " + httpMessage + ")";
    }
}
