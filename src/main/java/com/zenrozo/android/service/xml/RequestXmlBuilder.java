/*
 * Serializes a Request into an indented XML document using the inherited tag and text helpers,
 * which all write into one shared buffer. setRequest must be called before buildXML. buildXML
 * resets the buffer, writes the XML header, then writes the root element. Its children come in a
 * fixed order: interface version, insurance carrier, request action, response format, parameter
 * list. Each optional field is left out when its getter returns null.
 */
package com.zenrozo.android.service.xml;

import com.zenrozo.android.service.entity.Request;
import com.zenrozo.android.service.entity.RequestParameter;

import java.util.List;

public class RequestXmlBuilder extends XmlBuilder {

    private static final String CLARITY_PHONE_REQUEST = "ClarityPhoneRequest";
    
    private static final String INTERFACE_VERSION = "InterfaceVersion";
    private static final String INSURANCE_CARRIER = "InsuranceCarrier";
    private static final String REQUEST_ACTION    = "RequestAction";
    private static final String RESPONSE_FORMAT   = "ResponseFormat";
    private static final String PARAMETER_LIST    = "ParameterList";
    
    private static final String PARAMETER       = "Parameter";
    private static final String PARAMETER_NAME  = "ParameterName";
    private static final String PARAMETER_VALUE = "ParameterValue";
    
    /**
     * Set by setRequest and read by every build step; when it is null, buildXML returns an empty
     * string.
     */
    private Request request;
    
    /**
     * Returns this so the call can be chained straight into buildXML.
     */
    public RequestXmlBuilder setRequest(Request request) {
        this.request = request;
        
        return this;
    }
    
    private void buildInterfaceVersion() {
        String value = request.getInterfaceVersion();
        
        if (value != null) {
            startTag(INTERFACE_VERSION);
            text(value);
            endTag(INTERFACE_VERSION, true);
        }
    }

    private void buildInsuranceCarrier() {
        String value = request.getInsuranceCarrier();
        
        if (value != null) {
            startTag(INSURANCE_CARRIER);
            text(value);
            endTag(INSURANCE_CARRIER, true);
        }
    }
    
    private void buildRequestAction() {
        String value = request.getRequestAction();
        
        if (value != null) {
            startTag(REQUEST_ACTION);
            text(value);
            endTag(REQUEST_ACTION, true);
        }
    }
    
    /**
     * Always written, unlike the other fields, and always with the fixed text PDF.
     */
    private void buildResponseFormat() {
        startTag(RESPONSE_FORMAT);
        text("PDF");
        endTag(RESPONSE_FORMAT, true);
    }
    
    /**
     * Name and value are written even when null, each on its own indented line inside the
     * Parameter element.
     */
    private void buildParameter(RequestParameter param) {
        startTag(PARAMETER, true);
        
        startTag(PARAMETER_NAME);
        text(param.getName());
        endTag(PARAMETER_NAME, true);
        
        startTag(PARAMETER_VALUE);
        text(param.getValue());
        endTag(PARAMETER_VALUE, true);
        
        endTag(PARAMETER, true);
    }
    
    private void buildParameterList() {
        List<RequestParameter> list = request.getParameterList();
        
        // A null list leaves out the element, but an empty list still writes an empty
        // ParameterList open and close pair.
        if (list != null) {
            startTag(PARAMETER_LIST, true);
            
            for (RequestParameter param : list) {
                buildParameter(param);
            }
            
            endTag(PARAMETER_LIST, true);
        }
    }
    
    private void buildRequest() {
        // The true flag ends the line, so the children below are indented one level deeper.
        startTag(CLARITY_PHONE_REQUEST, true);
        
        buildInterfaceVersion();
        buildInsuranceCarrier();
        buildRequestAction();
        buildResponseFormat();
        buildParameterList();
        
        endTag(CLARITY_PHONE_REQUEST, true);
    }
    
    @Override
    public String buildXML() {
        // Clearing first lets one builder be reused; without it, a second call would append a
        // second document after the first.
        clear();
        
        if (request != null) {
            startDocument();
            buildRequest();
        }
        
        return sb.toString();
    }

}
