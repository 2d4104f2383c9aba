/*
 * Acts as the client-side proxy for ExecuteTaskAsLocalService: each method sends its Executable
 * over the remote reference, and executeTaskWithResult also returns the object sent back. The
 * static block chooses between two ways of calling. One is the reflective invoke with a per-method
 * hash; the other is the newCall path, which names the operation by index plus the interface hash.
 * Both must match the numbering and hashes the server dispatcher expects.
 */
package au.com.melvefen.networkio;

public final class ExecuteTaskAsLocalServiceImpl_Stub
    extends java.rmi.server.RemoteStub
    implements au.com.melvefen.networkio.ExecuteTaskAsLocalService, java.rmi.Remote
{
    private static final java.rmi.server.Operation[] operations = new java.rmi.server.Operation[] {
        new java.rmi.server.Operation("void executeTask(au.com.melvefen.persistence.Executable)"),
        new java.rmi.server.Operation("void executeTaskAsync(au.com.melvefen.persistence.Executable)"),
        new java.rmi.server.Operation("java.lang.Object executeTaskWithResult(au.com.melvefen.persistence.Executable)")
    };
    
    private static final long interfaceHash = -7718618138421119863L;
    
    /**
     * A fixed value, so this stub's serialized form does not depend on a computed class hash.
     */
    private static final long serialVersionUID = 2;
    
    private static boolean useNewInvoke;
    
    private static java.lang.reflect.Method $method_executeTask_0;
    private static java.lang.reflect.Method $method_executeTaskAsync_1;
    private static java.lang.reflect.Method $method_executeTaskWithResult_2;

    static {
	// Probes for RemoteRef.invoke(Remote, Method, Object[], long); if present, useNewInvoke is set
	// and the three interface Method objects are looked up for it. A NoSuchMethodException leaves
	// useNewInvoke false and the newCall path in use.
	try {
	    java.rmi.server.RemoteRef.class.getMethod("invoke", new java.lang.Class<?>[] {
		java.rmi.Remote.class,
		java.lang.reflect.Method.class,
		java.lang.Object[].class,
		long.class
	    });
	    useNewInvoke = true;
	    $method_executeTask_0 = au.com.melvefen.networkio.ExecuteTaskAsLocalService.class.getMethod("executeTask", new java.lang.Class<?>[] {
		au.com.melvefen.persistence.Executable.class
	    });
	    $method_executeTaskAsync_1 = au.com.melvefen.networkio.ExecuteTaskAsLocalService.class.getMethod("executeTaskAsync", new java.lang.Class<?>[] {
		au.com.melvefen.persistence.Executable.class
	    });
	    $method_executeTaskWithResult_2 = au.com.melvefen.networkio.ExecuteTaskAsLocalService.class.getMethod("executeTaskWithResult", new java.lang.Class<?>[] {
		au.com.melvefen.persistence.Executable.class
	    });
	} catch (java.lang.NoSuchMethodException e) {
	    useNewInvoke = false;
	}
    }
    
    // constructors
    public ExecuteTaskAsLocalServiceImpl_Stub() {
	super();
    }
    /**
     * The RemoteRef stored here carries every call these methods make.
     */
    public ExecuteTaskAsLocalServiceImpl_Stub(java.rmi.server.RemoteRef ref) {
	super(ref);
    }
    
    // methods from remote interfaces
    
    // implementation of executeTask(Executable)
    public void executeTask(final au.com.melvefen.persistence.Executable $param_Executable_1)
	throws java.rmi.RemoteException
    {
	try {
	    if (useNewInvoke) {
	       	// The long passed here is the same value the dispatcher maps to operation 0.
	       	ref.invoke(this, $method_executeTask_0, new java.lang.Object[] {$param_Executable_1}, 4733673471291945674L);
	       	return;
	    }
	    // Index 0 selects executeTask in the operations array; the argument is written to the
	    // call's stream, invoke sends it, and done releases the call.
	    java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 0, interfaceHash);
	    try {
		java.io.ObjectOutput out = call.getOutputStream();
		out.writeObject($param_Executable_1);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of executeTaskAsync(Executable)
    public void executeTaskAsync(final au.com.melvefen.persistence.Executable $param_Executable_1)
	throws java.rmi.RemoteException
    {
	try {
	    if (useNewInvoke) {
	       	ref.invoke(this, $method_executeTaskAsync_1, new java.lang.Object[] {$param_Executable_1}, 6616535690517646295L);
	       	return;
	    }
	    // Index 1 here and the hash passed above both select executeTaskAsync on the server side.
	    java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 1, interfaceHash);
	    try {
		java.io.ObjectOutput out = call.getOutputStream();
		out.writeObject($param_Executable_1);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of executeTaskWithResult(Executable)
    public java.lang.Object executeTaskWithResult(final au.com.melvefen.persistence.Executable $param_Executable_1)
	throws java.rmi.RemoteException
    {
	try {
	    if (useNewInvoke) {
	       	java.lang.Object $result =
	       	  ref.invoke(this, $method_executeTaskWithResult_2, new java.lang.Object[] {$param_Executable_1}, 2161912092015541406L);
	       	return ($result);
	    }
	    java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 2, interfaceHash);
	    try {
		java.io.ObjectOutput out = call.getOutputStream();
		out.writeObject($param_Executable_1);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    // After invoke, the returned object is read from the call; done runs in finally, so the
	    // call is released even when reading the result fails.
	    java.lang.Object $result;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$result = in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling return", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return ($result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
}
