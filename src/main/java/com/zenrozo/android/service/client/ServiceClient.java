package com.zenrozo.android.service.client;

import com.zenrozo.android.service.entity.Request;
import com.zenrozo.android.service.entity.Response;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;

/**
 * A wrapper at top of {@link ServiceClientBase} for simplifying interaction with
 * Clarity Webservices.<br>
 * 
 * Implemented as singleton and all request and response handling carried out in
 * current client thread. User must care about multi-threading issues himself!
 * This can be achieved by providing synchronization logic in each thread which
 * uses this client. <br>
 * 
 * User should use the corresponding method to execute specific action on
 * Clarity Services, NOT using the raw method
 * {@link ServiceClientBase#execute(Request)}.
 */
public class ServiceClient {
    // service end point url; the system property clarity.endpoint points it elsewhere. Declared
    // before the singleton, which reads it when it is created.
    private static final String END_POINT = System.getProperty("clarity.endpoint",
            "https://www.cardservice.example/SmartPhone/SmartPhoneServlet");

    /**
     * Singleton.
     */
    private static final ServiceClient INSTANCE = new ServiceClient();

    // request parameter name
    private static final String PIN_PARAMETER_NAME = "PIN";
    private static final String MEMBER_ID_PARAMETER_NAME = "MemberID";
    private static final String SMARTPHONE_CHOICE_PARAMETER_NAME = "SMARTPHONE_CHOICE";
    private static final String ADDRESS_PARAMETER_NAME = "address";
    private static final String NUMBER_PARAMETER_NAME = "number";

    // request action
    private static final String VIEW_CARD_REQUEST_ACTION = "ViewCard";
    private static final String EMAIL_CARD_REQUEST_ACTION = "emailcard";
    private static final String FAX_CARD_REQUEST_ACTION = "faxcard";

    // constant request parameter value
    private static final String INTERFACE_VERSION = "1.0";
    private static final String INSURANCE_CARRIER = "ClarityWarehouse";

    /**
     * Log status used to distinguish whether user has login successfully.<br>
     * This must be set if user use {@link #login(String, String)} to login.
     * 
     */
    private boolean logged = false;

    /**
     * Holds the last login reply even when its status is not OK, and is null when the service
     * returned no parsed reply.
     */
    private Response loginResponse;

    private final ServiceClientBase client = 
            new ServiceHttpClient(END_POINT);
    
    /**
     * Once set, these are sent with every request until logout clears them.
     */
    private String memberId;
    private String pin;

    public static ServiceClient getInstance() {
        return INSTANCE;
    }

    private ServiceClient() {
    }

    /**
     * Fix common error of url returned from services.<br>
     * Protocol is same as request protocol if protocol is missing.<br>
     * Host and port are same as request host and port if left host is missing.<br>
     * Path is same as request path if left path is missing.<br>
     * A query string is kept.<br>
     * 
     * @param url
     * @return
     */
    private static String correctUrl(final String url) {
        String ret = url;
        if (ret != null) {
            try {
                final URL baseUrl = new URL(
                        END_POINT);

                final URI retUrl = new URI(ret);
                String retProtocol = retUrl.getScheme();
                if (retProtocol == null || retProtocol.length() == 0) {
                    retProtocol = baseUrl.getProtocol();
                }
                String retPath = retUrl.getPath();
                if (retPath == null || retPath.length() == 0) {
                    retPath = baseUrl.getPath();
                }
                String retHost = retUrl.getHost();
                int retPort = retUrl.getPort();
                if (retHost == null || retHost.length() == 0) {
                    retHost = baseUrl.getHost();
                    retPort = baseUrl.getPort();
                }
                if (retUrl.getRawQuery() != null) {
                    retPath = retPath + "?" + retUrl.getRawQuery();
                }

                ret = new URL(retProtocol, retHost, retPort, retPath).toString();
            } catch (final Exception e) {
                // ignore
            }
        }
        return ret;
    }
    
    private Request.Builder newRequestBuilder() {
        final Request.Builder builder = Request
                .Builder
                .newBuilder()
                .setInterfaceVersion(INTERFACE_VERSION)
                .setInsuranceCarrier(INSURANCE_CARRIER);
        // Credentials are added only when non-null, so after logout requests carry no MemberID or
        // PIN parameters.
        if (memberId != null) {
            builder.addParameter(MEMBER_ID_PARAMETER_NAME, memberId);
        }
        if (pin != null) {
            builder.addParameter(PIN_PARAMETER_NAME, pin);
        }
        return builder;
    }
    
    private void setCredentials(final String memberId, final String pin) {
        this.memberId = memberId;
        this.pin = pin;
    }

    /**
     * Return whether user has logged in successfully.<br>
     * See {@link #login(String, String)}.
     * 
     * @return
     */
    public boolean isLogged() {
        return logged;
    }

    /**
     * Reset log status and return to an unlogged status.
     */
    public void logout() {
        this.memberId = null;
        this.pin = null;
        logged = false;
    }

    private void processLoginResponse(final Response response) {
        loginResponse = response;
        if (response != null) {
            final String status = response.getStatus();
            // Only an exact, case-sensitive "OK" counts as logged in. A null status leaves the
            // user logged out.
            logged = "OK".equals(status);
        } else {
            logged = false;
        }
    }

    /**
     * Login is using ViewCard action of user.
     * 
     * @param memberId
     * @param pin
     * @return
     * @throws IOException
     */
    public ServiceResponse login(final String memberId, final String pin) 
            throws IOException {
        // Credentials must be stored before the builder is created, because newRequestBuilder
        // reads them.
        setCredentials(memberId, pin);
        
        final Request request = newRequestBuilder()
                .setRequestAction(VIEW_CARD_REQUEST_ACTION)
                .build();
        
        final ServiceResponse response = client.execute(request);
        // A reply that could not be parsed gives null here, which resets the logged state to
        // false.
        processLoginResponse(response.getResponse());
        return response;
    }

    public Response getLoginResponse() {
        return loginResponse;
    }

    public ServiceResponse choice(final String choice) throws IOException {
        final Request request = newRequestBuilder()
                .setRequestAction(VIEW_CARD_REQUEST_ACTION)
                .addParameter(SMARTPHONE_CHOICE_PARAMETER_NAME, choice)
                .build();
        
        final ServiceResponse serviceResponse = client.execute(request);
        final Response response = serviceResponse.getResponse();
        // A reply that could not be parsed has no card to show: it fails as I/O does.
        if (response == null) {
            throw new IOException("Couldn't parse the service reply");
        }

        // The card image URLs are rewritten in place so that relative links from the service can
        // be fetched with getInputStream.
        response.setFrontURL(correctUrl(response.getFrontURL()));
        response.setBackURL(correctUrl(response.getBackURL()));
        
        return serviceResponse;
    }

    public ServiceResponse sendEmail(final String choice, final String email)
            throws IOException {
        final Request request = newRequestBuilder()
                .setRequestAction(EMAIL_CARD_REQUEST_ACTION)
                .addParameter(SMARTPHONE_CHOICE_PARAMETER_NAME, 
                        choice)
                .addParameter(ADDRESS_PARAMETER_NAME, email)
                .build();
        
        return client.execute(request);
    }

    public ServiceResponse sendFax(final String choice, final String fax) 
            throws IOException {
        final Request request = newRequestBuilder()
                .setRequestAction(FAX_CARD_REQUEST_ACTION)
                .addParameter(SMARTPHONE_CHOICE_PARAMETER_NAME, 
                        choice)
                .addParameter(NUMBER_PARAMETER_NAME, fax)
                .build();
        
        return client.execute(request);
    }

    public InputStream getInputStream(final String uri) 
            throws IOException {
        return client.getInputStream(uri);
    }

}
