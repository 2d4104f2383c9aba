/*
 * Adapts the generic OAuthHelper to ResDiary. It copies the scope and second secret from the
 * builder's map onto the OAuth consumer and into the request parameters. It sends HTTP through an
 * HttpClient4 backed by a static pool whose Apache clients only negotiate TLSv1.1 or TLSv1.2. It
 * supplies RDOAuthClient, so non-2xx responses surface as exceptions.
 */
package melvefen.integration.restaurantdiary.webservice;

import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import javax.net.ssl.SSLContext;

import net.oauth.OAuthConsumer;
import net.oauth.client.OAuthClient;
import net.oauth.client.httpclient4.HttpClient4;
import net.oauth.client.httpclient4.HttpClientPool;
import net.oauth.http.HttpClient;

import melvefen.MelveFen;
import melvefen.integration.webservice.OAuthHelper;
import melvefen.integration.webservice.OAuthMapBuilder;

import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLContexts;
import org.apache.http.impl.client.HttpClients;

public class RDOAuthHelper extends OAuthHelper {
	/**
	 * Key used in the builder's parameter map; the value is sent under SECOND_SECRET, so the two
	 * names differ.
	 */
	public static final String SECOND_SECRET_MAP = "secondSecret";
	public static final String SECOND_SECRET = "second_secret";
	public static final String SCOPE = "scope";
	
	/**
	 * Static, so every RDOAuthHelper instance shares this one pool.
	 */
	private static final HttpClientPool RD_HTTP_CLIENT_POOL = new RDHttpClientPool();
	
	public RDOAuthHelper(OAuthMapBuilder builder) {
		super(builder);
		// Missing parameters are only logged at debug level; construction continues and the later
		// lookups yield null for the absent keys.
		if (!getRawMap().containsKey(SECOND_SECRET_MAP) || !getRawMap().containsKey(SCOPE)) {
			MelveFen.LOG.debug("RestaurantDiaryOAuthHelper's OAuthMapBuilder did not contain all paramerters!");
		}
	}
	
	@Override
	protected void addAdditionalParametersToConsumer(OAuthConsumer consumer, Map<String, String> props) {
		// Read under SECOND_SECRET_MAP and stored under SECOND_SECRET, matching the renaming in
		// addAdditionalParametersToRequestParams.
		final String secondSecret = props.get(SECOND_SECRET_MAP);
		final String scope = props.get(SCOPE);
		consumer.setProperty(SCOPE, scope);
		consumer.setProperty(SECOND_SECRET, secondSecret);
	}
	
	@Override
	protected void addAdditionalParametersToRequestParams(Map<String, String> requestMap, Map<String, String> props) {
		requestMap.put(SCOPE, props.get(SCOPE));
		requestMap.put(SECOND_SECRET, props.get(SECOND_SECRET_MAP));
	}
	
	@Override
	protected HttpClient getHttpClient() {
		// Each call makes a new HttpClient4 wrapper, while the pool behind it is shared.
		return new HttpClient4(RD_HTTP_CLIENT_POOL);
	}
	
	/**
	 * This class is needed to define stricter SSL connection for ResDiary
	 */
	private static class RDHttpClientPool implements HttpClientPool {
		
		private final String[] SUPPORTED_PROTOCOLS = {"TLSv1.1", "TLSv1.2"};
		
		/**
		 * The server URL is ignored, and each call builds a new Apache client rather than reusing
		 * one.
		 */
		public org.apache.http.client.HttpClient getHttpClient(URL server) {
			return getRDHttpClient();
		}
		
		private org.apache.http.client.HttpClient getRDHttpClient() {
			SSLContext sslContext = null;
			try {
				// Failures to build the context are logged rather than thrown, so sslContext can
				// still be null on the next line.
				sslContext = SSLContexts.custom().useTLS().build();
			} catch (NoSuchAlgorithmException e) {
				MelveFen.LOG.error("Unable to create ResDiary SSL context in http client due to the non-existent algorithm", e);
			} catch (KeyManagementException e) {
				MelveFen.LOG.error("Unable to create ResDiary SSL context in http client", e);
			}
			// Allow TLSv1.1 and TLSv1.2 protocols only
			final SSLConnectionSocketFactory f = new SSLConnectionSocketFactory(sslContext, SUPPORTED_PROTOCOLS, null, SSLConnectionSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			// The resulting client uses the restricted socket factory for HTTPS connections.
			return HttpClients.custom().setSSLSocketFactory(f).build();
		}
		
	}
	
	@Override
	protected OAuthClient getOAuthClient(HttpClient httpClient) {
		// Returns the subclass whose invoke throws on non-2xx statuses.
		return new RDOAuthClient(httpClient);
	}
}
