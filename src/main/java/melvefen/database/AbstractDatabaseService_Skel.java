/*
 * RMI skeleton for AbstractDatabaseService on the server side: dispatch validates the operation
 * number and interface hash, then selects a method by operation number. The operations table is
 * empty, so any call that passes both checks still ends in UnmarshalException.
 */
package melvefen.database;

import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

public final class AbstractDatabaseService_Skel
    implements Skeleton
{
    private static final Operation[] operations = new Operation[] {
	
    };
    
    private static final long interfaceHash =
	3103311997983563335L;
    
    public Operation[] getOperations() {
	return (Operation[]) operations.clone();
    }
    
    public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
	throws Exception
    {
	if (opnum < 0) {
	    throw new UnmarshalException("invalid method hash");
	}
	
	// This hash equals the one in AbstractDatabaseService_Stub; any other value throws
	// SkeletonMismatchException.
	if (hash != interfaceHash)
	    throw new SkeletonMismatchException("interface hash mismatch");
	
	AbstractDatabaseService server = (AbstractDatabaseService) obj;
	switch (opnum) {
	default:
	    throw new UnmarshalException("invalid method number");
	}
    }
    
}
