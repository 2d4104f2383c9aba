/*
 * Acts as the client-side proxy: it implements DatabaseMaintenanceService and forwards each call
 * to the remote DatabaseMaintenanceServiceImpl through the RemoteRef held by RemoteStub. A static
 * initialiser decides once which calling style to use. If RemoteRef has the four-argument invoke,
 * calls pass a reflected Method, an argument array and a per-method hash. Otherwise each call
 * opens a RemoteCall with an operation index and the interface hash, writes the arguments and
 * reads the result itself. In both styles RuntimeException and RemoteException reach the caller
 * unchanged, and any other checked exception is wrapped in UnexpectedException. The indices and
 * hashes must match DatabaseMaintenanceServiceImpl_Skel.
 */
package au.com.melvefen.database;

import au.com.melvefen.guicore.task.TaskInterrupter;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class DatabaseMaintenanceServiceImpl_Stub extends RemoteStub implements DatabaseMaintenanceService, Remote {
    /**
     * The array index is the opnum passed to newCall, and it must follow the skeleton's order.
     */
    private static final Operation[] operations = {
	new Operation("boolean checkDatabase(au.com.melvefen.guicore.task.TaskInterrupter)"),
	new Operation("boolean optimizeDatabase()"),
	new Operation("boolean optimizeTable(java.lang.String)"),
	new Operation("void repair(au.com.melvefen.guicore.task.TaskInterrupter)"),
	new Operation("void repairAndOptimise(au.com.melvefen.guicore.task.TaskInterrupter)")
    };
    
    private static final long interfaceHash = 4778533324942055895L;
    private static final long serialVersionUID = 2;
    
    /**
     * Set once at class load, and shared by all five methods to choose a calling path.
     */
    private static boolean useNewInvoke;
    private static java.lang.reflect.Method $method_checkDatabase_0;
    private static java.lang.reflect.Method $method_optimizeDatabase_1;
    private static java.lang.reflect.Method $method_optimizeTable_2;
    private static java.lang.reflect.Method $method_repair_3;
    private static java.lang.reflect.Method $method_repairAndOptimise_4;
    
    static {
	try {
	    // This probe only tests whether the method exists, and NoSuchMethodException signals that
	    // it does not.
	    java.rmi.server.RemoteRef.class.getMethod("invoke", new Class[] {
		java.rmi.Remote.class,
		java.lang.reflect.Method.class,
		java.lang.Object[].class,
		long.class
	    });
	    // Set to true before the lookups below, but it falls back to false if any interface method
	    // cannot be found either.
	    useNewInvoke = true;
	    $method_checkDatabase_0 = DatabaseMaintenanceService.class.getMethod("checkDatabase", new Class[] {au.com.melvefen.guicore.task.TaskInterrupter.class});
	    $method_optimizeDatabase_1 = DatabaseMaintenanceService.class.getMethod("optimizeDatabase", new Class[] {});
	    $method_optimizeTable_2 = DatabaseMaintenanceService.class.getMethod("optimizeTable", new Class[] {java.lang.String.class});
	    $method_repair_3 = DatabaseMaintenanceService.class.getMethod("repair", new Class[] {au.com.melvefen.guicore.task.TaskInterrupter.class});
	    $method_repairAndOptimise_4 = DatabaseMaintenanceService.class.getMethod("repairAndOptimise", new Class[] {au.com.melvefen.guicore.task.TaskInterrupter.class});
	} catch (java.lang.NoSuchMethodException e) {
	    useNewInvoke = false;
	}
    }
    
    /**
     * Leaves ref unset, so calls fail until a reference is supplied by some other means.
     */
    public DatabaseMaintenanceServiceImpl_Stub() {
	super();
    }
    
    /**
     * The RemoteRef given here is the ref field that every method below sends through.
     */
    public DatabaseMaintenanceServiceImpl_Stub(RemoteRef ref) {
	super(ref);
    }
    
    public boolean checkDatabase(TaskInterrupter $param_TaskInterrupter_1)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// The result comes back boxed as a Boolean and is unboxed before returning.
		Object $result = ref.invoke(this, $method_checkDatabase_0, new Object[] {$param_TaskInterrupter_1}, 5086116022912307321L);
		return ((Boolean) $result).booleanValue();
	    } else {
		// Opnum 0 with interfaceHash is the pair the skeleton checks on index-based calls.
		RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_TaskInterrupter_1);
		} catch (java.io.IOException ex) {
		    throw new MarshalException("error marshalling arguments", ex);
		}
		// Sends the call and waits for the reply before the result stream is read.
		ref.invoke(call);
		boolean $result;
		try {
		    ObjectInput in = call.getInputStream();
		    $result = in.readBoolean();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    // Runs even if reading the boolean fails, so the call is always released.
		    ref.done(call);
		}
		return $result;
	    }
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    // Only checked exceptions other than RemoteException reach here, because the two earlier
	    // catches rethrow those unchanged.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public boolean optimizeDatabase()
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// A null argument array is passed because optimizeDatabase takes no parameters.
		Object $result = ref.invoke(this, $method_optimizeDatabase_1, null, -5109257048379120465L);
		return ((Boolean) $result).booleanValue();
	    } else {
		// Nothing is written to the output stream, which matches skeleton case 1, where no
		// argument is read.
		RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
		ref.invoke(call);
		boolean $result;
		try {
		    ObjectInput in = call.getInputStream();
		    $result = in.readBoolean();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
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
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public boolean optimizeTable(String $param_String_1)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// The table name goes in a one-element array, and the server quotes it before using it in
		// SQL.
		Object $result = ref.invoke(this, $method_optimizeTable_2, new Object[] {$param_String_1}, -8868177060841551700L);
		return ((Boolean) $result).booleanValue();
	    } else {
		RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    // The String is written as an object, which is how skeleton case 2 reads it back.
		    out.writeObject($param_String_1);
		} catch (java.io.IOException ex) {
		    throw new MarshalException("error marshalling arguments", ex);
		}
		ref.invoke(call);
		boolean $result;
		try {
		    ObjectInput in = call.getInputStream();
		    $result = in.readBoolean();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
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
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public void repair(TaskInterrupter $param_TaskInterrupter_1)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// The invoke result is ignored because repair returns nothing.
		ref.invoke(this, $method_repair_3, new Object[] {$param_TaskInterrupter_1}, -1838081013635092626L);
	    } else {
		RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_TaskInterrupter_1);
		} catch (java.io.IOException ex) {
		    throw new MarshalException("error marshalling arguments", ex);
		}
		ref.invoke(call);
		// There is no return value to read, so the call is released right after invoke returns.
		ref.done(call);
	    }
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public void repairAndOptimise(TaskInterrupter $param_TaskInterrupter_1)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// Same as repair, but with this method's own hash, so the skeleton maps it to opnum 4.
		ref.invoke(this, $method_repairAndOptimise_4, new Object[] {$param_TaskInterrupter_1}, -1934090673111192181L);
	    } else {
		RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_TaskInterrupter_1);
		} catch (java.io.IOException ex) {
		    throw new MarshalException("error marshalling arguments", ex);
		}
		ref.invoke(call);
		// As in repair, only a normal return is awaited before the call is released.
		ref.done(call);
	    }
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    // Wraps any remaining checked exception so the method can still declare only
	    // RemoteException.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
}
