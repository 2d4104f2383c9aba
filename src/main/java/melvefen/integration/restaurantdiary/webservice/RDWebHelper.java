/*
 * Calls the ResDiary REST webservice for one configured restaurant. Each public method builds a
 * URL from webserviceURL and restaurantId and calls sendRequest, which first makes sure the shared
 * oauthHelper holds an access token and then issues a GET, PUT or POST. The method then checks the
 * status code and unmarshals the body with RDMarshaller. Transport errors, non-success codes and
 * read failures are logged and returned as null or false, while malformed task input throws
 * IllegalArgumentException. A lazily created singleton reads its settings from RDConfiguration,
 * and the public constructor and setOAuthHelper allow other settings or a replacement helper.
 */
package melvefen.integration.restaurantdiary.webservice;

import au.com.melvefen.util.DateTimeUtils;
import au.com.melvefen.web.HttpMethod;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.oauth.client.OAuthResponseMessage;

import melvefen.MelveFen;
import melvefen.database.integration.RDConfiguration;
import melvefen.integration.eftpos.tyro.webservice.RestErrorCode;
import melvefen.integration.jaxb.restaurantdiary.RDBooking;
import melvefen.integration.jaxb.restaurantdiary.RDCustomer;
import melvefen.integration.jaxb.restaurantdiary.RDDiaryBooking;
import melvefen.integration.jaxb.restaurantdiary.RDRestaurant;
import melvefen.integration.restaurantdiary.RDMarshaller;
import melvefen.integration.restaurantdiary.tasks.RDTaskInput;
import melvefen.integration.webservice.OAuthMapBuilder;

public class RDWebHelper {
	
	private final String scopeURL;
	private final String webserviceURL;
	private final String consumerKey;
	private final String consumerSecret;
	private final String secondSecret;
	private final String oAuthEndpoint;
	private final Integer restaurantId;
	
	private RDOAuthHelper oauthHelper;
	
	private OAuthMapBuilder builder;
	
	/**
	 * Reads every setting from RDConfiguration at creation time; getInstance is the only caller.
	 */
	private RDWebHelper() {
		this(RDConfiguration.getInstance().getWebserviceUrl(), RDConfiguration.getInstance().getScopeUrl(),
		     RDConfiguration.getInstance().getKey(), RDConfiguration.getInstance().getSecret(),
		     RDConfiguration.getInstance().getSecondSecret(), RDConfiguration.getInstance().getOauthEndpoint(),
		     RDConfiguration.getInstance().getRestaurantId()
		    );
	}
	
	private final RDMarshaller marshaller = new RDMarshaller();
	private final String bookingUrl;
	
	/**
	 * volatile makes a fully constructed instance visible to threads that skip the synchronized
	 * block in getInstance.
	 */
	private static volatile RDWebHelper instance = null;
	
	public static RDWebHelper getInstance() {
		// Double-checked locking: the outer check avoids locking once the instance exists, and the
		// inner check stops two waiting threads from both constructing it.
		if (instance == null) {
			synchronized (RDWebHelper.class) {
				if (instance == null) {
					instance = new RDWebHelper();
				}
			}
		}
		return instance;
	}
	
	public RDWebHelper(String webURL, String scope, String key, String secret, String secret2, String oauthURL, Integer restID) {
		webserviceURL = webURL;
		scopeURL = scope;
		consumerKey = key;
		consumerSecret = secret;
		secondSecret = secret2;
		oAuthEndpoint = oauthURL;
		restaurantId = restID;
		
		// Ends in a slash so that IDs can be appended; base B with restaurantId 7 gives
		// "B/Restaurant/7/Booking/".
		bookingUrl = new StringBuilder(webserviceURL).append("/Restaurant/").append(restaurantId).append("/Booking/").toString();
		
		builder = new OAuthMapBuilder();
		// Request and access URLs are the same endpoint; scope and second secret go in under the
		// keys RDOAuthHelper reads.
		builder.addKey(consumerKey)
		       .addSecret(consumerSecret)
		       .addRequestURL(oAuthEndpoint)
		       .addAccessURL(oAuthEndpoint)
		       .addParameter(RDOAuthHelper.SCOPE, scopeURL)
		       .addParameter(RDOAuthHelper.SECOND_SECRET_MAP, secondSecret);
		oauthHelper = new RDOAuthHelper(builder);
	}
	
	/**
	 * The replacement helper brings its own token state; the previous helper's token is not
	 * carried over.
	 */
	protected void setOAuthHelper(RDOAuthHelper oauthHelper) {
		this.oauthHelper = oauthHelper;
	}
	
	public List<RDDiaryBooking> getDiaryData(final RDTaskInput taskInput) {
		// Null input or non-Date data throws, whereas request or response failures return null.
		if (taskInput != null && taskInput.getData() instanceof Date) {
			
			//GET DIARY DATA USING API CALL
			final String urlAddress = getDiaryURL((Date) taskInput.getData());
			
			if (urlAddress == null) {
				return null;
			}
			
			final OAuthResponseMessage resource = sendRequest(HttpMethod.GET, urlAddress, null, null);
			
			if (resource == null) {
				return null;
			}
			
			return getListDataFromResource(urlAddress, resource, RDDiaryBooking.class);
		} else {
			throw new IllegalArgumentException("Task input data should be Date object");
		}
	}
	
	private String getDiaryURL(Date date) {
		final Map<String, String> params = new HashMap<>();
		// The date is formatted with DateTimeUtils' SQL date format, and addParameters then
		// URL-encodes it.
		params.put("date", DateTimeUtils.getSQLDateFormat().format(date));
		
		final StringBuilder strBuilder = new StringBuilder(webserviceURL).append("/Restaurant/").append(restaurantId).append("/DiaryData")
		                                                                 .append(addParameters(params));
		return strBuilder != null ? strBuilder.toString() : null;
	}
	
	public RDBooking getBooking(final Long bookingNumber) {
		
		// For booking 42 this is bookingUrl plus "42", so no query string is added for GET.
		final String urlAddress = getBookingURL(bookingNumber, HttpMethod.GET);
		
		final OAuthResponseMessage resource = sendRequest(HttpMethod.GET, urlAddress, null, null);
		if (resource == null) {
			return null;
		}
		
		return getDataFromResource(urlAddress, resource, RDBooking.class);
	}
	
	/**
	 * Only the RestErrorCode.R200 code counts as success; any other code logs and returns null
	 * before the body is read, and an IOException while reading also yields null.
	 */
	private <T> T getDataFromResource(final String urlAddress, OAuthResponseMessage resource, Class<T> clazz) {
		try {
			final boolean status = isSuccessfulResponse(urlAddress, resource.getHttpResponse().getStatusCode());
			
			if (!status) {
				return null;
			}
			
			return marshaller.unmarshal(resource.readBodyAsString(), clazz);
		} catch (IOException e) {
			MelveFen.LOG.error("Unable to obtain data from ResDiary for class: " + clazz, e);
		}
		return null;
	}
	
	private <T> List<T> getListDataFromResource(final String urlAddress, OAuthResponseMessage resource, Class<T> clazz) {
		try {
			final boolean status = isSuccessfulResponse(urlAddress, resource.getHttpResponse().getStatusCode());
			
			if (!status) {
				return null;
			}
			
			return marshaller.unmarshalList(resource.readBodyAsString(), clazz);
		} catch (IOException e) {
			MelveFen.LOG.error("Unable to obtain list data from ResDiary for class: " + clazz, e);
		}
		return null;
	}
	
	/**
	 * With bookingUrl "B/Restaurant/7/Booking/" and ID 42, PUT gives
	 * "B/Restaurant/7/Booking/42?overrideCovers=true". POST drops the trailing slash and ignores
	 * the ID, giving "B/Restaurant/7/Booking?overrideCovers=true". GET gives
	 * "B/Restaurant/7/Booking/42". Any other method yields null.
	 */
	private String getBookingURL(final Long bookingID, HttpMethod type) {
		switch (type) {
			case PUT:
				return new StringBuilder(bookingUrl).append(bookingID).append("?overrideCovers=true").toString();
			case POST:
				return new StringBuilder(bookingUrl.substring(0, bookingUrl.length() - 1)).append("?overrideCovers=true").toString();
			case GET:
				return new StringBuilder(bookingUrl).append(bookingID).toString();
			default:
				return null;
		}
	}
	
	/**
	 * Builds "?k1=v1&k2=v2" with UTF-8-encoded values and raw keys. Callers must pass at least one
	 * entry, because with an empty map lastIndexOf returns -1 and deleteCharAt throws.
	 */
	private String addParameters(Map<String, String> params) {
		final StringBuilder sb = new StringBuilder("?");
		
		// A HashMap gives no fixed key order, so with several parameters their order in the query
		// string can vary.
		for (final Object key : params.keySet()) {
			try {
				sb.append(key).append("=").append(URLEncoder.encode(params.get(key), "UTF-8")).append("&");
			} catch (UnsupportedEncodingException e) {
				MelveFen.LOG.error("Unable to add parameter: " + params.get(key), e);
				return null;
			}
		}
		sb.deleteCharAt(sb.lastIndexOf("&"));
		return sb.toString();
	}
	
	public RDRestaurant getRestaurant() {
		final String urlAddress = getRestaurantURL();
		
		final OAuthResponseMessage resource = sendRequest(HttpMethod.GET, urlAddress, null, null);
		if (resource == null) {
			return null;
		}
		
		return getDataFromResource(urlAddress, resource, RDRestaurant.class);
	}
	
	private String getRestaurantURL() {
		final StringBuilder strBuilder = new StringBuilder(webserviceURL).append("/Restaurant/").append(restaurantId);
		return strBuilder.toString();
	}
	
	public RDCustomer getCustomer(Long customerID) {
		final String urlAddress = getCustomerURL(customerID);
		
		final OAuthResponseMessage resource = sendRequest(HttpMethod.GET, urlAddress, null, null);
		if (resource == null) {
			return null;
		}
		
		return getDataFromResource(urlAddress, resource, RDCustomer.class);
	}
	
	private String getCustomerURL(Long customerID) {
		// Customer URLs are not scoped by restaurant, unlike the other endpoints.
		final StringBuilder strBuilder = new StringBuilder(webserviceURL).append("/Customer/").append(customerID);
		return strBuilder.toString();
	}
	
	
	/**
	 * Posts the input data as application/xml to ".../Booking/{id}/Receipt". The result is true
	 * only for the R200 code, and a missing booking ID throws.
	 */
	public boolean addReceipt(RDTaskInput input) {
		boolean result = false;
		if (input != null && input.getBookingId() != null) {
			final String urlAddress = getReceiptURL(input.getBookingId());
			final OAuthResponseMessage resource = sendRequest(HttpMethod.POST, urlAddress, input.getData(), "application/xml");
			if (resource == null) {
				return false;
			}
			
			try {
				// The body is read and discarded; only the status code decides the result.
				resource.readBodyAsString();
				result = isSuccessfulResponse(urlAddress, resource.getHttpResponse().getStatusCode());
			} catch (IOException e) {
				MelveFen.LOG.error("Error while checking result in Add Receipt for url: " + urlAddress, e);
			}
		} else {
			throw new IllegalArgumentException("ResDiary - SendReceipt task input is not valid!");
		}
		return result;
	}
	
	private String getReceiptURL(final Long bookingId) {
		final StringBuilder strBuilder = new StringBuilder(webserviceURL).append("/Restaurant/").append(restaurantId).append("/Booking/")
		                                                                 .append(bookingId).append("/Receipt");
		return strBuilder.toString();
	}
	
	public RDBooking addMealStatus(final RDTaskInput input) {
		if (input != null && input.getBookingId() != null) {
			final String url = getMealStatusURL(input.getBookingId());
			
			// The data is passed to putResource without marshalling, and no media type is given
			// for PUT.
			final OAuthResponseMessage resource = sendRequest(HttpMethod.PUT, url, input.getData(), null);
			
			if (resource == null) {
				return null;
			}
			
			return getDataFromResource(url, resource, RDBooking.class);
		} else {
			throw new IllegalArgumentException("ResDiary - SendMealStatus Task input is not valid!");
		}
	}
	
	private String getMealStatusURL(Long bookingId) {
		final StringBuilder strBuilder = new StringBuilder(bookingUrl).append(bookingId).append("/MealStatus");
		return strBuilder.toString();
	}
	
	public boolean putBooking(RDTaskInput input) {
		if (input == null || !(input.getData() instanceof RDBooking)) {
			throw new IllegalArgumentException("ResDiary - PUT Booking Task input data should be RDBooking object!");
		}
		
		// Logs the booking ID directly after the text, with no separator.
		MelveFen.LOG.info("ResDiary updating booking" + input.getBookingId());
		
		//PUT BOOKING USING API CALL
		final String jsonData = marshaller.marshal(input.getData());
		final String url = getBookingURL(input.getBookingId(), HttpMethod.PUT);
		
		final OAuthResponseMessage resource = sendRequest(HttpMethod.PUT, url, jsonData, null);
		if (resource == null) {
			return false;
		}
		
		// True only when the status is R200 and the response body unmarshals to a non-null
		// booking.
		return getDataFromResource(url, resource, RDBooking.class) != null;
	}
	
	public RDBooking postBooking(final RDTaskInput input) {
		if (input == null || !(input.getData() instanceof RDBooking)) {
			throw new IllegalArgumentException("ResDiary - POST Booking Task input data should be RDBooking object!");
		}
		
		//POST BOOKING USING API CALL
		final RDMarshaller postMarshaller = new RDMarshaller();
		postMarshaller.setSerializationInclusion(JsonInclude.Include.ALWAYS);
		
		final String jsonData = postMarshaller.marshal(input.getData());
		
		// POST creates a new booking, so no ID is appended.
		final String url = getBookingURL(null, HttpMethod.POST);
		
		final OAuthResponseMessage resource = sendRequest(HttpMethod.POST, url, jsonData, "application/json");
		if (resource == null) {
			return null;
		}
		
		return getDataFromResource(url, resource, RDBooking.class);
	}
	
	public boolean addArrivalStatus(final RDTaskInput input) {
		if (input != null && input.getBookingId() != null) {
			final String url = getArrivalStatusURL(input.getBookingId());
			
			// Like addMealStatus, this sends the raw task data and unmarshals the reply as an
			// RDBooking, returning true only for a non-null result.
			final OAuthResponseMessage resource = sendRequest(HttpMethod.PUT, url, input.getData(), null);
			if (resource == null) {
				return false;
			}
			
			return getDataFromResource(url, resource, RDBooking.class) != null;
		} else {
			throw new IllegalArgumentException("ResDiary - SendArrivalStatus Task input is not valid!");
		}
	}
	
	private String getArrivalStatusURL(Long bookingId) {
		final StringBuilder strBuilder = new StringBuilder(bookingUrl).append(bookingId).append("/ArrivalStatus");
		return strBuilder.toString();
	}
	
	/**
	 * Any exception, whether from token acquisition, the call itself or the unsupported-method
	 * branch, is caught and logged, and null is returned; every caller treats null as failure.
	 */
	private OAuthResponseMessage sendRequest(HttpMethod type, String url, Object data, String mediaType) {
		OAuthResponseMessage resource = null;
		try {
			//GET Access token.
			checkOAuthToken();
			
			MelveFen.LOG.info("Performing " + type + " request " + url);
			
			switch (type) {
				case GET:
					// The helper's result is cast to OAuthResponseMessage so callers can read the
					// status code and body.
					resource = (OAuthResponseMessage) oauthHelper.getResource(url);
					break;
				case PUT:
					resource = (OAuthResponseMessage) oauthHelper.putResource(url, data);
					break;
				case POST:
					resource = (OAuthResponseMessage) oauthHelper.postResource(url, data, mediaType);
					break;
				default:
					throw new IllegalArgumentException("OAuthMessageType is not valid! " + type);
			}
		} catch (Exception e) {
			MelveFen.LOG.error("ResDiary - ERROR occured when calling the Webservice :" + url, e);
		}
		
		MelveFen.LOG.debug("Returning " + type + " result " + resource);
		return resource;
	}
	
	/**
	 * Tokens are fetched only when the helper has none. request must run before access because the
	 * access step exchanges the token obtained by the request step.
	 */
	private void checkOAuthToken() throws Exception {
		if (!oauthHelper.hasAccessToken()) {
			oauthHelper.request();
			oauthHelper.access();
		}
	}
	
	/**
	 * Maps a status code to success. 404, 403 and 400 get specific log messages, R200 is the only
	 * success, and every other code is logged as unexpected.
	 */
	private boolean isSuccessfulResponse(String urlAddress, int code) {
		boolean result = false;
		if (RestErrorCode.R404.getCode() == code) {
			MelveFen.LOG.error(urlAddress + " not found!");
		} else if (RestErrorCode.R403.getCode() == code) {
			MelveFen.LOG.error("Request Denied By WebService! Have you set up a key/secret?");
		} else if (RestErrorCode.R400.getCode() == code) {
			MelveFen.LOG.error("WebService could not handle request. Input Data does not match!");
		} else if (RestErrorCode.R200.getCode() == code) {
			result = true;
		} else {
			MelveFen.LOG.error("Unexpected Restaurantdiary Error Code! code=" + code);
		}
		return result;
	}
	
}
