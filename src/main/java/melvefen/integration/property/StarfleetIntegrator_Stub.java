/*
 * Client-side proxy for a remote PropertyIntegrator: each interface method packs its arguments,
 * sends them through the inherited RemoteRef ref, and returns the interface's own result or
 * exception. The static initializer picks one of two call protocols, once for all instances. It
 * probes RemoteRef for invoke(Remote, Method, Object[], long) and resolves a Method for each of
 * the nine interface methods. If all of that succeeds, calls go through that single reflective
 * invoke. Otherwise each call opens a RemoteCall keyed by an index into operations, writes its
 * arguments to the call's stream, invokes it and releases it.
 */
package melvefen.integration.property;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Collection;

import melvefen.database.finance.debtors.transactions.DebtorSale;
import melvefen.database.sales.Account;
import melvefen.database.tables.LogicalTableState;
import melvefen.integration.PropertyIntegrator;

public final class StarfleetIntegrator_Stub
    extends RemoteStub
    implements Remote, PropertyIntegrator {
    /**
     * Signatures indexed by position: the index each method passes to newCall on the fallback path
     * is its place here. Reordering or inserting an entry without changing those indices would
     * send calls to the wrong remote operation.
     */
    private static final Operation[] operations = {
	new Operation("void accountClosed(melvefen.database.sales.Account)"),
	new Operation("void accountCreated(melvefen.database.sales.Account)"),
	new Operation("boolean isOffThread()"),
	new Operation("void itemsMoved(melvefen.database.sales.Account, melvefen.database.sales.Account, java.util.Collection)"),
	new Operation("void receiptPrinted(melvefen.database.sales.Account)"),
	new Operation("void synchronize()"),
	new Operation("void tableStateUpdated(melvefen.database.sales.Account, melvefen.database.tables.LogicalTableState)"),
	new Operation("void transactionsCreated(melvefen.database.finance.debtors.transactions.DebtorSale)"),
	new Operation("void writeZReads()")
    };
    
    /**
     * The same value appears as the literal hash argument of every newCall below.
     */
    private static final long interfaceHash = -7827859541785390968L;
    
    /**
     * Fixed serial version for the stub's serialized form; changing it stops stubs written with
     * the old value from deserializing.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * Written only in the static initializer and read on every call to choose the protocol.
     */
    private static boolean useNewInvoke;
    /**
     * Resolved against PropertyIntegrator rather than this class; the numeric suffix matches the
     * method's index in operations.
     */
    private static java.lang.reflect.Method $method_accountClosed_0;
    private static java.lang.reflect.Method $method_accountCreated_1;
    private static java.lang.reflect.Method $method_isOffThread_2;
    private static java.lang.reflect.Method $method_itemsMoved_3;
    private static java.lang.reflect.Method $method_receiptPrinted_4;
    private static java.lang.reflect.Method $method_synchronize_5;
    private static java.lang.reflect.Method $method_tableStateUpdated_6;
    private static java.lang.reflect.Method $method_transactionsCreated_7;
    private static java.lang.reflect.Method $method_writeZReads_8;
    
    /**
     * Class handles filled through classOf during static initialization and reused when building
     * later parameter lists.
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
	try {
	    // Use the reflective RemoteRef.invoke when available, else fall back to the operation-based protocol
	    remoteRefClass
		= (remoteRefClass != null
		   ? remoteRefClass
		   : (remoteRefClass = classOf("java.rmi.server.RemoteRef")));
	    remoteClass
		= (remoteClass != null
		   ? remoteClass
		   : (remoteClass = classOf("java.rmi.Remote")));
	    methodClass
		= (methodClass != null
		   ? methodClass
		   : (methodClass = classOf("java.lang.reflect.Method")));
	    objectArrayClass
		= (objectArrayClass != null
		   ? objectArrayClass
		   : (objectArrayClass = classOf("[Ljava.lang.Object;")));
	    // Probe only: the returned Method is discarded. If this throws NoSuchMethodException,
	    // control jumps to the catch before useNewInvoke is set true.
	    remoteRefClass.getMethod("invoke", new Class[] { remoteClass,
							     methodClass,
							     objectArrayClass,
							     Long.TYPE });
	    useNewInvoke = true;
	    // Reached only after the probe succeeds, so a failure from here on means
	    // PropertyIntegrator lacks one of the expected signatures.
	    propertyIntegratorClass
 = (propertyIntegratorClass
     != null) ? propertyIntegratorClass : (propertyIntegratorClass = classOf
					   ("melvefen.integration.PropertyIntegrator"));
	    accountClass
		= (accountClass != null
		   ? accountClass
		   : (accountClass = classOf("melvefen.database.sales.Account")));
	    $method_accountClosed_0
		= propertyIntegratorClass.getMethod("accountClosed",
						    new Class[]
						    { accountClass });
	    $method_accountCreated_1
		= propertyIntegratorClass.getMethod("accountCreated",
						    new Class[]
						    { accountClass });
	    $method_isOffThread_2
		= propertyIntegratorClass.getMethod("isOffThread",
						    new Class[] {});
	    // Collection is resolved inline here because only itemsMoved's third parameter needs it.
	    $method_itemsMoved_3
		= propertyIntegratorClass.getMethod("itemsMoved",
						    new Class[]
						    { accountClass,
						      accountClass,
						      (collectionClass
						       = (collectionClass
							  != null
							  ? collectionClass
							  : (collectionClass
							     = classOf
							     ("java.util.Collection")))) });
	    $method_receiptPrinted_4
		= propertyIntegratorClass.getMethod("receiptPrinted",
						    new Class[]
						    { accountClass });
	    $method_synchronize_5
		= propertyIntegratorClass.getMethod("synchronize",
						    new Class[] {});
	    logicalTableStateClass
		= (logicalTableStateClass != null
		   ? logicalTableStateClass
		   : (logicalTableStateClass
		      = classOf("melvefen.database.tables.LogicalTableState")));
	    $method_tableStateUpdated_6
		= propertyIntegratorClass.getMethod("tableStateUpdated",
						    new Class[]
						    { accountClass,
						      logicalTableStateClass });
	    debtorSaleClass
		= (debtorSaleClass != null
		   ? debtorSaleClass
		   : (debtorSaleClass = classOf
		      ("melvefen.database.finance.debtors.transactions.DebtorSale")));
	    $method_transactionsCreated_7
		= (propertyIntegratorClass.getMethod
		   ("transactionsCreated",
		    (new Class[]
		     { debtorSaleClass })));
	    $method_writeZReads_8
		= propertyIntegratorClass.getMethod("writeZReads", new Class[] {});
	} catch (NoSuchMethodException e) {
	    // Also reached when any PropertyIntegrator lookup fails after the flag was set true, so a
	    // partial set of Method fields never enables the reflective path.
	    useNewInvoke = false;
	}
    }
    
    /**
     * Used when the stub is rebuilt by deserialization, where the inherited readObject restores
     * ref.
     */
    public StarfleetIntegrator_Stub() {
	super();
    }
    
    /**
     * Normal construction: ref is the remote endpoint that every method below calls through.
     */
    public StarfleetIntegrator_Stub(RemoteRef ref) {
	super(ref);
    }
    
    /**
     * Both paths send the one Account. The long given to the reflective invoke is the per-method
     * operation number that form of invoke expects; the fallback uses index 0 instead.
     */
    public void accountClosed(Account $param_Account_1)
	throws RemoteException {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, $method_accountClosed_0,
					    new Object[] { $param_Account_1 },
					    -1582068486926356727L);
	    } else {
		RemoteCall call = ref.newCall(this, operations, 0,
					      -7827859541785390968L);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_Account_1);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments",
					       e);
		}
		ref.invoke(call);
		// Releases the call only after invoke returns; if marshalling or invoke throws, this line
		// is skipped and the exception goes to the handlers below.
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    // Runtime failures from the transport or the remote side pass through unwrapped.
	    throw e;
	} catch (RemoteException e) {
	    // RemoteException is itself a checked exception, so it must be caught before Exception to
	    // reach callers as its declared type.
	    throw e;
	} catch (Exception e) {
	    // Any other checked exception, for example one the remote side threw that the interface
	    // does not declare, is wrapped so the method keeps its throws clause.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Same shape as accountClosed, using index 1 and its own operation number.
     */
    public void accountCreated(Account $param_Account_1)
	throws RemoteException {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, $method_accountCreated_1,
					    new Object[] { $param_Account_1 },
					    1023535268232940398L);
	    } else {
		RemoteCall call = ref.newCall(this, operations, 1,
					      -7827859541785390968L);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_Account_1);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments",
					       e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Turns a missing class into NoClassDefFoundError, an Error. The initializer's
     * NoSuchMethodException handler does not catch it, so class initialization fails instead of
     * falling back.
     */
    static Class classOf(String s) {
	try {
	    return Class.forName(s);
	} catch (ClassNotFoundException classnotfoundexception) {
	    throw new NoClassDefFoundError(classnotfoundexception.getMessage());
	}
    }
    
    public boolean isOffThread()
	throws RemoteException {
	try {
	    if (useNewInvoke) {
		Object $result = ref.invoke(this, $method_isOffThread_2,
					    null,
					    -7694954511715639791L);
		// The reflective invoke returns the primitive result boxed, so it is cast to Boolean and
		// unboxed; a null result would throw NullPointerException here.
		return ((Boolean) $result).booleanValue();
	    } else {
		RemoteCall call = ref.newCall(this, operations, 2,
					      -7827859541785390968L);
		// With no arguments the output stream is never opened; invoke runs the remote method
		// before the reply is read.
		ref.invoke(call);
		boolean $result;
		try {
		    ObjectInput in = call.getInputStream();
		    // The reply is read as a raw primitive boolean rather than as an object.
		    $result = in.readBoolean();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling return",
						 e);
		} finally {
		    // In finally so the call is released whether or not reading the reply fails.
		    ref.done(call);
		}
		return $result;
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * On both paths the two accounts and the collection keep parameter order. The fallback writes
     * them as three separate objects in that order, which the receiving side has to read back the
     * same way.
     */
    public void itemsMoved(Account $param_Account_1,
			   Account $param_Account_2,
			   Collection $param_Collection_3)
	throws RemoteException {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, $method_itemsMoved_3,
					    (new Object[]
					     { $param_Account_1,
					       $param_Account_2,
					       $param_Collection_3 }),
					    -3308978524420218144L);
	    } else {
		RemoteCall call = ref.newCall(this, operations, 3,
					      -7827859541785390968L);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_Account_1);
		    out.writeObject($param_Account_2);
		    out.writeObject($param_Collection_3);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments",
					       e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Same shape as accountClosed, using index 4 and its own operation number.
     */
    public void receiptPrinted(Account $param_Account_1)
	throws RemoteException {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, $method_receiptPrinted_4,
					    new Object[] { $param_Account_1 },
					    5000349078429630098L);
	    } else {
		RemoteCall call = ref.newCall(this, operations, 4,
					      -7827859541785390968L);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_Account_1);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments",
					       e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * No arguments: the reflective path passes null instead of an empty array, and the fallback
     * invokes without writing to the output stream.
     */
    public void synchronize()
	throws RemoteException {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, $method_synchronize_5,
					    null,
					    -4082938661652783612L);
	    } else {
		RemoteCall call = ref.newCall(this, operations, 5,
					      -7827859541785390968L);
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Sends the Account first, then the table state, matching the signature at index 6 in
     * operations.
     */
    public void tableStateUpdated(Account $param_Account_1,
				  LogicalTableState $param_LogicalTableState_2)
	throws RemoteException {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, $method_tableStateUpdated_6,
					    (new Object[]
					     { $param_Account_1,
					       $param_LogicalTableState_2 }),
					    5307090335802778387L);
	    } else {
		RemoteCall call = ref.newCall(this, operations, 6,
					      -7827859541785390968L);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_Account_1);
		    out.writeObject($param_LogicalTableState_2);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments",
					       e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Sends a single DebtorSale; the fallback uses index 7.
     */
    public void transactionsCreated(DebtorSale $param_DebtorSale_1)
	throws RemoteException {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, $method_transactionsCreated_7,
					    new Object[] { $param_DebtorSale_1 },
					    7626885552225367866L);
	    } else {
		RemoteCall call = ref.newCall(this, operations, 7,
					      -7827859541785390968L);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_DebtorSale_1);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments",
					       e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Same no-argument pattern as synchronize, under index 8.
     */
    public void writeZReads()
	throws RemoteException {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, $method_writeZReads_8,
					    null,
					    8738705300887791772L);
	    } else {
		RemoteCall call = ref.newCall(this, operations, 8,
					      -7827859541785390968L);
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
}
