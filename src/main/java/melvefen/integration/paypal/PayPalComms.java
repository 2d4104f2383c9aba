/*
 * Sends requests to a PayPal REST service for one WebPaymentIntegration and turns the replies into
 * JAXB objects. Each public call builds an absolute URL by appending path fragments to the
 * integration's webservice base URL. It sends JSON through doCall, or a multipart PNG through
 * doImageCall, with a bearer access token, and hands the reply text to PayPalTool. Both senders
 * first ask PayPalOAuth to check and refresh the token, and return null without sending when that
 * fails. Failures are logged, not thrown, so callers receive null, an empty string or whatever
 * PayPalTool makes of those.
 */
package melvefen.integration.paypal;

import au.com.melvefen.configuration.Config;

import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.UniformInterfaceException;
import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.api.representation.Form;
import com.sun.jersey.core.header.FormDataContentDisposition;
import com.sun.jersey.multipart.Boundary;
import com.sun.jersey.multipart.FormDataBodyPart;
import com.sun.jersey.multipart.FormDataMultiPart;

import java.awt.Image;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;

import melvefen.MelveFen;
import melvefen.database.integration.online.OnlineIntegrationConfig;
import melvefen.database.integration.webpayment.WebPaymentIntegration;
import melvefen.integration.jaxb.paypal.PayPalInvoice;
import melvefen.integration.jaxb.paypal.PayPalLocation;
import melvefen.integration.jaxb.paypal.PayPalPayment;
import melvefen.integration.jaxb.paypal.PayPalPaymentResponse;
import melvefen.integration.jaxb.paypal.PayPalRefundResponse;
import melvefen.integration.jaxb.paypal.PayPalStatus;
import melvefen.integration.jaxb.paypal.PayPalTab;
import melvefen.integration.webservice.RestHelper;

import org.apache.http.entity.ContentType;

public class PayPalComms {
	/**
	 * Scope requested when doRequestToTakePayments starts the merchant authorisation flow.
	 */
	private static final String Scope = "https://uri.paypal.com/services/paypalhere";
	// Things used for creating absolute URLs (not comprehensive)
	private static final String Status = "status/";
	private static final String Locations ="locations/";
	 private static final String Logo ="logo";
	private static final String Tabs ="tabs/";
	private static final String Invoices = "invoices/";
	private static final String Pay  = "pay/";
	private static final String Payments = "payments/";
	private static final String Sale = "sale/";
	private static final String Refund = "refund/";
	
	
	
	private final WebPaymentIntegration integration;
	private final PayPalOAuth auth;
	private final PayPalTool tool;
	
	

	
	
	/**
	 * The OAuth helper and the tool are built here, one per instance, and every call shares them.
	 */
	public PayPalComms(WebPaymentIntegration integration) {
		this.integration = integration;
		this.tool =  new PayPalTool();
		this.auth = new PayPalOAuth(integration);
	}
	
	public void doRequestToTakePayments(){
		// A new authorisation object is created and started on every call.
		PayPalIntegrationAuthorisation paymentAuth = 
				new PayPalIntegrationAuthorisation(integration,Scope);
		paymentAuth.start();
	}
	
	
	public void doOAuthPairing(){
		// Without an authorisation code nothing is requested; with one, tokens are fetched only
		// when the current token is not valid.
		if(integration.getAuthCode() != null){
			if(!auth.hasValidToken()){
				MelveFen.LOG.debug("Revalidating tokens");
				auth.getTokens();
			}
		} else {
			MelveFen.LOG.error("Cannot perform pairing if we don't have an authorisation code from the merchant");
		}
	}
	
	
	PayPalOAuth getAuth() {
		return auth;
	}

	public PayPalStatus checkStatus(){
		PayPalStatus status = null;
		// doCall returns null when it has no token or the request fails, and that null goes
		// straight to the tool.
		String statusText = doCall("GET", prepend(Status), null);
		status = tool.getStatus(statusText);
		
		return status;
	}
	
	public List<PayPalLocation> getLocations(){
		
		List<PayPalLocation> locations = null;
		String response = doCall("GET", prepend(Locations), null);
		locations = tool.getLocations(response);
		
		return locations;
		
	}

	/**
	 * Post a Location. If the locations id is set and not empty, it will put
	 * else it will post to create a new location
	 */
	public String postLocation(PayPalLocation location) {
		String resource = prepend(Locations);
		// The id is appended for any non-empty value, but the method choice below trims first, so
		// an id made only of spaces is appended yet sent as a POST.
		if (location.getId() != null && !location.getId().isEmpty()) {
			resource = resource + "/" + location.getId();
		}

		String response = null;
		// No id means a new location (POST); an id means an update (PUT). The raw reply text is
		// returned, not parsed.
		if (location.getId() == null || location.getId().trim().isEmpty()) {
			response = doCall("POST", resource, tool.marshal(location));
		} else {
			response = doCall("PUT", resource, tool.marshal(location));
		}

		return response;

	}

	public PayPalLocation deleteLocation(PayPalLocation location) {
		// A null location, or a null or empty id, returns null with a warning and sends nothing.
		if (location == null || location.getId() == null
				|| location.getId().isEmpty()) {
			MelveFen.LOG
					.warn("Cannot delete a null or null-id PayPalLocation");
			return null;
		}
		String response = doCall("DELETE",
				prepend(Locations + "/" + location.getId()), null);
		PayPalLocation payPalLocation = tool.getLocation(response);
		return payPalLocation;
	}

	public Image getLogo(PayPalLocation location) {
		StringBuilder SB = new StringBuilder(prepend(Locations));
		if (location.getId() != null && !location.getId().isEmpty()) {
			SB.append(location.getId());
		}
		SB.append("/").append(Logo);
		doCall("GET", SB.toString(), null);

		return null; // TODO
	}

	public String setLogo(PayPalLocation location, byte[] rawBytes) {
		// The id goes directly after the locations fragment, then the logo segment is added.
		StringBuilder SB = new StringBuilder(prepend(Locations));
		if (location.getId() != null && !location.getId().isEmpty()) {
			SB.append(location.getId());
		}
		SB.append("/").append(Logo);
		// The bytes are sent as a multipart PNG upload; the reply text is returned as is.
		String response = doImageCall("POST", SB.toString(), rawBytes);

		return response;
	}

	public List<PayPalTab> getCurrentTabs(String locationId,
			AtomicReference<String> modifiedSince) {
		StringBuilder SB = new StringBuilder(prepend(Locations));
		SB.append(locationId).append("/").append(Tabs);
		// Appending the current time in milliseconds makes each request URL differ from the last.
		SB.append("?"+Long.toString(System.currentTimeMillis()));
		
		Map<String,String> addHeaders=null;
		if (modifiedSince.get()!=null) {
		}
		// The Form serves as the map that doCall fills with the reply's headers.
		Form form = new Form();
		if(Config.isDebuging())MelveFen.LOG.info("Request to get the Tabs:" + SB.toString());
		String response = doCall("GET", SB.toString(), null, addHeaders, form);
		if(Config.isDebuging())MelveFen.LOG.info("Response from Tabs:"+response);
		
		//get the Date header
		if (form.containsKey("Date")) {
			modifiedSince.set(form.get("Date").get(0));
			MelveFen.LOG.info("Modified since changed:"+modifiedSince.get());
		}
		// A 304 reply reaches here as an empty string, and a failed call as null.
		List<PayPalTab> returnedTabs = tool.unmarshalList(response,
				PayPalTab.class);
		return returnedTabs;
	}

	public PayPalTab getTab(String locationId, String tabId) {
		StringBuilder SB = new StringBuilder(prepend(Locations));
		SB.append(locationId).append("/").append(Tabs).append(tabId);
		String response = doCall("GET", SB.toString(), null);
		return tool.unmarshal(response, PayPalTab.class);
	}

	public PayPalInvoice postInvoice(PayPalInvoice invoice) {
		StringBuilder SB = new StringBuilder(prepend(Invoices));
		// With an id the invoice is posted to its own path; without one it is posted to the
		// invoices collection.
		if (invoice.getInvoiceID() != null && !invoice.getInvoiceID().isEmpty()) {
			SB.append("/").append(invoice.getInvoiceID());
		}
		String response = doCall("POST", SB.toString(),
				tool.marshal(invoice));
		PayPalInvoice theInvoice = tool.getInvoice(response);
		return theInvoice;
	}

	public PayPalInvoice getInvoice(String id) {
		StringBuilder SB = new StringBuilder(prepend(Invoices));
		SB.append("/").append(id);
		String response = doCall("GET", SB.toString(), null);
		PayPalInvoice invoice = tool.getInvoice(response);
		return invoice;
	}

	public PayPalInvoice deleteInvoice(PayPalInvoice invoice) {
		// The invoice must not be null, because its id is read with no check.
		String response = doCall("DELETE",
				prepend(Invoices + "/" + invoice.getInvoiceID()), null);
		return tool.getInvoice(response);
	}

	public PayPalPaymentResponse postPayment(PayPalPayment payment) {
		String response = doCall("POST", prepend(Pay), tool.marshal(payment));

		return tool.getPaymentResponse(response);
	}

	public PayPalRefundResponse postRefund(String saleId) {
		StringBuilder SB = new StringBuilder(prepend(Payments));
		// Builds base + payments/ + sale/ + the sale id + / + refund/, which is posted with no
		// body.
		SB.append(Sale).append(saleId).append("/").append(Refund);
		String response = doCall("POST", SB.toString(), null);
		PayPalRefundResponse refResponse = tool.getRefundResponse(response);
		return refResponse;
	}

	private String prepend(String toPrepend) {
		// Read on each call, so a change to the integration's base URL applies to the next
		// request.
		return integration.getWebserviceConfig().getUrl() + toPrepend;
	}

	private String doCall(String method, String url, String payload){
		// Sends no extra request headers and captures no reply headers.
		return doCall(method, url, payload, null,null);
	}
	
	private String doCall(String method, String url, String payload,Map<String,String> additionalHeaderFields,MultivaluedMap responseHeaderFields) {
		
		// Checked before anything is built; a missing or unrefreshable token returns null and logs
		// a warning.
		if (!auth.checkValidTokenAndResfreshIfRequired()) {
			MelveFen.LOG.warn("Cannot fire off a request if we have no token");
			return null;
		}
		
		String response = null;
		try {
			RestHelper rest = new RestHelper();
			OnlineIntegrationConfig config = OnlineIntegrationConfig.getDefaultInstance();
			// Connect and read timeouts come from the default OnlineIntegrationConfig, read afresh
			// for each request.
			WebResource resource = rest.getResource(url,config.getPaypalConnectionTimeout(),config.getPaypalReadTimeout());
			
			WebResource.Builder builder = resource.getRequestBuilder();
			// Caller headers are added first, before the fixed Accept, Authorization and
			// Content-Type headers.
			if (additionalHeaderFields!=null) {
				for (String headerField:additionalHeaderFields.keySet()) {
					MelveFen.LOG.debug("Adding Header "+headerField);
					builder = builder.header(headerField, additionalHeaderFields.get(headerField));
				}
			}
			
			ClientResponse clientResponse =
					builder.header("Accept", ContentType.APPLICATION_JSON)
					.header("Authorization", "Bearer " + integration.getAccessToken())
					.header("Content-Type",ContentType.APPLICATION_JSON)
					.type("application/json;charset=utf-8")
					.method(method, ClientResponse.class, payload);
			
			// Reply headers are copied before the status is checked, so a caller gets them even
			// for a 304.
			if (responseHeaderFields!=null) {
				responseHeaderFields.putAll(clientResponse.getHeaders());
			}
			
			// A 304 Not Modified returns an empty string rather than null and leaves before the
			// error logging below.
			if(clientResponse.getStatus()==304) {
				return "";
			}
			
			response = clientResponse.getEntity(String.class);
		} catch(UniformInterfaceException uni) {
			// The error reply body is read line by line and joined without line breaks, then
			// logged along with the exception; response stays null.
			BufferedReader reader = new BufferedReader (new InputStreamReader(uni.getResponse().getEntityInputStream()));

	        StringBuilder out = new StringBuilder();
	        
	        try {
				for(String line; (line = reader.readLine()) != null;) {
				    out.append(line);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			MelveFen.LOG.error("Cannot query PayPal status", uni);
			logErrorObject(out.toString());
		} catch(Exception ex) {
			MelveFen.LOG.error("Cannot query PayPal status", ex);
		}
		
		// A null reply or a body containing errorCode is logged, but is still returned to the
		// caller unchanged.
		if(response==null || response.contains("errorCode")){
			logErrorObject(response);
		}
		return response;
	}
	private void logErrorObject(String response){
		MelveFen.LOG.info("Error Object: \n"+response);
	}
	
	private String doImageCall(String method, String url, byte[] imagePayload){
		if (!auth.checkValidTokenAndResfreshIfRequired()) {
			MelveFen.LOG.warn("Cannot fire off a request if we have no token");
			return null;
		}
		
		String response = null;
		try {
			RestHelper rest = new RestHelper();
			// Unlike doCall, this builds the resource without the configured PayPal timeouts.
			WebResource resource = rest.getResource(url);

			// With no image bytes the form stays null and the request carries no body.
			FormDataMultiPart form = null;
			if (imagePayload!=null) {
				form = new FormDataMultiPart();
				FormDataBodyPart fdp = new FormDataBodyPart("file",
						new ByteArrayInputStream(imagePayload),new MediaType("image", "png"));
				
				
				// Builds the disposition text from the type, name, filename, three dates and size,
				// using the superclass parameter helpers.
				FormDataContentDisposition fdcd = new FormDataContentDisposition("form-data; name=\"file\"; filename=\"logo.png\"") {
					@Override
			        protected StringBuilder toStringBuffer() {
			            StringBuilder sb = new StringBuilder();
			            sb.append(getType());
			            addStringParameter(sb, "name", getName());
			            addStringParameter(sb, "filename", getFileName());
			            addDateParameter(sb, "creation-date", getCreationDate());
			            addDateParameter(sb, "modification-date", getModificationDate());
			            addDateParameter(sb, "read-date", getReadDate());
			            addLongParameter(sb, "size", getSize());
			            return sb;
			        }
				};
				
				
				fdp.setFormDataContentDisposition(fdcd);
				
				form.bodyPart(fdp);
			}
			
			// The token is checked again here; if it is no longer valid, nothing is sent and null
			// is returned.
			if (auth.hasValidToken()) {
				ClientResponse clientResponse =
						resource.header("Authorization", "Bearer " + integration.getAccessToken())
						.type(Boundary.addBoundary(MediaType.MULTIPART_FORM_DATA_TYPE))
						.method(method, ClientResponse.class, form);
						
				response = clientResponse.getEntity(String.class);
				// An empty reply body is replaced by the ClientResponse's string form, so the
				// caller gets text even when the server sends none.
				if (response.isEmpty()) {
					response = clientResponse.toString();
				}
						
			}
		} catch(Exception ex) {
			MelveFen.LOG.error("Cannot query PayPal status", ex);
		}
		
		return response;
	}

	public PayPalTool getPayPalTool() {
		return tool;
	}

}
