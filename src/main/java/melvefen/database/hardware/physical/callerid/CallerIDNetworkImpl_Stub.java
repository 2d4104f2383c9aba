/*
 * Client-side proxy for CallerIDNetwork: each method sends its argument to the remote
 * CallerIDNetworkImpl through the inherited RemoteRef. The static block decides once, for every
 * call, which of two invoke forms to use. Both forms depend on the same operation table, interface
 * hash and per-method hashes as the skeleton. Failures leave each method only as a
 * RuntimeException or a RemoteException.
 */
package melvefen.database.hardware.physical.callerid;

public final class CallerIDNetworkImpl_Stub
    extends java.rmi.server.RemoteStub
    implements CallerIDNetwork, java.rmi.Remote
{
  private static final java.rmi.server.Operation[] operations = new java.rmi.server.Operation[] {
    new java.rmi.server.Operation("void callDetected(melvefen.database.hardware.physical.callerid.Call)"),
    new java.rmi.server.Operation("void callPickedUp(int)")
  };
  
  private static final long interfaceHash = 2260314968270127427L;
  private static final long serialVersionUID = 2;
  
  private static boolean useNewInvoke;
  private static java.lang.reflect.Method $method_callDetected_0;
  private static java.lang.reflect.Method $method_callPickedUp_1;
  
  static {
    // If RemoteRef has the four-argument invoke, useNewInvoke is set and the interface's Method
    // objects are looked up. A NoSuchMethodException at any step resets useNewInvoke to false, so
    // the newCall path is used instead.
    try {
      Class remoteRefClass = (java.rmi.server.RemoteRef.class);
      remoteRefClass.getMethod("invoke", new java.lang.Class[] {
	(java.rmi.Remote.class),
	(java.lang.reflect.Method.class),
	(java.lang.Object[].class),
	Long.TYPE
      });
      useNewInvoke = true;
      Class callerIDNetworkClass = (melvefen.database.hardware.physical.callerid.CallerIDNetwork.class);
      $method_callDetected_0 = callerIDNetworkClass.getMethod("callDetected", new java.lang.Class[] {
	(melvefen.database.hardware.physical.callerid.Call.class)
      });
      $method_callPickedUp_1 = callerIDNetworkClass.getMethod("callPickedUp", new java.lang.Class[] {
	Integer.TYPE
      });
    } catch (java.lang.NoSuchMethodException e) {
      useNewInvoke = false;
    }
  }
  
  
  public CallerIDNetworkImpl_Stub() {
    super();
  }
  
  
  public CallerIDNetworkImpl_Stub(java.rmi.server.RemoteRef ref) {
    super(ref);
  }
  
  
  public void callDetected(Call Call_1) throws java.rmi.RemoteException {
    try {
      // In this form the Method, the argument array and the per-method hash go to invoke, and the
      // skeleton maps that hash back to operation 0.
      if (useNewInvoke) {
	ref.invoke(this,
	            $method_callDetected_0,
	            new java.lang.Object[] {
	              Call_1
	            },
	            -7807676268948596380L);
      } else {
	// In this form operation index 0 plus interfaceHash identify the method, and the Call is
	// written with writeObject to match the skeleton's readObject.
	java.rmi.server.RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
	try {
	  java.io.ObjectOutput out = call.getOutputStream();
	  out.writeObject(Call_1);
	} catch (java.io.IOException e) {
	  throw new java.rmi.MarshalException("error marshalling arguments", e);
	}
	ref.invoke(call);
	// Only reached if invoke returns normally.
	ref.done(call);
      }
    } catch (java.lang.RuntimeException e) {
      throw e;
    } catch (java.rmi.RemoteException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }
  
  public void callPickedUp(int int_1) throws java.rmi.RemoteException {
    try {
      if (useNewInvoke) {
	ref.invoke(this,
	            $method_callPickedUp_1,
	            new java.lang.Object[] {
	              new java.lang.Integer(int_1)
	            },
	            4487453193734822061L);
      } else {
	java.rmi.server.RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
	try {
	  java.io.ObjectOutput out = call.getOutputStream();
	  // Must match the skeleton's readInt in both order and type.
	  out.writeInt(int_1);
	} catch (java.io.IOException e) {
	  throw new java.rmi.MarshalException("error marshalling arguments", e);
	}
	ref.invoke(call);
	ref.done(call);
      }
    } catch (java.lang.RuntimeException e) {
      throw e;
    } catch (java.rmi.RemoteException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }
  
}
