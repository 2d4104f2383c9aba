/*
 * Receives remote calls for the sales component usage service on the server side and forwards them
 * to a local implementation. dispatch first works out which useLinkedStock overload is meant,
 * either from a per-method hash or from an operation number checked against the interface hash. It
 * then reads the six arguments from the call's input stream in declaration order, releases that
 * stream, invokes the server object and writes any result to the result stream. The operation
 * table and the argument order must match the stub, because callers send only an index or hash
 * plus the serialized arguments.
 */
package melvefen.services.sales;

import au.com.melvefen.persistence.cache.PersistentObjDescriptor;
import au.com.melvefen.units.SalesQuantity;

import java.util.List;

import melvefen.database.sales.SalesComponent;
import melvefen.database.stock.StockArea;
import melvefen.database.users.User;

public final class SalesComponentUsageService_Skel implements java.rmi.server.Skeleton {
    /**
     * The position in this array is the operation number: 0 is the void overload taking a
     * descriptor, and 1 is the List-returning overload taking a SalesComponent.
     */
    private static final java.rmi.server.Operation[] operations = {
	new java.rmi.server.Operation("void useLinkedStock(au.com.melvefen.persistence.cache.PersistentObjDescriptor, au.com.melvefen.units.SalesQuantity, melvefen.database.users.User, java.lang.String, java.lang.String, melvefen.database.stock.StockArea)"),
	new java.rmi.server.Operation("java.util.List useLinkedStock(melvefen.database.sales.SalesComponent, au.com.melvefen.units.SalesQuantity, melvefen.database.users.User, java.lang.String, java.lang.String, melvefen.database.stock.StockArea)")
    };
    
    /**
     * Callers that send an operation number must send this same value, otherwise dispatch throws
     * SkeletonMismatchException.
     */
    private static final long interfaceHash = 4718228382296626994L;
    
    
    public java.rmi.server.Operation[] getOperations() {
	// Returns a copy, so callers cannot replace entries of the shared static table.
	return (java.rmi.server.Operation[]) operations.clone();
    }
    
    @SuppressWarnings("unchecked")
    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int opnum, long hash)
	throws Exception
    {
	// A negative opnum means the caller named the method by hash rather than by number. Each known
	// hash maps onto an operation index, so both call styles reach the same switch case, and an
	// unknown hash is rejected here.
	if (opnum < 0) {
	    if (hash == 6634505395104083136L) {
		opnum = 0;
	    } else if (hash == 5694911444287248945L) {
		opnum = 1;
	    } else {
		throw new java.rmi.UnmarshalException("invalid method hash");
	    }
	} else {
	    if (hash != interfaceHash)
		throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
	}
	
	// Throws ClassCastException if the exported object does not implement
	// SalesComponentUsageService.
	SalesComponentUsageService server = (SalesComponentUsageService) obj;
	switch (opnum) {
	case 0: // useLinkedStock(PersistentObjDescriptor, SalesQuantity, User, String, String, StockArea)
	{
	    PersistentObjDescriptor $param_PersistentObjDescriptor_1;
	    SalesQuantity $param_SalesQuantity_2;
	    User $param_User_3;
	    String $param_String_4;
	    String $param_String_5;
	    StockArea $param_StockArea_6;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		// Arguments must be read in exactly the order the stub wrote them, or a cast fails with a
		// ClassCastException, which the catch clauses below do not convert.
		$param_PersistentObjDescriptor_1 = (PersistentObjDescriptor)in.readObject();
		$param_SalesQuantity_2 = (SalesQuantity)in.readObject();
		$param_User_3 = (User)in.readObject();
		$param_String_4 = (String)in.readObject();
		$param_String_5 = (String)in.readObject();
		$param_StockArea_6 = (StockArea)in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		// The input stream is released even when unmarshalling fails, and always before the
		// service method runs.
		call.releaseInputStream();
	    }
	    server.useLinkedStock($param_PersistentObjDescriptor_1, $param_SalesQuantity_2, $param_User_3, $param_String_4, $param_String_5, $param_StockArea_6);
	    try {
		// Opening the result stream with true reports a normal return; for this void overload
		// nothing is written to it.
		call.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	    break;
	}
	
	case 1: // useLinkedStock(SalesComponent, SalesQuantity, User, String, String, StockArea)
	{
	    SalesComponent $param_SalesComponent_1;
	    SalesQuantity $param_SalesQuantity_2;
	    User $param_User_3;
	    String $param_String_4;
	    String $param_String_5;
	    StockArea $param_StockArea_6;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_SalesComponent_1 = (SalesComponent)in.readObject();
		$param_SalesQuantity_2 = (SalesQuantity)in.readObject();
		$param_User_3 = (User)in.readObject();
		$param_String_4 = (String)in.readObject();
		$param_String_5 = (String)in.readObject();
		$param_StockArea_6 = (StockArea)in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    // The returned list is serialized as the call's result, so a non-serializable element
	    // surfaces as a MarshalException.
	    List $result = server.useLinkedStock($param_SalesComponent_1, $param_SalesQuantity_2, $param_User_3, $param_String_4, $param_String_5, $param_StockArea_6);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	    break;
	}
	
	default:
	    // Reached only for a non-negative opnum of 2 or more, because hash-identified calls are
	    // mapped to 0 or 1 or rejected earlier.
	    throw new java.rmi.UnmarshalException("invalid method number");
	}
    }
}
