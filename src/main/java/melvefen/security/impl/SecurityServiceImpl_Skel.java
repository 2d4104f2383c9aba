/*
 * Server-side RMI dispatcher for SecurityServiceImpl. dispatch resolves the requested operation,
 * reads its arguments from the call, invokes the matching method on the server object and writes
 * the result back. Operations are numbered 0 to 2 in the same order as the operations array.
 */
package melvefen.security.impl;

// RMI skeleton for SecurityServiceImpl.

public final class SecurityServiceImpl_Skel implements java.rmi.server.Skeleton
{
    private static final java.rmi.server.Operation[] operations = {
	new java.rmi.server.Operation("java.lang.String getExpiryDate()"),
	new java.rmi.server.Operation("boolean isDeliveryModeAvailable(melvefen.database.hardware.Terminal)"),
	new java.rmi.server.Operation("java.lang.String updateKey(java.lang.String)")
    };
    
    private static final long interfaceHash = -5641942355380961895L;
    
    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int opnum, long hash)
	throws java.lang.Exception
    {
	// A negative opnum means the client names the method by its method hash, which is mapped here
	// to the operation number. A non-negative opnum is accepted only with the matching interface
	// hash.
	if (opnum < 0) {
	    if (hash == -6452778698287121797L) {
		opnum = 0;
	    } else if (hash == 6878767282684377795L) {
		opnum = 1;
	    } else if (hash == -7068921144476736637L) {
		opnum = 2;
	    } else {
		throw new java.rmi.UnmarshalException("invalid method hash");
	    }
	} else {
	    if (hash != interfaceHash)
		throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
	}
	
	// The cast throws ClassCastException if a different remote object is passed.
	SecurityServiceImpl server = (SecurityServiceImpl) obj;
	switch (opnum) {
	case 0:
	{
	    // getExpiryDate takes no arguments, so the input stream is released straight away.
	    call.releaseInputStream();
	    String $result = server.getExpiryDate();
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
		break;
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	}
	    
	case 1:
	{
	    melvefen.database.hardware.Terminal $param_Terminal_1;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_Terminal_1 = (melvefen.database.hardware.Terminal) in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		// The input stream is released whether or not unmarshalling succeeded, before the server
		// method runs.
		call.releaseInputStream();
	    }
	    boolean $result = server.isDeliveryModeAvailable($param_Terminal_1);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		// getResultStream(true) marks a normal return, and the boolean is written as a primitive.
		out.writeBoolean($result);
		break;
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	}
	    
	case 2:
	{
	    String $param_String_1;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    String $result = server.updateKey($param_String_1);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
		break;
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	}
	    
	default:
	    // Reached for a non-negative opnum outside 0 to 2.
	    throw new java.rmi.UnmarshalException("invalid method number");
	}
    }
    
    public java.rmi.server.Operation[] getOperations() {
	// Returns a copy so callers cannot alter the shared array.
	return (java.rmi.server.Operation[]) operations.clone();
    }
    
}
