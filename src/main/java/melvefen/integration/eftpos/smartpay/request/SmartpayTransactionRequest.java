/*
 * Extends the pairing request with the fields a sale or refund needs: type, mode, amounts,
 * reference and sale data. The inherited toString prints only the parent's four fields, so none of
 * these values appear in its output.
 */
package melvefen.integration.eftpos.smartpay.request;

public class SmartpayTransactionRequest extends SmartpayRequest {

	/**
	 * The enum's toString gives the device function string, for example PURCHASE gives
	 * "Card.Purchase".
	 */
	private SmartpayTransactionType TransactionType;
	private String TransactionMode;

	/**
	 * Amounts are plain ints that stay 0 if never set, while the response class keeps amounts as
	 * strings.
	 */
	private int AmountTotal;
	private int AmountCash;

	private int AmountAuth;
	private String TransactionReference;

	private SmartpaySaleData saleData;

	public SmartpaySaleData getSaleData() {
		return saleData;
	}

	public void setSaleData(SmartpaySaleData saleData) {
		this.saleData = saleData;
	}

	/**
	 * A request that will initiate a sale or refund with a Smartpay EFTPOS
	 * device
	 */

	public SmartpayTransactionType getTransactionType() {
		return TransactionType;
	}

	public void setTransactionType(SmartpayTransactionType transactionType) {
		TransactionType = transactionType;
	}

	public int getAmountTotal() {
		return AmountTotal;
	}

	public void setAmountTotal(int amountTotal) {
		AmountTotal = amountTotal;
	}

	public int getAmountCash() {
		return AmountCash;
	}

	public void setAmountCash(int amountCash) {
		AmountCash = amountCash;
	}

	public int getAmountAuth() {
		return AmountAuth;
	}

	public void setAmountAuth(int amountAuth) {
		AmountAuth = amountAuth;
	}

	public String getTransactionReference() {
		return TransactionReference;
	}

	public void setTransactionReference(String transactionReference) {
		TransactionReference = transactionReference;
	}

	public String getTransactionMode() {
		return TransactionMode;
	}

	public void setTransactionMode(String transactionMode) {
		TransactionMode = transactionMode;
	}

}
