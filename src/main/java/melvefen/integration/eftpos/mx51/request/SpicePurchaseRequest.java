/*
 * Holds a purchase request for Jackson to write under the camelCase key on each field: a reference
 * id, purchase, tip, cashout and surcharge amounts, and a cashout-prompt flag. Values come from a
 * constructor or the setters, and nothing here checks ranges or how the amounts relate.
 */
package melvefen.integration.eftpos.mx51.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SpicePurchaseRequest {

	@JsonProperty("posRefId")
	private String posRefId;
	
	@JsonProperty("purchaseAmount")
	private int purchaseAmount;
	
	@JsonProperty("tipAmount")
	private int tipAmount;
	
	@JsonProperty("cashoutAmount")
	private int cashoutAmount;
	
	@JsonProperty("surchargeAmount")
	private int surchargeAmount;
	
	/**
	 * Primitive boolean, so it can never be null; left unset it reads false.
	 */
	@JsonProperty("promptForCashout")
	private boolean promptForCashout;

	/**
	 * No-argument form for Jackson; the id starts null, amounts 0 and the flag false.
	 */
	@Deprecated
	public SpicePurchaseRequest() {

	}

	/**
	 * Sets only the reference id; every amount stays 0 and promptForCashout stays false until set.
	 */
	public SpicePurchaseRequest(String refID) {
		this.posRefId = refID;

	}

	/**
	 * Stores each argument as given, in the order reference, purchase, tip, cashout, surcharge,
	 * prompt; swapping two int arguments still compiles but puts the values in the wrong fields.
	 */
	public SpicePurchaseRequest(String refID, int purchase, int tip, int cashout, int surcharge, boolean prompt) {
		this.posRefId = refID;
		this.purchaseAmount = purchase;
		this.tipAmount = tip;
		this.cashoutAmount = cashout;
		this.surchargeAmount = surcharge;
		this.promptForCashout = prompt;
	}

	public String getPosRefId() {
		return posRefId;
	}

	public void setPosRefId(String posRefId) {
		this.posRefId = posRefId;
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

	public int getCashoutAmount() {
		return cashoutAmount;
	}

	public void setCashoutAmount(int cashoutAmount) {
		this.cashoutAmount = cashoutAmount;
	}

	public int getSurchargeAmount() {
		return surchargeAmount;
	}

	public void setSurchargeAmount(int surchargeAmount) {
		this.surchargeAmount = surchargeAmount;
	}

	public boolean isPromptForCashout() {
		return promptForCashout;
	}

	public void setPromptForCashout(boolean promptForCashout) {
		this.promptForCashout = promptForCashout;
	}

}
