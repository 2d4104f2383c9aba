/*
 * Server-side dispatcher for stream-based RMI calls to a RemoteUniqueImpl: it picks one of two
 * operations from the operation number or method hash, reads the single argument from the call's
 * input stream, invokes the server object, and writes any result to the result stream.
 */
package au.com.melvefen.unique;

/**
 * Skeleton class for remote object.
 */
public final class RemoteUniqueImpl_Skel implements
    java.rmi.server.Skeleton {

  /**
   * Array of operation names.
   */
  private static final java.rmi.server.Operation[] operations = {
      new java.rmi.server.Operation(
          "void registerService(au.com.melvefen.unique.Service)"),
      new java.rmi.server.Operation(
          "boolean serviceRunning(java.lang.String)") };

  /**
   * Interface hash.
   */
  private static final long interfaceHash = (long) -4726799812406978025L;

  public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall theCall,
      int opnum, long hash) throws java.lang.Exception {
    int opnums = opnum;
    long hashes = hash;
    // A negative operation number means the caller sent a per-method hash instead, so the hash
    // alone selects the operation, and an unknown hash is rejected.
    if (opnums < 0) {
      if (hashes == 309413941260849869L) {
        opnums = 0;
      } else if (hashes == 2231235239749809905L) {
        opnums = 1;
      } else {
        throw new java.rmi.UnmarshalException("invalid method hash");
      }
    } else {
      // A non-negative operation number is used as is, but only if the caller's interface hash
      // matches this skeleton's.
      if (hashes != -4726799812406978025L) {
        throw new java.rmi.server.SkeletonMismatchException(
            "interface hash mismatch");
      }
    }

    // The cast fails with ClassCastException if the dispatched object is not a RemoteUniqueImpl.
    RemoteUniqueImpl server = (RemoteUniqueImpl) obj;
    switch (opnums) {
    case 0: // registerService(au.com.melvefen.unique.Service)
    {
      // get arguments
      au.com.melvefen.unique.Service toRegister;
      try {
        java.io.ObjectInput in = theCall.getInputStream();
        toRegister = (au.com.melvefen.unique.Service) in.readObject();
      } catch (java.io.IOException e) {
        throw new java.rmi.UnmarshalException("error unmarshalling arguments",
            e);
      } catch (java.lang.ClassNotFoundException e) {
        throw new java.rmi.UnmarshalException("error unmarshalling arguments",
            e);
      } finally {
        // The input stream is released in finally, whether or not reading succeeds, and before the
        // server method runs.
        theCall.releaseInputStream();
      }
      server.registerService(toRegister);
      try {
        // A void method still opens the result stream so the caller sees a normal return.
        theCall.getResultStream(true);
        return;
      } catch (java.io.IOException e) {
        throw new java.rmi.MarshalException("error marshalling return", e);
      }
    }

    case 1: // serviceRunning(java.lang.String)
    {
      // get arguments
      java.lang.String toCheck;
      try {
        java.io.ObjectInput in = theCall.getInputStream();
        toCheck = (java.lang.String) in.readObject();
      } catch (java.io.IOException e) {
        throw new java.rmi.UnmarshalException("error unmarshalling arguments",
            e);
      } catch (java.lang.ClassNotFoundException e) {
        throw new java.rmi.UnmarshalException("error unmarshalling arguments",
            e);
      } finally {
        theCall.releaseInputStream();
      }
      boolean $result = server.serviceRunning(toCheck);
      try {
        java.io.ObjectOutput out = theCall.getResultStream(true);
        // The boolean is written as a primitive, matching readBoolean in the stub's stream path.
        out.writeBoolean($result);
      } catch (java.io.IOException e) {
        throw new java.rmi.MarshalException("error marshalling return", e);
      }
      break;
    }

    default:
      // Any operation number other than 0 or 1 is rejected.
      throw new java.rmi.UnmarshalException("invalid method number");
    }
  }

  public java.rmi.server.Operation[] getOperations() {
    // A clone is returned so callers cannot replace entries in the static array.
    return (java.rmi.server.Operation[]) operations.clone();
  }
}
