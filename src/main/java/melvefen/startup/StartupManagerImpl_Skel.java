/*
 * RMI skeleton that dispatches incoming remote calls for StartupManagerImpl. Its only operation is
 * getStatus, and it writes the result back to the caller.
 */
package melvefen.startup;

import java.io.IOException;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

public final class StartupManagerImpl_Skel implements Skeleton {
    private static final Operation[] operations = {
	new Operation("java.lang.String getStatus()")
    };
    
    private static final long interfaceHash = 4887330796646614140L;
    
    public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
	throws Exception
    {
	// A negative opnum means the caller picked the method by hash, so that hash must match
	// getStatus. Otherwise the interface hash is checked.
	if (opnum < 0) {
	    if (hash != 9222340217560959721L) {
		throw new UnmarshalException("invalid method hash");
	    }
	    opnum = 0;
	} else {
	    if (hash != 4887330796646614140L) {
		throw new SkeletonMismatchException("interface hash mismatch");
	    }
	}
	
	StartupManagerImpl server = (StartupManagerImpl) obj;
	switch (opnum) {
	case 0:
	{
	    // getStatus takes no arguments, so the input stream is released before the call.
	    call.releaseInputStream();
	    String $result = server.getStatus();
	    try {
		// Passing true marks the result stream as a normal return and not an exception.
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	    
	default:
	    throw new UnmarshalException("invalid method number");
	}
    }
    
    public Operation[] getOperations() {
	try {
	    // Returns a clone, so callers cannot alter the shared operations array.
	    return (Operation[]) operations.clone();
	} catch (Throwable e) {
	    throw rethrow(e);
	}
    }
    
    /**
     * The unchecked generic cast lets any Throwable be rethrown without declaring it.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable $ex) throws T {
        throw (T)$ex;
    }
}
