/*
 * A client-side proxy for PropertyIntegrator over Java RMI. Each interface method forwards its
 * arguments through the RemoteRef held in ref to a remote implementation and, for isOffThread,
 * hands back the remote result. A static initializer chooses, once per class load, between two
 * calling protocols. The first is the reflective RemoteRef.invoke with cached Method objects and a
 * per-method hash. The second is the older newCall/invoke/done sequence, which indexes into the
 * operations array and marshals arguments by hand. Each remote method maps failures the same way:
 * runtime and remote exceptions pass through unchanged, and any other exception is wrapped in
 * UnexpectedException.
 */
package melvefen.integration.property;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.server.Operation;
import java.rmi.server.RemoteStub;
import java.util.Collection;

import melvefen.database.finance.debtors.transactions.DebtorSale;
import melvefen.database.sales.Account;
import melvefen.database.tables.LogicalTableState;
import melvefen.integration.PropertyIntegrator;

public final class AbstractPropertyCsvIntegrator_Stub extends RemoteStub implements PropertyIntegrator, Remote {

    /**
     * Used only by the older protocol. Each method passes its own index into this array to
     * newCall: accountClosed 0, accountCreated 1, isOffThread 2, itemsMoved 3, receiptPrinted 4,
     * synchronize 5, tableStateUpdated 6, transactionsCreated 7 and writeZReads 8. Reordering or
     * inserting entries would send calls to the wrong operation unless every index is renumbered
     * to match.
     */
    private static final Operation[] operations = { new Operation("void accountClosed(melvefen.database.sales.Account)"), new Operation("void accountCreated(melvefen.database.sales.Account)"), new Operation("boolean isOffThread()"), new Operation("void itemsMoved(melvefen.database.sales.Account, melvefen.database.sales.Account, java.util.Collection)"), new Operation("void receiptPrinted(melvefen.database.sales.Account)"), new Operation("void synchronize()"), new Operation("void tableStateUpdated(melvefen.database.sales.Account, melvefen.database.tables.LogicalTableState)"), new Operation("void transactionsCreated(melvefen.database.finance.debtors.transactions.DebtorSale)"), new Operation("void writeZReads()")
    };

    /**
     * Sent with every older-protocol call alongside the operation index. It is unused on the
     * reflective path.
     */
    private static final long interfaceHash = -7827859541785390968L;

    /**
     * Fixes the serialized form's version, so stubs serialized with this value stay readable only
     * by classes declaring the same value.
     */
    private static final long serialVersionUID = 2L;

    /**
     * Set only by the static initializer and read by every remote method to pick a protocol. It
     * ends up true only if RemoteRef has the four-argument invoke and every PropertyIntegrator
     * method lookup below succeeds.
     */
    private static boolean useNewInvoke;

    /**
     * This and the other Method fields are passed to ref.invoke only when useNewInvoke is true. If
     * they are partly filled and the flag is false, they are ignored.
     */
    private static Method accountClosedMethod;

    private static Method accountCreatedMethod;

    private static Method isOffThreadMethod;

    private static Method itemsMovedMethod;

    private static Method receiptPrintedMethod;

    private static Method synchronizeMethod;

    private static Method tableStateUpdatedMethod;

    private static Method transactionsCreatedMethod;

    private static Method writeZReadsMethod;

    /**
     * This and the other Class fields start null and are filled on first use by the conditional
     * loads in the static block. For example, accountClass is loaded while looking up
     * accountClosed and reused for every later lookup.
     */
    static Class remoteRefClass;

    static Class remoteClass;

    static Class methodClass;

    static Class objectArrayClass;

    static Class propertyIntegratorClass;

    static Class accountClass;

    static Class collectionClass;

    static Class logicalTableStateClass;

    static Class debtorSaleClass;

    static {
        // Probes for RemoteRef.invoke(Remote, Method, Object[], long). If that method is absent,
        // getMethod throws NoSuchMethodException and the catch below selects the older protocol.
        try {
            (remoteRefClass != null ? remoteRefClass : (remoteRefClass = loadClass("java.rmi.server.RemoteRef"))).getMethod("invoke", new Class[] { remoteClass != null ? remoteClass : (remoteClass = loadClass("java.rmi.Remote")), methodClass != null ? methodClass : (methodClass = loadClass("java.lang.reflect.Method")), objectArrayClass != null ? objectArrayClass : (objectArrayClass = loadClass("[Ljava.lang.Object;")), java.lang.Long.TYPE });
            // The flag is set before the interface lookups. A failing lookup jumps to the catch,
            // which resets it to false, so a partly filled set of Method fields is never used.
            useNewInvoke = true;
            accountClosedMethod = (propertyIntegratorClass != null ? propertyIntegratorClass : (propertyIntegratorClass = loadClass("melvefen.integration.PropertyIntegrator"))).getMethod("accountClosed", new Class[] { accountClass != null ? accountClass : (accountClass = loadClass("melvefen.database.sales.Account")) });
            accountCreatedMethod = (propertyIntegratorClass != null ? propertyIntegratorClass : (propertyIntegratorClass = loadClass("melvefen.integration.PropertyIntegrator"))).getMethod("accountCreated", new Class[] { accountClass != null ? accountClass : (accountClass = loadClass("melvefen.database.sales.Account")) });
            isOffThreadMethod = (propertyIntegratorClass != null ? propertyIntegratorClass : (propertyIntegratorClass = loadClass("melvefen.integration.PropertyIntegrator"))).getMethod("isOffThread", new Class[] {});
            // accountClass appears twice because the method takes two Account parameters. The
            // parameter types must match the interface signature in order, or getMethod fails and
            // the whole class falls back to the older protocol.
            itemsMovedMethod = (propertyIntegratorClass != null ? propertyIntegratorClass : (propertyIntegratorClass = loadClass("melvefen.integration.PropertyIntegrator"))).getMethod("itemsMoved", new Class[] { accountClass != null ? accountClass : (accountClass = loadClass("melvefen.database.sales.Account")), accountClass != null ? accountClass : (accountClass = loadClass("melvefen.database.sales.Account")), collectionClass != null ? collectionClass : (collectionClass = loadClass("java.util.Collection")) });
            receiptPrintedMethod = (propertyIntegratorClass != null ? propertyIntegratorClass : (propertyIntegratorClass = loadClass("melvefen.integration.PropertyIntegrator"))).getMethod("receiptPrinted", new Class[] { accountClass != null ? accountClass : (accountClass = loadClass("melvefen.database.sales.Account")) });
            synchronizeMethod = (propertyIntegratorClass != null ? propertyIntegratorClass : (propertyIntegratorClass = loadClass("melvefen.integration.PropertyIntegrator"))).getMethod("synchronize", new Class[] {});
            tableStateUpdatedMethod = (propertyIntegratorClass != null ? propertyIntegratorClass : (propertyIntegratorClass = loadClass("melvefen.integration.PropertyIntegrator"))).getMethod("tableStateUpdated", new Class[] { accountClass != null ? accountClass : (accountClass = loadClass("melvefen.database.sales.Account")), logicalTableStateClass != null ? logicalTableStateClass : (logicalTableStateClass = loadClass("melvefen.database.tables.LogicalTableState")) });
            transactionsCreatedMethod = (propertyIntegratorClass != null ? propertyIntegratorClass : (propertyIntegratorClass = loadClass("melvefen.integration.PropertyIntegrator"))).getMethod("transactionsCreated", new Class[] { debtorSaleClass != null ? debtorSaleClass : (debtorSaleClass = loadClass("melvefen.database.finance.debtors.transactions.DebtorSale")) });
            writeZReadsMethod = (propertyIntegratorClass != null ? propertyIntegratorClass : (propertyIntegratorClass = loadClass("melvefen.integration.PropertyIntegrator"))).getMethod("writeZReads", new Class[] {});
        } catch (java.lang.NoSuchMethodException e) {
            useNewInvoke = false;
        }
    }

    /**
     * This leaves ref unset. RemoteObject's deserialization fills it in when a stub is read from a
     * stream.
     */
    public AbstractPropertyCsvIntegrator_Stub() {
        super();
    }

    /**
     * Every remote method dispatches through the RemoteRef given here.
     */
    public AbstractPropertyCsvIntegrator_Stub(java.rmi.server.RemoteRef ref) {
        super(ref);
    }

    public void accountClosed(Account $param_Account_1) throws java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                // The trailing long is the per-method hash the reference sends so the receiving
                // side can identify accountClosed. The argument array follows the parameter order.
                ref.invoke(this, accountClosedMethod, new java.lang.Object[] { $param_Account_1 }, -1582068486926356727L);
            } else {
                // Older protocol: open a call for operation 0, write the argument, then invoke and
                // release the call with done.
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
                try {
                    java.io.ObjectOutput out = call.getOutputStream();
                    out.writeObject($param_Account_1);
                } catch (java.io.IOException e) {
                    // MarshalException is a RemoteException, so the outer RemoteException catch
                    // rethrows it unchanged.
                    throw new java.rmi.MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public void accountCreated(Account $param_Account_1) throws java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, accountCreatedMethod, new java.lang.Object[] { $param_Account_1 }, 1023535268232940398L);
            } else {
                // Same sequence as accountClosed, using operation index 1.
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
                try {
                    java.io.ObjectOutput out = call.getOutputStream();
                    out.writeObject($param_Account_1);
                } catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError. Being an Error, it escapes the
     * static block's NoSuchMethodException catch and fails class initialization instead of falling
     * back.
     */
    static java.lang.Class loadClass(java.lang.String className) {
        try {
            return java.lang.Class.forName(className);
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }

    public boolean isOffThread() throws java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                // With no arguments the array is null. The result comes back as an Object holding
                // a Boolean, which is unboxed on the next line.
                Object $result = ref.invoke(this, isOffThreadMethod, null, -7694954511715639791L);
                return ((java.lang.Boolean) $result).booleanValue();
            } else {
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
                // The return value is only available on the call's input stream after invoke
                // completes, so invoke must come before the read.
                ref.invoke(call);
                boolean $result;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    $result = in.readBoolean();
                } catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
                return $result;
            }
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public void itemsMoved(Account $param_Account_1, Account $param_Account_2, Collection $param_Collection_3) throws java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                // The three arguments are packed in interface order: source account, target
                // account, items.
                ref.invoke(this, itemsMovedMethod, new java.lang.Object[] { $param_Account_1, $param_Account_2, $param_Collection_3 }, -3308978524420218144L);
            } else {
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
                try {
                    java.io.ObjectOutput out = call.getOutputStream();
                    // The arguments are written in parameter order. Changing the order of these
                    // writes would hand the receiving side mismatched arguments.
                    out.writeObject($param_Account_1);
                    out.writeObject($param_Account_2);
                    out.writeObject($param_Collection_3);
                } catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public void receiptPrinted(Account $param_Account_1) throws java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, receiptPrintedMethod, new java.lang.Object[] { $param_Account_1 }, 5000349078429630098L);
            } else {
                // Operation index 4, with the single Account written the same way as in
                // accountClosed.
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);
                try {
                    java.io.ObjectOutput out = call.getOutputStream();
                    out.writeObject($param_Account_1);
                } catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public void synchronize() throws java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                // No arguments, so a null array is passed.
                ref.invoke(this, synchronizeMethod, null, -4082938661652783612L);
            } else {
                // With nothing to marshal, no output stream is opened. The call is invoked and
                // released directly.
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 5, interfaceHash);
                ref.invoke(call);
                ref.done(call);
            }
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public void tableStateUpdated(Account $param_Account_1, LogicalTableState $param_LogicalTableState_2) throws java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                // Passes the account and table state in parameter order, tagged with this method's
                // own hash.
                ref.invoke(this, tableStateUpdatedMethod, new java.lang.Object[] { $param_Account_1, $param_LogicalTableState_2 }, 5307090335802778387L);
            } else {
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 6, interfaceHash);
                try {
                    java.io.ObjectOutput out = call.getOutputStream();
                    out.writeObject($param_Account_1);
                    out.writeObject($param_LogicalTableState_2);
                } catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public void transactionsCreated(DebtorSale $param_DebtorSale_1) throws java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, transactionsCreatedMethod, new java.lang.Object[] { $param_DebtorSale_1 }, 7626885552225367866L);
            } else {
                // Operation index 7. The DebtorSale argument is the only object written.
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 7, interfaceHash);
                try {
                    java.io.ObjectOutput out = call.getOutputStream();
                    out.writeObject($param_DebtorSale_1);
                } catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public void writeZReads() throws java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, writeZReadsMethod, null, 8738705300887791772L);
            } else {
                // Operation index 8, with no arguments, mirroring synchronize.
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 8, interfaceHash);
                ref.invoke(call);
                ref.done(call);
            }
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
}
