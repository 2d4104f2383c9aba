/*
 * Server-side dispatcher that receives a remote call and checks how the caller identified the
 * method. It then runs requestTime on the target TimeServerImpl and writes the long result back on
 * the call's result stream.
 */
package melvefen.timesync;

import java.io.IOException;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

// RMI skeleton dispatching remote calls to TimeServerImpl.

public final class TimeServerImpl_Skel
    implements Skeleton
{
    private static final Operation[] operations = {
	new Operation("long requestTime()")
    };
    
    private static final long interfaceHash = -7038200986755253471L;
    
    public Operation[] getOperations() {
	// The copy keeps callers from altering the shared static operation table.
	return (Operation[]) operations.clone();
    }
    
    public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
	throws Exception
    {
	// A negative opnum means the caller named the method by hash. Only the one accepted hash is
	// mapped to operation 0, and any other hash is rejected. A numbered call must instead match
	// the interface hash.
	if (opnum < 0) {
	    if (hash == -947801380796243700L) {
		opnum = 0;
	    } else {
		throw new UnmarshalException("invalid method hash");
	    }
	}
	else {
	    if (hash != interfaceHash)
		throw new SkeletonMismatchException("interface hash mismatch");
	}
	
	TimeServerImpl server = (TimeServerImpl) obj;
	switch (opnum) {
	case 0: // requestTime()
	{
	    // requestTime takes no arguments, so the input stream is released before invoking it.
	    call.releaseInputStream();
	    long $result = server.requestTime();
	    try {
		// The true flag marks a normal return, and a write failure is rethrown as
		// MarshalException.
		ObjectOutput out = call.getResultStream(true);
		out.writeLong($result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	
	default:
	    throw new UnmarshalException("invalid method number");
	}
    }
}
