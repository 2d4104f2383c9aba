/*
 * Base for clients that send JSON HTTP requests to DiamondBack and unmarshal a 200 response body
 * into the requested type. performRequest sets the agent, content-type and accept headers. It
 * builds a client with retries disabled and 5-second connect and connection-request timeouts,
 * executes the request, logs the body and unmarshals it with ObjectMarshaller. A failed connection
 * or a non-200 status is logged and yields null, and an unreadable body is logged and treated as
 * empty. Any response received is closed in the finally block.
 */
package melvefen.integration;

import au.com.melvefen.util.StringUtils;

import com.sun.jersey.core.util.Base64;

import javax.ws.rs.core.Response;

import melvefen.MelveFen;
import melvefen.misc.ObjectMarshaller;

import org.apache.http.HttpHeaders;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.ContentType;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.StandardHttpRequestRetryHandler;

/* Client proxy to allow interaction with DiamondBack.*/
public abstract class DiamondBackClient {
    private static final String CC_AGENT_HEADER = "CCAgent";
    private static final String CC_AGENT = "YOUR_CC_AGENT";
    private static final String AUTHORIZATION = "Authorization";
    private static final int REQUEST_TIMEOUT_MS = 5000;
    
    protected <T> T performRequest(Class<T> returnType, HttpUriRequest request) {
        // The agent value is sent Base64-encoded, not as plain text.
        request.setHeader(CC_AGENT_HEADER, new String(Base64.encode(CC_AGENT)));
        request.setHeader(HttpHeaders.CONTENT_TYPE, ContentType.APPLICATION_JSON.toString());
        request.setHeader(HttpHeaders.ACCEPT, ContentType.APPLICATION_JSON.toString());
        
        // A new client is built for each request; a retry count of 0 turns retries off, and the
        // timeouts cover connecting and obtaining a connection, not reading the response.
        HttpClientBuilder builder = HttpClientBuilder.create()
                .setRetryHandler(new StandardHttpRequestRetryHandler(0, false))
                .setDefaultRequestConfig(
                        RequestConfig
                                .custom()
                                .setConnectTimeout(REQUEST_TIMEOUT_MS)
                                .setConnectionRequestTimeout(REQUEST_TIMEOUT_MS)
                                .build());
        
        CloseableHttpResponse httpResponse = tryExecuteRequest(builder, request);
        
        try {
            if (httpResponse == null) {
                return null;
            }
            
            // The body is read and logged before the status check, so error responses are logged
            // too.
            String stringEntity = tryReadResponseEntityAndLog(httpResponse);
        
            // Only status 200 counts as success; for example, 201 or 204 also returns null.
            if (httpResponse.getStatusLine().getStatusCode() != Response.Status.OK.getStatusCode()) {
                MelveFen.LOG.error("DiamondBack returned a response of " + httpResponse.getStatusLine().getStatusCode() + " " + httpResponse.getStatusLine().getReasonPhrase() + ".");            
                return null;
            }
            
            ObjectMarshaller marshaller = new ObjectMarshaller();            
            return marshaller.unmarshal(stringEntity, returnType);
        }
        finally {
            tryCloseResponse(httpResponse);
        }
    }

    protected void setAuthorization(HttpUriRequest request, String usernamePwd) {
        // The whole string is Base64-encoded using the platform default charset of getBytes and
        // sent after the BASIC prefix.
        request.setHeader(AUTHORIZATION, "BASIC " + new String(Base64.encode(usernamePwd.getBytes())));
    }
    
    private CloseableHttpResponse tryExecuteRequest(HttpClientBuilder builder, HttpUriRequest request) {
        CloseableHttpResponse httpResponse = null;
        
        try {
            httpResponse = builder.build().execute(request);
            return httpResponse;
        }
        catch (ConnectTimeoutException cte) {
            MelveFen.LOG.error("Connection to DiamondBack timed out, this request will fail.");
            return null;
        }
        catch (Exception e) {
            MelveFen.LOG.error("Failed to send request to DiamondBack!", e);
            return null;
        }
    }

    protected String tryReadResponseEntityAndLog(CloseableHttpResponse response) {
        // Starting empty means a failed read returns an empty string rather than null.
        String entity = "";
        try {
            entity = StringUtils.readFromStream(response.getEntity().getContent(), -1);            
            MelveFen.LOG.info("Response string: " + entity);
        } catch (Throwable e) {
            MelveFen.LOG.error("Failed to read in the response entity!", e);
        }
        return entity;
    }
    
    private void tryCloseResponse(CloseableHttpResponse response) {
        // Needed because the finally block in performRequest also runs when no response was
        // received.
        if (response != null) {
            try {
                response.close();
            } catch (Exception e) {
                // Ignore.
            }
        }
    }
}
