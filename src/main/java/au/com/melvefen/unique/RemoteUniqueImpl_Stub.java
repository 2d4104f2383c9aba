/*
 * Client-side proxy for RemoteUnique that forwards each call through its remote reference. A
 * static initializer checks whether RemoteRef offers the reflective invoke method; if so, calls
 * pass the interface Method and a per-method hash, otherwise they open a RemoteCall, write the
 * argument and read the result by hand. Checked exceptions other than RemoteException are wrapped
 * in UnexpectedException.
 */
package au.com.melvefen.unique;

/**
 * Stub class for remote object.
 */
public final class RemoteUniqueImpl_Stub 
extends java.rmi.server.RemoteStub
implements RemoteUnique, java.rmi.Remote {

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

  private static final long serialVersionUID = (long) 2;

  /**
   * Indicates whether the Java 2 stub protocol is used.
   */
  private static boolean useNewInvoke;

  /**
   * java.lang.reflect.Method object for the corresponding remote interface method.
   */
  private static java.lang.reflect.Method $method_registerService_0;

  /**
   * java.lang.reflect.Method object for the corresponding remote interface method.
   */
  private static java.lang.reflect.Method $method_serviceRunning_1;

  /**
   * These Class objects are cached here, each loaded lazily on first use in the static
   * initializer.
   */
  static java.lang.Class remoteRefClass = null;

  static java.lang.Class remoteClass = null;

  static java.lang.Class methodClass = null;

  static java.lang.Class objectArrayClass = null;

  static java.lang.Class remoteUniqueClass = null;

  static java.lang.Class serviceClass = null;

  static java.lang.Class stringClass = null;

  // static fields for java.lang.reflect.Method Java 2 stub protocol
  static {
    // The lookup of RemoteRef.invoke(Remote, Method, Object[], long) is only a probe: its result
    // is discarded, and all that matters is whether it throws NoSuchMethodException.
    try {
      (remoteRefClass != null ? remoteRefClass
          : (remoteRefClass = loadClass("java.rmi.server.RemoteRef"))).getMethod(
          "invoke", new java.lang.Class[] {
              (remoteClass != null ? remoteClass
                  : (remoteClass = loadClass("java.rmi.Remote"))),
              (methodClass != null ? methodClass
                  : (methodClass = loadClass("java.lang.reflect.Method"))),
              (objectArrayClass != null ? objectArrayClass
                  : (objectArrayClass = loadClass("[Ljava.lang.Object;"))),
              long.class });
      // Set before the Method lookups; if either lookup throws NoSuchMethodException, the catch
      // below resets it to false.
      useNewInvoke = true;
      $method_registerService_0 = (remoteUniqueClass != null ? remoteUniqueClass
          : (remoteUniqueClass = loadClass("au.com.melvefen.unique.RemoteUnique"))).getMethod(
          "registerService", new java.lang.Class[] { (serviceClass != null ? serviceClass
              : (serviceClass = loadClass("au.com.melvefen.unique.Service"))) });
      $method_serviceRunning_1 = (remoteUniqueClass != null ? remoteUniqueClass
          : (remoteUniqueClass = loadClass("au.com.melvefen.unique.RemoteUnique"))).getMethod(
          "serviceRunning", new java.lang.Class[] { (stringClass != null ? stringClass
              : (stringClass = loadClass("java.lang.String"))) });
    } catch (java.lang.NoSuchMethodException e) {
      // With no reflective invoke available, every call uses the operations array and interface
      // hash instead.
      useNewInvoke = false;
    }
  }

  // constructors
  public RemoteUniqueImpl_Stub() {
    super();
  }

  public RemoteUniqueImpl_Stub(java.rmi.server.RemoteRef ref) {
    super(ref);
  }

  /**
   * Turns a missing class into NoClassDefFoundError, so a failure during static initialization
   * surfaces as an error rather than the caught NoSuchMethodException.
   */
  static java.lang.Class loadClass(final java.lang.String name) {
    try {
      return java.lang.Class.forName(name);
    } catch (final java.lang.ClassNotFoundException ex) {
      throw new java.lang.NoClassDefFoundError(ex.getMessage());
    }
  }

  public void registerService(final au.com.melvefen.unique.Service toRegister) throws java.rmi.RemoteException {
    try {
      if (useNewInvoke) {
        // The number passed here is the method hash that the skeleton maps to operation 0.
        ref.invoke(this, $method_registerService_0, new java.lang.Object[] {
            toRegister }, 309413941260849869L);
      } else {
        // Operation index 0 selects registerService in the operations array and on the skeleton.
        final java.rmi.server.RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
        try {
          java.io.ObjectOutput out = call.getOutputStream();
          out.writeObject(toRegister);
        } catch (java.io.IOException e) {
          throw new java.rmi.MarshalException("error marshalling arguments", e);
        }
        ref.invoke(call);
        // done releases the call after invoke; no result is read for a void method.
        ref.done(call);
      }
    } catch (RuntimeException e) {
      // Runtime and remote exceptions pass through unchanged; only other checked exceptions are
      // wrapped below.
      throw e;
    } catch (java.rmi.RemoteException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  public boolean serviceRunning(final java.lang.String toCheck) throws java.rmi.RemoteException {
    try {
      if (useNewInvoke) {
        final java.lang.Object $result = ref.invoke(this, $method_serviceRunning_1, new java.lang.Object[] {
            toCheck }, 2231235239749809905L);
        // The reflective path returns the boolean boxed, so it is cast to Boolean and unboxed on
        // return.
        return (java.lang.Boolean) $result;
      } else {
        // Operation index 1 selects serviceRunning.
        final java.rmi.server.RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
        try {
          java.io.ObjectOutput out = call.getOutputStream();
          out.writeObject(toCheck);
        } catch (java.io.IOException e) {
          throw new java.rmi.MarshalException("error marshalling arguments", e);
        }
        ref.invoke(call);
        boolean $result;
        try {
          java.io.ObjectInput in = call.getInputStream();
          $result = in.readBoolean();
        } catch (java.io.IOException e) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", e);
        } finally {
          // The call is released in finally so it is freed even when reading the result fails.
          ref.done(call);
        }
        return $result;
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (java.rmi.RemoteException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }
}
