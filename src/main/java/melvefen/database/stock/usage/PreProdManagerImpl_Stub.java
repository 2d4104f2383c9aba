/*
 * Acts as the client-side RMI proxy for PreProdManager: each of its five methods sends the call
 * and its arguments to the remote implementation through the inherited RemoteRef and returns the
 * server's reply. A static initializer picks, once per class load, between two paths. One is the
 * four-argument RemoteRef.invoke, which uses the cached Method objects. The other is the
 * RemoteCall path, which streams the arguments by hand and names the operation by its index in
 * operations together with interfaceHash. All five methods share one exception mapping.
 */
package melvefen.database.stock.usage;

import au.com.melvefen.persistence.cache.PersistentObjDescriptor;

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

import melvefen.database.EventContext;
import melvefen.database.stock.StockArea;
import melvefen.database.stock.StockItem;

public final class PreProdManagerImpl_Stub
    extends RemoteStub
    implements PreProdManager, Remote
{
    private static final long serialVersionUID = 2;
    
    /**
     * The five cached Method objects name the interface methods for the four-argument invoke; only
     * the static block below fills them, and they are read only while useNewInvoke is true.
     */
    private static java.lang.reflect.Method $method_canProduceItem_0;
    private static java.lang.reflect.Method $method_deleteUsageAndRevertStock_1;
    private static java.lang.reflect.Method $method_getCycleChecker_2;
    private static java.lang.reflect.Method $method_produceItem_3;
    private static java.lang.reflect.Method $method_saveUsageAndUseStock_4;
    
    static {
	// Static initializers run in textual order, so this block sets useNewInvoke before its
	// declaration further down is reached; that declaration has no initializer and so keeps the
	// value, whereas adding "= false" there would reset the flag after this block. A missing
	// method on either RemoteRef or PreProdManager sends every method down the RemoteCall path.
	try {
	    // the 1.2 stub protocol is used only if RemoteRef has the four-argument invoke
	    Class remoteCl = loadClass("java.rmi.server.RemoteRef");
	    remoteCl.getMethod("invoke",
			       new Class[] {
				   Remote.class, java.lang.reflect.Method.class,
				   Object[].class, long.class });
	    useNewInvoke = true;
	    // Each parameter list must match PreProdManager's declaration exactly, with double as the
	    // primitive class, or getMethod throws and the fallback path is chosen.
	    $method_canProduceItem_0 = PreProdManager.class.getMethod("canProduceItem", new Class[] {melvefen.database.stock.StockArea.class, melvefen.database.stock.StockItem.class, double.class});
	    $method_deleteUsageAndRevertStock_1 = PreProdManager.class.getMethod("deleteUsageAndRevertStock", new Class[] {melvefen.database.stock.usage.PreProdProduceUsage.class});
	    $method_getCycleChecker_2 = PreProdManager.class.getMethod("getCycleChecker", new Class[] {});
	    $method_produceItem_3 = PreProdManager.class.getMethod("produceItem", new Class[] {melvefen.database.stock.StockArea.class, melvefen.database.stock.StockItem.class, double.class, melvefen.database.EventContext.class});
	    $method_saveUsageAndUseStock_4 = PreProdManager.class.getMethod("saveUsageAndUseStock", new Class[] {melvefen.database.stock.usage.PreProdProduceUsage.class});
        } catch (NoSuchMethodException e) {
	    useNewInvoke = false;
	}
    }

    private static boolean useNewInvoke;
    
    
    /**
     * Sent with every RemoteCall-path call beside the operation index, so the receiving side can
     * check the stub matches its interface.
     */
    private static final long interfaceHash = -2021817558903756288L;
    
    
    
    
    public PreProdManagerImpl_Stub() {
	super();
    }
    
    /**
     * Stores the reference that every method below calls through as the inherited ref field.
     */
    public PreProdManagerImpl_Stub(RemoteRef ref) {
	super(ref);
    }
    
    
    public boolean canProduceItem(StockArea $param_StockArea_1, StockItem $param_StockItem_2, double $param_double_3)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// The primitive double must be boxed to fit the Object array; the long constant identifies
		// this method to the server, and the reply arrives boxed as a Boolean.
		Object $result = ref.invoke(this, $method_canProduceItem_0,
					    new Object[]{$param_StockArea_1, $param_StockItem_2, new Double($param_double_3)}, 3910815341987633707L);
		return ((Boolean) $result).booleanValue();
	    } else {
		// Index 0 selects the first entry of operations; arguments are written in parameter order,
		// the double as a raw primitive, which is the order the receiving side reads them in.
		RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_StockArea_1);
		    out.writeObject($param_StockItem_2);
		    out.writeDouble($param_double_3);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		// Sends the call and waits for the reply, which is read only after this returns.
		ref.invoke(call);
		try {
		    ObjectInput in = call.getInputStream();
		    boolean $result = in.readBoolean();
		    return $result;
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    // Runs whether reading succeeds or fails, so the call is released on every path once
		    // invoke has returned.
		    ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    // Runtime and remote exceptions, including the Marshal and Unmarshal ones above, pass
	    // through unchanged; only other checked exceptions, which both invoke forms declare, are
	    // wrapped as UnexpectedException.
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Turns a missing class into an Error, which the static block's NoSuchMethodException catch
     * does not catch, so initialization of the stub fails instead of falling back.
     */
    static java.lang.Class loadClass(java.lang.String className) {
	try {
	    return java.lang.Class.forName(className);
	} catch (java.lang.ClassNotFoundException e) {
	    throw new java.lang.NoClassDefFoundError(e.getMessage());
	}
    }
    
    public void deleteUsageAndRevertStock(PreProdProduceUsage $param_PreProdProduceUsage_1)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, $method_deleteUsageAndRevertStock_1,
			   new Object[]{$param_PreProdProduceUsage_1}, -5762204907571890720L);
	    } else {
		RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_PreProdProduceUsage_1);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		// With no return value to read, the call is released right after invoke.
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
    
    public PreProdManagerImpl.CycleChecker getCycleChecker()
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// No parameters, so null is passed as the argument array.
		Object $result = ref.invoke(this, $method_getCycleChecker_2, null, -6647465769569955275L);
		return ((PreProdManagerImpl.CycleChecker) $result);
	    } else {
		RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
		ref.invoke(call);
		try {
		    ObjectInput in = call.getInputStream();
		    Object $result = in.readObject();
		    return ((PreProdManagerImpl.CycleChecker) $result);
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (ClassNotFoundException e) {
		    // readObject also fails when the returned object's class cannot be loaded here; that
		    // case is reported like a stream error.
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public PreProdProduceUsage produceItem(StockArea $param_StockArea_1, StockItem $param_StockItem_2, double $param_double_3, EventContext $param_EventContext_4)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// The boxed arguments follow $method_produceItem_3's parameter order.
		Object $result = ref.invoke(this, $method_produceItem_3,
					    new Object[]{$param_StockArea_1, $param_StockItem_2, new Double($param_double_3), $param_EventContext_4}, 4523412637015941461L);
		return ((PreProdProduceUsage) $result);
	    } else {
		// Index 3 selects produceItem; the event context is written last, after the quantity.
		RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_StockArea_1);
		    out.writeObject($param_StockItem_2);
		    out.writeDouble($param_double_3);
		    out.writeObject($param_EventContext_4);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		try {
		    ObjectInput in = call.getInputStream();
		    Object $result = in.readObject();
		    // A reply of another type fails the cast with ClassCastException, which passes through
		    // unchanged.
		    return ((PreProdProduceUsage) $result);
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public PersistentObjDescriptor saveUsageAndUseStock(PreProdProduceUsage $param_PreProdProduceUsage_1)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		Object $result = ref.invoke(this, $method_saveUsageAndUseStock_4,
					    new Object[]{$param_PreProdProduceUsage_1}, 8667594106310477733L);
		return ((PersistentObjDescriptor) $result);
	    } else {
		RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_PreProdProduceUsage_1);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		try {
		    ObjectInput in = call.getInputStream();
		    Object $result = in.readObject();
		    return ((PersistentObjDescriptor) $result);
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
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
     * Each entry's position is the index passed to newCall, from 0 for canProduceItem to 4 for
     * saveUsageAndUseStock, so reordering or inserting entries changes the operation that every
     * RemoteCall-path method names.
     */
    private static final Operation[] operations = {
	new Operation("boolean canProduceItem(melvefen.database.stock.StockArea, melvefen.database.stock.StockItem, double)"),
	new Operation("void deleteUsageAndRevertStock(melvefen.database.stock.usage.PreProdProduceUsage)"),
	new Operation("melvefen.database.stock.usage.PreProdManagerImpl.CycleChecker getCycleChecker()"),
	new Operation("melvefen.database.stock.usage.PreProdProduceUsage produceItem(melvefen.database.stock.StockArea, melvefen.database.stock.StockItem, double, melvefen.database.EventContext)"),
	new Operation("au.com.melvefen.persistence.cache.PersistentObjDescriptor saveUsageAndUseStock(melvefen.database.stock.usage.PreProdProduceUsage)")
    };
    static java.lang.Class remoteRefClass;
    static java.lang.Class remoteClass;
    static java.lang.Class methodClass;
    static java.lang.Class objectArrayClass;
    static java.lang.Class preProdManagerClass;
    static java.lang.Class stockAreaClass;
    static java.lang.Class stockItemClass;
    static java.lang.Class preProdProduceUsageClass;
    static java.lang.Class eventContextClass;
    
}
