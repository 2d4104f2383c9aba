/*
 * Carries out an EFTPOS payment by asking a remote online payment service. performTransaction
 * looks up the requestor over RMI on the server-mate terminal and gets the account id from
 * ensureAccountIsUpToDate, which may save and push the account first. It then picks the payment
 * request whose app id matches this terminal's id, prompts for any extra fields, and shows a
 * blocking UI while the remote call runs. The requestor and onlineRequest fields are shared with
 * gotCancel, which the UI's cancel signal calls during that remote call, and both are cleared
 * afterwards. Most other interface methods return fixed capability answers or do nothing.
 */
package melvefen.integration.eftpos.online;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.simplermi.SimpleRMI;
import au.com.melvefen.util.HtmlUtils;
import au.com.melvefen.util.Price;
import au.com.melvefen.util.StringUtils;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import melvefen.MelveFen;
import melvefen.database.EventContext;
import melvefen.database.Payable;
import melvefen.database.config.ExperimentalFeature;
import melvefen.database.finance.AccountPercentagePayable;
import melvefen.database.finance.debtors.DebtorPaymentAgent;
import melvefen.database.finance.transactions.EftposTransaction;
import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.eftpos.EftposRequest;
import melvefen.database.hardware.eftpos.EftposStatus;
import melvefen.database.hardware.eftpos.PhysicalEftpos;
import melvefen.database.hardware.physical.VirtualEftpos;
import melvefen.database.sales.Account;
import melvefen.database.sales.ItemGroup;
import melvefen.integration.eftpos.EftposResult;
import melvefen.integration.eftpos.EftposResultBuilder;
import melvefen.integration.eftpos.manager.EftposToolkit;
import melvefen.integration.eftpos.manager.IntegratedPaymentUI;
import melvefen.integration.eftpos.manager.PreauthRequest;
import melvefen.integration.eftpos.manager.PreauthResult;
import melvefen.integration.onlinepayment.OnlinePaymentRequest;
import melvefen.integration.onlinepayment.OnlinePaymentRequestor;
import melvefen.integration.onlinepayment.OnlinePaymentResponse;
import melvefen.integration.onlinesales.notifier.OnlineUpdateInterceptor;
import melvefen.internationalization.Internationalization;
import melvefen.services.misc.CallMethodOnClassExecutable;

public class OnlineEftpos implements PhysicalEftpos
{

    private final VirtualEftpos vEft;
    private final EftposToolkit toolkit;
    /**
     * These fields are set only while performTransaction runs and are cleared in its finally
     * block; gotCancel reads them from the cancel signal.
     */
    private OnlinePaymentRequestor requestor;
    private OnlinePaymentRequest onlineRequest;

    public OnlineEftpos(EftposToolkit toolkit, VirtualEftpos eftpos)
    {
        this.vEft = eftpos;
        this.toolkit = toolkit;
    }

    @Override
    public void configureEftpos( VirtualEftpos virtualEftpos )
    {
    }

    @Override
    public void closeOff()
    {
    }

    /**
     * Marks the transaction FAILED and builds an ERROR result that pays zero. If the transaction
     * has no sub type, the default credit unit is used. A null request gives null instead of a
     * result.
     */
    private EftposResult createErrorResult( EftposRequest request, String errMessage )
    {
        if( request == null )
        {
            return null;
        }
        request.getTransaction().setTransactionStatus( EftposTransaction.TransactionStatus.FAILED );
        FinanceUnit financeUnit = request.getTransaction().getSubType();
        if( financeUnit == null )
        {
            financeUnit = FinanceUnit.getDefaultUnitFor( FinanceUnit.CREDIT_TYPE );
        }
        return new EftposResultBuilder( request ).setEftposStatus( EftposStatus.ERROR ).setFinanceUnit( financeUnit ).setActualPaid( Price.ZERO_DOLLAR ).setExplicitError( errMessage ).build();
    }

    @Override
    public EftposResult performTransaction( EftposRequest request )
    {
        requestor = null;
        try
        {
            // Either lookup exception leaves requestor null, which the check below turns into an
            // error result.
            requestor = (OnlinePaymentRequestor) SimpleRMI.getObject( Terminal.getServerMateTerminal().getAddress(), "Online Payment Requestor", 11100 );
        }
        catch( NotBoundException ex )
        {
            MelveFen.LOG.error( "Can't get Online Payment Requestor", ex );
        }
        catch( RemoteException ex )
        {
            MelveFen.LOG.error( "Can't get Online Payment Requestor", ex );
        }
        if( requestor == null )
        {
            MelveFen.LOG.error( "No Payment Requestor" );
            return createErrorResult( request, "Cannot Contact Online Payment Processor" );
        }

        try
        {
            Long payableId = null;
            payableId = ensureAccountIsUpToDate( request );

            MelveFen.LOG.info( "OnlineEftpos:performTransaction() payableId = " + payableId );

            ExperimentalFeature exp = ExperimentalFeature.find( "Online Eftpos Presave" );
            // Goes ahead when an account id was found, or when the presave feature exists and its
            // value comes back false. For example, with the feature absent and a payable that has
            // no account, payableId is null and exp is null, so the request is refused as an
            // unsaved account.
            if( ( exp != null && !exp.getBooleanValue( Boolean.TRUE ) ) || payableId != null )
            {
                List<OnlinePaymentRequest> reqs = requestor.getPaymentRequests();
                // A null list is treated as empty, so the loop finds no match and the "no apps"
                // error is returned.
                if( reqs == null )
                {
                    reqs = Collections.emptyList();
                }
                onlineRequest = null;
                for( OnlinePaymentRequest nextReq : reqs )
                {
                    // The first request whose app id equals this terminal's id is used; any later
                    // matches are ignored.
                    if( vEft.getTerminalId().equals( nextReq.getAppId() ) )
                    {
                        onlineRequest = nextReq;
                        break;
                    }
                }
                if( onlineRequest != null )
                {
                    onlineRequest.setAmount( request.getTransaction().getPaid() );
                    // Each prompt appears only when the request marks that field as required;
                    // otherwise null is passed on to requestPayment.
                    final String paymentId = getText( onlineRequest.isPaymentIdRequired(), "Payment / Account ID:" );
                    final String authId = getText( onlineRequest.isAuthCodeRequired(), "Auth Code:" );
                    final Date expId = getDate( onlineRequest.isExpiryDateRequired(), "Expiry Date " );
                    final Date issueId = getDate( onlineRequest.isIssueDateRequired(), "Issue Date " );
                    IntegratedPaymentUI ui = toolkit.getUI();
                    // The cancel handler is connected before the remote call so that a cancel
                    // pressed while requestPayment blocks reaches gotCancel. The finally block
                    // disconnects it.
                    ui.getCancelSignal().connect( this, "gotCancel" );
                    ui.setHeaderText( "Requesting Online Payment" );
                    ui.setMessage( "Please follow prompts on your " + onlineRequest.getLabel() + " Device", IntegratedPaymentUI.FeedbackStatus.PROGRESS );
                    ui.displayBlockingInterface();
                    OnlinePaymentResponse response = requestor.requestPayment( onlineRequest, request.getTerminalToUse().getID(), payableId, paymentId, authId, expId, issueId );
                    if( response != null )
                    {
                        EftposResult result;
                        if( response.isSuccess() )
                        {
                            Price amount = new Price( response.getAmount(), 0.01 );
                            Price tip = response.getTip() == null ? null : new Price( response.getTip(), 0.01 );
                            Price cashout = response.getCashout() == null ? null : new Price( response.getCashout(), 0.01 );
                            // A surcharge already on the transaction is kept, and the response's
                            // surcharge is then ignored and not added. Only when the transaction's
                            // surcharge is null or zero is the response's surcharge taken, stored
                            // on the transaction and added to the approved amount. For example,
                            // with a zero transaction surcharge, the paid amount becomes the
                            // response amount plus the response surcharge.
                            Price surcharge = request.getTransaction().getSurcharge();
                            if( surcharge == null || surcharge.isZero() )
                            {
                                surcharge = response.getSurcharge() == null ? null : new Price( response.getSurcharge(), 0.01 );
                                if( surcharge != null )
                                {
                                    request.getTransaction().setSurcharge( surcharge );
                                    amount = amount.add( surcharge );
                                }
                                else
                                {
                                    surcharge = Price.ZERO_DOLLAR;
                                }
                            }
                            String unitName = response.getUnit();
                            FinanceUnit unit = FinanceUnit.getUnitForName( unitName );
                            // An unknown unit name leads to creating a credit-type unit with that
                            // name for the result.
                            if( unit == null )
                            {
                                unit = FinanceUnit.createUnit( FinanceUnit.CREDIT_TYPE, unitName, true );
                            }
                            result = new EftposResultBuilder( request ).setEftposStatus( EftposStatus.APPROVED ).setActualPaid( amount ).setActualTip( tip ).setActualCashout( cashout ).setActualSurcharge( surcharge ).source( response.getSource() ).setFinanceUnit( unit ).build();
                        }
                        else
                        {
                            // Payment Failed or was Cancelled
                            result = new EftposResultBuilder( request ).setActualPaid( request.getTransaction().getPaid() ).setFinanceUnit( FinanceUnit.getDefaultUnitFor( FinanceUnit.CREDIT_TYPE ) ).setEftposStatus( EftposStatus.CANCELLED ).setExplicitError( response.getReason() ).build();
                        }
                        // Source and reference are recorded on the transaction for approved and
                        // unsuccessful responses alike.
                        request.getTransaction().setSource( response.getSource() );
                        request.getTransaction().setTransactionReference( response.getTxnReference() );
                        result.setSource( response.getSource() );
                        return result;
                    }
                    // A null response gives null, not an error result.
                    return null;
                }
                else
                {
                    MelveFen.LOG.error( "No Online Payment Apps have been detected." );
                    return createErrorResult( request, "No Online Payment Apps have been detected." );
                }
            }
            else
            {
                MelveFen.LOG.error( "Account id is null for " + request.getPayable() );
                return createErrorResult( request, "Cannot Online-Pay to an unsaved account" );
            }
        }
        catch( RemoteException ex )
        {
            MelveFen.LOG.error( "Problem making online payment request:", ex );
            // Remote failures during the exchange give an ERROR result, while any other exception
            // gives null.
            return createErrorResult( request, "Onlie payment failed." );
        }
        catch( Exception ex )
        {
            MelveFen.LOG.error( "Error when making payment request:", ex );
            return null;
        }
        finally
        {
            // This runs on every exit from the try, including early error returns and returns
            // before the UI was shown. It detaches gotCancel, closes the blocking UI, re-enables
            // cancel and clears the shared fields.
            toolkit.getUI().getCancelSignal().disconnect( this );
            toolkit.getUI().closeBlockingInterface();
            toolkit.getUI().setCancelEnabled( true );
            requestor = null;
            onlineRequest = null;
        }
    }

    /**
     * Returns the id used as payableId: the account of an item group, the account of a percentage
     * payable's item group, or a debtor agent's own id. A debtor agent's id is returned without
     * saving anything. Other payable types, or a missing account, give null.
     */
    private Long ensureAccountIsUpToDate( EftposRequest request )
    {
        Payable payable = request.getPayable();
        Account account = null;
        if( payable instanceof ItemGroup )
        {
            account = ( (ItemGroup) payable ).getAccount();
        }
        else if( payable instanceof AccountPercentagePayable )
        {
            account = ( (AccountPercentagePayable) payable ).getItemGroup().getAccount();
        }
        else if( payable instanceof DebtorPaymentAgent )
        {
            MelveFen.LOG.info( "Online Eftpos using DebtorPaymentAgent of ID = " + ( (DebtorPaymentAgent) payable ).getID() );
            return ( (DebtorPaymentAgent) payable ).getID();
        }
        if( account == null )
        {
            return null;
        }
        ExperimentalFeature exp = ExperimentalFeature.find( "Online Eftpos Presave" );
        // The presave runs when the feature is absent or its value is true. The account is saved,
        // and then the server is asked, synchronously, to run the named method chain starting from
        // OnlineUpdateInterceptor, so the saved state is sent before payment is requested.
        if( exp == null || exp.getBooleanValue( Boolean.TRUE ) )
        {
            EventContext context = new EventContext( request.getTerminalToUse(), request.getTransaction().getUser() );
            toolkit.getSaveAccount().saveAccount( account, context );
            CallMethodOnClassExecutable callIt = new CallMethodOnClassExecutable( OnlineUpdateInterceptor.class.getCanonicalName(), "getInstance", "getDiamondBackInterceptorHandler", "sendNow" );
            Object returned = PersistenceManager.getServerConnection().runSync( callIt );
            MelveFen.LOG.warn( "Pushed current account state to Online service for payment:", returned );
        }
        return account.getID();
    }

    /**
     * Called through the UI cancel signal while requestPayment blocks. It asks the service to
     * cancel the current request and shows a dialog only when the service reports that it could
     * not cancel. A remote failure is only logged.
     */
    public void gotCancel()
    {
        try
        {
            boolean isSuccessful = requestor.requestCancel( onlineRequest );
            if( !isSuccessful )
            {
                toolkit.getGuiHandler().displayOkDialog( HtmlUtils.html( Internationalization.getLiteralFor( "FAILED_TO_CANCEL_THE_EFTPOS_TRANSACTION" ) ), Internationalization.getLiteralFor( "EFTPOS_CANCEL_FAILED" ) );
            }
        }
        catch( RemoteException ex )
        {
            MelveFen.LOG.error( "Cannot cancel online payment request", ex );
        }
    }

    @Override
    public PreauthResult performPreauth( PreauthRequest request )
    {
        return null;
    }

    /**
     * Only the blocking flow is offered. Preauth, tipping, cashout with refunds and MOTO are
     * reported as unsupported.
     */
    @Override
    public boolean supportsNonBlocking()
    {
        return false;
    }

    @Override
    public String getTerminalIDIfReady()
    {
        // The id comes straight from the configuration, with no readiness check.
        return vEft.getTerminalId();
    }

    @Override
    public boolean isConnected( Terminal fromThisTerminal )
    {
        // Always reports connected, whichever terminal is asking.
        return true;
    }

    @Override
    public boolean supportsBlocking()
    {
        return true;
    }

    @Override
    public boolean supportsTipping()
    {
        return false;
    }

    @Override
    public void printInterruptedTransaction( String txnReference )
    {
    }

    @Override
    public String clearInterruptedTransactions()
    {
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

    /**
     * invokeAndWait holds the calling thread until the Swing input dialog returns. If the call
     * throws, ref stays unset and null is returned, just as when the field is not required.
     */
    private String getText( boolean required, final String title )
    {
        if( required )
        {
            final AtomicReference<String> ref = new AtomicReference<String>();
            try
            {
                SwingUtilities.invokeAndWait( new Runnable()
                {
                    @Override
                    public void run()
                    {
                        ref.set( toolkit.getGuiHandler().getStringInput( title, "" ) );
                    }
                } );
            }
            catch( Exception ex )
            {
                MelveFen.LOG.error( "Cannot get Text for online payment", ex );
            }
            return ref.get();
        }
        return null;
    }

    /**
     * The text is parsed with the day-month-year dash pattern. Null, empty or unparsable input
     * gives null, so a bad entry is sent on as a missing date rather than stopping the payment.
     */
    private Date getDate( boolean required, final String title )
    {
        String dateText = getText( required, title );
        if( !StringUtils.isEmpty( dateText ) )
        {
            try
            {
                return new SimpleDateFormat( "dd-MM-yyyy" ).parse( dateText );
            }
            catch( Exception ex )
            {
                MelveFen.LOG.warn( "Cannot parse date: " + dateText, ex );
                return null;
            }
        }
        return null;
    }

    @Override
    public List<String> supportedPreAuth()
    {
        return null;
    }

    @Override
    public void doLastProcessesWithEftposResult( EftposResult result )
    {
    }

    @Override
    public boolean supportsMOTO()
    {
        return false;
    }
}
