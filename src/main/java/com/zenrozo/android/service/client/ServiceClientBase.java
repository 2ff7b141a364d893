/*
 * An abstract transport bound to one service endpoint that subclasses post Requests to; it can
 * also open a stream for any other URI.
 */
package com.zenrozo.android.service.client;

import com.zenrozo.android.service.entity.Request;

import java.io.IOException;
import java.io.InputStream;

public abstract class ServiceClientBase {
    protected final String endPoint;

    public ServiceClientBase(final String endPoint) {
        this.endPoint = endPoint;
    }

    public abstract ServiceResponse execute(final Request request) 
            throws IOException;

    public abstract InputStream getInputStream(final String uri) 
            throws IOException;
}
