/*
 * Receives remote calls for DocketRouter's jobComplete, jobError and jobStarted. For each call it
 * reads one JobID argument, invokes the matching method on the target DocketRouter and returns an
 * empty result. An incoming call identifies its method either by a per-method hash or by an
 * operation number plus the interface hash, and any other value is rejected with an exception.
 */
package melvefen.docketprocessor;

import au.com.melvefen.networkio.JobID;

import java.io.IOException;
import java.io.ObjectInput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

public final class DocketRouter_Skel implements Skeleton
{
  /**
   * The array order sets the operation numbers: index 0 is jobComplete, 1 is jobError and 2 is
   * jobStarted, matching the switch cases in dispatch.
   */
  private static final Operation[] operations = new Operation[] {
    new Operation("void jobComplete(au.com.melvefen.networkio.JobID)"),
    new Operation("void jobError(au.com.melvefen.networkio.JobID)"),
    new Operation("void jobStarted(au.com.melvefen.networkio.JobID)")
  };
  
  /**
   * Same value that dispatch compares against when a call arrives with an operation number.
   */
  private static final long interfaceHash = 512708555563678893L;
  
  public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
      throws Exception
  {
    // A negative opnum means the caller named the method by its hash. That hash is mapped to an
    // operation index here, and an unknown hash raises UnmarshalException. A non-negative opnum
    // must come with the matching interface hash, or SkeletonMismatchException is thrown.
    if (opnum < 0) {
      if (hash == -6828629648698493986L) {
        opnum = 0;
      } else if (hash == -4720936795629552155L) {
        opnum = 1;
      } else if (hash == -7574092477789653221L) {
        opnum = 2;
      } else {
        throw new UnmarshalException("invalid method hash");
      }
    } else if (hash != 512708555563678893L) {
      throw new SkeletonMismatchException("interface hash mismatch");
    }
    
    // Throws ClassCastException if the dispatched object is not a DocketRouter.
    DocketRouter server = (DocketRouter)obj;
    switch (opnum) {
    case 0: 
      JobID $param_JobID_1;
      try {
        ObjectInput in = call.getInputStream();
        $param_JobID_1 = (JobID)in.readObject();
      }
      catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        // The input stream is released whether or not the read succeeds, and always before the
        // router method runs.
        call.releaseInputStream();
      }
      server.jobComplete($param_JobID_1);
      try
      {
        // Opens the result stream for a normal return; no value is written because the method is
        // void.
        call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 1: 
      JobID $param_JobID_2;
      try {
        ObjectInput in = call.getInputStream();
        $param_JobID_2 = (JobID)in.readObject();
      }
      catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      server.jobError($param_JobID_2);
      try
      {
        call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 2: 
      JobID $param_JobID_3;
      try {
        ObjectInput in = call.getInputStream();
        $param_JobID_3 = (JobID)in.readObject();
      }
      catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      server.jobStarted($param_JobID_3);
      try
      {
        call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    default: 
      // Reached by an operation number above 2 that passed the interface-hash check.
      throw new UnmarshalException("invalid method number");
    }
  }
  
  public Operation[] getOperations()
  {
    // Returns a copy so that callers cannot change the shared operations array.
    return (Operation[])operations.clone();
  }
}
