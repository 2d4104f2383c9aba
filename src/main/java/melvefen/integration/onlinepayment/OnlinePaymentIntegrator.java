/*
 * RMI remote object that forwards online payment calls to a REST service configured as the Oorby
 * cloud server. It lists payment apps, posts payment requests and posts cancellations. Each URL is
 * built from the configured base URL, a fixed path and the system's Redback id. Every public call
 * first runs primeOorby, which loads the configuration once and makes the call return null or
 * false when the service is disabled. Every HTTP call goes through getResource, which uses the
 * platform's default certificate checks for https URLs. getInstance creates a single shared
 * instance lazily.
 */
package melvefen.integration.onlinepayment;

import au.com.melvefen.util.DateTimeUtils;
import au.com.melvefen.util.Price;
import au.com.melvefen.util.StringUtils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import melvefen.MelveFen;
import melvefen.database.integration.cloudback.CloudBackConfig;
import melvefen.database.integration.cloudback.CloudServerType;
import melvefen.database.misc.SystemCurrentInfo;
import melvefen.integration.webservice.RestHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
  * Rest Client for online payment requests
  *
  */
@SuppressWarnings("serial")
public class OnlinePaymentIntegrator extends UnicastRemoteObject implements OnlinePaymentRequestor
{
	/**
	 * Created lazily by getInstance. It stays null if construction fails, and the next call to
	 * getInstance tries again.
	 */
	private static OnlinePaymentIntegrator instance;

	/**
	 * getResource passes the connection and read timeouts to RestHelper.
	 */
	protected static final int CONNECTION_TIMEOUT = 10000;
	protected static final int READ_TIMEOUT = 120000;
	protected static final int LOCK_TIMEOUT = 5000;
	protected static final int SEND_TIMEOUT = 2000;
	/**
	 * Only apps whose JSON "type" equals this value become OnlinePaymentRequest objects.
	 */
	private static final String PIP = "PIP";
	private static final String OORBY_WEB_PATH = "melvefen/v1/payment/";
	private static final String APPS_PATH = "/apps";
	private static final String REQUEST_PATH = "/request";
	private static final String CANCEL_PATH = "/cancel";

	/**
	 * Built once for each instance when the instance is constructed. Construction fails with
	 * IllegalStateException if no default X509 manager can be loaded.
	 */
	private X509TrustManager trustManager = createTrustManager();

	/**
	 * Loaded on first use by primeOorby and then kept for the life of the instance.
	 */
	private CloudBackConfig oorby;

	public OnlinePaymentIntegrator() throws RemoteException
	{
	}

	// Uses the platform's default certificate checks
	private static X509TrustManager createTrustManager()
	{
		try
		{
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory fall back to the platform's default trust store.
			factory.init((KeyStore) null);
			for (TrustManager manager : factory.getTrustManagers())
			{
				if (manager instanceof X509TrustManager)
				{
					return (X509TrustManager) manager;
				}
			}
		}
		catch (GeneralSecurityException ex)
		{
			throw new IllegalStateException("Cannot load default trust manager", ex);
		}
		// Reached when the factory returns no X509TrustManager.
		throw new IllegalStateException("No default X509 trust manager");
	}

	@Override
	public List<OnlinePaymentRequest> getPaymentRequests() throws RemoteException
	{
		if (!primeOorby())
		{
			return null;
		}
		String url = StringUtils.ensureEndsWith(oorby.getWebConfig().getUrl(), "/");
		url += OORBY_WEB_PATH + SystemCurrentInfo.getInstance().getRedbackId() + APPS_PATH;
		MelveFen.LOG.info("Requesting payment apps from " + url);
		try
		{
			// Network or client failures here reach the outer catch, and the method returns null.
			ClientResponse response = getResource(url).get(ClientResponse.class);
			if (response == null)
			{
				return null;
			}
			// The body is read before the status is checked so that error bodies are logged too.
			String entity = response.getEntity(String.class);
			MelveFen.LOG.info("Payment App Response:" + entity);
			// Integer division accepts every 2xx code: 204/100 is 2, while 302/100 is 3 and is
			// rejected.
			if (response.getStatus() / 100 != 2)
			{
				return null;
			}

			// If parsing fails partway, the apps collected before the bad element are still
			// returned. The list can be empty.
			List<OnlinePaymentRequest> apps = new ArrayList<>();
			try
			{
				JSONArray jsonApps = new JSONArray(entity);
				for (int i = 0; i < jsonApps.length(); i++)
				{
					JSONObject jsonApp = jsonApps.getJSONObject(i);
					if (PIP.equals(jsonApp.getString("type")))
					{
						// linkId becomes the provider id. The whole app JSON object is kept as the
						// token, which requestPayment and requestCancel later post as the request
						// body.
						OnlinePaymentRequest app = new OnlinePaymentRequest(
								jsonApp.getString("id"),
								jsonApp.getString("label"),
								jsonApp.getString("icon"),
								jsonApp.getString("providerLabel"),
								jsonApp.getLong("linkId"),
								jsonApp.toString(),
								jsonApp.getBoolean("paymentIdRequired"),
								jsonApp.getBoolean("authCodeRequired"),
								jsonApp.getBoolean("expiryDateRequired"),
								jsonApp.getBoolean("issueDateRequired"));
						apps.add(app);
					}
					else
					{
						MelveFen.LOG.info("Skipping " + jsonApp.getString("label") + " because it's " + jsonApp.getString("type"));
					}
				}
			}
			catch (JSONException ex)
			{
				// The JSON error is logged and swallowed, so the caller gets the partial list
				// rather than null.
				MelveFen.LOG.error("Cannot decipher incoming json", ex);
			}
			return apps;
		}
		catch (Exception ex)
		{
			MelveFen.LOG.error("No response when getting payment apps", ex);
			return null;
		}
	}

	@Override
	public OnlinePaymentResponse requestPayment(OnlinePaymentRequest request,
			Long terminalId,
			Long accountId,
			String paymentId,
			String authCode,
			Date expiry,
			Date issue) throws RemoteException
	{
		if (!primeOorby())
		{
			return null;
		}
		MelveFen.LOG.info("Servicing Online Payment Request for " + request.getAmount());
		// A null or roughly zero amount returns null before any HTTP call is made.
		if (request.getAmount() == null || request.getAmount().approximatelyEquals(Price.ZERO_DOLLAR))
		{
			return null;
		}
		
		String url = StringUtils.ensureEndsWith(oorby.getWebConfig().getUrl(), "/");
		// accountId goes through String.valueOf, so a null account appears as the text "null" in
		// the query.
		url += OORBY_WEB_PATH + SystemCurrentInfo.getInstance().getRedbackId() + REQUEST_PATH
				+ "?requestId=" + request.getRequestId()
				+ "&amount=" + request.getAmount().toString(false)
				+ "&accountId=" + String.valueOf(accountId);
		
		// The optional values are appended only when non-null. Each one starts with '&' because
		// the base URL already holds "?requestId=".
		url = appendIfNotNull(url, "terminalId", terminalId);
		url = appendIfNotNull(url, "paymentId", paymentId);
		url = appendIfNotNull(url, "authCode", authCode);
		url = appendIfNotNull(url, "expiryDate", expiry);
		url = appendIfNotNull(url, "issueDate", issue);

		MelveFen.LOG.info("Requesting online payment from " + url);
		try
		{
			ClientResponse response = getResource(url)
					.post(ClientResponse.class, request.getToken());
			if (response == null)
			{
				return null;
			}
			String entity = response.getEntity(String.class);
			MelveFen.LOG.info("Payment Request Response:" + entity);

			// No status check is made here, unlike the other two calls. Any body is parsed, and a
			// body that does not map to OnlinePaymentResponse makes the method return null.
			try
			{
				ObjectMapper mapper = new ObjectMapper();
				OnlinePaymentResponse paymentResponse = mapper.readValue(entity, OnlinePaymentResponse.class);
				// The request is excluded from the JSON, so it is attached here for the caller.
				paymentResponse.setRequest(request);
				return paymentResponse;
			}
			catch (Exception ex)
			{
				MelveFen.LOG.error("Cannot decipher incoming json", ex);
				return null;
			}
		}
		catch (Exception ex)
		{
			MelveFen.LOG.error("Bad or no response for Payment Request", ex);
			return null;
		}
	}

	/**
	 * Dates are formatted with DateTimeUtils' SQL date format, and other values with
	 * String.valueOf; for example, a terminalId of 7 appends "&terminalId=7".
	 */
	private String appendIfNotNull(String url, String queryParam, Object thing)
	{
		if (thing != null)
		{
			String value;
			if (thing instanceof Date)
			{
				value = DateTimeUtils.getSQLDateFormat().format(thing);
			}
			else
			{
				value = String.valueOf(thing);
			}
			return url + "&" + queryParam + "=" + value;
		}
		else
		{
			return url;
		}
	}

	@Override
	public boolean requestCancel(OnlinePaymentRequest request) throws RemoteException
	{
		if (!primeOorby())
		{
			return false;
		}
		// A null request counts as nothing to cancel and returns true, but only after the service
		// is found to be enabled.
		if (request == null)
		{
			return true;
		}
		String url = StringUtils.ensureEndsWith(oorby.getWebConfig().getUrl(), "/");
		url += OORBY_WEB_PATH + SystemCurrentInfo.getInstance().getRedbackId() + CANCEL_PATH
				+ "?requestId=" + request.getRequestId();

		MelveFen.LOG.info("Cancelling online payment from " + url);
		try
		{
			ClientResponse response = getResource(url)
					.post(ClientResponse.class, request.getToken());
			if (response == null)
			{
				return false;
			}
			String entity = response.getEntity(String.class);
			MelveFen.LOG.info("Payment Cancel Response:" + entity);

			if (response.getStatus() / 100 != 2)
			{
				return false;
			}

			try
			{
				MelveFen.LOG.info("Got payment cancel response:" + entity);
				ObjectMapper mapper = new ObjectMapper();
				OnlinePaymentResponse paymentResponse = mapper.readValue(entity, OnlinePaymentResponse.class);
				// The cancel succeeds only on a 2xx status whose JSON body has success set to
				// true.
				return paymentResponse.isSuccess();
			}
			catch (Exception ex)
			{
				MelveFen.LOG.error("Cannot decipher incoming json for cancel", ex);
				return false;
			}
		}
		catch (Exception ex)
		{
			MelveFen.LOG.error("Bad or no response for Payment Cancel", ex);
			return false;
		}
	}

	/**
	 * The configuration is fetched only while the field is null. The enabled flag is asked of the
	 * cached configuration on every call.
	 */
	private boolean primeOorby()
	{
		if (oorby == null)
		{
			oorby = CloudBackConfig.getCloudBackConfig(CloudServerType.Oorby);
		}
		return oorby.isEnabled();
	}

	/**
	 * A new RestHelper is made for each call. The prefix check is case-sensitive, and every
	 * resource is given a JSON Content-Type header.
	 */
	protected WebResource.Builder getResource(String url)
	{
		RestHelper rest = new RestHelper();
		WebResource resource = null;
		if (url.startsWith("https:"))
		{
			resource = rest.getSslResource(url, trustManager, CONNECTION_TIMEOUT, READ_TIMEOUT);
		}
		else
		{
			resource = rest.getResource(url, CONNECTION_TIMEOUT, READ_TIMEOUT);
		}
		return resource.header("Content-Type", "application/json");
	}

	/**
	 * Returns null if the constructor threw RemoteException.
	 */
	public static Remote getInstance()
	{
		if (instance == null)
		{
			try
			{
				instance = new OnlinePaymentIntegrator();
			}
			catch (RemoteException ex)
			{
				MelveFen.LOG.error("Cannot instantiate OnlinePaymentIntegrator", ex);
			}
		}
		return instance;
	}
}
