/*
 * Dispatches incoming RMI calls to an ExecuteTaskAsLocalServiceImpl. It works out which of the
 * three operations was requested, reads the single Executable argument, invokes the matching
 * method and writes the reply. Operation numbers 0, 1 and 2 follow the order of the operations
 * array, which the client proxy uses in the same order.
 */
package au.com.melvefen.networkio;

public final class ExecuteTaskAsLocalServiceImpl_Skel implements java.rmi.server.Skeleton {
    private static final java.rmi.server.Operation[] operations = new java.rmi.server.Operation[] {
        new java.rmi.server.Operation("void executeTask(au.com.melvefen.persistence.Executable)"),
        new java.rmi.server.Operation("void executeTaskAsync(au.com.melvefen.persistence.Executable)"),
        new java.rmi.server.Operation("java.lang.Object executeTaskWithResult(au.com.melvefen.persistence.Executable)")
    };
    
    private static final long interfaceHash = -7718618138421119863L;
    
    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall theCall,
                         int opnum, long hash)
        throws java.lang.Exception
    {
	// A negative opnum means the caller named the method by its hash, which is mapped here to the
	// same index. Otherwise the caller sent an index and must also send this interface's hash, or
	// the call is rejected.
	if (opnum < 0) {
	    if (hash == 4733673471291945674L) {
		opnum = 0;
	    } else if (hash == 6616535690517646295L) {
		opnum = 1;
	    } else if (hash == 2161912092015541406L) {
		opnum = 2;
	    } else {
		throw new java.rmi.UnmarshalException("invalid method hash");
	    }
	} else {
	    if (hash != interfaceHash)
		throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
	}
	
	au.com.melvefen.networkio.ExecuteTaskAsLocalServiceImpl server = (au.com.melvefen.networkio.ExecuteTaskAsLocalServiceImpl) obj;
	switch (opnum) {
	case 0: // executeTask(Executable)
	{
	    au.com.melvefen.persistence.Executable $param_Executable_1;
	    // begin reading arguments
	    try {
		java.io.ObjectInput in = theCall.getInputStream();
		$param_Executable_1 = (au.com.melvefen.persistence.Executable) in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		// The input stream is released in finally before the server method runs, so argument
		// reading ends even when unmarshalling fails.
		theCall.releaseInputStream();
	    }
	    // end reading arguments
	    
	    server.executeTask($param_Executable_1);
	    
	    // begin writing return
	    try {
		// Opening the result stream with true signals a normal return; this void operation writes
		// nothing into it.
		java.io.ObjectOutput out = theCall.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	    // end writing return
	}
	break;
	case 1: // executeTaskAsync(Executable)
	{
	    au.com.melvefen.persistence.Executable $param_Executable_1;
	    // begin reading arguments
	    try {
		java.io.ObjectInput in = theCall.getInputStream();
		$param_Executable_1 = (au.com.melvefen.persistence.Executable) in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		theCall.releaseInputStream();
	    }
	    // end reading arguments
	    
	    server.executeTaskAsync($param_Executable_1);
	    
	    // begin writing return
	    try {
		java.io.ObjectOutput out = theCall.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	    // end writing return
	}
	break;
	case 2: // executeTaskWithResult(Executable)
	{
	    au.com.melvefen.persistence.Executable $param_Executable_1;
	    // begin reading arguments
	    try {
		java.io.ObjectInput in = theCall.getInputStream();
		$param_Executable_1 = (au.com.melvefen.persistence.Executable) in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		theCall.releaseInputStream();
	    }
	    // end reading arguments
	    
	    java.lang.Object $result = server.executeTaskWithResult($param_Executable_1);
	    
	    // begin writing return
	    try {
		java.io.ObjectOutput out = theCall.getResultStream(true);
		// Only this operation sends a value back: the object returned by executeTaskWithResult.
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	    // end writing return
	}
	break;
	default:
	    throw new java.rmi.UnmarshalException("invalid method number");
	}
    }

    public java.rmi.server.Operation[] getOperations() {
	try
	{
	    // A copy is returned, so callers cannot alter the shared static array.
	    return (java.rmi.server.Operation[]) operations.clone();
	}
	catch(final Throwable ex)
	{
	    throw rethrowUnchecked(ex);
	}
    }

    /**
     * At the call site T is inferred as an unchecked type and the cast is erased, so any
     * Throwable, checked or not, is thrown without being declared. The RuntimeException return
     * type only lets callers write throw rethrowUnchecked(ex).
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(final Throwable exception) throws T {
        throw (T) exception;
    }
}
