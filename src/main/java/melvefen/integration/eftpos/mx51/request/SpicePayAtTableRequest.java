/*
 * Carries the data for a pay-at-table payment as a Jackson bean, written under the camelCase key
 * on each field. Callers build it through one of the two value constructors and can change any
 * field afterwards through plain setters. Amounts and payment type are ints with no range or
 * consistency checks. The nested SpicePurchaseResponse is held by reference, so later changes to
 * that object show through here.
 */
package melvefen.integration.eftpos.mx51.request;

import com.fasterxml.jackson.annotation.JsonProperty;

import melvefen.integration.eftpos.mx51.response.SpicePurchaseResponse;

public class SpicePayAtTableRequest {
	
	@JsonProperty("billId")
	private String billId;
	
	@JsonProperty("tableId")
	private String tableId;
	
	@JsonProperty("operatorId")
	private String operatorId;
	
	/**
	 * Numeric code stored as given; nothing here limits it to a set of values.
	 */
	@JsonProperty("paymentType")
	private int paymentType;
	
	/**
	 * Purchase, tip and surcharge stay separate; this class never adds them, so any total is the
	 * caller's job.
	 */
	@JsonProperty("purchaseAmount")
	private int purchaseAmount;
	
	@JsonProperty("tipAmount")
	private int tipAmount;
	
	@JsonProperty("surchargeAmount")
	private int surchargeAmount;
	
	/**
	 * Optional nested result; null when the seven-argument constructor is used and nothing is set
	 * later.
	 */
	@JsonProperty("purchaseResponse")
	private SpicePurchaseResponse purchaseResponse;
	
	/**
	 * No-argument form for Jackson; every field starts at null, 0 or false until set.
	 */
	@Deprecated
	public SpicePayAtTableRequest() {
		
	}
	
	public SpicePayAtTableRequest(String billId, String tableId, String operatorId, int paymentType, int purchaseAmount, int tipAmount, int surchargeAmount) {
		// Delegates with a null purchase response so both constructors share one assignment path.
		this(billId, tableId, operatorId, paymentType, purchaseAmount, tipAmount, surchargeAmount, null);
	}

	public SpicePayAtTableRequest(String billId, String tableId, String operatorId, int paymentType, int purchaseAmount, int tipAmount, int surchargeAmount, SpicePurchaseResponse purchaseResponse) {
		this.billId = billId;
		this.tableId = tableId;
		this.operatorId = operatorId;
		this.paymentType = paymentType;
		this.purchaseAmount = purchaseAmount;
		this.tipAmount = tipAmount;
		this.surchargeAmount = surchargeAmount;
		this.purchaseResponse = purchaseResponse;
	}

	public String getBillId() {
		return billId;
	}

	public void setBillId(String billId) {
		this.billId = billId;
	}

	public String getTableId() {
		return tableId;
	}

	public void setTableId(String tableId) {
		this.tableId = tableId;
	}

	public String getOperatorId() {
		return operatorId;
	}

	public void setOperatorId(String operatorId) {
		this.operatorId = operatorId;
	}

	public int getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(int paymentType) {
		this.paymentType = paymentType;
	}

	public int getPurchaseAmount() {
		return purchaseAmount;
	}

	public void setPurchaseAmount(int purchaseAmount) {
		this.purchaseAmount = purchaseAmount;
	}

	public int getTipAmount() {
		return tipAmount;
	}

	public void setTipAmount(int tipAmount) {
		this.tipAmount = tipAmount;
	}

	public int getSurchargeAmount() {
		return surchargeAmount;
	}

	public void setSurchargeAmount(int surchargeAmount) {
		this.surchargeAmount = surchargeAmount;
	}

	public SpicePurchaseResponse getPurchaseResponse() {
		return purchaseResponse;
	}

	public void setPurchaseResponse(SpicePurchaseResponse purchaseResponse) {
		this.purchaseResponse = purchaseResponse;
	}
	
	
}
