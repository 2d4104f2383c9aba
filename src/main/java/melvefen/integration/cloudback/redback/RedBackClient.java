/*
 * Fetches a RedBack ID, a store nag flag, the latest terms-of-service message and store tags from
 * the RedBack server. Each call builds a Jersey GET from a path constant, plus an optional query
 * parameter, through the inherited setupResource and createQueryParam. The constructor loads the
 * RedBack server config and sets a timeout of 10000. Most methods turn request, status and parsing
 * failures into a logged warning and an empty, null or false result. In getRedBackId, errors
 * raised while sending the request are not caught.
 */
package melvefen.integration.cloudback.redback;

import au.com.melvefen.xmlintegration.ccpos.CCSyncMessage;

import com.sun.jersey.api.client.ClientResponse;

import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import melvefen.MelveFen;
import melvefen.database.integration.cloudback.CloudBackConfig;
import melvefen.database.integration.cloudback.CloudServerType;
import melvefen.database.misc.SystemCurrentInfo;
import melvefen.integration.cloudback.CloudBackClient;
import melvefen.integration.cloudback.omni.OmniCommonResourceAPI;

import org.apache.logging.log4j.Level;
import org.json.JSONArray;
import org.json.JSONObject;

public class RedBackClient extends CloudBackClient implements OmniCommonResourceAPI {
	private static final String PARAM_UPDATEMATE_ID = "updatemateId";
	private static final String PARAM_RED_BACK_ID = "redBackId";

	public RedBackClient() {
		super(CloudBackConfig.getCloudBackConfig(CloudServerType.RedBack));
        try {
            // A failed validation is only logged, so construction still succeeds and the timeout
            // is still set.
            validateCloudConfigEnabled();
        } catch (Exception ex) {
            MelveFen.LOG.log(Level.WARN, "Cannot validate redback cloud connection", ex );
        }
		setTimeout(10000);
	}

    /**
     * Builds a map from the JSON array the server returns. Each element's name maps to its value,
     * or to its values when value is absent, and elements with neither are skipped. Example:
     * [{"name":"a","value":1},{"name":"b","values":[2,3]}] gives a to 1 and b to the JSONArray
     * [2,3]. A later duplicate name overwrites the earlier one.
     */
    public Map<String, Object> getStoreTags(){

        Map<String, Object> tags = new HashMap<String, Object>();
        long redbackId = SystemCurrentInfo.getInstance().getRedbackId();
        // The stored ID must be positive; zero or a negative ID sends no request and returns an
        // empty map.
        if(redbackId <= 0){
            MelveFen.LOG.warn("Cannot get Store Tags, no redback ID " + redbackId);
            return tags;
        }
        ClientResponse response = null;
        try{
            response = setupResource(PATH_GET_STORE_TAGS, 	createQueryParam(PARAM_RED_BACK_ID, redbackId))
                    .get(ClientResponse.class);
        } catch(Exception ex){
            MelveFen.LOG.warn("Couldn't hit redback server to retrieve tags", ex);
            return tags;
        }
        // The body is read before the status check so it can be logged on either outcome.
        String value = response.getEntity(String.class);
        if(response.getStatus() == Response.Status.OK.getStatusCode()) {
            try {
                JSONArray array = new JSONArray(value);
                for(int i=0;i<array.length();i++){
                    JSONObject tag = array.getJSONObject(i);
                    String key = tag.getString("name");
                    if(tag.has("value")){
                        tags.put(key, tag.get("value"));
                    } else if(tag.has("values")){
                        tags.put(key, tag.get("values"));
                    }
                }
            } catch(Exception e) {
                // A malformed body or element stops parsing, but tags added before the error are
                // still in the returned map.
                MelveFen.LOG.warn("Couldn't decipher store tags from: " + value, e);
                return tags;
            }
        } else {
            MelveFen.LOG.warn("RedBack gave a bad response for store tags: " + value +  " atatus " + response.getStatus());
        }
        return tags;
    }

    /**
     * Asks for the RedBack ID mapped to updateMateId and parses the body as a Long, so a body of
     * 42 gives 42. A non-numeric body or a non-OK status gives null, while failures sending the
     * request reach the caller.
     */
    @Override
	public Long getRedBackId(long updateMateId) {
		ClientResponse response = setupResource(PATH_GET_REDBACK_ID, createQueryParam(PARAM_UPDATEMATE_ID, updateMateId))
				.get(ClientResponse.class);
		if(response.getStatus() == Response.Status.OK.getStatusCode()) {
			// Preset so the warning has text to show if reading the body itself throws.
			String value = "N/A";
			try {
				value = response.getEntity(String.class);
				return Long.valueOf(value);
			} catch(Exception e) {
				MelveFen.LOG.warn("Couldn't get RedBack ID from response: " + value, e);
				return null;
			}
		}
		MelveFen.LOG.warn("Failed to update RedBack ID! Response from server: " + response.getEntity(String.class));
		return null;
	}

    /**
     * Boolean.parseBoolean gives true only for the text true, ignoring case. So any other body,
     * any non-OK status, or a request that cannot be sent yields false.
     */
    @Override
    public boolean getRedBackStoreNagFlag(long redBackID) {
        ClientResponse response = null;
        try{
            response = setupResource(PATH_GET_REDBACK_NAG, 	createQueryParam(PARAM_RED_BACK_ID, redBackID))
                    .get(ClientResponse.class);
        } catch(Exception ex){
            MelveFen.LOG.warn("Couldn't hit redback server to get Store Nag Flag", ex);
            return false;
        }
        String value = response.getEntity(String.class);
        if(response.getStatus() == Response.Status.OK.getStatusCode()) {
            try {
                return Boolean.parseBoolean(value);
            } catch(Exception e) {
                MelveFen.LOG.warn("Couldn't get RedBack nag flag from response: " + value, e);
                return false;
            }
        }
        MelveFen.LOG.warn("Failed to update RedBack nag flag! Response from server: " + value);
        return false;
    }

    @Override
    public CCSyncMessage getRedBackLatestTos() {
        ClientResponse response = null;
        try{
            // The JSON accept header lets Jersey's entity reader map the body onto a
            // CCSyncMessage. An unreachable server, an unreadable body or a non-OK status all
            // return null.
            response = setupResource(PATH_GET_REDBACK_TOS)
                    .accept(MediaType.APPLICATION_JSON)
                    .get(ClientResponse.class);
        }catch(Exception ex){
            MelveFen.LOG.error("Cannot get latest terms of service from RedBack", ex);
            return null;
        }
        if(response.getStatus() == Response.Status.OK.getStatusCode()) {
            try {
                return response.getEntity(CCSyncMessage.class);
            } catch(Exception e) {
                MelveFen.LOG.warn("Couldn't get ToS from RedBack.", e);
                return null;
            }
        }
        MelveFen.LOG.warn("Failed to update RedBack Terms of Service! Response from server: " + response.getEntity(String.class));
        return null;
    }
}
