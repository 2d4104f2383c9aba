/*
 * Holds the identifiers and amounts of a pre-authorisation request, written by Jackson under the
 * camelCase key on each field. The two-argument constructor delegates to the four-argument one
 * with 0 for both amount and surcharge, so requests built without amounts still carry explicit
 * zeros.
 */
package melvefen.integration.eftpos.mx51.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SpicePreAuthRequest {

	@JsonProperty("posRefId")
	private String posRefId;
	
	@JsonProperty("preAuthId")
	private String preAuthId;
	
	@JsonProperty("preAuthAmount")
	private int preAuthAmount;
	
	@JsonProperty("surchargeAmount")
	private int surchargeAmount;
	
	public String getPosRefId() {
		return posRefId;
	}

	public void setPosRefId(String posRefId) {
		this.posRefId = posRefId;
	}

	public String getPreAuthId() {
		return preAuthId;
	}

	public void setPreAuthId(String preAuthId) {
		this.preAuthId = preAuthId;
	}

	public int getPreAuthAmount() {
		return preAuthAmount;
	}

	public void setPreAuthAmount(int preAuthAmount) {
		this.preAuthAmount = preAuthAmount;
	}

	public int getSurchargeAmount() {
		return surchargeAmount;
	}

	public void setSurchargeAmount(int surchargeAmount) {
		this.surchargeAmount = surchargeAmount;
	}

	/**
	 * No-argument form for Jackson; both identifiers start null and both amounts 0.
	 */
	@Deprecated
	public SpicePreAuthRequest() {
		
	}
	
	public SpicePreAuthRequest(String refId, String authId) {
		this(refId, authId, 0, 0);
	}
	
	public SpicePreAuthRequest(String refId, String authId, int authAmount, int surcharge) {
		this.posRefId = refId;
		this.preAuthId = authId;
		this.preAuthAmount = authAmount;
		this.surchargeAmount = surcharge;
	}
}
