/*
 * Adapts a payment terminal reached by host and port to the PhysicalEftpos interface, sending each
 * request through static SpiceIntegrationProcessor calls. configureEftpos must run first, since it
 * copies the address, terminal id, label and port that the other methods read. Sales and refunds
 * save a time-based reference on the VirtualEftpos before calling out and clear it afterwards. If
 * the process stops in between, printInterruptedTransaction can use that saved reference to fetch
 * and reprint the receipts. Experimental-feature settings and signature prompts decide which
 * receipt copies print.
 */
package melvefen.integration.eftpos.mx51;

import au.com.melvefen.util.Price;
import au.com.melvefen.util.StringUtils;

import java.util.Arrays;
import java.util.List;

import melvefen.MelveFen;
import melvefen.database.config.ExperimentalFeature;
import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.eftpos.EftposPrintProcessor;
import melvefen.database.hardware.eftpos.EftposRequest;
import melvefen.database.hardware.eftpos.EftposStatus;
import melvefen.database.hardware.eftpos.PhysicalEftpos;
import melvefen.database.hardware.physical.VirtualEftpos;
import melvefen.docketprocessor.DocketProcessor;
import melvefen.integration.eftpos.EftposResult;
import melvefen.integration.eftpos.manager.PreauthRequest;
import melvefen.integration.eftpos.manager.PreauthResult;
import melvefen.integration.eftpos.mx51.request.SpicePreAuthRequest;
import melvefen.integration.eftpos.mx51.request.SpicePreAuthType;
import melvefen.integration.eftpos.mx51.request.SpicePurchaseRequest;
import melvefen.integration.eftpos.mx51.request.SpiceRefundRequest;
import melvefen.integration.eftpos.mx51.response.AbstractSpiceTransactionResponse;
import melvefen.integration.eftpos.mx51.response.SpicePingResponse;
import melvefen.integration.eftpos.mx51.response.SpicePreAuthResponse;
import melvefen.integration.eftpos.mx51.response.SpicePurchaseResponse;
import melvefen.integration.eftpos.mx51.response.SpiceRefundResponse;
import melvefen.integration.eftpos.mx51.response.SpiceTerminalsResponse;
import melvefen.services.hardware.physical.eftpos.EftposPrintProcessorFactory;

public class SpiceEftpos implements PhysicalEftpos {

    /**
     * Host address used in every SpiceIntegrationProcessor call, copied from the VirtualEftpos IP
     * address.
     */
    private String location;
    private String terminalID;
    /**
     * Copied from the VirtualEftpos label and compared with each terminal's pos id in
     * getTerminalIDIfReady.
     */
    private String posID;
    private int port;
    private VirtualEftpos vEft;
    private EftposPrintProcessor printProcessor;
    /**
     * Names returned by supportedPreAuth as the supported preauth operations.
     */
    private final String CLOSE = "Settle", TOPUP = "Topup", VOID = "Void";

    public String getLocation() {
        return location;
    }

    public int getPort() {
        return port;
    }

    @Override
    public void configureEftpos(VirtualEftpos virtualEftpos) {
        location = virtualEftpos.getIpAddress();
        terminalID = virtualEftpos.getTerminalId();
        posID = virtualEftpos.getLabel();
        port = virtualEftpos.getPort();
        vEft = virtualEftpos;
        printProcessor = EftposPrintProcessorFactory.createEftposPrintProcessor();
    }

    @Override
    public void closeOff() {

    }

    /**
     * Divides as a double, so 1250 cents becomes 12.50, built with 0.01 as the second Price
     * argument.
     */
    private Price centsToPrice(int cents) {
        return new Price(cents / 100.00, 0.01);
    }

    /**
     * Prints receipts for a sale or refund response and returns the final response, cast to
     * whatever type the caller assigns it to. Any exception is logged and turns into null, which
     * callers report as a connection error.
     */
    private <T> T handleSignature(AbstractSpiceTransactionResponse resp, EftposRequest request) {
        if (resp == null) {
            return null;
        }
        try {
            // Without the feature both copies print, and a feature with a null value also prints
            // both. Otherwise each copy prints only if the value contains its word: "customer"
            // alone prints just the customer copy.
            ExperimentalFeature spiceReceipts = ExperimentalFeature.find("Spice Receipts");
            boolean merchant = true;
            boolean customer = true;
            if (spiceReceipts != null) {
                String value = spiceReceipts.getValue();
                customer = value == null || value.contains("customer");
                merchant = value == null || value.contains("merchant");
            }

            // The receipt to sign always prints, whatever the merchant setting. The merchant
            // setting only applies to the plain merchant receipt in the else branch.
            if (resp.isSignatureRequired()) {
                // Print receipt for merchant to sign as a reference
                DocketProcessor.printEftposDocket(resp.getSignature().getReceiptToSign(), Terminal.getLocalHost().getAvailableReceiptPrinters(), request.getTransaction(), false);

                // Fetches the transaction again by its pos ref id so that the customer receipt
                // check below sees the state after signing. If that fetch returns null, the next
                // check throws and the method returns null.
                if (resp instanceof SpiceRefundResponse) {
                    SpiceRefundRequest req = new SpiceRefundRequest(resp.getSignature().getPosRefId());
                    resp = SpiceIntegrationProcessor.getRefundTransaction(location, port, req);
                } else if (resp instanceof SpicePurchaseResponse) {
                    SpicePurchaseRequest req = new SpicePurchaseRequest(resp.getSignature().getPosRefId());
                    resp = SpiceIntegrationProcessor.getPurchaseTransaction(location, port, req);
                }
            } else if (!StringUtils.isEmpty(resp.getMerchant_receipt()) && !resp.isMerchant_receipt_printed() && merchant) {
                DocketProcessor.printEftposDocket(resp.getMerchant_receipt(), Terminal.getLocalHost().getAvailableReceiptPrinters(), request.getTransaction(), false);
            }
            if (!StringUtils.isEmpty(resp.getCustomer_receipt()) && !resp.isCustomer_receipt_printed() && customer) {
                DocketProcessor.printEftposDocket(resp.getCustomer_receipt(), Terminal.getLocalHost().getAvailableReceiptPrinters(), request.getTransaction(), true);
            }
            return (T) resp;
        } catch (Exception ex) {
            MelveFen.LOG.info(ex.getMessage());
            return null;
        }
    }

    @Override
    public EftposResult performTransaction(EftposRequest request) {
        // The surcharge is sent as a separate field, so paid 10.30 with surcharge 0.30 sends a
        // purchase amount of 10.00.
        Price amountPaid = request.getTransaction().getPaid().subtract(request.getTransaction().getSurcharge());
        // Saved before the terminal call so the reference survives an interruption, then read back
        // as the pos ref id.
        vEft.setLastTxnReference(createTransactionId());
        vEft.save();
        String posRefId = vEft.getLastTxnReference();

        try {
            // A negative paid amount or a reversal goes down the refund path. A reversal of a
            // negative amount is rejected at once, and the finally block still clears the
            // reference.
            if (Price.ZERO.greaterThan(request.getTransaction().getPaid()) || request.isReversal()) {
                if (request.isReversal()) {
                    if (Price.ZERO.greaterThan(request.getTransaction().getPaid())) {
                        return new EftposResult(request, EftposStatus.ERROR, null, Price.ZERO_DOLLAR, Price.ZERO_DOLLAR, Price.ZERO_DOLLAR, Price.ZERO_DOLLAR, null);
                    }
                    // The suffix keeps a reversal's id distinct from a plain reference.
                    posRefId = posRefId + "Reversal";
                }

                // The terminal receives a positive cent amount whatever the sign of the paid
                // amount.
                SpiceRefundRequest req = new SpiceRefundRequest(posRefId, Math.abs(request.getTransaction().getPaid().getNumCents()), true);
                SpiceRefundResponse resp = SpiceIntegrationProcessor.postRefundTransaction(location, port, req);
                resp = handleSignature(resp, request);
                if (resp == null) {
                    return new EftposResult(request, EftposStatus.ERROR, null, Price.ZERO_DOLLAR, Price.ZERO_DOLLAR, Price.ZERO_DOLLAR, Price.ZERO_DOLLAR, null, "Error with response from Spice, check connection");
                }
                // The terminal's STAN is stored as the transaction reference.
                request.getTransaction().setTransactionReference(resp.getStan());
                request.getTransaction().setAuthCode(resp.getAuth_code());
                // The refund amount is negated, so 500 cents is reported as -5.00.
                return new EftposResult(request, resp.isSuccess() ? EftposStatus.APPROVED : EftposStatus.ERROR, FinanceUnit.getUnitForName(resp.getScheme_name()), centsToPrice(-resp.getRefund_amount()),
                        Price.ZERO_DOLLAR, Price.ZERO_DOLLAR, Price.ZERO_DOLLAR, null,
                        resp.isSuccess() ? null : resp.getHost_response_text());
            } else {
                // Each component is sent as a non-negative cent value; tip, cash-out and surcharge
                // go separately from the purchase amount.
                SpicePurchaseRequest req = new SpicePurchaseRequest(posRefId,
                        Math.abs(amountPaid.getNumCents()),
                        Math.abs(request.getTransaction().getTip().getNumCents()),
                        Math.abs(request.getTransaction().getCashOut().getNumCents()),
                        Math.abs(request.getTransaction().getSurcharge().getNumCents()), false);
                SpicePurchaseResponse resp = SpiceIntegrationProcessor.postPurchaseTransaction(location, port, req);
                resp = handleSignature(resp, request);
                if (resp == null) {
                    return new EftposResult(request, EftposStatus.ERROR, null, Price.ZERO_DOLLAR, Price.ZERO_DOLLAR, Price.ZERO_DOLLAR, Price.ZERO_DOLLAR, null, "Error with response from Spice, check connection");
                }
                request.getTransaction().setTransactionReference(resp.getStan());
                request.getTransaction().setAuthCode(resp.getAuth_code());
                // The reported total adds the surcharge back in: 1000 plus 30 cents reports 10.30,
                // with the surcharge also given on its own.
                return new EftposResult(request, resp.isSuccess() ? EftposStatus.APPROVED : EftposStatus.ERROR, FinanceUnit.getUnitForName(resp.getScheme_name()), centsToPrice(resp.getPurchase_amount() + resp.getSurcharge_amount()),
                        centsToPrice(resp.getTip_amount()), centsToPrice(resp.getSurcharge_amount()), centsToPrice(resp.getCash_amount()), null,
                        resp.isSuccess() ? null : resp.getHost_response_text());

            }
        } finally {
            // Runs after every outcome, including early returns and exceptions, so a stored
            // reference means the call never finished.
            vEft.setLastTxnReference(null);
            vEft.save();
        }

    }

    /**
     * Uses milliseconds since the epoch as a decimal string, so two calls in the same millisecond
     * give the same id.
     */
    private String createTransactionId() {
        Long unixTime = System.currentTimeMillis();
        return unixTime.toString();
    }

    /**
     * Returns the completion reference of the referred transaction, or null when the preauth
     * refers to no earlier one.
     */
    String getPreExistingPosRefId(PreauthRequest request) {
        if (request.getTxn().getReferredTxn() != null) {
            return request.getTxn().getReferredTxn().getCompletionRef();
        }
        return null;
    }

    /**
     * Unlike handleSignature, this ignores signature and feature settings and prints only the
     * copies the terminal has not printed. Errors are logged, not thrown.
     */
    private void printSimpleDocket(SpicePreAuthResponse resp) {
        try {
            if (!StringUtils.isEmpty(resp.getMerchant_receipt()) && !resp.isMerchant_receipt_printed()) {
                DocketProcessor.printSimpleDocket(resp.getMerchant_receipt(), Terminal.getLocalHost().getAvailableReceiptPrinters());
            }
            if (!StringUtils.isEmpty(resp.getCustomer_receipt()) && !resp.isCustomer_receipt_printed()) {
                DocketProcessor.printSimpleDocket(resp.getCustomer_receipt(), Terminal.getLocalHost().getAvailableReceiptPrinters());
            }
        } catch (Exception ex) {
            MelveFen.LOG.error(ex.getMessage());
        }
    }

    /*
    Does a preauth transaction, prints its receipts and stores the preauth id as completion reference
     */
    @Override
    public PreauthResult performPreauth(PreauthRequest request) {
        // Gets a fresh time-based id that, unlike sales, is never stored on the VirtualEftpos. The
        // amount is passed in cents without taking its absolute value.
        SpicePreAuthRequest req = new SpicePreAuthRequest(createTransactionId(),
                getPreExistingPosRefId(request),
                request.getTxn().getAmount().getNumCents(),
                0);
        SpicePreAuthResponse resp = SpiceIntegrationProcessor.performPreAuthTransaction(location, port, req, SpicePreAuthType.convert(
                request.getTxn().getType()));
        if (resp == null) {
            return new PreauthResult(request, EftposStatus.ERROR, "Error with response from Spice, check connection", null);
        }
        printSimpleDocket(resp);
        // The completion reference is stored even when the terminal declines the preauth.
        request.getTxn().setCompletionRef(resp.getPreauth_id());
        return new PreauthResult(request, resp.isSuccess() ? EftposStatus.APPROVED : EftposStatus.ERROR, resp.isSuccess() ? null : resp.getHost_response_text(), FinanceUnit.getUnitForName(resp.getScheme_name()));
    }

    @Override
    public boolean supportsNonBlocking() {
        return false;
    }

    @Override
    public String getTerminalIDIfReady() {
        // The terminal counts as ready only when an entry matches posID, is PairedConnected and is
        // Idle. The configured terminalID is returned, not a value from the response.
        List<SpiceTerminalsResponse> terminals = SpiceIntegrationProcessor.getTerminals(location, port);
        if (terminals == null) {
            return null;
        }
        for (SpiceTerminalsResponse resp : terminals) {
            if (posID.equals(resp.getPosId()) && resp.getStatus().equals("PairedConnected") && resp.getFlow().equals("Idle")) {
                return terminalID;
            }
        }
        return null;
    }

    @Override
    public boolean isConnected(Terminal fromThisTerminal) {
        // A null ping means the terminal gave no response, and any status other than
        // PairedConnected also counts as disconnected.
        SpicePingResponse ping = SpiceIntegrationProcessor.performPing(location, port);
        if (ping == null) {
            return false;
        }
        if (!ping.getStatus().equals("PairedConnected")) {
            return false;
        }
        return true;
    }

    @Override
    public boolean supportsBlocking() {
        return true;
    }

    @Override
    public boolean supportsTipping() {
        return false;
    }

    @Override
    public boolean supportsCashoutWithRefunds() {
        return false;
    }

    /**
     * Prints through the print processor with no transaction attached. It clears the reference
     * only in memory, and if printing throws, the reference stays set.
     */
    private void printReceipts(String merchantReciept, String customerReciept) {
        try {
            if (!StringUtils.isEmpty(merchantReciept)) {
                printProcessor.printEftposDocket(merchantReciept, null, false);
            }
            if (!StringUtils.isEmpty(customerReciept)) {
                printProcessor.printEftposDocket(customerReciept, null, true);
            }
            vEft.setLastTxnReference(null);
        } catch (Exception ex) {
            MelveFen.LOG.info(ex.getMessage());
        }

    }

    @Override
    public void printInterruptedTransaction(String txnReference) {
        // Works only when a sale or refund left its reference behind, and looks the transaction up
        // by that stored value.
        if (vEft.getLastTxnReference() != null) {
            AbstractSpiceTransactionResponse resp = SpiceIntegrationProcessor.getTransaction(location, port, vEft.getLastTxnReference());
            if (resp != null) {
                // Passes null for a copy the terminal already printed, so printReceipts skips it.
                printReceipts(!resp.isMerchant_receipt_printed() ? resp.getMerchant_receipt() : null, !resp.isCustomer_receipt_printed() ? resp.getCustomer_receipt() : null);
            }
        }
        // Persists the cleared reference so the same transaction is not reprinted next time.
        vEft.save();
    }

    @Override
    public String clearInterruptedTransactions() {
        return null;
    }

    @Override
    public boolean supportsPreAuth() {
        return true;
    }

    @Override
    public List<String> supportedPreAuth() {
        // Returned in the order Settle, Void, Topup.
        return Arrays.asList(CLOSE, VOID, TOPUP);
    }

    @Override
    public boolean supportsMOTO() {
        return false;
    }

    @Override
    public void doLastProcessesWithEftposResult(EftposResult result) {

    }

}
