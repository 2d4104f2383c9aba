/*
 * Listens to persistence events and routes saved or updated objects to four per-service handlers
 * held by a single lazily created instance. The constructor calls restart, which builds fresh
 * handlers and sets the enabled flag if any handler reports itself enabled. objectChanged then
 * picks a handler by the object's type, or asks the online order integrator to check sync when a
 * menu version, table group or terminal changes. The handlers must exist before start, clear or
 * the getters are used, which holds once getInstance has returned.
 */
package melvefen.integration.onlinesales.notifier;

import au.com.melvefen.persistence.PersistentObjectSnapshot;
import au.com.melvefen.persistence.synchronisation.PersistenceListener;
import au.com.melvefen.persistence.synchronisation.PersistenceOperation;

import melvefen.MelveFen;
import melvefen.database.diff.OnlineMenuVersionControl;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.hardware.Terminal;
import melvefen.database.sales.Account;
import melvefen.database.stock.StockCount;
import melvefen.database.tables.TableGroup;
import melvefen.integration.onlinesales.OnlineOrderIntegrator;

public class OnlineUpdateInterceptor implements PersistenceListener
{
	private static OnlineUpdateInterceptor instance;
	public static OnlineUpdateInterceptor getInstance()
	{
		// Creates the instance on first use; its constructor has already run restart, so the
		// handlers are in place when it is returned.
		if (instance == null)
			instance = new OnlineUpdateInterceptor();
		return instance;
	}

	/**
	 * Set only by restart; while false, objectChanged ignores every event.
	 */
	private boolean enabled = false;

	private HumpBackInterceptorHandler humpyInterceptor;
	private OorbyInterceptorHandler oorbyInterceptor;
	private PiggyInterceptorHandler piggyInterceptor;
	private DiamondBackInterceptorHandler snakeyInterceptor;


	private OnlineUpdateInterceptor()
	{
		restart();
	}

	public void stop()
	{
		// Checking one handler covers all four because restart assigns them together; during the
		// first restart from the constructor they are all null and nothing is stopped.
		if (humpyInterceptor != null)
		{
			humpyInterceptor.stop();
			oorbyInterceptor.stop();
			snakeyInterceptor.stop();
			piggyInterceptor.stop();
		}
	}

	public void start()
	{
		humpyInterceptor.start();
		oorbyInterceptor.start();
		snakeyInterceptor.start();
		piggyInterceptor.start();
	}

	public void restart()
	{
		stop();
		oorbyInterceptor = new OorbyInterceptorHandler();
		piggyInterceptor = new PiggyInterceptorHandler();
		humpyInterceptor = new HumpBackInterceptorHandler();
		snakeyInterceptor = new DiamondBackInterceptorHandler();
		// The flag reflects each handler's configuration at this moment, so a later configuration
		// change is only picked up by calling restart again.
		enabled = oorbyInterceptor.isEnabled() || humpyInterceptor.isEnabled() || snakeyInterceptor.isEnabled() || piggyInterceptor.isEnabled();
		MelveFen.LOG.info("Online Update Interceptor alive? " + enabled);
	}

	@Override
	public void objectChanged(PersistentObjectSnapshot snapshot, PersistenceOperation operation)
	{
		if (enabled && (PersistenceOperation.SAVE.equals(operation) || PersistenceOperation.UPDATE.equals(operation)))
		{
			// isAssignableFrom also matches subclasses, and the branches are exclusive, so an
			// object is handled by the first type that matches.
			if (Account.class.isAssignableFrom(snapshot.getObjectType()))	// Account
			{
				oorbyInterceptor.accountChanged(snapshot);
				snakeyInterceptor.accountChanged(snapshot, operation);
			}
			else if (FinanceTransaction.class.isAssignableFrom(snapshot.getObjectType()))	// FinanceTransaction
			{
				piggyInterceptor.transactionChanged(snapshot);
			}
			else if (StockCount.class.isAssignableFrom(snapshot.getObjectType()) && humpyInterceptor.isEnabled())	// StockCount
			{
				humpyInterceptor.stockCountChanged(snapshot);
			}
			else if ((OnlineMenuVersionControl.class.isAssignableFrom(snapshot.getObjectType()) ||
					TableGroup.class.isAssignableFrom(snapshot.getObjectType()) ||
					Terminal.class.isAssignableFrom(snapshot.getObjectType())) && humpyInterceptor.isEnabled())	// Online menu version, TableGroup, Terminal
			{
				// Only a Terminal change asks for a site sync; menu version and table group
				// changes pass false.
				boolean siteSync = Terminal.class.isAssignableFrom(snapshot.getObjectType());
				OnlineOrderIntegrator.getInstance().checkSync(siteSync);
			}
		}
	}

	void clear()
	{
		oorbyInterceptor.clear();
		humpyInterceptor.clear();
		snakeyInterceptor.clear();
		piggyInterceptor.clear();
	}



	HumpBackInterceptorHandler getHumpBackInterceptorHandler()
	{
		return humpyInterceptor;
	}

	OorbyInterceptorHandler getOorbyInterceptorHandler()
	{
		return oorbyInterceptor;
	}

	public DiamondBackInterceptorHandler getDiamondBackInterceptorHandler()
	{
		return snakeyInterceptor;
	}

	public PiggyInterceptorHandler getPiggyBackInterceptorHandler()
	{
		return piggyInterceptor;
	}
}
