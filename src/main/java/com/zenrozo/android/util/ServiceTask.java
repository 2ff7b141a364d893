/*
 * Base for service calls: doInBackground runs exec, which sets response. postExecute then reports
 * failures as toasts or passes a usable response to onResponse. onPostResponse runs afterwards in
 * every case.
 */
package com.zenrozo.android.util;

import android.content.Context;

import com.zenrozo.android.log.Log;
import com.zenrozo.android.service.client.ServiceResponse;

import java.io.IOException;

public abstract class ServiceTask<Params, Progress> extends ProgressTask<Params, Progress, ServiceResponse> {

    private static final Log LOG = Log.getInstance();
    
    protected static final int IOEXCEPTION_CODE = -1;

    /**
     * Records an IOException from exec; its code is what postExecute checks to show the connection
     * error.
     */
    private final ServiceResponse ioResponse = new ServiceResponse();

    protected ServiceResponse response;
    
    
    public ServiceTask(Context context) {
        super(context);
    }

    public ServiceTask(Context context, String message) {
        super(context, message);
    }
    
    /**
     * Subclasses assign response here. Leaving it null, or a reply that could not be parsed, shows
     * "Unexpected error".
     */
    protected abstract void exec(Params... params) throws IOException, Exception;
    
    protected void onResponse(ServiceResponse response) {
    }
    
    protected void onPostResponse(ServiceResponse response) {
    }

    @Override
    protected ServiceResponse doInBackground(Params... params) {
        // Cleared so that a response from an earlier run is not returned when exec fails or sets
        // nothing.
        response = null;
        
        try {
            exec(params);
            
        } catch(IOException e) {
            LOG.error(e);
            
            ioResponse.setCode(IOEXCEPTION_CODE);
            ioResponse.setReason(e.getMessage());
        } catch (Exception e) {
            LOG.error(e);
            
            response = null;
        }
        
        // Null after either kind of exception, so postExecute can tell the two cases apart only
        // through ioResponse.
        return response;
    }

    @Override
    protected void postExecute(ServiceResponse response) {
        if (ioResponse.getCode() == IOEXCEPTION_CODE) {
            ToastUtil.showText(context, "Couldn't connect to server");
        } else if (response == null || response.getResponse() == null) {
            ToastUtil.showText(context, "Unexpected error");
        } else {
            onResponse(response);
        }
        
        // Called even after an error toast, with a response that may be null.
        onPostResponse(response);
    }
    
}
