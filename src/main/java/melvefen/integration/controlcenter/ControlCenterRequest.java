/*
 * Sends store-linking, new-user, store-detail, store-update and password-reset requests to the
 * control centre service, and hands the raw Jersey responses back. Each method takes the shared
 * ControlCenterSync from its factory, which supplies the endpoint URL, the agent header and Basic
 * authorization. The method then adds its own query parameters, headers or body. Every method
 * except updateStore catches ClientHandlerException and returns a locally built 503 response
 * instead, so callers can branch on status rather than catch. getPin and getJSONFromResponse read
 * JSON out of a returned response.
 */
package melvefen.integration.controlcenter;

import au.com.melvefen.util.JSONUtil;
import au.com.melvefen.xmlintegration.ccpos.CCSyncMessage;

import com.sun.jersey.api.client.ClientHandlerException;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;

import java.util.List;

import javax.ws.rs.core.MediaType;

import melvefen.MelveFen;

import org.json.JSONObject;

public class ControlCenterRequest {
    private static final String CC_AGENT_HEADER = "CCAgent";
    private static final String AUTHORIZATION_HEADER = "Authorization";
    private static final String STORE_ID_HEADER = "StoreId";
    private static final String CONTENT_TYPE = "Content-Type";
    private static final String STORE_ENDPOINT = "store/get_storedetails";

    /**
     * GETs request_link with the email as a query parameter. A non-OK reply is logged but still
     * returned as is.
     */
    public ClientResponse requestLinkStore(String email) {
        String endpoint = "usermanagement/request_link";
        ControlCenterSync serverInfo = ControlCenterSyncFactory
                .getControlCenterSync();
        WebResource webResource = serverInfo.getCCWebResource(endpoint);

        try {
            ClientResponse response = webResource.queryParam("email", email)
                    .header(CC_AGENT_HEADER, serverInfo.getCCAgent())
                    .header(AUTHORIZATION_HEADER, serverInfo.getAuthorization())
                    .get(ClientResponse.class);
            if (response.getClientResponseStatus() != ClientResponse.Status.OK) {
                // Only the response summary and status code are logged, leaving the body unread.
                MelveFen.LOG.info("Response from CC: " + response + "\n"
                        + response.getStatus());
            }
            return response;
        } catch (ClientHandlerException e) {
            MelveFen.LOG.error("Server is down.");
            // A 503 with no headers, body or workers, built locally, so the caller sees a status
            // instead of an exception.
            return new ClientResponse(
                    ClientResponse.Status.SERVICE_UNAVAILABLE.getStatusCode(),
                    null, null, null);
        }
    }

    /**
     * GETs store details with the ID in the StoreId header, not a query parameter. String.valueOf
     * turns a null storeId into the text null. Any status is returned without logging.
     */
    public ClientResponse getStoreDetails(Long storeId) {
        String endpoint = STORE_ENDPOINT;
        ControlCenterSync serverInfo = ControlCenterSyncFactory
                .getControlCenterSync();
        WebResource webResource = serverInfo.getCCWebResource(endpoint);

        try {
            ClientResponse response = webResource
                    .header(STORE_ID_HEADER, String.valueOf(storeId))
                    .header(CC_AGENT_HEADER, serverInfo.getCCAgent())
                    .header(CONTENT_TYPE, MediaType.APPLICATION_JSON)
                    .header(AUTHORIZATION_HEADER, serverInfo.getAuthorization())
                    .get(ClientResponse.class);
            return response;
        } catch (ClientHandlerException e) {
            // Unlike the other methods here, this one logs the exception itself and not only a
            // fixed message.
            MelveFen.LOG.error("Error while trying to retrieve store details",
                    e);
            return new ClientResponse(
                    ClientResponse.Status.SERVICE_UNAVAILABLE.getStatusCode(),
                    null, null, null);
        }
    }

    /**
     * Completes linking by GETting grant_link with the pin, the email, and the store ID that
     * ControlCenterSync reads from SystemCurrentInfo, not from a parameter. The response summary
     * and body are logged whatever the status.
     */
    public ClientResponse doLinkStore(String email, String pin) {
        String endpoint = "usermanagement/grant_link";
        ControlCenterSync serverInfo = ControlCenterSyncFactory
                .getControlCenterSync();
        WebResource webResource = serverInfo.getCCWebResource(endpoint);

        try {
            ClientResponse response = webResource.queryParam("pin", pin)
                    .queryParam("email", email)
                    .queryParam("storeId", String.valueOf(serverInfo.getStoreId()))
                    .header(CC_AGENT_HEADER, serverInfo.getCCAgent())
                    .header(AUTHORIZATION_HEADER, serverInfo.getAuthorization())
                    .get(ClientResponse.class);
            MelveFen.LOG.info("Response from CC: " + response + "\n"
                    + response.getEntity(String.class));
            return response;
        } catch (ClientHandlerException e) {
            MelveFen.LOG.info("Server is down.");
            return new ClientResponse(
                    ClientResponse.Status.SERVICE_UNAVAILABLE.getStatusCode(),
                    null, null, null);
        }
    }

    /**
     * POSTs an XML User element built by createUser. For example, userName Ann and email a@b send
     * <User Name='Ann' Email='a@b' />. A non-OK reply has its body logged.
     */
    public ClientResponse linkNewUser(String userName, String email) {
        String endpoint = "usermanagement/link_newuser";
        ControlCenterSync serverInfo = ControlCenterSyncFactory
                .getControlCenterSync();
        WebResource webResource = serverInfo.getCCWebResource(endpoint);

        try {
            String entityStr = createUser(userName, email);
            ClientResponse response = webResource
                    .header(AUTHORIZATION_HEADER, serverInfo.getAuthorization())
                    .header(CC_AGENT_HEADER, serverInfo.getCCAgent())
                    .header(CONTENT_TYPE, MediaType.APPLICATION_XML)
                    .entity(entityStr).post(ClientResponse.class);
            if (response.getClientResponseStatus() != ClientResponse.Status.OK) {
                MelveFen.LOG.info("Response from CC: " + response + "\n"
                        + response.getEntity(String.class));
            }
            return response;
        } catch (ClientHandlerException e) {
            MelveFen.LOG.error("Server is down.");
            return new ClientResponse(
                    ClientResponse.Status.SERVICE_UNAVAILABLE.getStatusCode(),
                    null, null, null);
        }
    }

    /**
     * PUTs the messages, serialized by JSONUtil.toJson, to update_store with the given store ID.
     * Nothing is caught here, so connection and serialization errors reach the caller. Any status
     * other than OK, including an unrecognized code, becomes an Exception carrying the response
     * and its body, so a returned response is always OK.
     */
    public ClientResponse updateStore(List<CCSyncMessage> posSyncMessages, long storeId) throws Exception {

        String endpoint = "admin/update_store";

        ControlCenterSync serverInfo = ControlCenterSyncFactory.getControlCenterSync();

        WebResource webResource = serverInfo.getCCWebResource(endpoint);

        String entityStr = JSONUtil.toJson( posSyncMessages );

        ClientResponse response = webResource.queryParam("storeId", String.valueOf( storeId ) )
                .header(AUTHORIZATION_HEADER, serverInfo.getAuthorization())
                .header(CC_AGENT_HEADER, serverInfo.getCCAgent())
                .header(CONTENT_TYPE, MediaType.APPLICATION_JSON)
                .entity( entityStr ).put(ClientResponse.class);

        if (response.getClientResponseStatus() != ClientResponse.Status.OK) {

            throw new Exception("Response from CC: " + response + "\n"
                    + response.getEntity(String.class));
        }

        return response;

    }

    /**
     * Returns the pin field of a JSON body. A null from getJSONFromResponse, a missing pin or a
     * non-string pin throws inside the try, is logged, and gives null.
     */
    public String getPin(ClientResponse response) {
        try {
            JSONObject jsonObject = getJSONFromResponse(response);
            String pin = (String) jsonObject.get("pin");
            return pin;
        } catch (Exception ex) {
            MelveFen.LOG.error(ex.getMessage(), ex);
        }
        return null;
    }

    /**
     * Parses the whole body as one JSON object. An unreadable body or one that is not an object,
     * such as a JSON array, is logged and gives null.
     */
    public JSONObject getJSONFromResponse(ClientResponse response) {
        try {
            JSONObject jsonObject = new JSONObject(
                    response.getEntity(String.class));
            return jsonObject;
        } catch (Exception ex) {
            MelveFen.LOG.error(ex.getMessage(), ex);
        }
        return null;
    }

    /**
     * Example: user O'Neil with email a@b produces <User Name='O&apos;Neil' Email='a@b' />.
     */
    private String createUser(String userName, String email) {
        StringBuilder xmlString = new StringBuilder();
        // Attribute values are single-quoted, which is why escapeXml must encode apostrophes too.
        xmlString.append("<User ");
        xmlString.append("Name='");
        xmlString.append(escapeXml(userName));
        xmlString.append("' ");
        xmlString.append("Email='");
        xmlString.append(escapeXml(email));
        xmlString.append("' ");
        xmlString.append("/>");
        return xmlString.toString();
    }

    // Escapes characters that would otherwise break out of an XML attribute value
    private static String escapeXml(String value) {
        // A null passes through, and StringBuilder.append then writes the text null into the
        // attribute.
        if (value == null) {
            return null;
        }
        // The ampersand is replaced first. Done later, it would re-escape the entities from the
        // other replacements, turning < into &amp;lt;.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("'", "&apos;").replace("\"", "&quot;");
    }

    /**
     * PUTs request_password_reset with the email as a query parameter and no body. The StoreId
     * header carries the store ID from ControlCenterSync, and the response and body are logged at
     * info level whatever the status.
     */
    public ClientResponse requestForgotPassword(String email) {
        String endpoint = "password/request_password_reset";
        ControlCenterSync serverInfo = ControlCenterSyncFactory
                .getControlCenterSync();
        WebResource webResource = serverInfo.getCCWebResource(endpoint);
        try {
            ClientResponse response = webResource.queryParam("email", email)
                    .header(CC_AGENT_HEADER, serverInfo.getCCAgent())
                    .header(AUTHORIZATION_HEADER, serverInfo.getAuthorization())
                    .header(STORE_ID_HEADER, serverInfo.getStoreId())
                    .put(ClientResponse.class);
            MelveFen.LOG.info("Response from CC: " + response + "\n"
                    + response.getEntity(String.class));
            return response;
        } catch (ClientHandlerException e) {
            MelveFen.LOG.error("Server is down.");
            return new ClientResponse(
                    ClientResponse.Status.SERVICE_UNAVAILABLE.getStatusCode(),
                    null, null, null);
        }
    }
}
