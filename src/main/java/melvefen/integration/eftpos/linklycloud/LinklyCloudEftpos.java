/*
 * Runs card sales, cash-outs and refunds on a cloud-connected pinpad through
 * LinklyIntegrationProcessor and turns each reply into an EftposResult. performTransaction gets a
 * fresh session token from createSessionKey, confirms or performs a logon, then picks one of three
 * flows from the paid and cash-out amounts. Before sending, each flow stores a random reference on
 * the VirtualEftpos so that back-off polling in handleErrorRecovery, and later
 * printInterruptedTransaction, can query that transaction. Approved replies queue a receipt prompt
 * on the Swing event thread, and printing then runs on a separate thread. configureEftpos must be
 * called first, because vEft is used by almost every method.
 */
package melvefen.integration.eftpos.linklycloud;

import au.com.melvefen.gui.GuiHandler;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.Price;
import au.com.melvefen.xmlintegration.linklycloud.LinklyAuthTokenRequest;
import au.com.melvefen.xmlintegration.linklycloud.LinklyAuthTokenResponse;
import au.com.melvefen.xmlintegration.linklycloud.LinklyReceiptObject;
import au.com.melvefen.xmlintegration.linklycloud.LinklyTransactionRequest;
import au.com.melvefen.xmlintegration.linklycloud.LinklyTransactionResponse;

import java.util.List;
import java.util.UUID;

import javax.swing.SwingUtilities;

import melvefen.MelveFen;
import melvefen.database.finance.transactions.EftposTransaction;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.eftpos.EftposPrintReceiptType;
import melvefen.database.hardware.eftpos.EftposRequest;
import melvefen.database.hardware.eftpos.EftposStatus;
import melvefen.database.hardware.eftpos.PhysicalEftpos;
import melvefen.database.hardware.physical.VirtualEftpos;
import melvefen.database.misc.SystemProperty;
import melvefen.docketprocessor.DocketProcessor;
import melvefen.integration.eftpos.EftposResult;
import melvefen.integration.eftpos.manager.PreauthRequest;
import melvefen.integration.eftpos.manager.PreauthResult;

/**
 * Capability answers are fixed: MOTO is supported, while blocking, non-blocking, tipping, preauth
 * and cash-out with refunds all report false.
 */
public class LinklyCloudEftpos implements PhysicalEftpos
{

    /**
     * Set only by configureEftpos; it supplies the pairing secret, test mode, print setting and
     * stored reference used by the transaction, logon and receipt methods.
     */
    private VirtualEftpos vEft;
    private GuiHandler handler;
    private final long BACKOFF_TIME = 1_000;
    /**
     * Per-instance multiplier of BACKOFF_TIME, reset to 1 by startErrorHandle and doubled after
     * each unresolved recovery poll; recovery stops once it exceeds BACKOFF_MULTI_MAX.
     */
    private int BACKOFF_MULTI = 1;
    private final int BACKOFF_MULTI_MAX = 16;

    public LinklyCloudEftpos(GuiHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public void configureEftpos(VirtualEftpos virtualEftpos)
    {
        this.vEft = virtualEftpos;
    }

    @Override
    public void closeOff()
    {
    }

    /**
     * Requests an auth token using the pairing secret saved by the pairing panel. The POS id comes
     * from a fixed seed, while the vendor id is seeded from the store id and terminal id joined by
     * a dash, so store "12" with terminal 3 gives the seed "12-3" and each terminal presents its
     * own id. Returns null when the processor gives no response.
     */
    public String createSessionKey( Long terminalId )
    {
        LinklyAuthTokenRequest r = new LinklyAuthTokenRequest();
        r.setSecret( vEft.getPairingKeys() );
        r.setPosId( LinklyCloudHelper.generateUUIDFromSeed( "MelveFen POS" ) );
        r.setPosName( "MelveFen POS" );
        r.setPosVendorId( LinklyCloudHelper.generateUUIDFromSeed( SystemProperty.getInstance().getStoreId() + "-" + terminalId.toString()) );
        r.setPosVersion( MelveFen.VERSION );
        final LinklyAuthTokenResponse res = LinklyIntegrationProcessor.getInstance().getAuthToken( r, vEft.isTesting() );
        if( res != null )
        {
            return res.getToken();
        }
        return null;
    }

    private String createUUID()
    {
        return createUUID( false );
    }

    /**
     * With saveTovEft true, the new reference is stored and saved before the request goes out, so
     * it can still be queried if the POS stops mid-transaction.
     */
    private String createUUID( boolean saveTovEft )
    {
        UUID uuid = UUID.randomUUID();
        final String uuidAsString = uuid.toString();
        if( saveTovEft )
        {
            vEft.setLastTxnReference( uuidAsString );
            vEft.save();
        }
        return uuidAsString;
    }

    /**
     * Sends a logon under a throwaway reference; the result is true only when a reply arrives and
     * reports success.
     */
    private boolean doLogon( String sessionToken )
    {
        LinklyTransactionRequest logonReq = LinklyRequestBuilder.createLogonRequest();
        LinklyTransactionResponse r = LinklyIntegrationProcessor.getInstance().doTransaction( logonReq, sessionToken, createUUID(), vEft.isTesting(), "/logon?" );
        return r != null && r.getResponse().isSuccess();
    }

    /**
     * Checks status first and attempts a logon only when a reply exists but does not show both
     * success and logged-on; a missing reply fails at once without a logon attempt.
     */
    private boolean checkLoggedOn( String sessionToken )
    {
        LinklyTransactionRequest statusReq = LinklyRequestBuilder.createStatusRequest();
        LinklyTransactionResponse r = LinklyIntegrationProcessor.getInstance().doTransaction( statusReq, sessionToken, createUUID(), vEft.isTesting(), "/status?" );
        if( r == null )
        {
            return false;
        }
        else if( r.getResponse().isSuccess() && r.getResponse().isLoggedOn() )
        {
            return true;
        }
        else
        {
            return doLogon( sessionToken );
        }
    }

    /**
     * Builds an ERROR result with all four amounts zero; the message comes from
     * LinklyCloudHelper.buildResponseError, or from a fixed connection message when no reply
     * arrived.
     */
    public EftposResult generateError( EftposRequest request, LinklyTransactionResponse r )
    {
        if( r == null )
        {
            return new EftposResult( request, EftposStatus.ERROR, null, Price.ZERO_DOLLAR, Price.ZERO_DOLLAR, Price.ZERO_DOLLAR, Price.ZERO_DOLLAR, null, "No Response From Oolio, Please Confirm Settings and Connection" );
        }
        else
        {
            return new EftposResult( request, EftposStatus.ERROR, null, Price.ZERO_DOLLAR, Price.ZERO_DOLLAR, Price.ZERO_DOLLAR, Price.ZERO_DOLLAR, null, LinklyCloudHelper.buildResponseError( r ) );
        }
    }

    /**
     * Used when the status response reports 3, so callers can tell an undetermined outcome apart
     * from a plain ERROR.
     */
    public EftposResult generateUnknownError( EftposRequest request )
    {

        return new EftposResult( request, EftposStatus.UNKNOWN, null, Price.ZERO_DOLLAR, Price.ZERO_DOLLAR, Price.ZERO_DOLLAR, Price.ZERO_DOLLAR, null, "Unknown Error Occured" );

    }

    @Override
    public EftposResult performTransaction( final EftposRequest request )
    {
        // A new token is requested for every transaction; none is kept between calls.
        String sessionToken = createSessionKey( request.getTerminalToUse().getID() );
        if( !checkLoggedOn( sessionToken ) )
        {
            // Returning here means no reference is stored and no amount is sent to the pinpad.
            return this.generateError( request, "Pinpad could not log in, check settings and that pinpad is online" );
        }

        // Non-reversals with paid zero or more go to a sale or cash-out, and reversals or negative
        // paid go to refund. For example, paid -5.00 refunds 500 cents, and paid 0 with cash-out
        // 20.00 runs a cash-out. Paid 0 with no cash-out still goes to doPaymentFlow.
        if( !request.isReversal() && !Price.ZERO_DOLLAR.greaterThan( request.getTransaction().getPaid() ) )
        {
            if( Price.ZERO_DOLLAR.equals( request.getTransaction().getPaid() ) && !Price.ZERO_DOLLAR.equals( request.getTransaction().getCashOut() ) )
            {
                return doCashoutFlow( request, sessionToken );
            }
            else
            {
                return doPaymentFlow( request, sessionToken );
            }
        }
        else
        {
            return doRefundFlow( request, sessionToken );
        }
    }

    private EftposResult doRefundFlow( final EftposRequest request, String sessionToken )
    {
        // Stored before sending so that recovery polling and printInterruptedTransaction can query
        // this transaction by reference.
        String session = createUUID( true );
        LinklyTransactionRequest txnReq = null;
        if( request.isMoto() )
        {
            // Refunds arrive with a negative paid value, so the absolute value in cents is sent;
            // for example, -12.50 becomes 1250.
            txnReq = LinklyRequestBuilder.createRefundMOTORequest( request.getTransaction().getPaid().abs().getNumCents(), LinklyCloudHelper.getPrinting( vEft ) );
        }
        else
        {
            txnReq = LinklyRequestBuilder.createRefundRequest( request.getTransaction().getPaid().abs().getNumCents(), LinklyCloudHelper.getPrinting( vEft ) );
        }
        LinklyTransactionResponse r = LinklyIntegrationProcessor.getInstance().doTransaction( txnReq, sessionToken, session, vEft.isTesting(), "/transaction?" );

        // On a missing or unsuccessful reply, the processor's last status response decides what
        // happens. Status 0 and 3 clear the reference and return ERROR or UNKNOWN, 2 starts
        // back-off polling, and 1 clears the reference and continues to the response-code check.
        if( r == null || !r.getResponse().isSuccess() )
        {
            final int status = LinklyCloudHelper.getTransactionStatus( LinklyIntegrationProcessor.getInstance().getLastStatusResponse() );
            if( status == 0 )
            {
                vEft.setLastTxnReference( null );
                return this.generateError( request, r );
            }
            else if( status == 2 )
            {
                // BACKOFF_MULTI keeps its value from any earlier recovery, so it must be reset
                // before polling starts.
                startErrorHandle();
                r = handleErrorRecovery( session, sessionToken );
                if( r == null || !r.getResponse().isSuccess() )
                {
                    return this.generateError( request, r );
                }
            }
            else if( status == 3 )
            {
                vEft.setLastTxnReference( null );
                return this.generateUnknownError( request );
            }
            else if( status == 1 )
            {
                vEft.setLastTxnReference( null );
            }
        }
        // A successful reply is approved only when its response code is 00, 08 or 16; any other
        // code becomes an ERROR result.
        if( "00".equals( r.getResponse().getResponseCode() ) || "08".equals( r.getResponse().getResponseCode() ) || "16".equals( r.getResponse().getResponseCode() ) )
        {
            callLastReceipt( r, request );
            // The refund amount is the pinpad's purchase amount in cents, divided by 100 and
            // negated, so 500 becomes -5.00; tip, surcharge and cash are reported as zero.
            return new EftposResult( request, EftposStatus.APPROVED, LinklyCloudHelper.getCardFromResponse( r ), new Price( ((double) r.getResponse().getAmtPurchase()) / 100.0, 0.01 ).negate(), Price.ZERO_DOLLAR, Price.ZERO_DOLLAR, Price.ZERO_DOLLAR, null, null );
        }
        else
        {
            return this.generateError( request, r );
        }
    }

    private void startErrorHandle()
    {
        BACKOFF_MULTI = 1;
    }

    private void incrementErrorHandle()
    {
        BACKOFF_MULTI *= 2;
    }

    private void waitForErrorHandle()
    {
        try
        {
            // Sleeps 1000 ms times the multiplier, which gives 1, 2, 4, 8 and then 16 seconds
            // across successive polls; an interruption is only logged, and polling goes on.
            Thread.sleep( BACKOFF_TIME * BACKOFF_MULTI );
        }
        catch( Exception ex )
        {
            MelveFen.LOG.error( ex );
        }
    }

    /**
     * Polls the stored reference recursively and sleeps before each poll. Status 1 with a reply
     * returns that reply; status 2, or 1 without a reply, doubles the multiplier and retries;
     * anything else returns null. Starting from startErrorHandle, polls happen after 1, 2, 4, 8
     * and 16 seconds, and then the multiplier reaches 32, exceeds 16 and null is returned: at most
     * five polls and 31 seconds of waiting.
     */
    private LinklyTransactionResponse handleErrorRecovery( String session, String sessionToken )
    {
        waitForErrorHandle(); //Exponential Back-off
        MelveFen.LOG.info( "Attempting to recover transaction" );
        LinklyTransactionResponse r = LinklyIntegrationProcessor.getInstance().getTransaction( sessionToken, session, vEft.isTesting(), "/transaction?" );
        // Read straight after getTransaction so that the status reflects this poll.
        final int status = LinklyCloudHelper.getTransactionStatus( LinklyIntegrationProcessor.getInstance().getLastStatusResponse() );
        if( status == 1 && r != null )
        {
            MelveFen.LOG.info( "Transaction Recovered" );
            return r;
        }
        else if( (status == 2)
                || (status == 1 && r == null) )
        {
            MelveFen.LOG.info( "Transaction still under recovery" );
            incrementErrorHandle();
            if( BACKOFF_MULTI > BACKOFF_MULTI_MAX )
            {
                return null;
            }
            else
            {
                return handleErrorRecovery( session, sessionToken );
            }
        }
        else
        {
            return null;
        }
    }

    private EftposResult doCashoutFlow( final EftposRequest request, String sessionToken )
    {
        String session = createUUID( true );
        // Only the cash-out cents are sent, since paid is zero on this path.
        LinklyTransactionRequest txnReq = LinklyRequestBuilder.createCashoutRequest( request.getTransaction().getCashOut().getNumCents(), LinklyCloudHelper.getPrinting( vEft ) );
        LinklyTransactionResponse r = LinklyIntegrationProcessor.getInstance().doTransaction( txnReq, sessionToken, session, vEft.isTesting(), "/transaction?" );
        if( r == null || !r.getResponse().isSuccess() )
        {
            final int status = LinklyCloudHelper.getTransactionStatus( LinklyIntegrationProcessor.getInstance().getLastStatusResponse() );
            if( status == 0 )
            {
                vEft.setLastTxnReference( null );
                return this.generateError( request, r );
            }
            else if( status == 2 )
            {
                startErrorHandle();
                r = handleErrorRecovery( session, sessionToken );
                if( r == null || !r.getResponse().isSuccess() )
                {
                    return this.generateError( request, r );
                }
            }
            else if( status == 3 )
            {
                vEft.setLastTxnReference( null );
                return this.generateUnknownError( request );
            }
            else if( status == 1 )
            {
                vEft.setLastTxnReference( null );
            }
        }
        if( "00".equals( r.getResponse().getResponseCode() ) || "08".equals( r.getResponse().getResponseCode() ) || "16".equals( r.getResponse().getResponseCode() ) )
        {
            callLastReceipt( r, request );
            // Total paid and surcharge come from LinklyCloudHelper, and tip and cash are converted
            // from cents, so AmtCash 2000 gives 20.00.
            return new EftposResult( request, EftposStatus.APPROVED, LinklyCloudHelper.getCardFromResponse( r ), LinklyCloudHelper.getTotalPaid( r ), new Price( ((double) r.getResponse().getAmtTip()) / 100.0, 0.01 ), LinklyCloudHelper.getSurchargeAmount( r ), new Price( ((double) r.getResponse().getAmtCash()) / 100.0, 0.01 ), null, null );
        }
        else
        {
            return this.generateError( request, r );
        }
    }

    private LinklyTransactionResponse getTransactionStatus( String session, String sessionToken )
    {
        return LinklyIntegrationProcessor.getInstance().getTransaction( sessionToken, session, vEft.isTesting(), "/transaction?" );
    }

    /**
     * Takes the receipts now and defers the prompt to the Swing event thread, so the dialog in
     * doPrintLastReceipt runs there; allowNeverPrint is true, so a NEVER_PRINT setting suppresses
     * it.
     */
    private void callLastReceipt( LinklyTransactionResponse res, final EftposRequest req )
    {
        final LinklyReceiptObject[] receipts = res.getResponse().getReceipts();
        final EftposRequest request = req;
        SwingUtilities.invokeLater( new Runnable()
        {
            @Override
            public void run()
            {
                doPrintLastReceipt( receipts, request, true, "Would you like to print the Eftpos Receipt?" );
            }
        } );
    }

    /**
     * Used for transactions the POS has no record of; passing allowNeverPrint false makes even a
     * NEVER_PRINT setting ask instead of skipping.
     */
    private void callInterruptedReceipt( LinklyTransactionResponse res, final EftposRequest req )
    {
        final LinklyReceiptObject[] receipts = res.getResponse().getReceipts();
        final EftposRequest request = req;
        SwingUtilities.invokeLater( new Runnable()
        {
            @Override
            public void run()
            {
                doPrintLastReceipt( receipts, request, false, "Last transaction not recorded in WaiterMate, would you like to reprint the receipt?" );
            }
        } );
    }

    /**
     * Uses the print-receipt setting: NEVER_PRINT skips when allowed, ASK_BEFORE_PRINTING or a
     * disallowed NEVER_PRINT asks with displayMessage, and any other setting prints without
     * asking.
     */
    private void doPrintLastReceipt( LinklyReceiptObject[] receipts, EftposRequest request, boolean allowNeverPrint, String displayMessage )
    {

        if( allowNeverPrint && EftposPrintReceiptType.NEVER_PRINT.equals( vEft.getPrintReceiptType() ) )
        {
            return;
        }
        else if( EftposPrintReceiptType.ASK_BEFORE_PRINTING.equals( vEft.getPrintReceiptType() ) || (EftposPrintReceiptType.NEVER_PRINT.equals( vEft.getPrintReceiptType() ) && !allowNeverPrint) )
        {
            if( !handler.displayForcedChoiceDialog( displayMessage, "Print Receipts", "Yes", "No" ) )
            {
                return;
            }
        }
        // The request is null for interrupted receipts, so the docket is then printed without a
        // transaction.
        final EftposTransaction txn = request != null ? request.getTransaction() : null;
        final LinklyReceiptObject[] rObjList = receipts;
        try
        {
            // Printing runs on its own thread so the event thread is not held up. Each receipt
            // with non-null text is converted and sent to the local host's receipt printers, and
            // any failure is only logged.
            Thread getReceiptThread = new Thread( new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        for( LinklyReceiptObject rObj : rObjList )
                        {
                            String receiptData = null;
                            if( rObj != null && rObj.getReceiptText() != null )
                            {
                                receiptData = LinklyCloudHelper.getReceiptAsString( rObj.getReceiptText() );
                                DocketProcessor.printEftposDocket( receiptData, Terminal.getLocalHost().getAvailableReceiptPrinters(), txn, false );
                            }
                        }
                    }
                    catch( Exception ex )
                    {
                        MelveFen.LOG.error( "Error printing linkly cloud receipt", ex );
                    }
                }
            } );
            getReceiptThread.start();
        }
        catch( Exception ex )
        {
            MelveFen.LOG.error( ex.getMessage() );
        }
    }

    private EftposResult doPaymentFlow( final EftposRequest request, String sessionToken )
    {
        String session = createUUID( true );
        LinklyTransactionRequest txnReq;
        if( request.isMoto() )
        {
            // Paid, tip and cash-out are all sent in cents together with the tip-enable flag; MOTO
            // changes only which builder is used.
            txnReq = LinklyRequestBuilder.createPurchaseMOTORequest( request.getTransaction().getPaid().getNumCents(), request.getTransaction().getTip().getNumCents(), request.getTransaction().getCashOut().getNumCents(), vEft.isEnableTip(), LinklyCloudHelper.getPrinting( vEft ) );
        }
        else
        {
            txnReq = LinklyRequestBuilder.createPurchaseRequest( request.getTransaction().getPaid().getNumCents(), request.getTransaction().getTip().getNumCents(), request.getTransaction().getCashOut().getNumCents(), vEft.isEnableTip(), LinklyCloudHelper.getPrinting( vEft ) );
        }
        LinklyTransactionResponse r = LinklyIntegrationProcessor.getInstance().doTransaction( txnReq, sessionToken, session, vEft.isTesting(), "/transaction?" );
        if( r == null || !r.getResponse().isSuccess() )
        {
            final int status = LinklyCloudHelper.getTransactionStatus( LinklyIntegrationProcessor.getInstance().getLastStatusResponse() );
            if( status == 0 )
            {
                vEft.setLastTxnReference( null );
                return this.generateError( request, r );
            }
            else if( status == 2 )
            {
                startErrorHandle();
                r = handleErrorRecovery( session, sessionToken );
                if( r == null || !r.getResponse().isSuccess() )
                {
                    return this.generateError( request, r );
                }
            }
            else if( status == 3 )
            {
                vEft.setLastTxnReference( null );
                return this.generateUnknownError( request );
            }
            else if( status == 1 )
            {
                vEft.setLastTxnReference( null );
            }
        }

        if( "00".equals( r.getResponse().getResponseCode() ) || "08".equals( r.getResponse().getResponseCode() ) || "16".equals( r.getResponse().getResponseCode() ) )
        {
            // Only the sale flow copies the pinpad's transaction reference onto the transaction;
            // refund and cash-out leave it unset.
            request.getTransaction().setTransactionReference( r.getResponse().getTxnRef() );
            callLastReceipt( r, request );
            return new EftposResult( request, EftposStatus.APPROVED, LinklyCloudHelper.getCardFromResponse( r ), LinklyCloudHelper.getTotalPaid( r ), new Price( ((double) r.getResponse().getAmtTip()) / 100.0, 0.01 ), LinklyCloudHelper.getSurchargeAmount( r ), new Price( ((double) r.getResponse().getAmtCash()) / 100.0, 0.01 ), null, null );
        }
        else
        {
            return this.generateError( request, r );
        }
    }

    /**
     * Variant for failures that have no pinpad reply, such as a failed logon.
     */
    public EftposResult generateError( EftposRequest request, String errorMsg )
    {
        return new EftposResult( request, EftposStatus.ERROR, null, Price.ZERO_DOLLAR, Price.ZERO_DOLLAR, Price.ZERO_DOLLAR, Price.ZERO_DOLLAR, null, errorMsg );
    }

    @Override
    public PreauthResult performPreauth( PreauthRequest request )
    {
        return null;
    }

    @Override
    public boolean supportsNonBlocking()
    {
        return false;
    }

    @Override
    public String getTerminalIDIfReady()
    {
        // Returns the configured terminal id without checking whether the pinpad is ready.
        return vEft.getTerminalId();
    }

    @Override
    public void doLastProcessesWithEftposResult( EftposResult result )
    {
        //Nothing to execute
    }

    @Override
    public boolean isConnected( Terminal fromThisTerminal )
    {
        // Reachability is only found out later, when checkLoggedOn runs during a transaction.
        return true;
    }

    @Override
    public boolean supportsBlocking()
    {
        return false;
    }

    @Override
    public boolean supportsTipping()
    {
        return false;
    }

    @Override
    public boolean supportsMOTO()
    {
        return true;
    }

    /**
     * Ignores txnReference and uses the reference saved by createUUID(true). When the status
     * response reports 1 with a reply, the reply's reference is looked up among saved
     * FinanceTransaction records. If none matches, the transaction was not recorded locally and
     * the user is offered a reprint.
     */
    @Override
    public void printInterruptedTransaction( String txnReference )
    {
        if( vEft.getLastTxnReference() != null )
        {
            // The token here is seeded from the VirtualEftpos id rather than from a terminal id as
            // in performTransaction.
            String sessionToken = createSessionKey( vEft.getID() );
            LinklyTransactionResponse r = LinklyIntegrationProcessor.getInstance().getTransaction( sessionToken, vEft.getLastTxnReference(), vEft.isTesting(), "/transaction?" );
            final int status = LinklyCloudHelper.getTransactionStatus( LinklyIntegrationProcessor.getInstance().getLastStatusResponse() );
            if( status == 1 && r != null && r.getResponse() != null )
            {
                FinanceTransaction txn = PersistenceManager.getObject( FinanceTransaction.class, Query.select( FinanceTransaction.class ).equals( FinanceTransaction.Properties.TRANSACTION_REFERENCE, r.getResponse().getTxnRef() ).toString() );
                if( txn == null )
                {
                    callInterruptedReceipt( r, null );
                }
            }
        }
    }

    @Override
    public String clearInterruptedTransactions()
    {
        // Forgetting the stored reference makes printInterruptedTransaction do nothing until the
        // next flow stores a new one; the method returns null.
        vEft.setLastTxnReference( null );
        return null;
    }

    @Override
    public boolean supportsCashoutWithRefunds()
    {
        return false;
    }

    @Override
    public boolean supportsPreAuth()
    {
        return false;
    }

    @Override
    public List<String> supportedPreAuth()
    {
        return null;
    }
}
