/*
 * Receives calls on the server side and dispatches them to DatabaseMaintenanceServiceImpl. For
 * each call it picks one of five operations, reads the arguments, invokes the method and writes
 * the result back. An operation can be named in two ways. A negative opnum comes with a per-method
 * hash, which is mapped to an index. A non-negative opnum must come with the matching interface
 * hash. The operation order and the hashes must agree with DatabaseMaintenanceServiceImpl_Stub, or
 * calls reach the wrong method or are rejected.
 */
package au.com.melvefen.database;

import au.com.melvefen.guicore.task.TaskInterrupter;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

public final class DatabaseMaintenanceServiceImpl_Skel implements Skeleton {
    /**
     * An entry's position is its opnum, in the same order the stub uses in newCall.
     */
    private static final Operation[] operations = {
	new Operation("boolean checkDatabase(au.com.melvefen.guicore.task.TaskInterrupter)"),
	new Operation("boolean optimizeDatabase()"),
	new Operation("boolean optimizeTable(java.lang.String)"),
	new Operation("void repair(au.com.melvefen.guicore.task.TaskInterrupter)"),
	new Operation("void repairAndOptimise(au.com.melvefen.guicore.task.TaskInterrupter)")
    };
    
    /**
     * Must equal the stub's interfaceHash, and it is checked only on calls that name an operation
     * by index.
     */
    private static final long interfaceHash = 4778533324942055895L;
    
    public Operation[] getOperations() {
	// Returns a copy so callers cannot change the shared static table.
	return (Operation[]) operations.clone();
    }
    
    public final void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
	throws Exception
    {
	// A negative opnum means the caller sent a per-method hash, and each constant matches the one
	// the stub passes for the same method. For example, the checkDatabase hash maps to opnum 0.
	if (opnum < 0) {
	    if (hash == 5086116022912307321L) {
		opnum = 0;
	    } else if (hash == -5109257048379120465L) {
		opnum = 1;
	    } else if (hash == -8868177060841551700L) {
		opnum = 2;
	    } else if (hash == -1838081013635092626L) {
		opnum = 3;
	    } else if (hash == -1934090673111192181L) {
		opnum = 4;
	    } else {
		throw new UnmarshalException("invalid method hash");
	    }
	} else {
	    // On an index-based call a different interface hash means the two sides disagree, so the
	    // call is refused.
	    if (hash != interfaceHash)
		throw new SkeletonMismatchException("interface hash mismatch");
	}
	
	// The target must be a DatabaseMaintenanceServiceImpl, or this cast throws ClassCastException.
	DatabaseMaintenanceServiceImpl server = (DatabaseMaintenanceServiceImpl) obj;
	switch (opnum) {
	case 0:
	{
	    TaskInterrupter $param_TaskInterrupter_1;
	    try {
		ObjectInput in = call.getInputStream();
		// A failure to read or deserialise the argument is wrapped as UnmarshalException before
		// the server method runs.
		$param_TaskInterrupter_1 = (TaskInterrupter) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		// The input stream is released before the server method is invoked, whether or not reading
		// succeeded.
		call.releaseInputStream();
	    }
	    boolean $result = server.checkDatabase($param_TaskInterrupter_1);
	    try {
		// getResultStream(true) marks a normal return, and the primitive boolean written here is
		// what the stub's readBoolean expects.
		ObjectOutput out = call.getResultStream(true);
		out.writeBoolean($result);
	    } catch (IOException ex) {
		throw new MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	case 1:
	{
	    // This operation takes no arguments, but its input stream is still released before the
	    // call.
	    call.releaseInputStream();
	    boolean $result = server.optimizeDatabase();
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeBoolean($result);
	    } catch (IOException ex) {
		throw new MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	case 2:
	{
	    String $param_String_1;
	    try {
		ObjectInput in = call.getInputStream();
		$param_String_1 = (String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    boolean $result = server.optimizeTable($param_String_1);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeBoolean($result);
	    } catch (IOException ex) {
		throw new MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	case 3:
	{
	    TaskInterrupter $param_TaskInterrupter_1;
	    try {
		ObjectInput in = call.getInputStream();
		$param_TaskInterrupter_1 = (TaskInterrupter) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    server.repair($param_TaskInterrupter_1);
	    try {
		// A void method opens the result stream with no payload, so the caller still sees a normal
		// return.
		call.getResultStream(true);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	
	case 4:
	{
	    TaskInterrupter $param_TaskInterrupter_1;
	    try {
		ObjectInput in = call.getInputStream();
		$param_TaskInterrupter_1 = (TaskInterrupter) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    server.repairAndOptimise($param_TaskInterrupter_1);
	    try {
		call.getResultStream(true);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	
	default:
	    // Any opnum above 4 that passed the hash checks is rejected here.
	    throw new UnmarshalException("invalid method number");
	}
    }
}
