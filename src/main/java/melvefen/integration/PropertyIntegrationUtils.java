/*
 * Static entry points that forward point-of-sale events to a property-management integrator found
 * over RMI on the server terminal. Each call first fetches the integrator through
 * getPropertyIntegrator and does nothing if that returns null. Null comes back when integration is
 * disabled, when the lookup fails or when the integrator is not licensed. synchronize and
 * writeZReads call the integrator directly. The account, receipt, transaction and table-state
 * events wrap their call in a Thread, which executeThread either runs in the caller's thread or
 * starts separately. Every RemoteException is logged through handleException and not rethrown.
 */
package melvefen.integration;

import au.com.melvefen.simplermi.SimpleRMI;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;

import melvefen.MelveFen;
import melvefen.database.finance.debtors.transactions.DebtorSale;
import melvefen.database.hardware.Terminal;
import melvefen.database.misc.SystemProperty;
import melvefen.database.misc.license.PersistentLicenseManager;
import melvefen.database.sales.Account;
import melvefen.database.tables.LogicalTableState;

public final class PropertyIntegrationUtils {
    
    private PropertyIntegrationUtils() {
    }
    
    /**
     * Nothing is cached, so each call repeats the RMI lookup; being synchronized, concurrent
     * lookups run one at a time.
     */
    private static synchronized PropertyIntegrator getPropertyIntegrator() {
        PropertyIntegrator integrator = null;
        if (SystemProperty.getInstance().isPropertyManagementIntegrationEnabled()) {
            try {
                Object obj = SimpleRMI.getObject(Terminal.getServerMateTerminal().getAddress(), PropertyIntegrator.RMI_OBJECT_NAME, 11100);
                if (obj != null) {
                    integrator = (PropertyIntegrator) obj;
                }
            } catch (NotBoundException e) {
                MelveFen.LOG.warn(SystemProperty.getInstance().getPropertyIntegration() + " is enabled but not bound to RMI.  Integration will not work.", e);
            } catch (RemoteException e) {
                handleException(e);
            }
            
            // This check also runs after a failed lookup, with integrator still null; null is
            // returned either way then, and the check only decides whether the licence warning is
            // logged.
            if (!PersistentLicenseManager.getInstance().hasLicenseFor(integrator)) {
                MelveFen.LOG.warn(SystemProperty.getInstance().getPropertyIntegration() + " is enabled but not licensed.  Integration will not work.");
                return null;
            }
        }
        // Still null when integration is disabled.
        return integrator;
    }
    
    private static synchronized void handleException(RemoteException e) {
        MelveFen.LOG.warn("Error communicating with Property integration", e);
    }
    
    public static void synchronize() {
        PropertyIntegrator integrator = getPropertyIntegrator();
        
        if (integrator != null) {
            try {
                integrator.synchronize();
            } catch (RemoteException e) {
                handleException(e);
            }            
        }
    }

    public static void writeZReads() {
        PropertyIntegrator integrator = getPropertyIntegrator();
        if (integrator != null) {
            try {
                integrator.writeZReads();
            } catch (RemoteException e) {
                handleException(e);
            }
        }
    }

    public static void accountCreated(final Account account) {
        PropertyIntegrator integrator = getPropertyIntegrator();
        if (integrator != null) {
            // Unlike the other event methods, this thread reuses the integrator found above
            // instead of looking it up again.
            Thread syncThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        integrator.accountCreated(account);
                    } catch (RemoteException e) {
                        handleException(e);
                    }
                }
            }, "Integration call thread");
            executeThread(syncThread, integrator);
        }
    }

    private static void executeThread(Thread thread, PropertyIntegrator integrator) {
        try {
            // Calling run() on an unstarted Thread executes the Runnable synchronously in the
            // caller; that happens only when on-thread integration is configured and the
            // integrator does not ask to be off-thread. isOffThread is itself a remote call.
            if (SystemProperty.getInstance().getOnThreadIntegration() && !integrator.isOffThread()) {
                thread.run();
            } else {
                thread.start();
            }
        } catch (RemoteException e) {
            handleException(e);
        }        
    }

    public static void receiptPrinted(final Account printed) {
        PropertyIntegrator integrator = getPropertyIntegrator();
        if (integrator != null) {
            Thread syncThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The integrator is looked up again inside the thread, so if integration was
                    // disabled or unlicensed between the two lookups, the call is skipped.
                    PropertyIntegrator integrator = getPropertyIntegrator();
                    if (integrator != null) {
                        try {
                            integrator.receiptPrinted(printed);
                        } catch (RemoteException e) {
                            handleException(e);
                        }
                    }
                }
            }, "Integration call thread");
            executeThread(syncThread, integrator);
        }
    }

    public static void transactionsCreated(final DebtorSale sale) {
        PropertyIntegrator integrator = getPropertyIntegrator();
        if (integrator != null) {
            Thread syncThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The same two-lookup pattern as receiptPrinted, so the sale is sent only if
                    // both lookups succeed.
                    PropertyIntegrator integrator = getPropertyIntegrator();
                    if (integrator != null) {
                        try {
                            integrator.transactionsCreated(sale);
                        } catch (RemoteException e) {
                            handleException(e);
                        }
                    }
                }
            }, "Integration call thread");
            executeThread(syncThread, integrator);
        }
    }

    public static void accountClosed(final Account closed) {
        PropertyIntegrator integrator = getPropertyIntegrator();
        if (integrator != null) {
            Thread syncThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    PropertyIntegrator integrator = getPropertyIntegrator();
                    if (integrator != null) {
                        try {
                            integrator.accountClosed(closed);
                        } catch (RemoteException e) {
                            handleException(e);
                        }
                    }
                }
            }, "Integration call thread");
            executeThread(syncThread, integrator);
        }
    }

    /**
     * Both the account and its new table state travel in one remote call, using the same
     * two-lookup pattern as the other event methods.
     */
    public static void tableStateUpdated(final Account updated, final LogicalTableState state) {
        PropertyIntegrator integrator = getPropertyIntegrator();
        if (integrator != null) {
            Thread syncThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    PropertyIntegrator integrator = getPropertyIntegrator();
                    if (integrator != null) {
                        try {
                            integrator.tableStateUpdated(updated, state);
                        } catch (RemoteException e) {
                            handleException(e);
                        }
                    }
                }
            }, "Integration call thread");
            executeThread(syncThread, integrator);
        }
    }    
}
