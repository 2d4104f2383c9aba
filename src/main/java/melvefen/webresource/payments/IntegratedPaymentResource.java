/*
 * Exposes XML endpoints that let an outside application open a cash drawer, start a payment
 * against a sales account, poll that payment's status by token and cancel it. Each endpoint
 * answers with an IntegratedPaymentResult built from an IntegratedPaymentResultCode, so failed
 * checks and caught exceptions come back as result codes. The payment endpoints share one
 * PaymentGateway: makePaymentTransaction returns the token that queryTransactionStatus and
 * cancelTransaction later look up. The cash drawer endpoint works on the persisted drawer directly
 * and does not use the gateway.
 */
package melvefen.webresource.payments;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.Price;
import au.com.melvefen.util.StringUtils;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

import melvefen.MelveFen;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.eftpos.EftposStatus;
import melvefen.database.hardware.physical.CashDrawer;
import melvefen.database.misc.TerminalEventLog;
import melvefen.database.sales.Account;
import melvefen.database.users.User;
import melvefen.integration.jaxb.integratedpayment.IntegratedPaymentResult;
import melvefen.webresource.payments.gateway.DefaultPaymentProcessFactory;
import melvefen.webresource.payments.gateway.PaymentGateway;

/**
 * An application can integrate itself with ServerMate by querying this WS end point
 **/


@Path("")
public class IntegratedPaymentResource {
    private PaymentGateway gateway;

    /**
     * Registers the default process factory first, because the gateway's request processor asks
     * PaymentProcessFactory.getInstance() for a process on each queued request. init builds a
     * gateway only when none exists, so every resource object refers to the same static gateway
     * and its tokens.
     */
    public IntegratedPaymentResource() {
        DefaultPaymentProcessFactory.init();
        gateway = PaymentGateway.getInstance();
        if (gateway == null) {
            gateway = PaymentGateway.init(Terminal.getServerMateTerminal(), User.getSystemUser());
        }
    }

    /**
     * Opens the active drawer whose label matches cashdrawerName and logs a no-sale naming the
     * integrator. The drawer name is checked first, so if both parameters are missing the result
     * is NO_CASHDRAWER (100) rather than UNSUPPORTED_OPERATION (900).
     */
    @POST
    @Produces(MediaType.APPLICATION_XML)
    @Path("/kickcashdrawer")
    public IntegratedPaymentResult kickCashdrawer(@QueryParam("cashdrawerName") String cashdrawerName, @QueryParam
            ("integratorName") String integratorName) {
        if (StringUtils.isEmpty(cashdrawerName)) {
            return IntegratedPaymentResultCode.NO_CASHDRAWER.getIntegratedPaymentResult();
        }
        if (StringUtils.isEmpty(integratorName)) {
            return IntegratedPaymentResultCode.UNSUPPORTED_OPERATION.getIntegratedPaymentResult();
        }
        CashDrawer cashdrawer = PersistenceManager.getObject(CashDrawer.class,
                Query.select(CashDrawer.class)
                     .active(CashDrawer.class)
                     .equals(CashDrawer.Properties.LABEL, cashdrawerName)
                     .toString());
        if (cashdrawer == null) {
            return IntegratedPaymentResultCode.UNKNOWN_CASHDRAWER.getIntegratedPaymentResult();
        } else {
            User user = User.getSystemUser();
            Terminal terminal = Terminal.getLocalHost();
            // Only logged; the open attempt below runs either way.
            if (user == null || terminal == null) {
                MelveFen.LOG.error("Cannot find terminal or user to open cashdrawer "+user+" "+terminal);
            }
            // Opening and logging share one try, so a failure in either returns FAILED (1), and if
            // open throws, no no-sale entry is written.
            try {
                cashdrawer.open(user);
                TerminalEventLog.logNoSale(user, terminal, cashdrawer, " by external integrator " + integratorName);
            } catch (Exception e) {
                MelveFen.LOG.error("Error opening cashdrawer "+cashdrawer.getLabel(),e);
                return IntegratedPaymentResultCode.FAILED.getIntegratedPaymentResult();
            }
        }
        return IntegratedPaymentResultCode.SUCCESS.getIntegratedPaymentResult();
    }

    /**
     * Returns SUCCESS once the payment is queued, not approved, so the client must poll
     * querytransactionstatus with the returned token. Any exception from lookup or queueing
     * becomes UNKNOWN_ERROR (666).
     */
    @POST
    @Produces(MediaType.APPLICATION_XML)
    @Path(value = "/makepaymenttransaction")
    public IntegratedPaymentResult makePaymentTransaction(
            @QueryParam(value = "cashdrawerid") Long cashdrawerId,
            @QueryParam(value = "accountid") Long accountId,
            @QueryParam(value = "amount") Double amount) {
        try {
            IntegratedPaymentResult result = null;
            // Null ids are rejected before any database lookup; with both missing the result is
            // NO_CASHDRAWER.
            if (cashdrawerId == null) {
                result = IntegratedPaymentResultCode.NO_CASHDRAWER.getIntegratedPaymentResult();
            } else if (accountId == null) {
                result = IntegratedPaymentResultCode.NO_ACCOUNT.getIntegratedPaymentResult();
            } else {
                CashDrawer cashDrawer = PersistenceManager.getByID(cashdrawerId, CashDrawer.class);
                Account salesAccount = PersistenceManager.getByID(accountId, Account.class);
                result = preliminaryCheck(cashDrawer, salesAccount);
                if (result == null) {
                    // The amount is used as given and is never compared with the account's due
                    // amount.
                    Price price = new Price(amount, 0.01);
                    long paymentToken = gateway.requestPayment(salesAccount, cashDrawer, price);
                    result = IntegratedPaymentResultCode.SUCCESS.getIntegratedPaymentResult();
                    result.setPaymentToken(paymentToken);
                }
            }
            return result;
        } catch (Exception ex) {
            MelveFen.LOG.error("Error within makePaymentTransaction method", ex);
            return IntegratedPaymentResultCode.UNKNOWN_ERROR.getIntegratedPaymentResult();
        }
    }


    /**
     * Do a check of the input status and return detail pertaining to the information set.
     *
     * @param cashDrawer   the cashdrawer to issue payment to
     * @param salesAccount the account profile of the transaction.
     * @return an IntegratedPaymentResult object
     */
    private IntegratedPaymentResult preliminaryCheck(final CashDrawer cashDrawer, final Account salesAccount) {
        // A null return means every check passed and is the caller's cue to queue the payment. The
        // first failing check wins: a closed account with nothing due reports ALREADY_CLOSED
        // (113), not ZERO_DOLLAR.
        IntegratedPaymentResult result = null;
        if (cashDrawer == null) {
            result = IntegratedPaymentResultCode.UNKNOWN_CASHDRAWER.getIntegratedPaymentResult();
        } else if (salesAccount == null) {
            result = IntegratedPaymentResultCode.UNKNOWN_ACCOUNT.getIntegratedPaymentResult();
        } else if (!salesAccount.isOpen()) {
            result = IntegratedPaymentResultCode.ALREADY_CLOSED.getIntegratedPaymentResult();
        } else if (salesAccount.getDue().equals(Price.ZERO_DOLLAR)) {
            result = IntegratedPaymentResultCode.ZERO_DOLLAR.getIntegratedPaymentResult();
        }
        return result;
    }

    /**
     * Maps APPROVED to SUCCESS, PENDING to IN_PROGRESS, and any other status to FAILED, including
     * UNKNOWN, which the gateway returns for a token it never issued. The token is echoed back on
     * every outcome so the client can match replies.
     */
    @GET
    @Produces(MediaType.APPLICATION_XML)
    @Path(value = "/querytransactionstatus")
    public IntegratedPaymentResult queryTransactionStatus(@QueryParam(value = "token") final long transactionId) {
        IntegratedPaymentResult result = null;
        try {
            EftposStatus status = gateway.getStatus(transactionId);
            MelveFen.LOG.info("Status "+status);
            if (EftposStatus.APPROVED.equals(status)) {
                MelveFen.LOG.info("Marking Integrated Payment result as success:"+transactionId);
                result = IntegratedPaymentResultCode.SUCCESS
                        .getIntegratedPaymentResult();
            } else if (EftposStatus.PENDING.equals(status)) {
                MelveFen.LOG.info("Marking Integrated Payment result as in progress:"+transactionId);
                result = IntegratedPaymentResultCode.IN_PROGRESS
                        .getIntegratedPaymentResult();
            } else {
                MelveFen.LOG.info("Marking Integrated Payment result as failed:"+transactionId);
                result = IntegratedPaymentResultCode.FAILED
                        .getIntegratedPaymentResult();
            }
        } catch (Exception ex) {
            MelveFen.LOG.error("Error within queryTransactionStatus method", ex);
            result = IntegratedPaymentResultCode.UNKNOWN_ERROR
                    .getIntegratedPaymentResult();
        }
        //set token back onto result for client
        result.setPaymentToken(transactionId);
        return result;
    }


    /**
     * SUCCESS means only that a running process for the token was found and told to cancel. An
     * unknown token, or a request with no running process, gives FAILED.
     */
    @PUT
    @Produces(MediaType.APPLICATION_XML)
    @Path(value = "/canceltransaction")
    public IntegratedPaymentResult cancelTransaction(@QueryParam(value = "token") final Long transactionId) {
        MelveFen.LOG.info("IntegratedPaymentResource:cancelTransaction() is called transactionId = "+transactionId);
        IntegratedPaymentResult result = null;
        try {
            if (gateway.requestCancel(transactionId)) {
                result = IntegratedPaymentResultCode.SUCCESS.getIntegratedPaymentResult();
            } else {
                result = IntegratedPaymentResultCode.FAILED.getIntegratedPaymentResult();
            }
        } catch (Exception ex) {
            MelveFen.LOG.error("Error within cancelTransaction method", ex);
            result = IntegratedPaymentResultCode.UNKNOWN_ERROR.getIntegratedPaymentResult();
        }
        //set token back onto result for client
        result.setPaymentToken(transactionId);
        return result;
    }
}
