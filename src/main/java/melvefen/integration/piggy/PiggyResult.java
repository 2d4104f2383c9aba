package melvefen.integration.piggy;

import au.com.melvefen.xmlintegration.piggy.PiggyResponse;

import com.sun.jersey.api.client.ClientResponse;

/**
 * PiggyResult.java
 *
 * Describes the result of an operation using Piggy. It may not be successful,
 * so statusCode, statusMessage, PiggyResponse and an exception are set
 * allowing investigation. isSuccess checks if a valid result was returned
 *
 */
public class PiggyResult {

	/** statusCode calling the rest client */
	private final int statusCode;
	/** statusMessage calling the rest client */
	private final String statusMessage;
	/** piggyResponse data from Piggy */
	private PiggyResponse piggyResponse;
	/** any Java exception that could explain errors */
	private Exception exception;

	/**
	 * piggyResponse and exception are not final, but no setters exist, so all four values are
	 * fixed here.
	 */
	public PiggyResult(int statusCode, String statusMessage, PiggyResponse piggyResponse, Exception exception) {
		this.statusCode = statusCode;
		this.statusMessage = statusMessage;
		this.piggyResponse = piggyResponse;
		this.exception = exception;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public PiggyResponse getPiggyResponse() {
		return piggyResponse;
	}

	public Exception getException() {
		return exception;
	}

	/** checks for a successful result using HTTP 200 return code
	 * @return boolean success */
	public boolean isSuccess() {
		// Only exactly 200 counts as success. Other 2xx codes such as 201 or 204 report failure,
		// unlike the 2xx check in NonRoomSalesExporter.
		return statusCode == ClientResponse.Status.OK.getStatusCode();
	}

}
