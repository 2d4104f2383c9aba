package melvefen.integration.onlinesales;

import java.io.InputStream;

import melvefen.MelveFen;
import melvefen.database.EventContext;
import melvefen.database.hardware.Terminal;
import melvefen.database.integration.online.OnlineIntegrationConfig;
import melvefen.database.inventory.InventoryProfile;
import melvefen.database.misc.SystemProperty;
import melvefen.database.queries.sales.AccountQueries;
import melvefen.database.sales.Account;
import melvefen.database.users.User;
import melvefen.integration.jaxb.online.sales.MelveFenSale;
import melvefen.integration.onlinesales.posthandler.OnlineOrderPostHandler;
import melvefen.integration.onlinesales.posthandler.OnlineOrderPostHandlerFactory;
import melvefen.integration.onlinesales.posthandler.PaymentPostHandler;
import melvefen.integration.onlinesales.validator.OnlineSaleValidatorFactory;
import melvefen.jaxb.exporter.handlers.online.SalesAccountIntegrator;
import melvefen.jaxb.exporter.handlers.online.sales.SalesXMLIntegrationContext;
import melvefen.jaxb.exporter.handlers.online.sales.accounttypefactory.AccountHandlerException;
import melvefen.jaxb.exporter.handlers.online.sales.accounttypefactory.OnlineOrderPostwork;
import melvefen.jaxb.exporter.handlers.online.sales.accounttypefactory.OnlineOrderPostwork.ProcessedStatus;
import melvefen.jaxb.exporter.handlers.online.sales.accounttypefactory.OnlineOrderPrework;

/**
 * The integrator connects the onlineorder account integration outcome and the
 * resulting price adjustments and charges
 *
 */
public class OnlineAccountIntegrator {
	
	/**
	 * Unmarshalls the stream with a live (forReal true) context, then takes the same import path
	 * as an already parsed sale.
	 */
	@SuppressWarnings("rawtypes")
	public OnlineOrderPostwork process(InputStream salesStream) throws Exception {
		SalesAccountIntegrator accountIntegrator = new SalesAccountIntegrator(createIntegrationContext(true));
		MelveFenSale xmlSale = (MelveFenSale)accountIntegrator.unmarshall(salesStream);
		return doImport(accountIntegrator, xmlSale);
	}
	
	public OnlineOrderPostwork process(MelveFenSale sale) throws Exception {
		return doImport(new SalesAccountIntegrator(createIntegrationContext(true)), sale);
	}
	
	/**
	 * Dry run against a non-live context. Returns the exported sale of the account the validator
	 * finds, or null if it finds none.
	 */
	public MelveFenSale examine(MelveFenSale sale) throws Exception {
		// No account and no error message yet; the two flags are readyToImport and locked, in that
		// order.
		OnlineOrderPrework prework = new OnlineOrderPrework(sale, null, null, true, true);
		Account account = scanAhead(prework);
		if (account != null) {
			SalesAccountIntegrator accountIntegrator = new SalesAccountIntegrator(createIntegrationContext(false));
			@SuppressWarnings("rawtypes")
			MelveFenSale exported = (MelveFenSale)accountIntegrator.export(account);
			return exported;
		}
		return null;
	}
	
	@SuppressWarnings({
		"unused", "rawtypes"
	})
	public Account scanAhead(OnlineOrderPrework prework) throws AccountHandlerException {
		// The validator is chosen per prework. It runs against a non-live context and returns the
		// matching account, if any.
		return OnlineSaleValidatorFactory.getValidatorFor(prework).validate(prework, createIntegrationContext(false));
	}
	
	@SuppressWarnings({
		"rawtypes", "unchecked"
	})
	protected OnlineOrderPostwork doImport(SalesAccountIntegrator accountIntegrator, MelveFenSale sale) throws Exception {
		/*
		 * Iin case online account (HH) doesn't check for duplicated orders,
		 * check if the order id already exists. If the order is already there,
		 * bail out
		 */
		if (isBlockImportDuplicatesOn() && !accountIntegrator.isSaleValid(sale)) {
			/*
			 * NOTE: Look up account here and add that to prework so it can be
			 * properly logged (although not saved to db)
			 */
			return new OnlineOrderPostwork(new OnlineOrderPrework(sale, AccountQueries.getOnlineOrderAccountForThirdParty(sale), sale.getExtOrderID()
					+ " already exists", false, false), ProcessedStatus.Spam);
		}
		return getPostWorkOnImport(accountIntegrator, sale);
	}
	
	/**
	 * Is MelveFen blocking double ups from online duplicate orders?
	 */
	private boolean isBlockImportDuplicatesOn() {
		return SystemProperty.getInstance().isBlockDuplicateOnlineOrders();
	}
	
	@SuppressWarnings({
		"rawtypes", "unchecked"
	})
	private OnlineOrderPostwork getPostWorkOnImport(SalesAccountIntegrator accountIntegrator, MelveFenSale sale) throws Exception {
		// Ready means import now. Not ready but locked means another import holds the account, so
		// it goes to the retry queue. Anything else is a Failure.
		OnlineOrderPrework prework = accountIntegrator.isImportReady(sale);
		if (prework.readyToImport) {
			return doActualImport(accountIntegrator, prework);
		}
		else {
			// Is account locked? That means this happened due to concurrency,
			// add to the retry queue
			if (prework.locked) {
				return handleRetry(accountIntegrator, prework);
			}
			return new OnlineOrderPostwork(prework, ProcessedStatus.Failure);
		}
	}
	
	@SuppressWarnings({
		"rawtypes", "unchecked"
	})
	protected OnlineOrderPostwork doActualImport(SalesAccountIntegrator accountIntegrator, OnlineOrderPrework prework) throws Exception {
		OnlineOrderPostwork postwork;
		Account account = accountIntegrator.importSale(prework.sale);
		if (account != null) {
			OnlineOrderPrework newPrework = new OnlineOrderPrework(prework.sale, account, prework.errorMessage, prework.readyToImport, prework.locked);
			Terminal contextTerminal = null;
			if (account.getCurrentSaveContext() != null) {
				contextTerminal = account.getCurrentSaveContext().getTerminal();
			}
			OnlineOrderPostHandler postHandler = new OnlineOrderPostHandlerFactory().makeHandler(account, prework.sale, createIntegrationContext(true,
					contextTerminal));
			try {
				postHandler.handlePostOnlineOrder(account, newPrework.sale);
				postwork = new OnlineOrderPostwork(newPrework, ProcessedStatus.Success);
			}
			finally {
				if (account.isLocked()) {
					account.unlock();
				}
			}
		}
		else {
			/*
			 * Nope, final disaster, there was 'i don't know' what happened,
			 * failure scenario
			 */
			postwork = new OnlineOrderPostwork(prework, ProcessedStatus.Failure);
		}
		return postwork;
	}
	
	private SalesXMLIntegrationContext createIntegrationContext(boolean forReal) {
		return createIntegrationContext(forReal, null);
	}
	
	/**
	 * Every entry point needs an inventory profile and fails with IllegalStateException without
	 * one. The user is always the system user, and a null terminal means the server terminal.
	 */
	private SalesXMLIntegrationContext createIntegrationContext(boolean forReal, Terminal terminal) {
		InventoryProfile inventoryProfile = OnlineIntegrationConfig.getDefaultInstance().getInventoryProfile();
		if (inventoryProfile == null) {
			throw new IllegalStateException("Cannot start integration without an inventory profile");
		}
		Terminal contextTerminal = Terminal.getServerMateTerminal();
		if (terminal != null) {
			contextTerminal = terminal;
		}
		return new SalesXMLIntegrationContext(inventoryProfile, new EventContext(contextTerminal, User.getSystemUser()), forReal);
	}
	
	@SuppressWarnings({
		"rawtypes", "unchecked"
	})
	private OnlineOrderPostwork handleRetry(SalesAccountIntegrator accountIntegrator, OnlineOrderPrework prework) {
		OnlineOrderPrework newPrework = prework;
		OnlineOrderPostwork postwork;
		try {
			Account account = accountIntegrator.importSale(prework.sale);
			if (account != null) {
				/*
				 * Create a new prework object with the imported account by the
				 * integrator
				 */
				newPrework = new OnlineOrderPrework(prework.sale, account, prework.errorMessage, prework.readyToImport, prework.locked);
			}
			/*
			 * Update the reasons why this is still locked
			 */
			scanAhead(newPrework);
			/*
			 * Hand it off to the retry worker and forget about it, we'll see it
			 * again after a delay
			 */
			OnlineOrderRetryWorker.getInstance().putOnQueue(newPrework);
			postwork = new OnlineOrderPostwork(newPrework, ProcessedStatus.PendingRetry);
		}
		catch (AccountHandlerException ex) {
			/*
			 * Another reason to fail, bail out.
			 */
			newPrework.account.unlock();
			postwork = new OnlineOrderPostwork(newPrework, ProcessedStatus.Failure);
		}
		catch (Exception ex) {
			postwork = new OnlineOrderPostwork(newPrework, ProcessedStatus.Failure);
		}
		return postwork;
	}
	
	/**
	 * Process an incoming payment just by doing database activities
	 * 
	 * @param prework the prework carrying the sale with the payment
	 * @param existing the account to pay into
	 * @return true if the payment was made, false otherwise
	 */
	public boolean processPayment(OnlineOrderPrework prework, Account existing) {
		try {
			new PaymentPostHandler(createIntegrationContext(false)).handlePayment(existing, prework.sale);
			return true;
		}
		catch (Exception ex) {
			MelveFen.LOG.error("Cannot make payment to existing account", ex);
			return false;
		}
	}
}
