/*
 * Wraps the HTTP JSON calls that a point-of-sale makes to a payment terminal service at a given
 * host and port: ping, terminal listing, purchase, MOTO, refund, pre-authorisation and table bill
 * requests. Every public method joins getUri's host and port with a fixed path, gets a
 * preconfigured TLS request builder from createBuilder, sends one GET or POST, and on a 2xx status
 * reads the body as a string and maps it with Jackson. Most transaction replies arrive wrapped in
 * SpiceTransactionResponse, and the methods return only the inner payload. The class keeps no
 * state between calls, and a non-2xx status or an exception inside the try becomes a null return.
 */
package melvefen.integration.eftpos.mx51;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import melvefen.MelveFen;
import melvefen.database.misc.SystemCurrentInfo;
import melvefen.integration.eftpos.mx51.request.SpicePayAtTableRequest;
import melvefen.integration.eftpos.mx51.request.SpicePreAuthRequest;
import melvefen.integration.eftpos.mx51.request.SpicePreAuthType;
import melvefen.integration.eftpos.mx51.request.SpicePurchaseRequest;
import melvefen.integration.eftpos.mx51.request.SpiceRefundRequest;
import melvefen.integration.eftpos.mx51.response.AbstractSpiceTransactionResponse;
import melvefen.integration.eftpos.mx51.response.SpicePayAtTableBillResponse;
import melvefen.integration.eftpos.mx51.response.SpicePingResponse;
import melvefen.integration.eftpos.mx51.response.SpicePreAuthResponse;
import melvefen.integration.eftpos.mx51.response.SpicePurchaseResponse;
import melvefen.integration.eftpos.mx51.response.SpiceRefundResponse;
import melvefen.integration.eftpos.mx51.response.SpiceTerminalsResponse;
import melvefen.integration.eftpos.mx51.response.SpiceTransactionResponse;
import melvefen.integration.webservice.RestHelper;

public class SpiceIntegrationProcessor {

    /**
     * Passed as both timeout arguments of getSSLWebResource, so every endpoint gets the same
     * value, including the transaction posts that wait on the terminal.
     */
    private static final Integer TIMEOUT = 90000;
    /**
     * Each path is appended directly after the host and port from getUri; the purchase path serves
     * both posting and lookup by posRefId, and getTransaction reuses it as well.
     */
    private static final String PING_REQUEST = "/v1/ping";
    private static final String TERMINALS_REQUEST = "/v1/terminals";
    private static final String PURCHASE_REQUEST = "/v1/purchase";
    private static final String REFUND_REQUEST = "/v1/refund";
    private static final String PRE_AUTH_REQUEST = "/v1/pre_auth";
    private static final String PAT_TABLE_REQUEST = "/v1/tables";
    private static final String PAT_BILL_REQUEST = "/v1/bills";
    private static final String MOTO_REQUEST = "/v1/moto";
    
    /**
     * Each call builds a new TrustManagerFactory using the platform's default algorithm, so no
     * trust manager is cached between requests.
     */
    private static X509TrustManager defaultTrustManager()
    {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Passing a null KeyStore makes the factory load the JVM's default trust store, so
            // server certificates are checked against the runtime's standard CA set rather than a
            // custom store.
            tmf.init((KeyStore) null);
            // The first X509TrustManager the factory reports is returned; any others are ignored.
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
            // Reached only if the factory produced no X509TrustManager at all.
            throw new IllegalStateException("No default X509TrustManager available");
        }
        catch (GeneralSecurityException ex) {
            // Checked security exceptions become unchecked ones; because every public method calls
            // createBuilder inside its try, this ends in that method's catch block and a null
            // return.
            throw new IllegalStateException("Unable to load default trust manager", ex);
        }
    }
    
    /**
     * Builds a request for one URI, with TLS settings, client identification headers and JSON
     * content negotiation, ready for a single get or post.
     */
    private static WebResource.Builder createBuilder(String uri)
    {
        RestHelper rest = new RestHelper();
        // The uri must already carry its scheme, because getUri adds only the port; the protocol
        // name TLSv1.2 is handed to RestHelper together with the default trust manager.
        WebResource resource = rest.getSSLWebResource(uri,defaultTrustManager(),TIMEOUT,TIMEOUT,"TLSv1.2");
        // The POS name and version headers go on every request; the version is read from the
        // SystemCurrentInfo singleton at call time, and both the content type and the accepted
        // type are JSON.
        return resource.header("POS-NAME","MelveFen")
                       .header("POS-VERSION",SystemCurrentInfo.getInstance().getCurrentVersion())
                       .type("application/json")
                       .accept(new String[] {"application/json"});
    }
    
    private static String getUri(String location, int port)
    {
        return location + ":" + port;
    }
    
    public static SpicePingResponse performPing(String location, int port) {
        // The URI is built before the try; with string concatenation a null location simply
        // becomes the text "null" rather than throwing.
        String uri = getUri(location,port) + PING_REQUEST;
        try {
            WebResource.Builder builder = createBuilder(uri);
            ClientResponse response = builder.get(ClientResponse.class);
            // Integer division accepts the whole 2xx range: 200 / 100 and 204 / 100 are both 2,
            // while 302 / 100 is 3 and 404 / 100 is 4, which lead to the null return.
            if (response.getStatus() / 100 == 2) {
                String responseJSON = response.getEntity(String.class);
                ObjectMapper mapper = new ObjectMapper();
                // The body is read as a String first and then parsed by a new ObjectMapper, so a
                // body that cannot be parsed throws into the catch block below.
                SpicePingResponse resp = mapper.readValue(responseJSON, new TypeReference<SpicePingResponse>() {
                });
                return resp;
            }
            else {
                // A non-2xx reply and a caught exception both return null, so callers cannot tell
                // a rejected request from a failed connection by the return value.
                return null;
            }
        }
        catch (Exception ex) {
            MelveFen.LOG.error("Ping Request Failed: ", ex);
            return null;
        }
    }

    public static List<SpiceTerminalsResponse> getTerminals(String location, int port) {
        String uri = getUri(location, port) + TERMINALS_REQUEST;
        try {
            WebResource.Builder builder = createBuilder(uri);
            ClientResponse response = builder.get(ClientResponse.class);
            if (response.getStatus() / 100 == 2) {
                String responseJSON = response.getEntity(String.class);
                ObjectMapper mapper = new ObjectMapper();
                // The TypeReference keeps the element type at runtime; a plain List.class would
                // leave Jackson to build a list of generic maps.
                List<SpiceTerminalsResponse> resp = mapper.readValue(responseJSON, new TypeReference<List<SpiceTerminalsResponse>>() {
                });
                return resp;
            }
            else {
                return null;
            }
        }
        catch (Exception ex) {
            MelveFen.LOG.error("Terminals Request Failed: ", ex);
            return null;
        }
    }

    public static SpicePurchaseResponse postPurchaseTransaction(String location, int port, SpicePurchaseRequest req) {
        String uri = getUri(location, port) + PURCHASE_REQUEST;
        try {
            WebResource.Builder builder = createBuilder(uri);
            // The request object is passed as the POST entity, with the JSON content type set in
            // createBuilder.
            ClientResponse response = builder.post(ClientResponse.class, req);
            if (response.getStatus() / 100 == 2) {
                String responseJSON = response.getEntity(String.class);
                ObjectMapper mapper = new ObjectMapper();
                SpiceTransactionResponse<SpicePurchaseResponse> resp = 
                        mapper.readValue(responseJSON, new TypeReference<SpiceTransactionResponse<SpicePurchaseResponse>>() {
                });
                // Only a signature came back: wrap it so the caller still gets a response
                if (resp.getResponse() == null && resp.getSignature() != null) {
                    resp.setResponse(new SpicePurchaseResponse(resp.getSignature()));
                }
                // Still null if the reply had neither a response nor a signature.
                return resp.getResponse();
            }
            else {
                return null;
            }
        }
        catch (Exception ex) {
            MelveFen.LOG.error("Post Purchase Request Failed: ", ex);
            return null;
        }
    }
    
    public static SpicePurchaseResponse postMOTOTransaction(String location, int port, SpicePurchaseRequest req) {
        String uri = getUri(location, port) + MOTO_REQUEST;
        try {
            WebResource.Builder builder = createBuilder(uri);
            // Posts to the MOTO path with the same purchase request type used by
            // postPurchaseTransaction.
            ClientResponse response = builder.post(ClientResponse.class, req);
            if (response.getStatus() / 100 == 2) {
                String responseJSON = response.getEntity(String.class);
                ObjectMapper mapper = new ObjectMapper();
                SpiceTransactionResponse<SpicePurchaseResponse> resp = 
                        mapper.readValue(responseJSON, new TypeReference<SpiceTransactionResponse<SpicePurchaseResponse>>() {
                });
                // Unlike the purchase and refund posts there is no signature fallback here, so a
                // reply that holds only a signature returns null.
                return resp.getResponse();
            }
            else {
                return null;
            }
        }
        catch (Exception ex) {
            MelveFen.LOG.error("Post MOTO Request Failed: ", ex);
            return null;
        }
    }

    public static SpicePurchaseResponse getPurchaseTransaction(String location, int port, SpicePurchaseRequest req) {
        // Looks up an existing purchase by its posRefId, concatenated into the query as is; a null
        // req throws before the try and so reaches the caller instead of returning null.
        String uri = getUri(location, port) + PURCHASE_REQUEST + "?posRefId=" + req.getPosRefId();
        try {
            WebResource.Builder builder = createBuilder(uri);
            ClientResponse response = builder.get(ClientResponse.class);
            if (response.getStatus() / 100 == 2) {
                String responseJSON = response.getEntity(String.class);
                ObjectMapper mapper = new ObjectMapper();
                SpiceTransactionResponse<SpicePurchaseResponse> resp = mapper.readValue(responseJSON, new TypeReference<SpiceTransactionResponse<SpicePurchaseResponse>>() {
                });
                return resp.getResponse();
            }
            else {
                return null;
            }
        }
        catch (Exception ex) {
            MelveFen.LOG.error("Get Purchase Request Failed: ", ex);
            return null;
        }
    }

    public static AbstractSpiceTransactionResponse getTransaction(String location, int port, String ref) {
        // Queries the purchase path by a raw reference string and returns the payload as the base
        // response type rather than a purchase-specific one.
        String uri = getUri(location, port) + PURCHASE_REQUEST + "?posRefId=" + ref;
        try {
            WebResource.Builder builder = createBuilder(uri);
            ClientResponse response = builder.get(ClientResponse.class);
            if (response.getStatus() / 100 == 2) {
                String responseJSON = response.getEntity(String.class);
                ObjectMapper mapper = new ObjectMapper();
                SpiceTransactionResponse<AbstractSpiceTransactionResponse> resp = 
                        mapper.readValue(responseJSON, new TypeReference<SpiceTransactionResponse<AbstractSpiceTransactionResponse>>() {
                });
                return resp.getResponse();
            }
            else {
                return null;
            }
        }
        catch (Exception ex) {
            MelveFen.LOG.error("Get Txn Request Failed: ", ex);
            return null;
        }
    }
    
    public static SpicePurchaseResponse getMOTOTransaction(String location, int port, SpicePurchaseRequest req) {
        // Same lookup pattern as getPurchaseTransaction, but against the MOTO path.
        String uri = getUri(location, port) + MOTO_REQUEST + "?posRefId=" + req.getPosRefId();
        try {
            WebResource.Builder builder = createBuilder(uri);
            ClientResponse response = builder.get(ClientResponse.class);
            if (response.getStatus() / 100 == 2) {
                String responseJSON = response.getEntity(String.class);
                ObjectMapper mapper = new ObjectMapper();
                SpiceTransactionResponse<SpicePurchaseResponse> resp = 
                        mapper.readValue(responseJSON, new TypeReference<SpiceTransactionResponse<SpicePurchaseResponse>>() {
                });
                return resp.getResponse();
            }
            else {
                return null;
            }
        }
        catch (Exception ex) {
            MelveFen.LOG.error("Get MOTO Request Failed: ", ex);
            return null;
        }
    }
    
    public static SpiceRefundResponse postRefundTransaction(String location, int port, SpiceRefundRequest req) {
        // Refund posts follow the purchase post, including the signature-only fallback below.
        String uri = getUri(location, port) + REFUND_REQUEST;
        try {
            WebResource.Builder builder = createBuilder(uri);
            ClientResponse response = builder.post(ClientResponse.class, req);
            if (response.getStatus() / 100 == 2) {
                String responseJSON = response.getEntity(String.class);
                ObjectMapper mapper = new ObjectMapper();
                SpiceTransactionResponse<SpiceRefundResponse> resp = 
                        mapper.readValue(responseJSON, new TypeReference<SpiceTransactionResponse<SpiceRefundResponse>>() {
                });
                // Only a signature came back: wrap it so the caller still gets a response
                if (resp.getResponse() == null && resp.getSignature() != null) {
                    resp.setResponse(new SpiceRefundResponse(resp.getSignature()));
                }
                return resp.getResponse();
            }
            else {
                return null;
            }
        }
        catch (Exception ex) {
            MelveFen.LOG.error("Post Refund Request Failed: ", ex);
            return null;
        }
    }

    public static SpiceRefundResponse getRefundTransaction(String location, int port, SpiceRefundRequest req) {
        // The refund request is used only for its posRefId; nothing else from it is sent with the
        // GET.
        String uri = getUri(location, port) + REFUND_REQUEST + "?posRefId=" + req.getPosRefId();
        try {
            WebResource.Builder builder = createBuilder(uri);
            ClientResponse response = builder.get(ClientResponse.class);
            if (response.getStatus() / 100 == 2) {
                String responseJSON = response.getEntity(String.class);
                ObjectMapper mapper = new ObjectMapper();
                SpiceTransactionResponse<SpiceRefundResponse> resp = mapper.readValue(responseJSON, new TypeReference<SpiceTransactionResponse<SpiceRefundResponse>>() {
                });
                return resp.getResponse();
            }
            else {
                return null;
            }
        }
        catch (Exception ex) {
            MelveFen.LOG.error("Get Refund Request Failed: ", ex);
            return null;
        }
    }

    public static SpicePreAuthResponse getPreAuthTransaction(String location, int port, SpicePreAuthRequest req) {
        // Reads back a pre-authorisation by posRefId; a null req throws before the try and is not
        // turned into null.
        String uri = getUri(location, port) + PRE_AUTH_REQUEST + "?posRefId=" + req.getPosRefId();
        try {
            WebResource.Builder builder = createBuilder(uri);
            ClientResponse response = builder.get(ClientResponse.class);
            if (response.getStatus() / 100 == 2) {
                String responseJSON = response.getEntity(String.class);
                ObjectMapper mapper = new ObjectMapper();
                SpiceTransactionResponse<SpicePreAuthResponse> resp = mapper.readValue(responseJSON, new TypeReference<SpiceTransactionResponse<SpicePreAuthResponse>>() {
                });
                return resp.getResponse();
            }
            else {
                return null;
            }
        }
        catch (Exception ex) {
            MelveFen.LOG.error("Get PreAuth Request Failed: ", ex);
            return null;
        }
    }

    public static SpicePreAuthResponse performPreAuthTransaction(String location, int port, SpicePreAuthRequest req, SpicePreAuthType type) {
        // The type's toString() is appended with no separator, so the final path is exactly
        // "/v1/pre_auth" followed by whatever that string contains.
        String uri = getUri(location, port) + PRE_AUTH_REQUEST + type.toString();
        try {
            WebResource.Builder builder = createBuilder(uri);
            ClientResponse response = builder.post(ClientResponse.class, req);
            if (response.getStatus() / 100 == 2) {
                String responseJSON = response.getEntity(String.class);
                ObjectMapper mapper = new ObjectMapper();
                SpiceTransactionResponse<SpicePreAuthResponse> resp = mapper.readValue(responseJSON, new TypeReference<SpiceTransactionResponse<SpicePreAuthResponse>>() {
                });
                // Whatever the type, the reply is parsed as a pre-auth response inside the
                // transaction wrapper.
                return resp.getResponse();
            }
            else {
                return null;
            }
        }
        catch (Exception ex) {
            MelveFen.LOG.error("Perform PreAuth Request Failed: ", ex);
            return null;
        }
    }

    public static SpicePayAtTableBillResponse performPayAtTableTransaction(String location, int port, SpicePayAtTableRequest req) {
        // getBillId() is dereferenced before the try, so a null bill id throws to the caller; a
        // bill id of 42 gives ".../v1/bills/42".
        String uri = getUri(location, port) + PAT_BILL_REQUEST + "/" + req.getBillId().toString();
        try {
            WebResource.Builder builder = createBuilder(uri);
            ClientResponse response = builder.post(ClientResponse.class, req);
            if (response.getStatus() / 100 == 2) {
                String responseJSON = response.getEntity(String.class);
                ObjectMapper mapper = new ObjectMapper();
                // Bill replies are mapped directly to the bill type, with no
                // SpiceTransactionResponse wrapper to unwrap.
                SpicePayAtTableBillResponse resp = mapper.readValue(responseJSON, new TypeReference<SpicePayAtTableBillResponse>() {
                });
                return resp;
            }
            else {
                return null;
            }
        }
        catch (Exception ex) {
            // Returns null without logging the exception, unlike the other request methods.
            return null;
        }
    }

    public static SpicePayAtTableBillResponse getTablesByBill(String location, int port, SpicePayAtTableRequest req) {
        // Uses the same URI as performPayAtTableTransaction and differs from it only by sending a
        // GET with no body.
        String uri = getUri(location, port) + PAT_BILL_REQUEST + "/" + req.getBillId().toString();
        try {
            WebResource.Builder builder = createBuilder(uri);
            ClientResponse response = builder.get(ClientResponse.class);
            if (response.getStatus() / 100 == 2) {
                String responseJSON = response.getEntity(String.class);
                ObjectMapper mapper = new ObjectMapper();
                SpicePayAtTableBillResponse resp = mapper.readValue(responseJSON, new TypeReference<SpicePayAtTableBillResponse>() {
                });
                // The parsed bill is returned as is; a body of JSON null would make it null as
                // well.
                return resp;
            }
            else {
                return null;
            }
        }
        catch (Exception ex) {
            // As in performPayAtTableTransaction, the exception is dropped without a log entry and
            // the caller receives null.
            return null;
        }
    }


}
