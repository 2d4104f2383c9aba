/*
 * Forwards each PropertyIntegrator call to a remote object over Java RMI through the RemoteRef
 * `ref` inherited from RemoteStub. The static initializer decides once, for all methods, which
 * calling style to use: the reflective invoke(Remote, Method, Object[], long) when RemoteRef has
 * it and all nine Method lookups succeed, otherwise the older call style. In the older style a
 * call is opened with newCall, using an index into `operations` and `interfaceHash`; arguments are
 * written in parameter order, the call is invoked, any result is read, and done releases the call.
 * Every method rethrows RuntimeException and RemoteException unchanged and wraps any other
 * exception in UnexpectedException.
 */
package melvefen.integration.property;

import java.rmi.Remote;
import java.rmi.server.Operation;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;


public final class RMSIntegrator_Stub extends RemoteStub implements melvefen.integration.PropertyIntegrator, Remote
{
    /**
     * The position of each entry is the operation number passed to newCall (0 for accountClosed
     * through 8 for writeZReads), so reordering or inserting entries would make the older call
     * style request the wrong remote method.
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
     * Sent with every newCall in the older call style so the remote side can tell which interface
     * the operation numbers refer to.
     */
    private static final long interfaceHash = -7827859541785390968L;
    
    private static final long serialVersionUID = 2;
    
    /**
     * Set once by the static initializer and only read afterwards; it is true only when the probe
     * for the reflective invoke and all nine Method lookups below succeed.
     */
    private static boolean useNewInvoke;
    
    private static java.lang.reflect.Method $method_accountClosed_0;
    
    private static java.lang.reflect.Method $method_accountCreated_1;
    
    private static java.lang.reflect.Method $method_isOffThread_2;
    
    private static java.lang.reflect.Method $method_itemsMoved_3;
    
    private static java.lang.reflect.Method $method_receiptPrinted_4;
    
    private static java.lang.reflect.Method $method_synchronize_5;
    
    private static java.lang.reflect.Method $method_tableStateUpdated_6;
    
    private static java.lang.reflect.Method $method_transactionsCreated_7;
    
    private static java.lang.reflect.Method $method_writeZReads_8;
    
    static {
	// Probes RemoteRef for the four-argument invoke by reflection; a NoSuchMethodException is the
	// only signal used to fall back.
	try {
	    java.rmi.server.RemoteRef.class.getMethod("invoke",new java.lang.Class[] {
		    java.rmi.Remote.class, java.lang.reflect.Method.class, java.lang.Object[].class, long.class
		});
	    useNewInvoke = true;
	    
	} catch (java.lang.NoSuchMethodException e) {
	    useNewInvoke = false;
	}
	// Methods are resolved only when the reflective invoke exists, since the older call style
	// never uses them.
	if (useNewInvoke) {
	    try {
		$method_accountClosed_0 = melvefen.integration.PropertyIntegrator.class.getMethod("accountClosed", new java.lang.Class[] {melvefen.database.sales.Account.class});
		$method_accountCreated_1 = melvefen.integration.PropertyIntegrator.class.getMethod("accountCreated", new java.lang.Class[] {melvefen.database.sales.Account.class});
		$method_isOffThread_2 = melvefen.integration.PropertyIntegrator.class.getMethod("isOffThread", new java.lang.Class[] {});
		$method_itemsMoved_3 = melvefen.integration.PropertyIntegrator.class.getMethod("itemsMoved", new java.lang.Class[] {melvefen.database.sales.Account.class, melvefen.database.sales.Account.class, java.util.Collection.class});
		$method_receiptPrinted_4 = melvefen.integration.PropertyIntegrator.class.getMethod("receiptPrinted", new java.lang.Class[] {melvefen.database.sales.Account.class});
		$method_synchronize_5 = melvefen.integration.PropertyIntegrator.class.getMethod("synchronize", new java.lang.Class[] {});
		$method_tableStateUpdated_6 = melvefen.integration.PropertyIntegrator.class.getMethod("tableStateUpdated", new java.lang.Class[] {melvefen.database.sales.Account.class, melvefen.database.tables.LogicalTableState.class});
		$method_transactionsCreated_7 = melvefen.integration.PropertyIntegrator.class.getMethod("transactionsCreated", new java.lang.Class[] {melvefen.database.finance.debtors.transactions.DebtorSale.class});
		$method_writeZReads_8 = melvefen.integration.PropertyIntegrator.class.getMethod("writeZReads", new java.lang.Class[] {});
	    } catch (NoSuchMethodException e) {
		// A single missing method switches every call to the older style; some Method fields may
		// already be set by then, but they are never read.
		useNewInvoke = false;
	    }
	}
    }
    
    // constructors
    public RMSIntegrator_Stub() {
        super();
    }
    
    /**
     * The no-argument constructor supplies no reference, so `ref` must be set by some other means
     * (for example by deserialization) before any remote method is called.
     */
    public RMSIntegrator_Stub(RemoteRef ref) {
        super(ref);
    }
    
    // methods from remote interfaces
    // implementation of accountClosed(Account)
    public void accountClosed(melvefen.database.sales.Account $param_Account_1)
	throws java.rmi.RemoteException
    {
	// The long literal passed to invoke is this method's hash, which the remote side uses to pick
	// the target method; it has to match the one expected for accountClosed(Account).
	try {
	    if (useNewInvoke) {
		ref.invoke(this, $method_accountClosed_0, new java.lang.Object[] {$param_Account_1}, -1582068486926356727L);
	    } else {
		// Operation index 0 matches the accountClosed entry in `operations`.
		java.rmi.server.RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_Account_1);
		    
		} catch (java.io.IOException ex) {
		    // Only failures while writing the argument become MarshalException; failures in invoke
		    // or done go to the outer handlers.
		    throw new java.rmi.MarshalException("error marshalling arguments", ex);
		}
		ref.invoke(call);
		// done is not in a finally block here, so a failing invoke skips it; this differs from
		// isOffThread, where a result has to be read.
		ref.done(call);
	    }
	    
	} catch (java.lang.RuntimeException ex) {
	    throw ex;
	} catch (java.rmi.RemoteException ex) {
	    throw ex;
	} catch (Exception ex) {
	    // Reached for checked exceptions from invoke that are neither runtime nor remote, since
	    // the interface method declares only RemoteException.
	    throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
	}
    }
    
    // implementation of accountCreated(Account)
    public void accountCreated(melvefen.database.sales.Account $param_Account_1)
	throws java.rmi.RemoteException
    {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, $method_accountCreated_1, new java.lang.Object[] {$param_Account_1}, 1023535268232940398L);
	    } else {
		// Index 1 selects the accountCreated entry; otherwise this follows the same sequence as
		// accountClosed.
		java.rmi.server.RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_Account_1);
		    
		} catch (java.io.IOException ex) {
		    throw new java.rmi.MarshalException("error marshalling arguments", ex);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	    
	} catch (java.lang.RuntimeException ex) {
	    throw ex;
	} catch (java.rmi.RemoteException ex) {
	    throw ex;
	} catch (Exception ex) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
	}
    }
    
    // implementation of isOffThread()
    public boolean isOffThread()
	throws java.rmi.RemoteException
    {
	try {
	    if (useNewInvoke) {
		// Passing null for the arguments is how the reflective invoke signals a method with no
		// parameters; the returned Object is the boxed result, which the next line unboxes.
		Object $result = ref.invoke(this, $method_isOffThread_2, null, -7694954511715639791L);
                return ((Boolean) $result).booleanValue();
	    } else {
		java.rmi.server.RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
		// The call is invoked before reading the input stream, because the return value is only
		// available once the remote method has run.
		ref.invoke(call);
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    boolean $result;
		    // The result is read as a primitive boolean to match the boolean return type.
		    $result = in.readBoolean();
		    return $result;
		    
		} catch (java.io.IOException ex) {
		    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
		} finally {
		    // done runs in finally so the call is released even when reading the result fails.
		    ref.done(call);
		}
	    }
	    
	} catch (java.lang.RuntimeException ex) {
	    throw ex;
	} catch (java.rmi.RemoteException ex) {
	    throw ex;
	} catch (Exception ex) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
	}
    }
    
    // implementation of itemsMoved(Account, Account, Collection)
    public void itemsMoved(melvefen.database.sales.Account $param_Account_1, melvefen.database.sales.Account $param_Account_2, java.util.Collection $param_Collection_3)
	throws java.rmi.RemoteException
    {
	try {
	    if (useNewInvoke) {
		// The arguments array keeps the declared parameter order (source account, destination
		// account, moved items), which the remote method receives positionally.
		ref.invoke(this, $method_itemsMoved_3, new java.lang.Object[] {$param_Account_1, $param_Account_2, $param_Collection_3}, -3308978524420218144L);
	    } else {
		java.rmi.server.RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    // The three writes must keep the same order as the parameters, because the remote side
		    // reads them back positionally.
		    out.writeObject($param_Account_1);
		    out.writeObject($param_Account_2);
		    out.writeObject($param_Collection_3);        
		} catch (java.io.IOException ex) {
		    throw new java.rmi.MarshalException("error marshalling arguments", ex);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	    
	} catch (java.lang.RuntimeException ex) {
	    throw ex;
	} catch (java.rmi.RemoteException ex) {
	    throw ex;
	} catch (Exception ex) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
	}
    }
    
    // implementation of receiptPrinted(Account)
    public void receiptPrinted(melvefen.database.sales.Account $param_Account_1)
	throws java.rmi.RemoteException
    {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, $method_receiptPrinted_4, new java.lang.Object[] {$param_Account_1}, 5000349078429630098L);
	    } else {
		// Index 4 selects the receiptPrinted entry.
		java.rmi.server.RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_Account_1);
		    
		} catch (java.io.IOException ex) {
		    throw new java.rmi.MarshalException("error marshalling arguments", ex);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	    
	} catch (java.lang.RuntimeException ex) {
	    throw ex;
	} catch (java.rmi.RemoteException ex) {
	    throw ex;
	} catch (Exception ex) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
	}
    }
    
    // implementation of synchronize()
    public void synchronize()
	throws java.rmi.RemoteException
    {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, $method_synchronize_5, null, -4082938661652783612L);
	    } else {
		// With no arguments, the older call style opens no output stream and goes straight to
		// invoke.
		java.rmi.server.RemoteCall call = ref.newCall(this, operations, 5, interfaceHash);
		ref.invoke(call);
		ref.done(call);
	    }
	    
	} catch (java.lang.RuntimeException ex) {
	    throw ex;
	} catch (java.rmi.RemoteException ex) {
	    throw ex;
	} catch (Exception ex) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
	}
    }
    
    // implementation of tableStateUpdated(Account, LogicalTableState)
    public void tableStateUpdated(melvefen.database.sales.Account $param_Account_1, melvefen.database.tables.LogicalTableState $param_LogicalTableState_2)
	throws java.rmi.RemoteException
    {
	try {
	    if (useNewInvoke) {
		// Both arguments travel together in one array, account first and table state second.
		ref.invoke(this, $method_tableStateUpdated_6, new java.lang.Object[] {$param_Account_1, $param_LogicalTableState_2}, 5307090335802778387L);
	    } else {
		java.rmi.server.RemoteCall call = ref.newCall(this, operations, 6, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    // The write order, account then state, mirrors the parameter list.
		    out.writeObject($param_Account_1);
		    out.writeObject($param_LogicalTableState_2);
		    
		} catch (java.io.IOException ex) {
		    throw new java.rmi.MarshalException("error marshalling arguments", ex);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	    
	} catch (java.lang.RuntimeException ex) {
	    throw ex;
	} catch (java.rmi.RemoteException ex) {
	    throw ex;
	} catch (Exception ex) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
	}
    }
    
    // implementation of transactionsCreated(DebtorSale)
    public void transactionsCreated(melvefen.database.finance.debtors.transactions.DebtorSale $param_DebtorSale_1)
	throws java.rmi.RemoteException
    {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, $method_transactionsCreated_7, new java.lang.Object[] {$param_DebtorSale_1}, 7626885552225367866L);
	    } else {
		// Index 7 selects the transactionsCreated entry; the single DebtorSale argument is written
		// as one object.
		java.rmi.server.RemoteCall call = ref.newCall(this, operations, 7, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_DebtorSale_1);
		    
		} catch (java.io.IOException ex) {
		    throw new java.rmi.MarshalException("error marshalling arguments", ex);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	    
	} catch (java.lang.RuntimeException ex) {
	    throw ex;
	} catch (java.rmi.RemoteException ex) {
	    throw ex;
	} catch (Exception ex) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
	}
    }
    
    // implementation of writeZReads()
    public void writeZReads()
	throws java.rmi.RemoteException
    {
	try {
	    if (useNewInvoke) {
		// As with synchronize, null arguments mean a no-parameter remote call.
		ref.invoke(this, $method_writeZReads_8, null, 8738705300887791772L);
	    } else {
		// Index 8 is the last entry in `operations`.
		java.rmi.server.RemoteCall call = ref.newCall(this, operations, 8, interfaceHash);
		ref.invoke(call);
		ref.done(call);
	    }
	    
	} catch (java.lang.RuntimeException ex) {
	    throw ex;
	} catch (java.rmi.RemoteException ex) {
	    throw ex;
	} catch (Exception ex) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
	}
    }
}
