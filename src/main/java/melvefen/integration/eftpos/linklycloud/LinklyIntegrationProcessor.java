/*
 * Sends requests to the cloud EFTPOS REST service through one shared instance. getAuthToken and
 * doPair post to the auth host, while doTransaction, doTransactionFail and getTransaction call the
 * session host with a session id and a bearer secret. Each call builds a new TLSv1.2 client that
 * checks certificates against the JVM's default trust store. The POST methods marshal the request
 * to JSON, every method records the HTTP status in lastStatusResponse and parses the body with
 * Jackson, and any exception yields null. Reading getLastStatusResponse afterwards and passing it
 * to LinklyCloudHelper.getTransactionStatus tells a failure from a recoverable one.
 */
package melvefen.integration.eftpos.linklycloud;

import au.com.melvefen.xmlintegration.linklycloud.LinklyAuthTokenRequest;
import au.com.melvefen.xmlintegration.linklycloud.LinklyAuthTokenResponse;
import au.com.melvefen.xmlintegration.linklycloud.LinklyPairRequest;
import au.com.melvefen.xmlintegration.linklycloud.LinklyPairResponse;
import au.com.melvefen.xmlintegration.linklycloud.LinklyTransactionRequest;
import au.com.melvefen.xmlintegration.linklycloud.LinklyTransactionResponse;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.api.client.WebResource.Builder;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import melvefen.MelveFen;
import melvefen.integration.eftpos.adyen.AdyenMarshaller;
import melvefen.integration.webservice.RestHelper;

public class LinklyIntegrationProcessor {

	/**
	 * Created by getInstance on first use; setInstance swaps it, and lastStatusResponse belongs to
	 * whichever instance is current.
	 */
	private static LinklyIntegrationProcessor instance;

	/**
	 * HTTP status of this instance's latest request, overwritten by every call. If a call throws
	 * before a response arrives, the previous value stays, except in doTransactionFail, which sets
	 * 408.
	 */
	private int lastStatusResponse = 0;
	private final String LINKLY_ENDPOINT = "https://rest.pos.cloud.pceftpos.com/v1/sessions";
	private final String LINKLY_ENDPOINT_SANDBOX = "https://rest.pos.sandbox.cloud.pceftpos.com/v1/sessions";
	private final String LINKLY_AUTH_ENDPOINT = "https://auth.cloud.pceftpos.com/v1";
	private final String LINKLY_AUTH_ENDPOINT_SANDBOX = "https://auth.sandbox.cloud.pceftpos.com/v1";

	private static final String AUTH_ENDPOINT = "/tokens/cloudpos";
	private static final String PAIR_ENDPOINT = "/pairing/cloudpos";
	/**
	 * Appended after a *_TYPE path, whose trailing ? opens the query string.
	 */
	private static final String ASYNC = "async=false";

	/**
	 * TxnType values; the URL is built as base + "/" + session + TxnType + ASYNC, so session abc
	 * with TRANSACTION_TYPE gives base + "/abc/transaction?async=false".
	 */
	public static final String TRANSACTION_TYPE = "/transaction?";
	public static final String LOGON_TYPE = "/logon?";
	public static final String SETTLEMENT_TYPE = "/settlement?";
	public static final String STATUS_TYPE = "/status?";
	public static final String QUERYCARD_TYPE = "/querycard?";
	public static final String CONFIGUREMERCHANT_TYPE = "/configuremerchant?";
	public static final String REPRINTRECEIPT_TYPE = "/reprintreceipt?";
	public static final String SENDKEYN_TYPE = "/sendkey?";
	/**
	 * Passed as both timeout arguments by the normal builders; the short builder subtracts 81000
	 * and so uses 9000.
	 */
	public static final Integer TIMEOUT_LENGTH = 90000;

	/**
	 * Returns the same instance on every call until setInstance replaces it.
	 */
	public static LinklyIntegrationProcessor getInstance() {
		if (instance == null) {
			instance = new LinklyIntegrationProcessor();
		}
		return instance;
	}

	public static void setInstance(LinklyIntegrationProcessor newInstance) {
		LinklyIntegrationProcessor.instance = newInstance;
	}

	// The JVM's default trust manager, so server certificates are verified
	private static X509TrustManager createTrustManager() {
		// A null KeyStore makes the factory load the JVM default trust store; the first
		// X509TrustManager it offers is used.
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
			for (TrustManager trustManager : factory.getTrustManagers()) {
				if (trustManager instanceof X509TrustManager) {
					return (X509TrustManager) trustManager;
				}
			}
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("Unable to load default trust manager", e);
		}
		throw new IllegalStateException("No default X509 trust manager available");
	}

	/**
	 * Each call makes a new RestHelper and trust manager, with JSON content and accept headers and
	 * no Authorization header; the pairing and token requests use it.
	 */
	private static Builder createBuilder(String uri) {
		RestHelper rest = new RestHelper();
		WebResource resource = rest.getSSLWebResource(uri, createTrustManager(), TIMEOUT_LENGTH, TIMEOUT_LENGTH, "TLSv1.2");
		Builder builder = resource.header("Content-Type", "application/json").header("Accept", "application/json");
		return builder;
	}

	/**
	 * createBuilder plus an Authorization header of "Bearer " + token, where the token is the
	 * session secret passed by the caller.
	 */
	private static Builder createBuilderWithAuth(String uri, String token) {
		RestHelper rest = new RestHelper();
		WebResource resource = rest.getSSLWebResource(uri, createTrustManager(), TIMEOUT_LENGTH, TIMEOUT_LENGTH, "TLSv1.2");
		Builder builder = resource.header("Content-Type", "application/json").header("Accept", "application/json")
						.header("Authorization", "Bearer " + token);
		return builder;
	}

	/**
	 * Identical to createBuilderWithAuth except both timeouts are 90000 - 81000 = 9000.
	 */
	private static Builder createBuilderWithAuthShortTimeout(String uri, String token) {
		RestHelper rest = new RestHelper();
		WebResource resource = rest.getSSLWebResource(uri, createTrustManager(), TIMEOUT_LENGTH - 81000, TIMEOUT_LENGTH - 81000, "TLSv1.2");
		Builder builder = resource.header("Content-Type", "application/json").header("Accept", "application/json")
						.header("Authorization", "Bearer " + token);
		return builder;
	}

	/**
	 * A non-2xx status is only logged; the body is still parsed, so an error body either fits
	 * LinklyPairResponse or throws and returns null. This mapper keeps Jackson's default of
	 * failing on unknown fields, unlike the other calls.
	 */
	public LinklyPairResponse doPair(LinklyPairRequest req, boolean isTesting) {
		try {
			Builder builder = createBuilder(getLinklyAuthEndpoint(isTesting) + PAIR_ENDPOINT);
			AdyenMarshaller ma = new AdyenMarshaller();
			String request = ma.marshal(req);
			MelveFen.LOG.info("Sending Oolio Request");
			ClientResponse response = builder.post(ClientResponse.class, request);
			lastStatusResponse = response.getStatus();
			if (response.getStatus() / 100 != 2) {
				MelveFen.LOG.error("Did not return 200 from Oolio, error was " + response.getStatus());
			}

			String responseBody = response.getEntity(String.class);
			MelveFen.LOG.info("Pair Response From Linkly Cloud:\n" + responseBody);
			ObjectMapper mapper = new ObjectMapper();
			LinklyPairResponse pairResp =  mapper.readValue(responseBody, new TypeReference<LinklyPairResponse>() {
			});
			return pairResp;
		} catch (Exception ex) {
			MelveFen.LOG.error("Oolio Request Failed: ", ex);
		}
		return null;
	}

	//Login

	public LinklyAuthTokenResponse getAuthToken(LinklyAuthTokenRequest req, boolean isTesting) {
		try {
			// The token reply body is never logged, only its arrival; unknown fields in it are
			// ignored.
			Builder builder = createBuilder(getLinklyAuthEndpoint(isTesting) + AUTH_ENDPOINT);
			AdyenMarshaller ma = new AdyenMarshaller();
			String request = ma.marshal(req);

			ClientResponse response = builder.post(ClientResponse.class, request);
			lastStatusResponse = response.getStatus();
			if (response.getStatus() / 100 != 2) {
				MelveFen.LOG.error("Did not return 200 from Oolio, error was " + response.getStatus());
			}

			String responseBody = response.getEntity(String.class);
			MelveFen.LOG.error("Auth Response From Linkly Cloud received");
			ObjectMapper mapper = new ObjectMapper();
			mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
			LinklyAuthTokenResponse authResp =  mapper.readValue(responseBody, new TypeReference<LinklyAuthTokenResponse>() {
			});
			return authResp;
		} catch (Exception ex) {
			MelveFen.LOG.error("Oolio Request Failed: ", ex);
		}
		return null;
	}

	//Purchase / Refund / Cash / Logon / Reprint

	public LinklyTransactionResponse doTransaction(LinklyTransactionRequest req, String secret, String session, boolean isTesting, String TxnType) {
		try {
			// The secret becomes the bearer token, and the call waits up to the normal 90000
			// timeout; parse or network failures return null.
			Builder builder = createBuilderWithAuth(getLinklyEndpoint(isTesting) + "/" + session + TxnType + ASYNC, secret);
			AdyenMarshaller ma = new AdyenMarshaller();
			String request = ma.marshal(req);
			MelveFen.LOG.info("Sending Linkly Request:\n" + request);
			ClientResponse response = builder.post(ClientResponse.class, request);
			lastStatusResponse = response.getStatus();
			if (response.getStatus() / 100 != 2) {
				MelveFen.LOG.error("Did not return 200 from Oolio, error was " + response.getStatus());
			}

			String responseBody = response.getEntity(String.class);
			MelveFen.LOG.info("Transaction Response From Linkly Cloud:\n" + responseBody);
			ObjectMapper mapper = new ObjectMapper();
			mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
			LinklyTransactionResponse transResp = mapper.readValue(responseBody, new TypeReference<LinklyTransactionResponse>() {
			});
			return transResp;
		} catch (Exception ex) {
			MelveFen.LOG.error("Oolio Request Failed: ", ex);
		}
		return null;
	}

	/**
	 * Same request as doTransaction, but with the 9000 timeouts. Any exception, a timeout
	 * included, sets lastStatusResponse to 408, so getTransactionStatus reports recovery instead
	 * of an earlier call's status.
	 */
	public LinklyTransactionResponse doTransactionFail(LinklyTransactionRequest req, String secret, String session, boolean isTesting, String TxnType) {
		try {
			Builder builder = createBuilderWithAuthShortTimeout(getLinklyEndpoint(isTesting) + "/" + session + TxnType + ASYNC, secret);
			AdyenMarshaller ma = new AdyenMarshaller();
			String request = ma.marshal(req);
			MelveFen.LOG.info("Sending Linkly Request:\n" + request);
			ClientResponse response = builder.post(ClientResponse.class, request);
			lastStatusResponse = response.getStatus();
			if (response.getStatus() / 100 != 2) {
				MelveFen.LOG.error("Did not return 200 from Oolio, error was " + response.getStatus());
			}

			String responseBody = response.getEntity(String.class);
			MelveFen.LOG.info("Transaction Response From Linkly Cloud:\n" + responseBody);
			ObjectMapper mapper = new ObjectMapper();
			mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
			LinklyTransactionResponse transResp = mapper.readValue(responseBody, new TypeReference<LinklyTransactionResponse>() {
			});
			return transResp;
		} catch (Exception ex) {
			MelveFen.LOG.error("Oolio Request Failed: ", ex);
			lastStatusResponse = LinklyCloudHelper.HTTP_RC_TRANSIENT_ERROR;
		}
		return null;
	}

	/**
	 * GETs the same session URL with no body, so the reply reflects the session's current
	 * transaction state; parsing and error handling match doTransaction.
	 */
	public LinklyTransactionResponse getTransaction(String secret, String session, boolean isTesting, String TxnType) {
		try {
			Builder builder = createBuilderWithAuth(getLinklyEndpoint(isTesting) + "/" + session + TxnType + ASYNC, secret);
			MelveFen.LOG.info("Sending Request To Get Transaction Status:\n");
			ClientResponse response = builder.get(ClientResponse.class);
			lastStatusResponse = response.getStatus();
			if (response.getStatus() / 100 != 2) {
				MelveFen.LOG.error("Did not return 200 from Oolio, error was " + response.getStatus());
			}
			String responseBody = response.getEntity(String.class);
			MelveFen.LOG.error("Transaction Response From Linkly Cloud:\n" + responseBody);
			ObjectMapper mapper = new ObjectMapper();
			mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
			LinklyTransactionResponse transResp = mapper.readValue(responseBody, new TypeReference<LinklyTransactionResponse>() {
			});
			return transResp;
		} catch (Exception ex) {
			MelveFen.LOG.error("Oolio Request Failed: ", ex);
		}
		return null;
	}

	public int getLastStatusResponse() {
		return lastStatusResponse;
	}

	/**
	 * Sandbox host when isTesting, live host otherwise; getLinklyAuthEndpoint applies the same
	 * rule to the auth host.
	 */
	public String getLinklyEndpoint(boolean isTesting) {
		if (isTesting) {
			return LINKLY_ENDPOINT_SANDBOX;
		} else {
			return LINKLY_ENDPOINT;
		}
	}

	public String getLinklyAuthEndpoint(boolean isTesting) {
		if (isTesting) {
			return LINKLY_AUTH_ENDPOINT_SANDBOX;
		} else {
			return LINKLY_AUTH_ENDPOINT;
		}
	}
}
