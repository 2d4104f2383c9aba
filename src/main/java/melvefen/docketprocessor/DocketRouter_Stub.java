/*
 * Client-side RMI stub that forwards the three IONotification callbacks for a JobID to a remote
 * object through the inherited RemoteRef. A static initializer checks whether RemoteRef offers the
 * four-argument reflective invoke and, if it does, caches the three interface Methods. When that
 * check succeeds, each call hands the cached Method and a one-element argument array to that
 * invoke. Otherwise it opens a RemoteCall by operation index, writes the JobID into it, invokes it
 * and then calls done. Runtime and remote exceptions pass through unchanged, and any other checked
 * exception is wrapped in UnexpectedException.
 */
package melvefen.docketprocessor;

import au.com.melvefen.networkio.IONotification;
import au.com.melvefen.networkio.JobID;

import java.io.IOException;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class DocketRouter_Stub extends RemoteStub implements IONotification, Remote{
	/**
	 * The fallback path picks entries by position, so index 0 must stay jobComplete, 1 jobError
	 * and 2 jobStarted.
	 */
	private static final Operation[] operations = { new Operation("void jobComplete(au.com.melvefen.networkio.JobID)"), new Operation("void jobError(au.com.melvefen.networkio.JobID)"), new Operation("void jobStarted(au.com.melvefen.networkio.JobID)") };
	private static final long interfaceHash = 512708555563678893L;
	private static final long serialVersionUID = 2L;
	/**
	 * Decided once per class load by the static initializer and read by every call to choose
	 * between the two invocation paths.
	 */
	private static boolean useNewInvoke;
	private static Method $method_jobComplete_0;
	private static Method $method_jobError_1;
	private static Method $method_jobStarted_2;
	
	
	public DocketRouter_Stub() {
	}
	
	static {
		try {
			Class remoteRefClass = java.rmi.server.RemoteRef.class;
			Class[] paramTypes = { java.rmi.Remote.class, java.lang.reflect.Method.class, Object[].class, long.class };
			// The returned Method is discarded; only whether this lookup throws
			// NoSuchMethodException matters.
			remoteRefClass.getMethod("invoke", paramTypes);
			useNewInvoke = true;
			Class ionotificationClass = au.com.melvefen.networkio.IONotification.class;
			Class jobIdClass = au.com.melvefen.networkio.JobID.class;
			// The flag is already true at this point, so if any of these lookups throws, the catch
			// resets it to false and the stub uses the older call path.
			$method_jobComplete_0 = ionotificationClass.getMethod("jobComplete", new Class[] { jobIdClass });
			$method_jobError_1 = ionotificationClass.getMethod("jobError", new Class[] { jobIdClass });
			$method_jobStarted_2 = ionotificationClass.getMethod("jobStarted", new Class[] { jobIdClass });
		} 
		catch (NoSuchMethodException e) {
			useNewInvoke = false;
		}
	}
	
	public DocketRouter_Stub(RemoteRef ref) {
		super(ref);
	}

	
	public void jobComplete(JobID jobID) throws RemoteException {
		try{
			if (useNewInvoke) {
				ref.invoke(this, $method_jobComplete_0, new Object[] { jobID }, -6828629648698493986L);
			}
			else {
				// Operation index 0 selects the jobComplete entry, and the literal is the same
				// value as interfaceHash.
				RemoteCall call = ref.newCall(this, operations, 0, 512708555563678893L);
				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject(jobID);
				}
				catch (IOException e) {
					// A write failure leaves here before invoke, so the call is neither invoked
					// nor passed to done.
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				ref.done(call);
			}
		}
		catch (RuntimeException e){
			throw e;
		}
		catch (RemoteException e){
			throw e;
		}
		catch (Exception e){
			// RuntimeException and RemoteException are caught first, so only other checked
			// exceptions reach this wrapper.
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	
	public void jobError(JobID jobID) throws RemoteException {		
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_jobError_1, new Object[] { jobID }, -4720936795629552155L);
			}
			else {
				// Index 1 selects the jobError entry in operations.
				RemoteCall call = ref.newCall(this, operations, 1, 512708555563678893L);
				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject(jobID);
				}
				catch (IOException e) {
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				ref.done(call);
			}
		}
		catch (RuntimeException e){
			throw e;
		}
		catch (RemoteException e){
			throw e;
		}
		catch (Exception e){
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	
	public void jobStarted(JobID jobID) throws RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_jobStarted_2, new Object[] { jobID }, -7574092477789653221L);
			}
			else {
				// Index 2 selects the jobStarted entry in operations.
				RemoteCall call = ref.newCall(this, operations, 2, 512708555563678893L);
				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject(jobID);
				}
				catch (IOException e) {
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				ref.done(call);
			}
		}
		catch (RuntimeException e){
			throw e;
		}
		catch (RemoteException e){
			throw e;
		}
		catch (Exception e){
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}
}
