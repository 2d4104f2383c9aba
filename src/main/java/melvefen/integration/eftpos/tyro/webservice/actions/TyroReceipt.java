package melvefen.integration.eftpos.tyro.webservice.actions;

/**
 * A Tyro Receipt.
 *
 */
public class TyroReceipt {

    final String receiptData;
    final boolean sigReq;
    boolean printed;

    /**
     * Create the receipt.
     *
     * @param signatureRequired
     * @param receiptText
     */
    TyroReceipt(boolean signatureRequired, String receiptText) {
        this.receiptData = receiptText;
        this.sigReq = signatureRequired;
        this.printed = false;
    }

    /**
     * Get the raw receipt text to print.
     *
     * @return
     */
    public String getReceiptData() {
        return receiptData;
    }

    /**
     * Determine whether the signature is required before the customer may leave.
     *
     * @return
     */
    public boolean getSignatureRequired() {
        return sigReq;
    }

    /**
     * Determine whether this receipt has been printed.
     *
     * @return
     */
    public synchronized boolean isPrinted() {
        return printed;
    }

    /**
     * Mark this receipt as printed.
     */
    synchronized void markAsPrinted() {
        printed = true;
    }
}
