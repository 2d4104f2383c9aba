package melvefen.integration.eftpos.smartpay.request;

/**
 * @class SmartpayTransactionType contains a list of all constants required to
 * perform transactions against a Smartpay EFTPOS device
 */
public enum SmartpayTransactionType {
	
	
	/**
	 * Each constant's text is the function name the device expects. Renaming a constant is
	 * harmless, but changing a string breaks requests built from it.
	 */
	PURCHASE("Card.Purchase"), 
	REFUND("Card.Refund"), 
	QR_PURCHASE("QR.Merchant.Purchase"), 
	QR_REFUND("QR.Refund"), 
	PURCHASE_CASH("Card.PurchasePlusCash"), 
	CASH_OUT("Card.CashAdvance"),
	AUTH("Card.Authorise"),
	FINALISE("Card.Finalise"),
	LOGON("Acquirer.Logon"),
	GET_STATUS("Terminal.GetStatus"),
	REPRINT_RECEIPT("Journal.ReprintReceipt");
	
	private final String type;

    private SmartpayTransactionType(String type) { this.type = type; }

    /**
     * PURCHASE.toString() gives "Card.Purchase", not "PURCHASE".
     */
    @Override
    public String toString() { return type; }

	
	
}
