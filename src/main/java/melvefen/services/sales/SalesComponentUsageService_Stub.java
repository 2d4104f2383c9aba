/*
 * Client-side proxy for the remote sales component usage service: each useLinkedStock overload
 * sends its six arguments through the RemoteRef inherited from RemoteStub, and the List overload
 * returns the server's result. The static initializer picks a calling convention once per class
 * load. If RemoteRef offers the reflective invoke(Remote, Method, Object[], long), calls go
 * through it with a per-method hash. Otherwise each call opens a RemoteCall by operation number
 * and writes its arguments itself. Argument order, operation numbers and hash constants must stay
 * in step with the skeleton's dispatch.
 */
package melvefen.services.sales;

import au.com.melvefen.persistence.cache.PersistentObjDescriptor;
import au.com.melvefen.units.SalesQuantity;

import java.util.List;

import melvefen.database.sales.SalesComponent;
import melvefen.database.stock.StockArea;
import melvefen.database.users.User;

public final class SalesComponentUsageService_Stub
    extends java.rmi.server.RemoteStub
    implements RemoteSalesComponentUsageService, java.rmi.Remote
{
    /**
     * Used only on the operation-number path, where just the index travels, so the positions must
     * match the skeleton's table.
     */
    private static final java.rmi.server.Operation[] operations = {
	new java.rmi.server.Operation("void useLinkedStock(au.com.melvefen.persistence.cache.PersistentObjDescriptor, au.com.melvefen.units.SalesQuantity, melvefen.database.users.User, java.lang.String, java.lang.String, melvefen.database.stock.StockArea)"),
	new java.rmi.server.Operation("java.util.List useLinkedStock(melvefen.database.sales.SalesComponent, au.com.melvefen.units.SalesQuantity, melvefen.database.users.User, java.lang.String, java.lang.String, melvefen.database.stock.StockArea)")
    };
    
    private static final long interfaceHash = 4718228382296626994L;
    /**
     * Fixes the serial form version of the stub, which is serialized when handed to clients.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * Set by the static initializer; true only when the reflective invoke overload and both
     * interface methods were found.
     */
    private static boolean useNewInvoke;
    /**
     * Assigned only while useNewInvoke is being established, and read only when it is true.
     */
    private static java.lang.reflect.Method $method_useLinkedStock_0;
    private static java.lang.reflect.Method $method_useLinkedStock_1;
    
    /**
     * Class objects cached by the initializer; each one is loaded through classForName the first
     * time it is needed and then reused.
     */
    static java.lang.Class remoteClass;
    
    static java.lang.Class remoteRefClass;
    
    static java.lang.Class methodClass;
    
    static java.lang.Class objectArrayClass;
    
    static java.lang.Class remoteServiceClass;
    
    static java.lang.Class descriptorClass;
    
    static java.lang.Class quantityClass;
    
    static java.lang.Class userClass;
    
    static java.lang.Class stringClass;
    
    static java.lang.Class stockAreaClass;
    
    static java.lang.Class componentClass;
    
    static {
	// A NoSuchMethodException from this probe, or from either interface method lookup below,
	// switches the stub to the operation-number path.
	try {
	    java.lang.Class<?> $localRefClass = 
		 remoteRefClass != null ? remoteRefClass : (remoteRefClass = classForName("java.rmi.server.RemoteRef"));
	    $localRefClass.getMethod("invoke", new java.lang.Class[] {
		remoteClass != null ? remoteClass : (remoteClass = classForName("java.rmi.Remote")),
		methodClass != null ? methodClass : (methodClass = classForName("java.lang.reflect.Method")),
		objectArrayClass != null ? objectArrayClass : (objectArrayClass = classForName("[Ljava.lang.Object;")),
		long.class
	    });
	    // This flag is set before the method lookups, so a failed lookup below is undone by the
	    // catch clause.
	    useNewInvoke = true;
	    $method_useLinkedStock_0 = 
		(remoteServiceClass != null ? remoteServiceClass : (remoteServiceClass = classForName("melvefen.services.sales.RemoteSalesComponentUsageService"))).getMethod("useLinkedStock", new java.lang.Class[] {
		    descriptorClass != null ? descriptorClass : (descriptorClass = classForName("au.com.melvefen.persistence.cache.PersistentObjDescriptor")), 
		    quantityClass != null ? quantityClass : (quantityClass = classForName("au.com.melvefen.units.SalesQuantity")), 
		    userClass != null ? userClass : (userClass = classForName("melvefen.database.users.User")), 
		    stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), 
		    stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), 
		    stockAreaClass != null ? stockAreaClass : (stockAreaClass = classForName("melvefen.database.stock.StockArea")), 
		});
	    $method_useLinkedStock_1 = 
		(remoteServiceClass != null ? remoteServiceClass : (remoteServiceClass = classForName("melvefen.services.sales.RemoteSalesComponentUsageService"))).getMethod("useLinkedStock", new java.lang.Class[] {
		    componentClass != null ? componentClass : (componentClass = classForName("melvefen.database.sales.SalesComponent")), 
		    quantityClass != null ? quantityClass : (quantityClass = classForName("au.com.melvefen.units.SalesQuantity")), 
		    userClass != null ? userClass : (userClass = classForName("melvefen.database.users.User")), 
		    stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), 
		    stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), 
		    stockAreaClass != null ? stockAreaClass : (stockAreaClass = classForName("melvefen.database.stock.StockArea")), 
		});
	} catch (java.lang.NoSuchMethodException e) {
	    useNewInvoke = false;
	}
    }
    
    // constructors
    public SalesComponentUsageService_Stub() {
	// Leaves ref unset; a stub built this way gets its reference when it is deserialized.
	super();
    }
    
    public SalesComponentUsageService_Stub(java.rmi.server.RemoteRef ref) {
	// ref is the field through which every call below is made.
	super(ref);
    }
    
    // methods from remote interfaces
    
    // implementation of useLinkedStock(PersistentObjDescriptor, SalesQuantity, User, String, String, StockArea)
    public void useLinkedStock(PersistentObjDescriptor $param_PersistentObjDescriptor_1, SalesQuantity $param_SalesQuantity_2, User $param_User_3, String $param_String_4, String $param_String_5, StockArea $param_StockArea_6)
	throws java.rmi.RemoteException
    {
	try {
	    if (useNewInvoke) {
		// The skeleton maps this same hash to operation 0 when opnum arrives negative.
		ref.invoke(this, $method_useLinkedStock_0, new java.lang.Object[] {$param_PersistentObjDescriptor_1, $param_SalesQuantity_2, $param_User_3, $param_String_4, $param_String_5, $param_StockArea_6}, 6634505395104083136L);
	    } else {
		// Operation index 0 selects the descriptor overload on the server.
		java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 0, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    // Arguments are written in declaration order, which is the order in which the skeleton
		    // reads them back.
		    out.writeObject($param_PersistentObjDescriptor_1);
		    out.writeObject($param_SalesQuantity_2);
		    out.writeObject($param_User_3);
		    out.writeObject($param_String_4);
		    out.writeObject($param_String_5);
		    out.writeObject($param_StockArea_6);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling arguments", e);
		}
		// invoke sends the call and waits for the reply; done then releases the call. No result is
		// read for this void method.
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    // Runtime and remote exceptions pass through unchanged. Any other checked exception is
	    // wrapped, because the method may declare only RemoteException.
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of useLinkedStock(SalesComponent, SalesQuantity, User, String, String, StockArea)
    public List useLinkedStock(SalesComponent $param_SalesComponent_1, SalesQuantity $param_SalesQuantity_2, User $param_User_3, String $param_String_4, String $param_String_5, StockArea $param_StockArea_6)
	throws java.rmi.RemoteException
    {
	try {
	    if (useNewInvoke) {
		Object $result = ref.invoke(this, $method_useLinkedStock_1, new java.lang.Object[] {$param_SalesComponent_1, $param_SalesQuantity_2, $param_User_3, $param_String_4, $param_String_5, $param_StockArea_6}, 5694911444287248945L);
		// A server result that is not a List fails this cast with ClassCastException.
		return ((List) $result);
	    } else {
		// Operation index 1 selects the SalesComponent overload.
		java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 1, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_SalesComponent_1);
		    out.writeObject($param_SalesQuantity_2);
		    out.writeObject($param_User_3);
		    out.writeObject($param_String_4);
		    out.writeObject($param_String_5);
		    out.writeObject($param_StockArea_6);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling arguments", e);
		}
		// Sends the arguments and blocks until the server's reply is available on the call's input
		// stream.
		ref.invoke(call);
		List $result;
		try {
		    // The result is read before done, and done runs in finally, so the call is released
		    // even when reading or casting fails.
		    java.io.ObjectInput in = call.getInputStream();
		    Object $result_tmp = in.readObject();
		    $result = (List) $result_tmp;
		} catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
		return $result;
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // class methods
    static java.lang.Class<?> classForName(String className) {
	// Turns a missing class into an error; during static initialization this makes loading of the
	// stub class fail.
	try {
	    return java.lang.Class.forName(className); 
	} catch (java.lang.ClassNotFoundException e) {
	    throw new java.lang.NoClassDefFoundError(e.getMessage()); 
	}
    }
}
