/*
 * Holds the outcome of one service call in plain mutable fields, each set through its own setter.
 * Nothing here checks or derives a value, so code stays 0 and reason and response stay null until
 * their setters run.
 */
package com.zenrozo.android.service.client;

import com.zenrozo.android.service.entity.Response;

/**
 * One service call's outcome: the HTTP code and reason, and the parsed reply (null when the body
 * could not be parsed).
 */
public class ServiceResponse {
    private int code;
    private String reason;
    private Response response;

    public void setCode(final int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setReason(final String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }

    public void setResponse(final Response response) {
        this.response = response;
    }

    public Response getResponse() {
        return response;
    }
}
