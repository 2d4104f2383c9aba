/*
 * Carries one payment's inputs and its outcome between the gateway, the request processor and the
 * payment process. Identity, payable, amount, drawer, terminal and user are fixed at construction;
 * tip, surcharge, web flag and web customer are set afterwards through chained setters. Status
 * starts PENDING and can be moved once, by requestProcessed, which also records the completion
 * time and any error text. The status accessors are synchronized so a polling thread sees that
 * update.
 */
package melvefen.webresource.payments.gateway;

import au.com.melvefen.util.Price;

import melvefen.MelveFen;
import melvefen.database.Payable;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.eftpos.EftposStatus;
import melvefen.database.hardware.physical.CashDrawer;
import melvefen.database.integration.webpayment.WebPaymentCustomer;
import melvefen.database.users.User;

/**
 * Holds a payment request and its processing status.
 */
public class PaymentRequest {
    private final long id;
    private final long timeRequested;
    private final Payable payable;
    /**
     * Starts at zero, and setSurcharge turns null into zero, so getSurcharge never returns null.
     */
    private Price surcharge = Price.ZERO_DOLLAR;
    private final Price amount;
    /**
     * setTip may store null; getTip reports that as zero.
     */
    private Price tip = Price.ZERO_DOLLAR;
    private final CashDrawer cashdrawer;
    private final Terminal terminal;
    private final User user;
    private boolean isWeb = false;

    private WebPaymentCustomer webCustomer;

    private EftposStatus status;
    /**
     * Stays 0 until requestProcessed runs.
     */
    private long timeCompleted;
    private String errorString;

    public PaymentRequest(long yourId, Payable yourPayable, Price amount, CashDrawer cashdrawer, Terminal terminal, User
            user) {
        this.id = yourId;
        this.payable = yourPayable;
        this.amount = amount;
        this.terminal = terminal;
        this.user = user;
        this.cashdrawer = cashdrawer;
        status = EftposStatus.PENDING;
        timeRequested = System.currentTimeMillis();
        timeCompleted = 0L;
    }

    public PaymentRequest setWebCustomer(WebPaymentCustomer customer) {
        this.webCustomer = customer;
        return this;
    }

    public PaymentRequest setTip(Price tip) {
        this.tip = tip;
        return this;
    }

    public PaymentRequest setWeb(boolean value) {
        this.isWeb = value;
        return this;
    }

    public final Payable getPayable() {
        return payable;
    }

    /**
     * A null amount reads as zero dollars.
     */
    public final Price getAmount() {
        return amount == null ? Price.ZERO_DOLLAR : amount;
    }

    public Price getTip() {
        return tip == null ? Price.ZERO_DOLLAR : tip;
    }

    public Price getSurcharge() {
        return surcharge;
    }

    public PaymentRequest setSurcharge(Price value) {
        this.surcharge = value == null ? Price.ZERO_DOLLAR : value;
        return this;
    }

    public boolean isWeb() {
        return isWeb;
    }


    public final CashDrawer getCashdrawer() {
        return cashdrawer;
    }

    public final Terminal getTerminal() {
        return terminal;
    }

    public final User getUser() {
        return user;
    }


    public final synchronized EftposStatus getStatus() {
        return status;
    }

    public final long getId() {
        return id;
    }

    public final long getTimeRequested() {
        return timeRequested;
    }

    public final synchronized long getTimeCompleted() {
        return timeCompleted;
    }

    public final synchronized String getErrorString() {
        return errorString;
    }

    /**
     * Only a PENDING request can be updated, and a second call throws IllegalArgumentException.
     * For example, PENDING to APPROVED succeeds, and a later call with ERROR then throws.
     */
    public final synchronized void requestProcessed(EftposStatus newStatus, String theErrorString) {
        if (this.status == EftposStatus.PENDING) {
            StringBuilder SB = new StringBuilder("Marking transaction status ").append(id).append(" to ")
                    .append(newStatus);
            if (theErrorString != null) {
                SB.append(" because ").append(theErrorString);
            }
            MelveFen.LOG.info(SB.toString());
            this.status = newStatus;
            this.timeCompleted = System.currentTimeMillis();
            this.errorString = theErrorString;
        } else {
            throw new IllegalArgumentException("Cannot set the payment request's status twice");
        }
    }

    public WebPaymentCustomer getWebPaymentCustomer() {
        return webCustomer;
    }
}
