package melvefen.integration.eftpos.tyro.webservice.actions;

import au.com.melvefen.gui.GuiHandler;

import melvefen.database.hardware.eftpos.EftposRequest;
import melvefen.integration.eftpos.manager.EftposToolkit;
import melvefen.integration.eftpos.manager.IntegratedPaymentUI;
import melvefen.integration.eftpos.manager.PreauthRequest;

/**
 * Context for a Tyro Transaction.
 *
 */
public class TyroWebContext {

    /**
     * The eftpos request.
     */
    private final EftposRequest request;
    /**
     * The pre-authorisation request.
     */
    private final PreauthRequest preauthRequest;
    /**
     * The merchant ID.
     */
    private final String mid;
    /**
     * The terminal ID.
     */
    private final String tid;
    /**
     * The security key.
     */
    private final String key;
    /**
     * The Server URL.
     */
    private final String server;
    /**
     * Whether to print receipts or not.
     */
    private final boolean printReceipts;
    /**
     * The ID of the transaction in progress.
     */
    private String txnId;
    /**
     * The timeout in milliseconds for making (web service) requests.
     */
    private Integer timeout;
    /**
     * The toolkit providing the payment UI and GUI handler.
     */
    private EftposToolkit toolkit;

    /**
     * Create a new transaction context
     *
     * @param yourToolkit
     * @param request
     * @param server
     * @param mid
     * @param tid
     * @param terminalKey
     * @param receipts
     */
    public TyroWebContext(EftposToolkit yourToolkit, EftposRequest request, String server, String mid, String tid, String terminalKey, boolean receipts) {
        toolkit = yourToolkit;
        this.request = request;
        this.mid = mid;
        this.tid = tid;
        this.server = server;
        printReceipts = receipts;
        key = terminalKey;
        preauthRequest = null;
    }

    /**
     * Create a new transaction context
     *
     * @param yourToolkit
     * @param preauthRequest
     * @param server
     * @param mid
     * @param tid
     * @param terminalKey
     * @param receipts
     */
    public TyroWebContext(EftposToolkit yourToolkit, PreauthRequest preauthRequest, String server, String mid, String tid, String terminalKey, boolean receipts) {
        toolkit = yourToolkit;
        this.preauthRequest = preauthRequest;
        this.mid = mid;
        this.tid = tid;
        this.server = server;
        printReceipts = receipts;
        key = terminalKey;
        request = null;
    }

    /**
     * Get the UI.
     *
     * @return
     */
    public IntegratedPaymentUI getUI() {
        return toolkit.getUI();
    }

    /**
     * Set the timeout value.
     *
     * @param value
     */
    public void setTimeout(Integer value) {

        this.timeout = value;
    }

    /**
     * Get the timeout value.
     *
     * @return
     */
    Integer getTimeout() {
        return this.timeout;
    }

    /**
     * Set the transaction ID.
     *
     * @param value
     */
    void setTxnId(String value) {
        this.txnId = value;
    }

    /**
     * Gets the transaction id for the current context.
     *
     * @return
     */
    String getTxnId() {
        return this.txnId;
    }

    GuiHandler getGuiHandler() {
        return toolkit.getGuiHandler();
    }

    /**
     * Get the server URL.
     *
     * @return
     */
    String getServer() {
        return server;
    }

    /**
     * Get the merchant ID.
     *
     * @return
     */
    String getMid() {
        return mid;
    }

    /**
     * Get the terminal ID.
     *
     * @return 
     */
    String getTid() {
        return tid;
    }

    /**
     * Get the terminal key.
     *
     * @return
     */
    String getKey() {
        return key;
    }

    /**
     * Whether or not receipts should be printed.
     *
     * @return
     */
    boolean isPrintReceipts() {
        return printReceipts;
    }

    /**
     * Get the request associated with this context.
     *
     * @return
     */
    EftposRequest getRequest() {
        return request;
    }

    /**
     * Get the pre-authorisation request associated with this context.
     *
     * @return the preauthRequest.
     */
    PreauthRequest getPreauthRequest() {
        return preauthRequest;
    }

    /**
     * Get a string builder for the base URL for this context.
     *
     * @return
     */
    public StringBuilder getBaseUrlBuilder() {
        return new StringBuilder(TyroWebHelper.getTerminalServerString(this.server, this.mid, this.tid));
    }
}
