package melvefen.misc;

import com.sun.jersey.api.client.WebResource;

import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.core.MediaType;

import melvefen.MelveFen;
import melvefen.integration.webservice.RestHelper;

/**
 * Asks a ServerMate host, over its web resource port, for the other addresses it can be reached
 * on. Used when a configured app_server name or address does not match a ServerMate terminal.
 */
public class ServerMateRestClient {

    /**
     * The web resource port a ServerMate listens on unless configured otherwise.
     */
    public static final int DEFAULT_PORT = 8090;
    private static final String ADDRESSES_PATH = "/servermate/addresses";
    private static final int TIMEOUT = 5000;

    private ServerMateRestClient() {
    }

    /**
     * The addresses the ServerMate on the given host reports, as a comma separated list. An
     * unreachable host gives an empty list.
     */
    public static List<String> getServerMateAddresses(String server) {
        List<String> addresses = new ArrayList<String>();
        try {
            RestHelper rest = new RestHelper();
            WebResource resource = rest.getResource("http://" + server + ":" + DEFAULT_PORT + ADDRESSES_PATH, TIMEOUT, TIMEOUT);
            String csv = resource.accept(MediaType.TEXT_PLAIN_TYPE).get(String.class);
            if (csv != null) {
                for (String address : csv.split(",")) {
                    if (!address.trim().isEmpty()) {
                        addresses.add(address.trim());
                    }
                }
            }
        } catch (Exception e) {
            MelveFen.LOG.info("Could not get the ServerMate addresses from " + server + ": " + e.getMessage());
        }
        return addresses;
    }
}
