/*
 * Server-side dispatcher for CallerIDNetworkImpl. It resolves which operation a remote call wants,
 * reads that operation's argument from the call's input stream, and invokes the matching method on
 * the server object. It then opens an empty result stream to acknowledge the call. It must agree
 * with the stub on the operation order, the interface hash and the per-method hashes.
 */
package melvefen.database.hardware.physical.callerid;

public final class CallerIDNetworkImpl_Skel implements java.rmi.server.Skeleton {

  /**
   * The order matters: index 0 and index 1 are the operation numbers that the stub passes to
   * newCall and that the switch below dispatches on.
   */
  private static final java.rmi.server.Operation[] operations = new java.rmi.server.Operation[] {
    new java.rmi.server.Operation("void callDetected(melvefen.database.hardware.physical.callerid.Call)"),
    new java.rmi.server.Operation("void callPickedUp(int)")
  };
  
  private static final long interfaceHash = 2260314968270127427L;

  public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int opnum, long hash)
      throws java.lang.Exception
  {
    // A negative opnum means the client sent a per-method hash instead of an index. That hash is
    // mapped back to an index, and an unknown hash is rejected.
    if (opnum < 0) {
      if (hash == -7807676268948596380L) {
	opnum = 0;
      } else if (hash == 4487453193734822061L) {
	opnum = 1;
      } else {
	throw new java.rmi.UnmarshalException("invalid method hash");
      }
    } else {
      // An index-based call must carry the interface hash shared with the stub. Otherwise the two
      // sides may disagree on the operation table.
      if (hash != interfaceHash)
	throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
    }
    
    CallerIDNetworkImpl server = (CallerIDNetworkImpl) obj;
    switch (opnum) {
    case 0: // callDetected(Call)
      {
	Call $param_Call_1;
	try {
	  java.io.ObjectInput in = call.getInputStream();
	  $param_Call_1 = (Call) in.readObject();
	} catch (java.io.IOException e) {
	  throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	} catch (java.lang.ClassNotFoundException e) {
	  throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	} finally {
	  // Runs whether or not unmarshalling succeeds, and before the server method is invoked.
	  call.releaseInputStream();
	}
	server.callDetected($param_Call_1);
	try {
	  // Passing true marks a normal return. Nothing is written afterwards because both methods
	  // return void.
	  call.getResultStream(true);
	} catch (java.io.IOException e) {
	  throw new java.rmi.MarshalException("error marshalling return", e);
	}
	break;
      }

    case 1: // callPickedUp(int)
      {
	int $param_int_1;
	try {
	  java.io.ObjectInput in = call.getInputStream();
	  $param_int_1 = in.readInt();
	} catch (java.io.IOException e) {
	  throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	} finally {
	  call.releaseInputStream();
	}
	server.callPickedUp($param_int_1);
	try {
	  call.getResultStream(true);
	} catch (java.io.IOException e) {
	  throw new java.rmi.MarshalException("error marshalling return", e);
	}
	break;
      }

    default:
      throw new java.rmi.UnmarshalException("invalid method number");
    }
  }

  public java.rmi.server.Operation[] getOperations() {
    // Returns a clone so callers cannot alter the shared static table.
    return (java.rmi.server.Operation[]) operations.clone();
  }

}
