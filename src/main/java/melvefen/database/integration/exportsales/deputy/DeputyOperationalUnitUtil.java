/*
 * Fetches operational units from the Deputy REST resource endpoint for the configured subdomain
 * and converts the active ones into OperationalUnitItem entries, preceded by an "All Areas" entry
 * of id 0. Records are first gathered as DeputyOperationalUnitItem and converted in one pass at
 * the end. Any non-2xx reply or any exception during the request or parse makes the method return
 * null.
 */
package melvefen.database.integration.exportsales.deputy;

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

public class DeputyOperationalUnitUtil {

    public static List<OperationalUnitItem> getOperationalIDListFromDeputy(){

    	// Deputy records are collected here with the sentinel first, and only converted once the
    	// request has fully succeeded.
    	List<DeputyOperationalUnitItem> deputyOpIdsList = new ArrayList<>();
    	List<OperationalUnitItem> opUnitItemList = new ArrayList<>();
    	
		DeputyOperationalUnitItem allValue = new DeputyOperationalUnitItem();
		allValue.setOperationalUnitName("All Areas");
		allValue.setID(0L);
		deputyOpIdsList.add(allValue);
     	
		RestHelper rest = new RestHelper();						
		Integer TIMEOUT = 5000;

    	ExportSalesIntegration integration = ExportSalesHelper.getIntegration();
    	String uri = "https://"+integration.getSubdomain()+".deputy.com/api/v1/resource/OperationalUnit";
																
		WebResource resource = rest.getSSLWebResource(uri, defaultTrustManager(), TIMEOUT, TIMEOUT, "TLSv1.2");

		try{

			// Deputy expects the token under the "OAuth" scheme here, not "Bearer".
			Builder builder = resource.header("Authorization", "OAuth " + integration.getToken()).header("dp-meta-option", "none").type(MediaType.APPLICATION_JSON);
			builder = builder.accept(MediaType.APPLICATION_JSON);
			ClientResponse response = builder.get(ClientResponse.class);


			// Integer division accepts the whole 2xx range: 204/100 is 2, while 301/100 is 3.
			boolean fine = response.getStatus()/100 == 2;
			if (!fine){
				MelveFen.LOG.warn("Export of Sales Data to Deputy failed: " + response.getStatus() + " " + response.getEntity(String.class));
				// Returns null on failure, not the sentinel-only list.
				return null;
			}

			String responseJSON = response.getEntity(String.class);

			ObjectMapper mapper = new ObjectMapper();

			List<DeputyOperationalUnitItem> opIds = mapper.readValue(responseJSON, new TypeReference<List<DeputyOperationalUnitItem>>() { });

			// A body of JSON null leaves opIds null, so this loop throws and the catch below
			// returns null.
			for (DeputyOperationalUnitItem op : opIds) {
				if(op.getActive())
					deputyOpIdsList.add(op);
			}

		}
		catch (Exception ex){
			MelveFen.LOG.info(ex.getMessage());
			return null;
		}

		// The sentinel is converted too, so the result always starts with id 0 "All Areas".
		for (Iterator<DeputyOperationalUnitItem> iterator = deputyOpIdsList.iterator(); iterator.hasNext();) {
			DeputyOperationalUnitItem deputyOperationalUnitItem = iterator.next();
			OperationalUnitItem operationalUnitItem = new OperationalUnitItem();
			operationalUnitItem.setId(deputyOperationalUnitItem.getID());
			operationalUnitItem.setOperationalUnitName(deputyOperationalUnitItem.getOperationalUnitName());
			
			opUnitItemList.add(operationalUnitItem);
		}
		
        return opUnitItemList;
    }

    /**
     * A null KeyStore makes the factory use the JVM's default trust store; returns the first
     * X509TrustManager or throws IllegalStateException.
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
