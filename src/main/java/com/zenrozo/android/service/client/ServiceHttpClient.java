package com.zenrozo.android.service.client;

import com.zenrozo.android.log.Log;
import com.zenrozo.android.service.entity.Request;
import com.zenrozo.android.service.xml.RequestXmlBuilder;
import com.zenrozo.android.service.xml.ResponseXmlParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class ServiceHttpClient extends ServiceClientBase {
    private static final Log LOG = Log.getInstance();

    /**
     * The encoding that the request and reply documents declare.
     */
    private static final String ENCODING = "UTF-8";

    /**
     * One HTTP client per instance with a single-connection manager, so requests on it go out one
     * at a time.
     */
    private final DefaultHttpClient client = newHttpClient();

    /**
     * Create a new instance using given URL of service end point.
     * 
     * @param endPoint 
     */
    public ServiceHttpClient(final String endPoint) {
        super(endPoint);
    }

    /**
     * Make client able to accept HTTPS.
     * 
     * @return
     */
    private static DefaultHttpClient newHttpClient() {
        final SchemeRegistry registry = new SchemeRegistry();
        final SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
        // HTTPS uses the default SSL socket factory on port 443, and plain HTTP uses port 80.
        registry.register(new Scheme("https", socketFactory, 443));
        registry.register(new Scheme("http", PlainSocketFactory
                .getSocketFactory(), 80));

        // Parameters are borrowed from a throwaway client so the configured client keeps the
        // library defaults.
        final HttpParams params = new DefaultHttpClient().getParams();
        // Single-threaded connection manager
        final SingleClientConnManager connManager = new SingleClientConnManager(
                params, registry);

        return new DefaultHttpClient(connManager, params);
    }

    /**
     * Execute a call of corresponding action to service.
     */
    @Override
    public ServiceResponse execute(final Request request) 
            throws IOException {
        final String xmlRequest = new RequestXmlBuilder()
                .setRequest(request)
                .buildXML();
        LOG.debug("Send to service: " + request.getRequestAction());

        final HttpPost post = new HttpPost(endPoint);
        // The XML is encoded as its declaration says.
        post.setEntity(new StringEntity(xmlRequest, ENCODING));

        final HttpResponse httpResponse = client.execute(post);
        final StatusLine statusLine = httpResponse.getStatusLine();

        final ServiceResponse response = new ServiceResponse();
        // A non-success HTTP status does not throw: the body is still parsed, and callers must
        // check the code.
        response.setCode(statusLine.getStatusCode());
        response.setReason(statusLine.getReasonPhrase());

        // The whole body is read into a string first so it can be logged before parsing. A body
        // whose content type names no charset is read as UTF-8, and the parser gets it back as
        // UTF-8.
        final String stringResponse = 
                EntityUtils.toString(httpResponse.getEntity(), ENCODING);
        LOG.debug("Receive from service:\n" + stringResponse);

        response.setResponse(new ResponseXmlParser().parse(
                new ByteArrayInputStream(stringResponse.getBytes(ENCODING))));

        return response;
    }

    @Override
    public InputStream getInputStream(final String uri) throws IOException {
        final HttpGet get = new HttpGet(uri);
        final HttpResponse response = client.execute(get);
        final StatusLine statusLine = response.getStatusLine();
        // An error status fails as I/O does; its body is read off first, which frees the
        // connection.
        if (statusLine.getStatusCode() >= 300) {
            EntityUtils.consume(response.getEntity());
            throw new HttpResponseException(statusLine.getStatusCode(), statusLine.getReasonPhrase());
        }
        // The returned stream holds the client's only connection until it is read to the end or
        // closed.
        return response.getEntity().getContent();
    }
}
