/*
 * Server-side RMI dispatcher for UpdateMateServiceImpl. The RMI runtime passes dispatch the target
 * object, the call, an operation number and a hash. dispatch maps these to getCurrentMood,
 * isAvailable or updateMood, reads any arguments from the call's input stream, invokes the method
 * and writes its return value to the result stream. The positions in operations give the numbers
 * 0, 1 and 2 that the switch uses.
 */
package melvefen.serverconnection.updatemate;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

public final class UpdateMateServiceImpl_Skel implements Skeleton {
    /**
     * Each entry's index is its operation number, so reordering this array would send calls to the
     * wrong case in dispatch.
     */
    private static final Operation[] operations =
    new Operation[] {
      new Operation("java.lang.String getCurrentMood()"),
      new Operation("boolean isAvailable()"),
      new Operation("boolean updateMood(java.lang.String, java.lang.String, java.lang.String)")
    };
    
    // Constructor
    public UpdateMateServiceImpl_Skel() {}
    
    private static final long interfaceHash = -7768601873244130585L;
    
    @SuppressWarnings("unchecked")
    public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
      throws Exception
    {
      // A negative opnum means the caller named the method by its own hash, which is mapped to the
      // matching case or rejected as unknown; a non-negative opnum is only accepted together with
      // the interface hash.
      if (opnum < 0) {
	if (hash == 5396300986165712593L) {
	  opnum = 0;
	} else if (hash == -4336976199642666352L) {
	  opnum = 1;
	} else if (hash == 8773230205843217430L) {
	  opnum = 2;
	} else {
	  throw new UnmarshalException("invalid method hash");
	}
      } else {
	if (hash != interfaceHash)
	  throw new SkeletonMismatchException("interface hash mismatch");
      }
      
      UpdateMateServiceImpl server = (UpdateMateServiceImpl) obj;
      switch (opnum) {
	case 0: // getCurrentMood()
	  {
	    // No arguments are read, so the input stream is released before the method runs.
	    call.releaseInputStream();
	    String $result = server.getCurrentMood();
	    try {
	      // getResultStream(true) marks a normal return; an exception thrown by the method itself
	      // leaves dispatch before this point.
	      ObjectOutput out = call.getResultStream(true);
	      out.writeObject($result);
	    } catch (IOException e) {
	      throw new MarshalException("error marshalling return", e);
	    }
	    break;
	  }
	  
	case 1: // isAvailable()
	  {
	    call.releaseInputStream();
	    boolean $result = server.isAvailable();
	    try {
	      ObjectOutput out = call.getResultStream(true);
	      out.writeBoolean($result);
	    } catch (IOException e) {
	      throw new MarshalException("error marshalling return", e);
	    }
	    break;
	  }
	  
	case 2: // updateMood(java.lang.String, java.lang.String, java.lang.String)
	  {
	    java.lang.String $param_String_1;
	    java.lang.String $param_String_2;
	    java.lang.String $param_String_3;
	    // Arguments are read in declaration order, and the finally releases the input stream
	    // whether reading succeeds or not, always before updateMood runs.
	    try {
	      ObjectInput in = call.getInputStream();
	      $param_String_1 = (java.lang.String) in.readObject();
	      $param_String_2 = (java.lang.String) in.readObject();
	      $param_String_3 = (java.lang.String) in.readObject();
	    } catch (IOException e) {
	      throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (ClassNotFoundException e) {
	      throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
	      call.releaseInputStream();
	    }
	    boolean $result = server.updateMood($param_String_1, $param_String_2, $param_String_3);
	    try {
	      ObjectOutput out = call.getResultStream(true);
	      out.writeBoolean($result);
	    } catch (IOException e) {
	      throw new MarshalException("error marshalling return", e);
	    }
	    break;
	  }
	  
	default:
	  throw new UnmarshalException("invalid method number");
      }
    }
    
    public Operation[] getOperations() {
      // A clone is returned so callers cannot replace entries in the shared static array.
      return (Operation[]) operations.clone();
    }
}
