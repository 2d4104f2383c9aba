package melvefen.integration.voucher;

import au.com.melvefen.gui.GuiHandler;
import au.com.melvefen.simplermi.SimpleRMI;
import au.com.melvefen.util.HtmlUtils;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.List;

import javax.swing.SwingUtilities;

import melvefen.MelveFen;
import melvefen.database.EventContext;
import melvefen.database.finance.giftvoucher.GiftVoucher;
import melvefen.database.finance.giftvoucher.GiftVoucherTransaction;
import melvefen.database.finance.giftvoucher.VoucherAdministrator;
import melvefen.database.finance.giftvoucher.VoucherResponse;
import melvefen.database.finance.transactions.FinanceTransactionContext;
import melvefen.database.hardware.Terminal;
import melvefen.database.integration.giftvoucher.GiftVoucherConfiguration;
import melvefen.database.sales.SalesLineItem;
import melvefen.signals.Signal;
import melvefen.signals.Signals;

/**
 * This is the voucher administrator for RMI based implementations
 * 
 */
public class VoucherAdministratorRMI implements VoucherAdministrator {

	/**
	 * Set only by init and null until then.
	 */
	private static VoucherAdministratorRMI instance;

	/**
	 * Cached remote reference; replaced or cleared by resolve, and cleared by the delegating
	 * methods after a failed call so the next resolve performs a fresh lookup.
	 */
	private VoucherAdministrator resolvedAdmin;
	/**
	 * Used only by showError to raise dialogs.
	 */
	private final GuiHandler gui;

	public static VoucherAdministratorRMI getInstance() {
		return instance;
	}
	
	/**
	 * Initialise the voucher administrator. only if it's not already init...
	 */
	public static void init(GuiHandler gui) {
		// Repeated calls keep the first instance and its GuiHandler, so a later gui argument is
		// ignored.
		if (instance == null) {
			instance = new VoucherAdministratorRMI(gui);
			// The first lookup happens here; if it fails only a log entry is made, and every later
			// delegating call retries.
			instance.resolve();
		}
	}

	private VoucherAdministratorRMI(GuiHandler guiHandler) {
		this.gui = guiHandler;
	}
	
	/**
	 * Replaces the cache directly; the next resolve still pings whatever is set here before using
	 * it.
	 */
	synchronized void setResolvedAdministration(VoucherAdministrator admin) {
		resolvedAdmin = admin;
	}
	
	/**
	 * Can return null when the server terminal cannot be reached or the name is not bound.
	 */
	synchronized VoucherAdministrator getRemoteAdministrator() {
		resolve();
		return resolvedAdmin;
	}
	
	/**
	 * Synchronized so the ping-then-reacquire sequence runs for one caller at a time.
	 */
	private synchronized boolean resolve() {
		/*
		 * Check the status of existing resolved and it fails, drop the resolved
		 */
		if (resolvedAdmin != null) {
			try {
				// Any exception from the ping, not only RemoteException, counts as a dropped
				// connection.
				resolvedAdmin.ping();
			}
			catch (Exception ex) {
				MelveFen.LOG.info("Resolved Admin seems to have dropped off, reacquiring");
				resolvedAdmin = null;
			}
		}
		
		/*
		 * Then if resolvedAdmin == null try and acquire
		 */
		if (resolvedAdmin == null) {
			try {
				// Looks up the name VoucherAdminRemote on port 11100 at the server terminal's
				// address; the cast requires the bound object to implement VoucherAdministrator.
				resolvedAdmin = (VoucherAdministrator) SimpleRMI.getObject(
						Terminal.getServerMateTerminal().getAddress(), "VoucherAdminRemote", 11100);
				MelveFen.LOG.info("Resolved RMI Instance of Voucher Administrator");
			}
			catch (RemoteException e) {
				MelveFen.LOG.error("Can't retrieve VoucherAdmin from ServerMate", e);
			}
			catch (NotBoundException e) {
				MelveFen.LOG.error("Can't retrieve VoucherAdmin from ServerMate, smells like it's not bound?", e);
			}
		}
		
		/*
		 * Final return result is a success result from above
		 */
		return resolvedAdmin != null; 
	}
	
	/**
	 * The dialog is queued with invokeLater so it is built on the Swing event thread whatever
	 * thread the failing call ran on. Example: attempt "Load Voucher" with an exception message
	 * "timeout" logs and shows "Cannot Load Voucher: timeout".
	 */
	private void showError(final String attempt, Exception ex) {
		final String error = "Cannot " + attempt + ": " + ex.getMessage();
		MelveFen.LOG.error(error, ex);

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				gui.displayErrorDialog(attempt, HtmlUtils.html(error), null);
			}
		});
	}

	/*
	 * Begin Implementation of Voucher Admin interface, delegate after resolving
	 */
	
	@Override
	public GiftVoucher getVoucher(String UUID) {
		// Failures here only log and return null: no dialog is shown and the cached remote is
		// kept. An unknown id also gives null, so callers cannot tell the two cases apart from the
		// result.
		if (resolve()) {
			try {
				GiftVoucher voucher = resolvedAdmin.getVoucher(UUID);
				
				if (voucher == null) {
					MelveFen.LOG.warn("Getting Voucher! Voucher id " + UUID + " is not found!");
				}
				
				return voucher;
			} catch (IllegalStateException ise) {
				MelveFen.LOG.warn("Cannot Get Voucher!", ise);
				return null;
			} catch (Exception ex) {
				MelveFen.LOG.error("Cannot Get Voucher. Please see logs.", ex);
				return null;
			}
		}
		return null;
	}
	
	@Override
	public GiftVoucher resyncVoucher(String UUID) {
		if (resolve()) {
			try {
				return resolvedAdmin.resyncVoucher(UUID);
			} catch (Exception ex) {
				showError("Resync Voucher", ex);
				// Clearing the cache forces a new lookup on the next call instead of reusing a
				// reference that just failed.
				resolvedAdmin = null;
				return null;
			}
		}
		return null;
	}
	
	@Override
	public VoucherResponse createVoucher(String UUID, boolean forceCreate)
			throws RemoteException {
		// Although RemoteException is declared, every exception from the remote call is caught
		// here; failure clears the cache and returns null with neither a log entry nor a dialog.
		if (resolve()) {
			try {
				return resolvedAdmin.createVoucher(UUID, forceCreate);
			} catch (Exception ex) {
				resolvedAdmin = null;
				return null;
			}
		}
		return null;
	}
	
	@Override
	public VoucherResponse topupVoucher(GiftVoucherTransaction txn, EventContext context) {
		if (resolve()) {
			try {
				return resolvedAdmin.topupVoucher(txn, context);
			}
			catch (Exception ex) {
				showError("Load Voucher", ex);
				resolvedAdmin = null;
				return null;
			}
		}
		return null;
	}

	@Override
	public VoucherResponse redeemVoucher(GiftVoucherTransaction txn, FinanceTransactionContext context, boolean ignoreExpiry) {
		if (resolve()) {
			try {
				return resolvedAdmin.redeemVoucher(txn, context, ignoreExpiry);
			}
			catch (Exception ex) {
				showError("Consume Voucher", ex);
				resolvedAdmin = null;
				return null;
			}
		}
		return null;
	}
	
	@Override
	public VoucherResponse redeemVoucher(GiftVoucherTransaction txn, FinanceTransactionContext context, boolean ignoreExpiry, List<SalesLineItem> selectedItems) {
		if (resolve()) {
			try {
				return resolvedAdmin.redeemVoucher(txn, context, ignoreExpiry, selectedItems);
			}
			catch (Exception ex) {
				showError("Consume Voucher", ex);
				resolvedAdmin = null;
				return null;
			}
		}
		return null;
	}

	@Override
	public VoucherResponse cancelTransaction(GiftVoucherTransaction txn, EventContext context) {
		if (resolve()) {
			try {
				return resolvedAdmin.cancelTransaction(txn, context);
			}
			catch (Exception ex) {
				showError("Cancel Transaction", ex);
				resolvedAdmin = null;
				return null;
			}
		}
		return null;
	}

	@Override
	public VoucherResponse reverseTransaction(GiftVoucherTransaction txn, EventContext context) {
		if (resolve()) {
			try {
				return resolvedAdmin.reverseTransaction(txn, context);
			}
			catch (Exception ex) {
				showError("Reverse Transaction", ex);
				resolvedAdmin = null;
				return null;
			}
		}
		return null;
	}
	
	/**
	 * Also performs a ping or lookup, so it can block on the network; true only when a remote
	 * answers or a new lookup succeeds.
	 */
	public boolean isResolved(){
		return resolve();
	}
	
	@Override
	public Integer getVoucherDefaultExpiryPeriod(String UUID) {
		if (resolve()) {
			try {
				return resolvedAdmin.getVoucherDefaultExpiryPeriod(UUID);
			} catch (Exception ex) {
				showError("Return Default Expiry Period", ex);
				resolvedAdmin = null;
				return null;
			}
		}
		return null;
	}
	
	@Override
	public VoucherResponse generateVoucher(GiftVoucherConfiguration config)
			throws RemoteException {
		if (resolve()) {
			try {
				return resolvedAdmin.generateVoucher(config);
			} catch (Exception ex) {
				showError("Generate Voucher", ex);
				resolvedAdmin = null;
				return null;
			}
		}
		return null;
	}
	
	@Override
	public void confirmTransactions(List<GiftVoucherTransaction> voucherTxns)
			throws RemoteException {
		if (resolve()) {
			try {
				// After the dialog the failure is swallowed, so callers get no exception and
				// cannot tell whether the confirmation reached the server.
				resolvedAdmin.confirmTransactions(voucherTxns);
			} catch (Exception ex) {
				showError("Confirm Voucher Tranactions", ex);
				resolvedAdmin = null;
			}
		}
	}

	@Override
	public boolean ping() throws RemoteException {
		/*
		 * Only pings an already resolved administrator, never tries to resolve
		 */
		if (resolvedAdmin != null) {
			// Does not call resolve, so it returns false when nothing is cached, and an exception
			// from the remote ping reaches the caller.
			return resolvedAdmin.ping();
		}
		return false;
	}

	/**
	 * Public signal with one Boolean argument named success, created once per instance.
	 */
	public final Signal<Boolean, ?, ?, ?, ?> redeemDone = Signals.createSignal(Boolean.class, "success");
}
