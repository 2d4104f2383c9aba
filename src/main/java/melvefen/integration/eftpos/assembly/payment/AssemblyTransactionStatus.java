/*
 * Holds the outcome of one terminal transaction: a fixed state plus either a reference id or the
 * exception behind it, with tip, cashout, tip RRN and card type set afterwards by whoever fills in
 * the details. getEftposStatus folds the states into the coarser status, where only SUCCESS and
 * FAILED give a definite answer.
 */
package melvefen.integration.eftpos.assembly.payment;

import au.com.melvefen.util.Price;

import melvefen.database.hardware.eftpos.EftposStatus;

public class AssemblyTransactionStatus {

	private final AssemblyTransactionState state;

	private final Exception exception;

	/**
	 * Tip and cashout start at zero dollars, so a status built without money details reads as zero
	 * rather than null.
	 */
	private Price tipAmount = Price.ZERO_DOLLAR;
	private Price cashoutAmount = Price.ZERO_DOLLAR;

	private String tipRRN = null;

	private final String refId;

	private String cardType;
	
	public AssemblyTransactionStatus(AssemblyTransactionState state) {
		// The cast picks the String overload; a bare null would match both the String and the
		// Exception constructor and fail to compile.
		this(state, (String) null);
	}

	public AssemblyTransactionStatus(AssemblyTransactionState state, String refId) {
		this.state = state;
		this.exception = null;
		this.refId = refId;
	}

	public AssemblyTransactionStatus(AssemblyTransactionState state, Exception exception) {
		this.state = state;
		this.exception = exception;
		this.refId = null;
	}

	public AssemblyTransactionState getState() {
		return this.state;
	}

	public Exception getException() {
		return this.exception;
	}

	public EftposStatus getEftposStatus() {
		switch (this.state) {
		case FAILED:
			return EftposStatus.ERROR;
		case SUCCESS:
			return EftposStatus.APPROVED;
		// Every other state, including CANCELLED, ERROR, RETRY and INITIATED, maps to UNKNOWN.
		default:
			return EftposStatus.UNKNOWN;    
		}
	}

	public void setTipAmount(Price tipAmount) {
		this.tipAmount = tipAmount;
	}

	public Price getTipAmount() {
		return this.tipAmount;
	}

	public String getTipRRN() {
		return this.tipRRN;
	}

	public void setTipRRN(String tipRRN) {
		this.tipRRN = tipRRN;
	}

	public String getRefId() {
		return this.refId;
	}

	public void setCashoutAmount(Price price) {
		this.cashoutAmount  = price;
	}

	public Price getCashoutAmount() {
		return this.cashoutAmount ;
	}

	public String getCardType() {
		return this.cardType;
	}

	public void setCardType(String value) {
		this.cardType = value;
	}
}
