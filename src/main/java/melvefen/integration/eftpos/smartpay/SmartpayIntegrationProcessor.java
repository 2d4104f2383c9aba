/*
 * Sends pairing, transaction and status-check calls to a card-payment cloud API over TLSv1.2
 * through Jersey, and parses each JSON reply with Jackson. Pairing and transaction calls send
 * form-encoded bodies; the status check is a GET with no body. Every call builds a fresh web
 * resource that trusts the JVM's default certificate roots and passes TIMEOUT for both timeouts. A
 * non-2xx status is only logged and the body is still parsed. Any exception makes the call return
 * null, which callers must treat as failure. A shared instance is created on first getInstance and
 * can be replaced through setInstance.
 */
package melvefen.integration.eftpos.smartpay;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.core.util.MultivaluedMapImpl;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import melvefen.MelveFen;
import melvefen.integration.eftpos.smartpay.request.SmartpayRequest;
import melvefen.integration.eftpos.smartpay.request.SmartpayTransactionRequest;
import melvefen.integration.eftpos.smartpay.request.SmartpayTransactionType;
import melvefen.integration.eftpos.smartpay.response.SmartpayPairResponse;
import melvefen.integration.eftpos.smartpay.response.SmartpayTransactionResponse;
import melvefen.integration.webservice.RestHelper;

public class SmartpayIntegrationProcessor {

	private static final Integer TIMEOUT = 20000; // 20 seconds timeout for HTTPS calls

	private static final String URL_ENDPOINT = "https://api.smart-connect.cloud/POS";

	private static SmartpayIntegrationProcessor instance = null;

	private static final boolean DEV_MODE_REQUIRES_KEY = false;

	public static boolean getDevModeOn() {
		return DEV_MODE_REQUIRES_KEY;
	}

	/**
	 * Returns the instance given to setInstance if one was set, otherwise creates one on first use
	 * and reuses it.
	 */
	public static SmartpayIntegrationProcessor getInstance() {
		if (instance == null) {
			instance = new SmartpayIntegrationProcessor();
		}
		return instance;
	}

	/**
	 * Passing null makes the next getInstance create a fresh instance.
	 */
	public static void setInstance(final SmartpayIntegrationProcessor instance) {
		SmartpayIntegrationProcessor.instance = instance;
	}

	/**
	 * Content-Length comes from the caller: the pair and transaction calls pass
	 * r.toString().length(), and checkTransaction passes 0 for its GET.
	 */
	private static WebResource.Builder createBuilder(final String uri, final int contentLength) {
		final RestHelper rest = new RestHelper();
		final WebResource resource = rest.getSSLWebResource(uri, defaultTrustManager(), TIMEOUT, TIMEOUT, "TLSv1.2");
		return (WebResource.Builder) resource.header("Content-Length", contentLength).header("Content-Type", "application/x-www-form-urlencoded");
	}

	/**
	 * Takes the first X509 trust manager from the platform default factory initialised with a null
	 * key store, so certificates are checked against the JVM's default trust roots; setup failure
	 * or no such manager becomes an IllegalStateException.
	 */
	private static X509TrustManager defaultTrustManager() {
		try {
			final TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
			for (final TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					return (X509TrustManager) manager;
				}
			}
		} catch (final GeneralSecurityException ex) {
			throw new IllegalStateException("Cannot initialise trust manager", ex);
		}
		throw new IllegalStateException("No X509 trust manager available");
	}

	public SmartpayPairResponse doPair(final SmartpayRequest r, final String pairCode) {
		return doPair(r, pairCode, URL_ENDPOINT);
	}

	/**
	 * PUT to endpoint/Pairing/ plus the pair code, carrying the four POS identity fields; returns
	 * null if the request or JSON parsing fails.
	 */
	public SmartpayPairResponse doPair(final SmartpayRequest r, final String pairCode, final String endpoint) {
		final String uri = endpoint + "/Pairing/" + pairCode;
		try {
			final WebResource.Builder builder = createBuilder(uri, r.toString().length());
			final MultivaluedMapImpl values = new MultivaluedMapImpl();
			values.add("POSRegisterID", r.getPOSRegisterID());
			values.add("POSRegisterName", r.getPOSRegisterName());
			values.add("POSBusinessName", r.getPOSBusinessName());
			values.add("POSVendorName", r.getPOSVendorName());
			final ClientResponse response = builder.put(ClientResponse.class, values);
			// A non-2xx status is only logged; the body is still parsed and may fail to map, which
			// ends in null.
			if (response.getStatus() / 100 != 2) {
				MelveFen.LOG.error("Did not return 200 from Smartpay, error was " + response.getStatus());
			}
			//Return a SmartpayPairResponse object
			final String responseJSON = response.getEntity(String.class);
			MelveFen.LOG.error("Smartpay Response: " + responseJSON);
			final ObjectMapper mapper = new ObjectMapper();
			return mapper.readValue(responseJSON, new TypeReference<SmartpayPairResponse>() {
			});
		} catch (final Exception ex) {
			MelveFen.LOG.error("Pair Request Failed: ", ex);
		}
		return null;
	}

	public SmartpayTransactionResponse doTransaction(final SmartpayTransactionRequest r, final SmartpayTransactionType t) {
		return doTransaction(r, t, URL_ENDPOINT);
	}

	/**
	 * POST to endpoint/Transaction with amounts as integer cents; SmartpayEftpos passes the
	 * terminal's IP address as the endpoint, and TransactionMode is added only when set, e.g.
	 * ASYNC from buildBaseRequest.
	 */
	public SmartpayTransactionResponse doTransaction(final SmartpayTransactionRequest r, final SmartpayTransactionType t, final String endpoint) {
		final String uri = endpoint + "/Transaction";
		try {
			final WebResource.Builder builder = createBuilder(uri, r.toString().length());
			final MultivaluedMapImpl values = new MultivaluedMapImpl();
			values.add("POSRegisterID", r.getPOSRegisterID());
			values.add("POSRegisterName", r.getPOSRegisterName());
			values.add("POSBusinessName", r.getPOSBusinessName());
			values.add("POSVendorName", r.getPOSVendorName());
			values.add("TransactionType", t.toString());
			values.add("AmountTotal", r.getAmountTotal());
			values.add("AmountCash", r.getAmountCash());
			if (r.getTransactionMode() != null) {
				values.add("TransactionMode", r.getTransactionMode());
			}

			final ClientResponse response = builder.post(ClientResponse.class, values);
			if (response.getStatus() / 100 != 2) {
				MelveFen.LOG.error("Did not return 200 from Smartpay, error was " + response.getStatus());
			}
			//Return a SmartpayTransactionResponse object
			final String responseJSON = response.getEntity(String.class);
			MelveFen.LOG.error("Smartpay Response: " + responseJSON);
			final ObjectMapper mapper = new ObjectMapper();
			return mapper.readValue(responseJSON, new TypeReference<SmartpayTransactionResponse>() {
			});
		} catch (final Exception ex) {
			MelveFen.LOG.error("Transaction Request Failed: ", ex);
		}
		return null;
	}

	/**
	 * endpoint is the full polling URL taken from an earlier response; it is fetched as is, with
	 * nothing appended.
	 */
	public SmartpayTransactionResponse checkTransaction(final String endpoint) {
		try {
			final WebResource.Builder builder = createBuilder(endpoint, 0);
			final ClientResponse response = builder.get(ClientResponse.class);
			if (response.getStatus() / 100 != 2) {
				MelveFen.LOG.error("Did not return 200 from Smartpay, error was " + response.getStatus());
			}
			//Return a SmartpayTransactionResponse object
			final String responseJSON = response.getEntity(String.class);
			MelveFen.LOG.error("Smartpay Response: " + responseJSON);
			final ObjectMapper mapper = new ObjectMapper();
			return mapper.readValue(responseJSON, new TypeReference<SmartpayTransactionResponse>() {
			});
		} catch (final Exception ex) {
			MelveFen.LOG.error("Check Transaction Request Failed: ", ex);
		}
		return null;
	}
}
