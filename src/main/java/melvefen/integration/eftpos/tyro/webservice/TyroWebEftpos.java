package melvefen.integration.eftpos.tyro.webservice;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import melvefen.MelveFen;
import melvefen.database.config.ExperimentalFeature;
import melvefen.database.finance.PreauthType;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.eftpos.EftposRequest;
import melvefen.database.hardware.eftpos.PhysicalEftpos;
import melvefen.database.hardware.physical.VirtualEftpos;
import melvefen.integration.eftpos.EftposResult;
import melvefen.integration.eftpos.manager.EftposToolkit;
import melvefen.integration.eftpos.manager.PreauthRequest;
import melvefen.integration.eftpos.manager.PreauthResult;
import melvefen.integration.eftpos.tyro.webservice.actions.TyroWebContext;
import melvefen.integration.eftpos.tyro.webservice.actions.TyroWebPreauthAllocation;
import melvefen.integration.eftpos.tyro.webservice.actions.TyroWebPreauthConsume;
import melvefen.integration.eftpos.tyro.webservice.actions.TyroWebPreauthVoid;
import melvefen.integration.eftpos.tyro.webservice.actions.TyroWebPurchase;
import melvefen.integration.eftpos.tyro.webservice.actions.TyroWebTerminalStatus;
import melvefen.integration.eftpos.tyro.webservice.actions.TyroWebTipAdjust;

/**
 * <p>Tyro Webservice EFTPOS integration. Transactions, tip adjustments,
 * preauths and status checks are delegated to the Tyro web service actions,
 * configured from the {@link VirtualEftpos} settings.</p>
 *
 */
public class TyroWebEftpos implements PhysicalEftpos
{
    /**
     * These fields are filled by configureEftpos. The other methods use keyMap without a null
     * check, so configuration must happen first.
     */
    private String server, mid, tid;
    private Integer timeout;
    private boolean printReceipts;
	/**
	 * Maps a terminal ID to its pairing key for this Tyro terminal. A terminal with no entry
	 * counts as unpaired.
	 */
	private Map<Long, String> keyMap;

    private EftposToolkit toolkit;

    // Strings for the supported preauth actions
    private final String CLOSE = "Settle";
    /**
     * The names reported by supportedPreAuth.
     */
    private final String VOID = "Void";

    public TyroWebEftpos(final EftposToolkit theTookit)
    {
        toolkit = theTookit;
    }
	
	@Override
	public void configureEftpos(final VirtualEftpos virtualEftpos)
	{
		server = virtualEftpos.getIpAddress();
		mid = virtualEftpos.getMerchantId();
		tid = virtualEftpos.getTerminalId();
		keyMap = virtualEftpos.getPairingMap();
		timeout = virtualEftpos.getTimeoutMillis();
		printReceipts = virtualEftpos.isPrintReceipts();
	}

    /**
     * Nothing to release for this integration.
     */
    @Override
    public void closeOff()
    {
        // Do nothing
    }

    
    @Override
	public boolean supportsMOTO()
	{
		return false;
	}
    
    
    
    /**
     * Performs the transaction, or a tip adjustment if the request is one.
     *
     * The {@link EftposRequest} contains all the information needed for the transaction.
     *
     * @param request - The request made to the EFTPOS device
     * @return the result of the transaction
     */
    @Override
    public EftposResult performTransaction(final EftposRequest request)
    {
        // The pairing key comes from the terminal that owns the transaction. An unpaired terminal
        // gives a null key.
        final TyroWebContext context = new TyroWebContext(toolkit, request,
			server, mid, tid, keyMap.get(request.getTransaction().getTerminal().getID()), printReceipts);
        // Only transactions and status checks set the configured timeout. Preauth contexts are
        // built without this call.
        context.setTimeout(timeout);

        final EftposResult result;

        // Tip adjustments use their own action. Every other request, including refunds and
        // reversals, goes through the purchase action.
        if (request.isTippingAdjustment())
        {
            final TyroWebTipAdjust adjust = new TyroWebTipAdjust(context);
            result = adjust.doTransaction();
        }
        else
        {
            final TyroWebPurchase purchase = new TyroWebPurchase(context);
            result = purchase.doTransaction();
        }

        MelveFen.LOG.info("performTransaction(EftposRequest) complete! Returning result: " + result);
        return result;
    }

    /**
     * Check to see if the {@link EftposIntegration} supports the non-blocking action:
     * performTransaction(EftposRequest, DisplayHandler). Non-blocking is when the
     * integration is asynchronous and the calling thread can do actions on the GUI
     * while transaction processing.
     *
     * @return TRUE if and only if {@link EftposIntegration} supports the action
     */
    @Override
    public boolean supportsNonBlocking()
    {
        return false;
    }

    /**
     * Returns the configured terminal ID.
     *
     * @return the terminal ID
     */
    @Override
    public String getTerminalIDIfReady()
    {
        // Returns the configured ID whether or not the terminal can be reached. It is null before
        // configureEftpos.
        return tid;
    }

    /**
     * Checks whether the given terminal is paired with this Tyro terminal and,
     * unless the "Skip Tyro Status" feature is enabled, whether the Tyro
     * terminal reports itself as available.
     *
     * @param fromThisTerminal - the terminal making the query
     * @return true if the Tyro terminal can be used from the given terminal
     */
    @Override
    public boolean isConnected(Terminal fromThisTerminal)
    {
		final Long terminalID = fromThisTerminal.getID();
		// Checked before any network call, so an unpaired terminal reports false without
		// contacting Tyro.
		if (!keyMap.containsKey(terminalID))
		{
			MelveFen.LOG.warn("Cannot query Tyro Status, not paired: "+terminalID+" to "+tid);
			return false;
		}
	
		// A null request means this context serves only the status query.
		final TyroWebContext context = new TyroWebContext(toolkit, (EftposRequest)null, 
			server, mid, tid, keyMap.get(terminalID), printReceipts);
        context.setTimeout(timeout);
		
		// skip tyro status call if feature flag is set to TRUE
		ExperimentalFeature skipTyroStatus = ExperimentalFeature.find("Skip Tyro Status");
		// The feature must exist and be true to skip the query. The terminal is then reported
		// connected without any check. A missing feature falls through to the real query.
		if ((skipTyroStatus != null) && (skipTyroStatus.getBooleanValue(Boolean.FALSE)))
		{
			MelveFen.LOG.info("Skipping call to Tyro status");
			return true;
		}
		else
		{
			final TyroWebTerminalStatus status = new TyroWebTerminalStatus(context);
			final TyroTerminalStatus tyro = status.getTyroStatus();

			MelveFen.LOG.info("Status of tyro:" + tyro.available);
			// Availability comes from the terminal's reply. TyroTerminalStatus decides which text
			// counts as true.
			return tyro.available;
		}
    }

    /**
     * Check to see if the {@link EftposIntegration} supports the blocking action:
     * performTransaction(EftposRequest). Blocking is when the
     * integration is synchronous and the calling thread cannot do actions on the GUI
     * while transaction processing.
     *
     * @return TRUE if and only if {@link EftposIntegration} supports the action
     */
    @Override
    public boolean supportsBlocking()
    {
        // Currently melvefen only sends a blocking call to the hardware and waits for a response
        return true;
    }

    /**
     * Does this Eftpos API support MelveFen's tipping functionality
     *
     * @return true if the API under the service supports tipping functionality
     */
    @Override
    public boolean supportsTipping()
    {
        return true;
    }

    @Override
    public void printInterruptedTransaction(String txnReference)
    {
        // Not supported by this integration
    }

    @Override
    public String clearInterruptedTransactions()
    {
        // Not supported by this integration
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
		return true;
	}

	@Override
	public PreauthResult performPreauth(PreauthRequest request)
	{
		final PreauthType type = request.getTxn().getType();
		
		// Preauths always pass true for printing, whatever printReceipts is configured to.
		final TyroWebContext context = new TyroWebContext(toolkit, request, server,  
			mid, tid, keyMap.get(request.getTxn().getTerminal().getID()), true);
		
		final PreauthResult result;
		if (PreauthType.ALLOCATION.equals(type))
		{
			// create and run allocation
			final TyroWebPreauthAllocation allocation = new TyroWebPreauthAllocation(context);
			result = allocation.doAllocation();
		}
		else if (PreauthType.CONSUMPTION.equals(type))
		{
			// create and run a consumption
			final TyroWebPreauthConsume consumer = new TyroWebPreauthConsume(context);
			result = consumer.doConsume();
		}
		else if (PreauthType.VOID.equals(type))
		{
			// create and run a void
			final TyroWebPreauthVoid voider = new TyroWebPreauthVoid(context);
			result = voider.doVoid();
		}
		else
		{
			// Any preauth type other than the three handled is treated as a programming error, not
			// as a failed result.
			throw new IllegalStateException("Unknown type of preauth "+type);
		}
		return result;
	}

	@Override
	public List<String> supportedPreAuth()
	{
		// Arrays.asList gives a fixed-size list, so callers cannot add or remove entries.
		return Arrays.asList(CLOSE, VOID);
	}

	@Override
	public void doLastProcessesWithEftposResult(EftposResult result)
	{
		// no work to do here
	}
}
