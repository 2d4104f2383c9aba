/*
 * Fetches the datastream list from the Tanda REST API and turns it into OperationalUnitItem
 * entries, with an "All Areas" entry of id 0 always placed first. The one public method reads the
 * token and optional subdomain from the export-sales integration settings and builds a GET URL
 * with fixed query filters. It sends the request over TLSv1.2 using the JVM's default X509 trust
 * manager, then copies each parsed datastream's id and name into a new item. A non-200 reply
 * yields only the "All Areas" entry, while a JSON parse failure yields null.
 */
package melvefen.database.integration.exportsales.Tanda;

import au.com.melvefen.util.StringUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.api.client.WebResource.Builder;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import javax.ws.rs.core.MediaType;

import melvefen.MelveFen;
import melvefen.database.integration.exportsales.ExportSalesHelper;
import melvefen.database.integration.exportsales.ExportSalesIntegration;
import melvefen.database.integration.exportsales.OperationalUnitItem;
import melvefen.integration.webservice.RestHelper;

public class TandaOperationalUnitUtil
{
    /**
     * Passed as both timeout arguments of getSSLWebResource.
     */
    private static final int    TIMEOUT = 5000;

    // The preamble is everything before your particular subdomain, this includes http protocol and scheme
    private static String       preamble = "https://";
    /**
     * Host used when the integration has no subdomain of its own; any custom subdomain replaces
     * this whole segment, so it must also end with a slash before "api/v2/" is appended.
     */
    private static String       SUBDOMAIN = "my.tanda.co/";

    // No need to change this. Everything after the subdomain
    private static String       tandaContext = "api/v2/";
    private static final String LOCATIONS = "locations";
    private static final String DATASTREAMS = "datastreams";
    // Query options
    private static final boolean platform = false;
    private static final boolean showBusinessHours = false;
    private static final long updateAfter = 1451570400;			// Seed value for the updated_after filter

	/**
	 * Returns the sentinel-plus-datastreams list, only the sentinel when the HTTP status is not
	 * 200, or null when the body cannot be parsed, so callers must handle all three shapes.
	 */
	public static List<OperationalUnitItem> getOperationalIDListFromTanda(){

		ExportSalesIntegration integration = ExportSalesHelper.getIntegration();
		String token = integration.getToken();
		
		List<OperationalUnitItem> operationalUnitItems = new ArrayList<OperationalUnitItem>();
		// Sentinel meaning every area; being added before any request, it is still returned on the
		// HTTP-failure path.
		OperationalUnitItem allValue = new OperationalUnitItem();
		allValue.setOperationalUnitName("All Areas");
		allValue.setId(0L);
		
		operationalUnitItems.add(allValue);
		
 		RestHelper rest = new RestHelper();
		ObjectMapper mapper;
        String url, 
		BASE_URL =	preamble + 
					( StringUtils.isEmpty(integration.getSubdomain())?
					SUBDOMAIN
					:integration.getSubdomain())
					+ tandaContext + DATASTREAMS;

        List <TandaDataStream> dataStreams = null;

        // Produces e.g.
        // "...datastreams?updated_after=1451570400&platform=false&show_business_hours=false"; %b
        // renders the booleans as lowercase true/false.
        url = String.format("%s?%s=%d&%s=%b&%s=%b", 
				BASE_URL,
    			"updated_after",
				updateAfter,
				"platform",
				platform,
				"show_business_hours",
				showBusinessHours);

		//Getting client Response and setting type of response that can be obtained from tanda payload
		WebResource webResource = rest.getSSLWebResource(url, defaultTrustManager(), TIMEOUT, TIMEOUT, "TLSv1.2");
		
		// The integration token is sent as a Bearer credential.
		Builder builder = webResource.header("Authorization", "Bearer " + token).type(MediaType.APPLICATION_JSON);
		builder = builder.accept(MediaType.APPLICATION_JSON);
		ClientResponse response = builder.get(ClientResponse.class);

		//Check response status for the HTTP request
		if (response.getStatus() != 200){
			MelveFen.LOG.warn("Fetch Datastreams List from Tanda failed: " + response.getStatus() + " " + response.getEntity(String.class));
			return operationalUnitItems;
		}

		//Get Tanda response which is a JSON String
		String responseJSON = response.getEntity(String.class);
		
		// Reading response String to Tanda model object using Jackson
		mapper = new ObjectMapper();
		try{
			// The anonymous TypeReference keeps the generic element type, so Jackson builds
			// TandaDataStream objects rather than maps.
			dataStreams = mapper.readValue(responseJSON,new TypeReference<List<TandaDataStream>>(){});
		}
		catch (Exception ex){
			MelveFen.LOG.info(ex.getMessage());
			return null;
		}
		
		// Jackson returns null when the body is the JSON literal null.
		if (dataStreams == null)
			return operationalUnitItems;
		
		// Items keep the order the API returned, after the sentinel.
		for (Iterator<TandaDataStream> iterator = dataStreams.iterator(); iterator.hasNext();) {
			TandaDataStream tandaDataStream = (TandaDataStream) iterator.next();
			OperationalUnitItem operationalUnitItem = new OperationalUnitItem();
			operationalUnitItem.setId(tandaDataStream.getId());
			operationalUnitItem.setOperationalUnitName(tandaDataStream.getName());
			
			operationalUnitItems.add(operationalUnitItem);
		}
		
		return operationalUnitItems;

	}

	/**
	 * Initialising the factory with a null KeyStore makes it use the JVM's default trust store;
	 * the first X509TrustManager found is returned, and any other outcome ends in
	 * IllegalStateException.
	 */
	private static X509TrustManager defaultTrustManager() {
		try {
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init((KeyStore) null);
			for (TrustManager tm : tmf.getTrustManagers()) {
				if (tm instanceof X509TrustManager)
					return (X509TrustManager) tm;
			}
		}
		catch (GeneralSecurityException ex) {
			throw new IllegalStateException(ex);
		}
		throw new IllegalStateException("No X509TrustManager available");
	}

}
