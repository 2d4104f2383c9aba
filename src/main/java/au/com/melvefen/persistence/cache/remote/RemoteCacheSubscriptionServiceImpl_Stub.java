/*
 * Client-side proxy that forwards subscribe and unsubscribe, each with a String, an InetAddress
 * and an int, through the RemoteRef held by RemoteStub. The static initializer decides once which
 * path to use. If RemoteRef offers invoke(Remote, Method, Object[], long), calls pass a Method
 * from Subscribeable plus a per-method hash. Otherwise they use newCall, invoke and done, with the
 * operation table and interface hash. In both methods RuntimeException and RemoteException
 * propagate unchanged, and any other exception is wrapped in UnexpectedException.
 */
package au.com.melvefen.persistence.cache.remote;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class RemoteCacheSubscriptionServiceImpl_Stub extends RemoteStub
    implements RemoteCacheSubscriptionService, Remote
{

    public RemoteCacheSubscriptionServiceImpl_Stub()
    {
    }

    public RemoteCacheSubscriptionServiceImpl_Stub(RemoteRef ref)
    {
        super(ref);
    }

    public boolean subscribe(String $param_String_1, InetAddress $param_InetAddress_2, int $param_int_3)
        throws RemoteException
    {
        try
        {
            if(useNewInvoke)
            {
                // The int is boxed because arguments travel as an Object array. The hash
                // identifies subscribe on the server side.
                Object $result = ref.invoke(this, subscribeMethod, new Object[] {
                    $param_String_1, $param_InetAddress_2, new Integer($param_int_3)
                }, -4322481842915575978L);
                // The reflective path returns the boolean boxed, so it is unboxed here.
                return ((Boolean)$result).booleanValue();
            }
            // Operation number 0 selects subscribe in the receiver's switch.
            RemoteCall call = ref.newCall(this, operations, 0, -5458630393228632059L);
            try
            {
                // The write order must match the receiver's read order: String, InetAddress, then
                // int.
                java.io.ObjectOutput out = call.getOutputStream();
                out.writeObject($param_String_1);
                out.writeObject($param_InetAddress_2);
                out.writeInt($param_int_3);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            boolean $result;
            try
            {
                java.io.ObjectInput in = call.getInputStream();
                $result = in.readBoolean();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally
            {
                // The call is released after the reply is read, even if reading the boolean fails.
                ref.done(call);
            }
            return $result;
        }
        catch(RuntimeException e)
        {
            // This rethrows unchanged so the broader Exception catch below does not wrap it. The
            // Marshal and Unmarshal exceptions pass through here as RemoteExceptions.
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            // Any remaining checked exception, such as one thrown by invoke, is wrapped.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void unsubscribe(String $param_String_1, InetAddress $param_InetAddress_2, int $param_int_3)
        throws RemoteException
    {
        try
        {
            if(useNewInvoke)
            {
                // The hash identifies unsubscribe on the server side. The returned value is
                // ignored because the method is void.
                ref.invoke(this, unsubscribeMethod, new Object[] {
                    $param_String_1, $param_InetAddress_2, new Integer($param_int_3)
                }, 7218471332881595088L);
            } else
            {
                // Operation number 1 selects unsubscribe.
                RemoteCall call = ref.newCall(this, operations, 1, -5458630393228632059L);
                try
                {
                    java.io.ObjectOutput out = call.getOutputStream();
                    out.writeObject($param_String_1);
                    out.writeObject($param_InetAddress_2);
                    out.writeInt($param_int_3);
                }
                catch(IOException e)
                {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                // There is no result to read, so the call is released right after invoke returns.
                ref.done(call);
            }
            return;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The index of each entry is the operation number passed to newCall, so the order must match
     * the receiver's table.
     */
    private static final Operation operations[] = {
        new Operation("boolean subscribe(java.lang.String, java.net.InetAddress, int)"), 
        new Operation("void unsubscribe(java.lang.String, java.net.InetAddress, int)")
    };
    private static final long interfaceHash = -5458630393228632059L;
    private static final long serialVersionUID = 2L;
    /**
     * Set only by the static initializer and read on every call.
     */
    private static boolean useNewInvoke;
    private static Method subscribeMethod;
    private static Method unsubscribeMethod;
    /**
     * These Class references act as a lazy cache. Each is loaded on first use and reused by later
     * conditionals in the initializer.
     */
    static Class remoteRefClass;
    static Class remoteClass;
    static Class methodClass;
    static Class objectArrayClass;
    static Class subscribeableClass;
    static Class stringClass;
    static Class inetAddressClass;

    // use the reflective RemoteRef.invoke when the runtime provides it, else fall back to the older call protocol
    static 
    {
        // The getMethod lookup is a probe, and a NoSuchMethodException selects the stream-based
        // path. useNewInvoke is set before the Subscribeable lookups, so a missing method there
        // also reaches the catch and resets the flag to false.
        try
        {
            (remoteRefClass != null ? remoteRefClass : (remoteRefClass = loadClass("java.rmi.server.RemoteRef"))).getMethod("invoke", new Class[] {
                remoteClass != null ? remoteClass : (remoteClass = loadClass("java.rmi.Remote")), methodClass != null ? methodClass : (methodClass = loadClass("java.lang.reflect.Method")), objectArrayClass != null ? objectArrayClass : (objectArrayClass = loadClass("[Ljava.lang.Object;")), Long.TYPE
            });
            useNewInvoke = true;
            // Method objects are looked up on Subscribeable, declared with the same parameter
            // types as the stub's methods.
            subscribeMethod = (subscribeableClass != null ? subscribeableClass : (subscribeableClass = loadClass("au.com.melvefen.persistence.cache.remote.Subscribeable"))).getMethod("subscribe", new Class[] {
                stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), inetAddressClass != null ? inetAddressClass : (inetAddressClass = loadClass("java.net.InetAddress")), Integer.TYPE
            });
            unsubscribeMethod = (subscribeableClass != null ? subscribeableClass : (subscribeableClass = loadClass("au.com.melvefen.persistence.cache.remote.Subscribeable"))).getMethod("unsubscribe", new Class[] {
                stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), inetAddressClass != null ? inetAddressClass : (inetAddressClass = loadClass("java.net.InetAddress")), Integer.TYPE
            });
        }
        catch(NoSuchMethodException e)
        {
            useNewInvoke = false;
        }
    }

    /**
     * ClassNotFoundException is turned into NoClassDefFoundError. That is an Error, so it escapes
     * the NoSuchMethodException catch and fails class initialization.
     */
    static Class loadClass(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
