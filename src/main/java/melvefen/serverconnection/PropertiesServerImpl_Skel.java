/*
 * Receives incoming calls for PropertiesServerImpl: it checks the operation number or method hash,
 * reads the single String argument, calls getProperty and writes the returned object back as the
 * result.
 */
package melvefen.serverconnection;

public final class PropertiesServerImpl_Skel implements java.rmi.server.Skeleton {
    private static final java.rmi.server.Operation[] operations = new java.rmi.server.Operation[] {
	new java.rmi.server.Operation("java.lang.Object getProperty(java.lang.String)")
    };
    
    private static final long interfaceHash = -3469650457029102557L;
    
    /**
     * Returns a copy so callers cannot change the shared static operations array.
     */
    public java.rmi.server.Operation[] getOperations() {
	return (java.rmi.server.Operation[]) operations.clone();
    }
    
    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int opnum, long hash)
	throws java.lang.Exception
    {
	// A negative opnum means the caller identified the method by hash; only the one accepted hash
	// is mapped to operation 0, and any other hash is rejected. A non-negative opnum instead
	// requires the whole interface hash to match.
	if (opnum < 0) {
	    if (hash == 712322043793611882L) {
		opnum = 0;
	    } else {
		throw new java.rmi.UnmarshalException("invalid method hash");
	    }
	} else {
	    if (hash != interfaceHash)
		throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
	}
	
	PropertiesServerImpl server = (PropertiesServerImpl) obj;
	switch (opnum) {
	case 0: // getProperty(String)
	{
	    String propertyName;
	    java.lang.Object $result;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		propertyName = (java.lang.String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		// Releases the input stream in every case, including failed unmarshalling, before the
		// method runs.
		call.releaseInputStream();
	    }
	    // Exceptions thrown by getProperty, such as IllegalArgumentException for an unknown name,
	    // are not wrapped here and propagate out of dispatch.
	    $result = server.getProperty(propertyName);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	    break;
	}
	    
	default:
	    throw new java.rmi.UnmarshalException("invalid method number");
	}
    }
}
