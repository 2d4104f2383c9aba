package melvefen.integration.cloudback;

import au.com.melvefen.xmlintegration.omni.OmniBackRequirements;
import au.com.melvefen.xmlintegration.omni.OmniBackRequirementsType;

import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;

import java.io.StringReader;
import java.io.StringWriter;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import melvefen.MelveFen;
import melvefen.database.integration.cloudback.CloudBackConfig;
import melvefen.database.integration.cloudback.CloudServerType;
import melvefen.database.integration.webservice.WebserviceIntegrationConfig;
import melvefen.integration.webservice.RestHelper;

import org.apache.logging.log4j.Level;

/**
 * Static helpers for the OmniBack requirements web service. The agent header name depends on the
 * server type in the given CloudBackConfig.
 */
public class CloudIntegrationUtil {

	private static final String REDBACK_ID = "redbackId";

	/**
	 * Sets up a plain resource based on the cloud back configuration details and 
	 * the suffix passed in.
	 * 
	 * @param config the cloud back configuration useful for access. 
	 * 
	 * @param endpoint the necessary suffix for the url.
	 * 
	 * @return the WebResource instance that can be used to perform a web call to the
	 * requested resource. 
	 */
	public static WebResource getPlainResource(WebserviceIntegrationConfig config, String endpoint) {
		// No slash is inserted, so the configured url must end with "/", e.g. "api/" +
		// "common/reqtypes".
		String url = config.getUrl() + endpoint;
		RestHelper r = new RestHelper();
		WebResource resource;
		if (url.startsWith("https")) {
			// platform default trust manager validates the server certificate
			resource = r.getSslResource(url, defaultTrustManager(), 15000, 30000);
		} else {
			resource = r.getResource(url, 15000, 30000);
		}

		return resource;
	}

	private static X509TrustManager defaultTrustManager() {
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore means the JVM default trust store.
			factory.init((KeyStore) null);
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					return (X509TrustManager) manager;
				}
			}
		} catch (GeneralSecurityException ex) {
			throw new IllegalStateException("Cannot load the default trust manager", ex);
		}
		throw new IllegalStateException("No default X509 trust manager available");
	}

	/**
	 * Parsers the requirements from the OmniBack web service. 
	 * 
	 * @param entity string to parse.
	 * 
	 * @return The requirements if the parse was successful, otherwise null. 
	 */
	public static OmniBackRequirements parseRequirements(String entity) {
		// The namespace declaration is stripped before unmarshalling
		String toRemove = "xmlns=\"http://www.melvefen.com.au/xmlintegration/omni\"";
		// The namespace is stripped before unmarshalling; marshal adds the same declaration back
		// for uploads.
		if (entity.contains(toRemove)) {
			entity = entity.replace(toRemove, "");
		}
		OmniBackRequirements reqs = null;
		try {
			// A new JAXBContext is built on every call. A parse failure is logged and null
			// returned, so callers must check.
			reqs = (OmniBackRequirements) JAXBContext.newInstance(OmniBackRequirements.class).createUnmarshaller()
			.unmarshal(new StringReader(entity));
		} catch (JAXBException ex) {
			MelveFen.LOG.error("Cannot parse Omniback requirements from " + entity, ex);
		}
		return reqs;
	}
	
	
	/**
	 * Gets all the requirement types that are available for this particular redback id.
	 * 
	 * @param config The web service configuration for how to access the correct OmniBack web service.
	 * @param redbackId The id of the redback (store / site) object that we are searching for on the 
	 * web service.
	 * 
	 * @return A list of all the requirement types that are available for the given redback id, returns
	 * null if they could not be parsed.
	 */
	public static OmniBackRequirements getRequirementTypes(CloudBackConfig config, long redbackId) {
		WebResource reqTypes = getPlainResource(config.getWebConfig(), "common/reqtypes");
		reqTypes = reqTypes.queryParam(REDBACK_ID, String.valueOf(redbackId));

		// Header name comes from getAgent; the value is the same constant in all three calls.
		ClientResponse response = reqTypes.header(getAgent(config), "QWdlbnQgTWF4").get(ClientResponse.class) ;
		if (response == null) {
			throw new IllegalStateException(config.getLabel() + " could not be reached.");
		}
		// The body is read before the status check, so it can be logged in the success case.
		String entity = response.getEntity(String.class);

		// Integer division: 200 to 299 pass, e.g. 204 / 100 = 2; 301 or 404 throw.
		if (response.getStatus() / 100 != 2) {
			throw new IllegalStateException(config.getLabel() +" access denied.");
		}
		MelveFen.LOG.info("Received reqTypes from "+config.getLabel()+": " + entity);
		OmniBackRequirements reqs = CloudIntegrationUtil.parseRequirements(entity);
		return reqs;
	}

	
	/**
	 * Gets all the requirements for this particular redback id, of the specified type.
	 * 
	 * @param config The web service configuration for how to access the correct OmniBack web service.
	 * @param redbackId The id of the redback (store / site) object that we are searching for on the 
	 * web service.
	 * @param type The requirement type to retrieve.
	 * 
	 * @return The requirement returned from the web service, if there are any, otherwise, 
	 * this method will return null.
	 */
	public static OmniBackRequirements getRequirementsForType(CloudBackConfig config, long redbackId, 
			OmniBackRequirementsType type) {
		WebResource reqWebservice = getPlainResource(config.getWebConfig(), "common/storereq");
		reqWebservice = reqWebservice.queryParam(REDBACK_ID, String.valueOf(redbackId));
		reqWebservice = reqWebservice.queryParam("type", type.getValue());

		ClientResponse response = reqWebservice.header(getAgent(config), "QWdlbnQgTWF4").get(ClientResponse.class);

		String entity = response.getEntity(String.class);

		// Unlike getRequirementTypes, a non-2xx status here returns null instead of throwing.
		if (response.getStatus() / 100 != 2) {
			MelveFen.LOG.error("Invalid response "  + entity);
			return null;
		}
		MelveFen.LOG.info("Received reqs " + entity);
		OmniBackRequirements reqs = parseRequirements(entity);
		return reqs;
	}



		/**
		 * Posts the set of omni back requirements to the web service. 
		 * 
		 * @param cloudConfig The cloud back configuration.
		 * @param redbackId the id of the redback (store / site) object that we are uploading the
		 * requirements to.
		 * 
		 * @param reqs The requirements to save on the web service.
		 * 
		 * @return The client response from the web call, returns null if it fails.
		 */
		public static ClientResponse postRequirements(CloudBackConfig cloudConfig, long redbackId, OmniBackRequirements reqs) {
			// Changes the caller's reqs: the store id is overwritten so the redback id travels in
			// the body, not as a query parameter.
			reqs.setStoreId(redbackId);
			WebResource reqWebservice = getPlainResource(cloudConfig.getWebConfig(), "common/storereq");
			reqWebservice = reqWebservice.queryParam("type", reqs.getTypeValue());
			try {
				// Any exception, including a failed connection, is logged and null returned.
				ClientResponse response = reqWebservice.header("Content-Type", "application/xml")
						.header("Accept", "application/xml")
						.header(getAgent(cloudConfig), "QWdlbnQgTWF4")
						.post(ClientResponse.class, marshal(reqs));
				return response;
			} catch (Exception ex) {
				MelveFen.LOG.log(Level.ERROR, "Cannot make call to post requirements", ex);
			}
			return null;
		}
		

		/*
		 * Agent header name for the configured server type.
		 */
		private static String getAgent(CloudBackConfig cloudConfig) {
			// Only Hive gets "Hive-Agent"; every other type, and a null type, gets "CCAgent".
			return CloudServerType.Hive == cloudConfig.getCloudServerType() ? "Hive-Agent" : "CCAgent";
		}

		
		/**
		 * Marshalls the specified instance into a xml format suitable for uploading
		 * by web service.
		 * 
		 * @param reqs The instance of the OmniBackRequirement
		 * 
		 * @return the xml format that was created.
		 */
		public static String marshal(OmniBackRequirements reqs) {

			// namespace declaration inserted into the root element
			String toAdd = " xmlns=\"http://www.melvefen.com.au/xmlintegration/omni\" ";
			try {
				StringWriter writer = new StringWriter();
				JAXBContext jaxbContext = JAXBContext.newInstance(OmniBackRequirements.class);;
				Marshaller marshaller = jaxbContext.createMarshaller();
				marshaller.marshal(reqs, writer);
				writer.flush();
				String entity = writer.toString();
				// Every occurrence of the root name gets the declaration; the surrounding spaces
				// keep it apart from other attributes, e.g. "<omniBackRequirements>" becomes
				// "<omniBackRequirements xmlns=... >".
				entity = entity.replace("<omniBackRequirements", "<omniBackRequirements" + toAdd);
				return entity;
			}  catch (JAXBException ex) {
				MelveFen.LOG.error("Cannot marshall Omniback requirements", ex);
			}

			// Reached only when marshalling failed.
			return null;
		}	






}
