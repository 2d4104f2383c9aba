/*
 * Turns a free-text address into a latitude and longitude. It sends one GET request to the
 * Nominatim search service, asking for JSON and at most one match, and reads the first element of
 * the returned array. A blank address, an empty result or any exception gives null rather than an
 * error.
 */
package melvefen.misc;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.jersey.api.client.WebResource;

import melvefen.MelveFen;
import melvefen.integration.webservice.RestHelper;

/**
 * Looks up the location of a street address with the OpenStreetMap Nominatim search service.
 */
public class GeocodingHelper {

    private static final String SEARCH_URL = "https://nominatim.openstreetmap.org/search";
    private static final int TIMEOUT = 5000;

    /**
     * The first match for the address, or null when there is none or the service fails.
     */
    public GeocodeLocation getGeocodeLocationForAddress(String address) {
        // An address such as "   " returns null without sending any request.
        if (address == null || address.trim().isEmpty()) {
            return null;
        }
        try {
            RestHelper rest = new RestHelper();
            WebResource resource = rest.getResource(SEARCH_URL, TIMEOUT, TIMEOUT);
            resource = rest.addParameter(resource, "q", address.trim());
            resource = rest.addParameter(resource, "format", "json");
            resource = rest.addParameter(resource, "limit", "1");
            String json = resource.header("User-Agent", "POS geocoding").get(String.class);
            JsonNode results = new ObjectMapper().readTree(json);
            if (results == null || !results.isArray() || results.size() == 0) {
                MelveFen.LOG.info("No location found for address " + address);
                return null;
            }
            JsonNode first = results.get(0);
            // The service sends lat and lon as JSON strings, for example "-37.81", so each is read
            // as text and then parsed. A missing field ends in the catch below.
            return new GeocodeLocation(Double.valueOf(first.get("lat").asText()), Double.valueOf(first.get("lon").asText()));
        } catch (Exception e) {
            MelveFen.LOG.warn("Geocoding of address " + address + " failed", e);
            return null;
        }
    }
}
