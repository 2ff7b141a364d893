/*
 * A plain holder for a parsed service reply, made of an interface version, a status string, front
 * and back URLs and a list of items. Every field starts null, and each setter stores its argument
 * unchanged.
 */
package com.zenrozo.android.service.entity;

import java.util.List;

public class Response {
    private String interfaceVersion;
    private String status;
    private String frontURL;
    private String backURL;
    /**
     * Remains null until it is set, because there is no empty default list.
     */
    private List<ResponseItem> responseList;
    
    public void setInterfaceVersion(final String interfaceVersion) {
        this.interfaceVersion = interfaceVersion;
    }
    
    public String getInterfaceVersion() {
        return interfaceVersion;
    }

    public void setStatus(final String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setFrontURL(final String frontURL) {
        this.frontURL = frontURL;
    }

    public String getFrontURL() {
        return frontURL;
    }

    public void setBackURL(final String backURL) {
        this.backURL = backURL;
    }

    public String getBackURL() {
        return backURL;
    }

    public void setResponseList(final List<ResponseItem> responseList) {
        this.responseList = responseList;
    }

    public List<ResponseItem> getResponseList() {
        return responseList;
    }
}
