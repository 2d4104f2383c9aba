/*
 * Wraps OAuthClient so that any HTTP status outside 200–299 becomes a thrown OAuthProblemException
 * instead of a returned message, with the request's signature base string attached to the problem.
 */
package melvefen.integration.restaurantdiary.webservice;

import java.io.IOException;

import net.oauth.OAuthException;
import net.oauth.OAuthMessage;
import net.oauth.OAuthProblemException;
import net.oauth.ParameterStyle;
import net.oauth.client.OAuthClient;
import net.oauth.client.OAuthResponseMessage;
import net.oauth.http.HttpClient;
import net.oauth.signature.OAuthSignatureMethod;

public class RDOAuthClient extends OAuthClient {
	
	private final HttpClient http;
	
	public RDOAuthClient(HttpClient http) {
		super(http);
		this.http = http;
	}
	
	@Override
	public OAuthMessage invoke(OAuthMessage request, ParameterStyle style) throws IOException, OAuthException {
		final OAuthResponseMessage response = access(request, style);
		// Integer division groups statuses by their first digit; 201 / 100 is 2 and passes, while
		// 404 / 100 is 4 and throws.
		if (response.getHttpResponse().getStatusCode() / 100 != 2) {
			final OAuthProblemException problem = response.toOAuthProblemException();
			try {
				// Any failure while computing the base string is swallowed, so the problem built
				// from the response is still thrown without that extra parameter.
				problem.setParameter("oauth_signature base string", OAuthSignatureMethod.getBaseString(request));
			} catch (Exception ignored) {
			}
			throw problem;
		}
		return response;
	}
	
}
