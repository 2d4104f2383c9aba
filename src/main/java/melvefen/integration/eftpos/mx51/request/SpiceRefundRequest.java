/*
 * Holds a refund request for Jackson to write under the camelCase key on each field: a reference
 * id, a refund amount and the suppressMerchantPassword flag.
 */
package melvefen.integration.eftpos.mx51.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SpiceRefundRequest {

	@JsonProperty("posRefId")
	private String posRefId;
	
	@JsonProperty("refundAmount")
	private int refundAmount;
	
	@JsonProperty("suppressMerchantPassword")
	private boolean suppressMerchantPassword;
	
	/**
	 * No-argument form for Jackson; id null, amount 0, flag false.
	 */
	@Deprecated
	public SpiceRefundRequest() {
		
	}
	
	/**
	 * Sets only the reference id, so the refund amount stays 0 and the suppress flag false.
	 */
	public SpiceRefundRequest(String refId) {
		this.posRefId = refId;
	}
	
	public SpiceRefundRequest(String refId, int refund, boolean suppress) {
		this.posRefId = refId;
		this.refundAmount = refund;
		this.suppressMerchantPassword = suppress;
	}

	public String getPosRefId() {
		return posRefId;
	}

	public void setPosRefId(String posRefId) {
		this.posRefId = posRefId;
	}

	public int getRefundAmount() {
		return refundAmount;
	}

	public void setRefundAmount(int refundAmount) {
		this.refundAmount = refundAmount;
	}

	public boolean isSuppressMerchantPassword() {
		return suppressMerchantPassword;
	}

	public void setSuppressMerchantPassword(boolean suppressMerchantPassword) {
		this.suppressMerchantPassword = suppressMerchantPassword;
	}
	
	
}
