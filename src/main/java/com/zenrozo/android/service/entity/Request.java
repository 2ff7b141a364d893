/*
 * A mutable request message made of an interface version, a carrier, an action and an ordered list
 * of name/value parameters. A fluent Builder fills one Request in place. Because build() hands out
 * that same object, any builder call made after build() still changes a Request that has already
 * been returned.
 */
package com.zenrozo.android.service.entity;

import java.util.ArrayList;
import java.util.List;

public class Request {
    private String interfaceVersion;
    private String insuranceCarrier;
    private String requestAction;
    /**
     * Stays null until a parameter is set or added, so code that reads it must treat null as
     * meaning no parameters.
     */
    private List<RequestParameter> parameterList;

    public void setInterfaceVersion(final String interfaceVersion) {
        this.interfaceVersion = interfaceVersion;
    }

    public String getInterfaceVersion() {
        return interfaceVersion;
    }

    public void setInsuranceCarrier(final String insuranceCarrier) {
        this.insuranceCarrier = insuranceCarrier;
    }

    public String getInsuranceCarrier() {
        return insuranceCarrier;
    }

    public void setRequestAction(final String requestAction) {
        this.requestAction = requestAction;
    }

    public String getRequestAction() {
        return requestAction;
    }

    /**
     * Stores the caller's list itself rather than a copy, so a later addParameter appends to that
     * same list.
     */
    public void setParameterList(final List<RequestParameter> parameterList) {
        this.parameterList = parameterList;
    }

    public List<RequestParameter> getParameterList() {
        return parameterList;
    }
    
    /**
     * A convenient builder for {@link Request}.<br>
     */
    public static class Builder {
        private final Request instance;
        
        /**
         * Private, so a Builder can only be obtained through newBuilder(), and each Builder owns
         * exactly one Request.
         */
        private Builder() {
            this.instance = new Request();
        }
        
        public static Builder newBuilder() {
            return new Builder();
        }
        
        /**
         * Returns the same instance on every call, so calling build() twice yields one shared
         * object, not two requests.
         */
        public Request build() {
            return instance;
        }
        
        public Builder setInterfaceVersion(final String interfaceVersion) {
            instance.setInterfaceVersion(interfaceVersion);
            return this;
        }
        
        public Builder setInsuranceCarrier(final String insuranceCarrier) {
            instance.setInsuranceCarrier(insuranceCarrier);
            return this;
        }
        
        public Builder setRequestAction(final String requestAction) {
            instance.setRequestAction(requestAction);
            return this;
        }
        
        /**
         * Replaces any parameters added so far; a later addParameter fails with
         * UnsupportedOperationException if the given list is unmodifiable.
         */
        public Builder setParameterList(
                final List<RequestParameter> parameterList) {
            instance.setParameterList(parameterList);
            return this;
        }
        
        /**
         * Creates the list on the first call. Duplicate names are kept as separate entries in call
         * order, so adding ("PIN", "1") and then ("PIN", "2") gives two entries.
         */
        public Builder addParameter(final String name, final String value) {
            List<RequestParameter> params = instance.getParameterList();
            if (params == null) {
                params = new ArrayList<RequestParameter>();
                instance.setParameterList(params);
            }
            params.add(new RequestParameter(name, value));
            return this;
        }
    }
}
