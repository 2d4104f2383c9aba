/*
 * Forwards point-of-sale and reservation events to a reservation integrator fetched over RMI from
 * the server terminal. Every public method gets that integrator from getReservationIntegrator. It
 * returns null, so the method does nothing, when the integration type is NONE or the feature is
 * unlicensed, unless a forced integrator has been set. synchronize and getTwoWayIntegration call
 * the integrator on the caller's thread. The event methods wrap their remote call in a Runnable,
 * which usually runs on a new thread. Remote exceptions are logged through handleException rather
 * than passed back to the caller.
 */
package melvefen.integration;

import au.com.melvefen.simplermi.SimpleRMI;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;

import melvefen.MelveFen;
import melvefen.database.hardware.Terminal;
import melvefen.database.misc.SystemProperty;
import melvefen.database.misc.enums.ReservationIntegrationType;
import melvefen.database.misc.license.LicenseType;
import melvefen.database.misc.license.PersistentLicenseManager;
import melvefen.database.sales.Account;
import melvefen.database.sales.TableAccount;
import melvefen.database.sales.reservation.Reservation;
import melvefen.database.sales.reservation.ReservationsHelper;
import melvefen.database.tables.LogicalTableState;
import melvefen.integration.reservations.ReservationIntegrator;
import melvefen.integration.reservations.ReservationIntegrator.ReservationTwoWay;

public final class ReservationIntegrationUtils
{
	/**
	 * Fallback returned by getTwoWayIntegration when there is no integrator or the remote query
	 * fails.
	 */
	private static ReservationTwoWay		defaultTwoWay	= ReservationTwoWay.Unsupported;
	/**
	 * When non-null, this is returned ahead of the configuration check, the RMI lookup and the
	 * license check.
	 */
	private static ReservationIntegrator	forcedIntegrator;

	/**
	 * Passing null restores the normal lookup on the next call.
	 */
	public static void setForcedIntegrator(ReservationIntegrator useThis)
	{
		forcedIntegrator = useThis;
	}

	private ReservationIntegrationUtils()
	{
		// do not instantiate
	}

	/**
	 * Nothing is cached, so every call does a fresh RMI lookup. Being synchronized, concurrent
	 * notifier threads look up one at a time.
	 */
	private synchronized static ReservationIntegrator getReservationIntegrator()
	{
		// special thing for testing, let us throw one in to manipulate stuff
		if (forcedIntegrator != null)
		{
			return forcedIntegrator;
		}

		ReservationIntegrator integrator = null;

		// With the type set to NONE there is no lookup, and null is returned.
		if (!ReservationIntegrationType.NONE.equals(SystemProperty.getInstance().getReservationIntegration()))
		{
			try
			{
				// The integrator is bound under this name on port 11100 of the server mate
				// terminal; a null result leaves the integrator null.
				Object obj = SimpleRMI.getObject(Terminal.getServerMateTerminal().getAddress(),
						"ReservationIntegrator", 11100);
				if (obj != null)
				{
					integrator = (ReservationIntegrator) obj;
				}
			}
			catch (NotBoundException e)
			{
				MelveFen.LOG.warn(SystemProperty.getInstance().getReservationIntegration()
						+ " is enabled but not bound to RMI.  Integration will not work.", e);
			}
			catch (RemoteException e)
			{
				handleException(e);
			}

			// The license is checked after the lookup, so a successful lookup is still thrown away
			// when unlicensed.
			if (!PersistentLicenseManager.getInstance().getBoolean(LicenseType.ReservationIntegrationEnabled))
			{
				MelveFen.LOG.warn(SystemProperty.getInstance().getReservationIntegration()
						+ " is enabled but not licensed. Reservation Integration will not work.");

				// null because we don't want them using this feature
				return null;
			}
		}

		return integrator;
	}

	/**
	 * Shared by every remote call in this class; failures are logged at warn level and swallowed.
	 */
	private synchronized static void handleException(RemoteException e)
	{
		MelveFen.LOG.warn("Error communicating with Reservation integration", e);
	}

	/**
	 * Blocks the caller until the remote synchronize returns or fails.
	 */
	public static void synchronize()
	{
		ReservationIntegrator integrator = getReservationIntegrator();

		if (integrator != null)
		{
			try
			{
				integrator.synchronize();
			}
			catch (RemoteException e)
			{
				handleException(e);
			}
		}
	}

	/**
	 * Thread.run() executes the wrapped Runnable on the current thread without starting a new one.
	 * That path is taken only when on-thread integration is enabled and the integrator does not
	 * ask to be off-thread. isOffThread is itself a remote call; if it throws, neither branch runs
	 * and the event is only logged.
	 */
	private static void executeThread(Thread thread, ReservationIntegrator integrator)
	{
		try
		{
			if (SystemProperty.getInstance().getOnThreadIntegration() && !integrator.isOffThread())
			{
				thread.run();
			}
			else
			{
				thread.start();
			}
		}
		catch (RemoteException e)
		{
			handleException(e);
		}
	}

	public static void receiptPrinted(final Account printed)
	{
		// The lookup runs on the caller's thread here, before the worker thread is built.
		final ReservationIntegrator integrator = getReservationIntegrator();
		if (integrator != null)
		{
			Thread syncThread = new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						integrator.receiptPrinted(printed);
					}
					catch (RemoteException e)
					{
						handleException(e);
					}
				}
			}, "Integration call thread");
			executeThread(syncThread, integrator);
		}
	}

	public static void accountClosed(final Account closed)
	{
		final ReservationIntegrator integrator = getReservationIntegrator();
		if (integrator != null)
		{
			Thread syncThread = new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						integrator.accountClosed(closed);
					}
					catch (RemoteException e)
					{
						handleException(e);
					}
				}
			}, "Integration call thread");
			executeThread(syncThread, integrator);
		}
	}

	public static void tableStateUpdated(final Account updated, final LogicalTableState state)
	{
		final ReservationIntegrator integrator = getReservationIntegrator();
		if (integrator != null)
		{
			Thread syncThread = new Thread(new Runnable()
			{

				@Override
				public void run()
				{
					try
					{
						integrator.tableStateUpdated(updated, state);
					}
					catch (RemoteException e)
					{
						handleException(e);
					}
				}
			}, "Integration call thread");
			executeThread(syncThread, integrator);
		}
	}

	public static void accountLinkedToReservation(final Account account, final Reservation reservation)
	{
		final ReservationIntegrator integrator = getReservationIntegrator();
		if (integrator != null)
		{
			Thread syncThread = new Thread(new Runnable()
			{

				@Override
				public void run()
				{
					try
					{
						integrator.accountLinkedToReservation(account, reservation);
					}
					catch (RemoteException e)
					{
						handleException(e);
					}
				}
			}, "Integration call thread");
			// Started directly rather than through executeThread, so the on-thread setting never
			// applies to this event.
			syncThread.start();
		}
	}

	public static void reservationUpdated(final Reservation reservation)
	{
		// The configuration is checked first so that no thread is created when integration is off.
		if (!isCloudReservationsConfigured())
		{
			return;
		}

		Thread syncThread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// The lookup happens inside the worker thread, so the caller never waits on RMI.
				ReservationIntegrator integrator = getReservationIntegrator();
				if (integrator != null)
				{
					try
					{
						integrator.reservationUpdated(reservation);
					}
					catch (RemoteException e)
					{
						handleException(e);
					}
				}
			}

		}, "Integration call thread");
		syncThread.start();
	}

	/**
	 * There is no configuration check here; with type NONE the lookup in the thread returns null
	 * and the thread ends without a remote call.
	 */
	public static void reservationAccountCreated(final Account account)
	{
		Thread syncThread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				ReservationIntegrator integrator = getReservationIntegrator();
				if (integrator != null)
				{
					try
					{
						integrator.reservationAccountCreated(account, account.getDuration());
					}
					catch (RemoteException e)
					{
						handleException(e);
					}
				}
			}
		}, "Integration call thread");
		syncThread.start();
	}
	
	public static void reservationAccountUpdated(final Account account)
	{
		// Only table accounts carry reservations; other accounts, or unconfigured integration,
		// return without starting a thread.
		if (!(account instanceof TableAccount) || !isCloudReservationsConfigured())
		{
			return;
		}
		
		Thread syncThread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				ReservationIntegrator integrator = getReservationIntegrator();
				if (integrator != null)
				{
					try
					{
						// Each reservation tied to the table account is sent on its own; a
						// RemoteException ends the loop, so the remaining ones are not sent.
						for (Reservation res : ReservationsHelper.getReservationsForTableAccount((TableAccount)account))
						{
							integrator.reservationUpdated(res);
						}
					}
					catch (RemoteException e)
					{
						handleException(e);
					}
				}
			}
		}, "Account Update");
		syncThread.start();
	}

	public static void reservationTableClosed(final Reservation reservation)
	{
		Thread syncThread = new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				ReservationIntegrator integrator = getReservationIntegrator();
				if (integrator != null)
				{
					try
					{
						integrator.reservationTableClosed(reservation);
					}
					catch (RemoteException e)
					{
						handleException(e);
					}
				}
			}
		}, "Integration call thread");
		syncThread.start();
	}

	public static void reservationAccountTransferred(final Account source, final Account target, final boolean isNew)
	{
		Thread syncThread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				ReservationIntegrator integrator = getReservationIntegrator();
				if (integrator != null)
				{
					try
					{
						// New targets are always forwarded. A non-new target is forwarded only
						// under DIAMONDBACK, so for other types the thread does nothing.
						if (isNew || ReservationIntegrationType.DIAMONDBACK.equals(SystemProperty.getInstance().getReservationIntegration()))
						{
							integrator.reservationAccountTransferred(source, target, target.getDuration());
						}
					}
					catch (RemoteException e)
					{
						handleException(e);
					}
				}
			}
		}, "Integration call thread");
		syncThread.start();
	}

	/**
	 * The lock covers only creating and starting the thread; the remote clear runs later on that
	 * thread.
	 */
	public synchronized static void clearReservations()
	{
		Thread syncThread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				ReservationIntegrator integrator = getReservationIntegrator();
				if (integrator != null)
				{
					try
					{
						integrator.clearReservations();
					}
					catch (RemoteException e)
					{
						handleException(e);
					}
				}
			}
		}, "Integration call thread");
		syncThread.start();
	}

	public static boolean isCloudReservationsConfigured()
	{
		ReservationIntegrationType type = SystemProperty.getInstance().getReservationIntegration();
		// A null type counts as not configured, the same as NONE.
		return type != null && !ReservationIntegrationType.NONE.equals(type);
	}

	/**
	 * Runs on the caller's thread, so it returns the integrator's answer or defaultTwoWay.
	 */
	public static ReservationTwoWay getTwoWayIntegration()
	{
		ReservationIntegrator integrator = getReservationIntegrator();
		try
		{
			if (integrator != null)
			{
				return integrator.getTwoWayIntegration();
			}
		}
		catch (RemoteException e)
		{
			MelveFen.LOG.error("Couldn't determine two-way, defaulting to Unsupported");
		}
		return defaultTwoWay;
	}
}
