/*
 * Dispatches incoming RMI calls on a RemoteCacheSubscriptionServiceImpl. The dispatch method
 * resolves the operation number, then reads a String, an InetAddress and an int from the call's
 * input stream in that order and releases the stream. It then calls subscribe or unsubscribe on
 * the server object and opens the result stream. A boolean is written back for subscribe and
 * nothing for unsubscribe.
 */
package au.com.melvefen.persistence.cache.remote;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.net.InetAddress;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

public final class RemoteCacheSubscriptionServiceImpl_Skel
    implements Skeleton
{

    /**
     * The array index is the operation number, 0 for subscribe and 1 for unsubscribe, matching the
     * cases in dispatch's switch.
     */
    private static final Operation operations[] = {
        new Operation("boolean subscribe(java.lang.String, java.net.InetAddress, int)"), 
        new Operation("void unsubscribe(java.lang.String, java.net.InetAddress, int)")
    };
    private static final long interfaceHash = -5458630393228632059L;

    public RemoteCacheSubscriptionServiceImpl_Skel()
    {
    }

    public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
        throws Exception
    {
        // a negative operation number means the method is identified by its hash
        if(opnum < 0)
        {
            // Calls that carry a per-method hash are mapped to the same operation numbers, so both
            // call styles reach one switch. Calls with an explicit number must instead carry the
            // interface hash.
            if(hash == -4322481842915575978L)
                opnum = 0;
            else
            if(hash == 7218471332881595088L)
                opnum = 1;
            else
                throw new UnmarshalException("invalid method hash");
        } else
        if(hash != -5458630393228632059L)
            throw new SkeletonMismatchException("interface hash mismatch");
        // If obj is not a RemoteCacheSubscriptionServiceImpl, this cast throws before any argument
        // is read.
        RemoteCacheSubscriptionServiceImpl server = (RemoteCacheSubscriptionServiceImpl)obj;
        switch(opnum)
        {
        case 0:
            String $param_String_1;
            InetAddress $param_InetAddress_2;
            int $param_int_3;
            try
            {
                // The read order must match the order in which the caller wrote the arguments, or
                // the casts and readInt fail.
                java.io.ObjectInput in = call.getInputStream();
                $param_String_1 = (String)in.readObject();
                $param_InetAddress_2 = (InetAddress)in.readObject();
                $param_int_3 = in.readInt();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                // Running this in finally releases the input stream even when unmarshalling
                // throws, and always before the server method runs.
                call.releaseInputStream();
            }
            // Any exception thrown by subscribe leaves dispatch here, before a result stream is
            // opened.
            boolean $result = server.subscribe($param_String_1, $param_InetAddress_2, $param_int_3);
            try
            {
                // Passing true marks the reply as a normal return, and the primitive boolean is
                // read back with readBoolean.
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeBoolean($result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        case 1:
            String $param_String_4;
            InetAddress $param_InetAddress_5;
            int $param_int_6;
            try
            {
                java.io.ObjectInput in = call.getInputStream();
                $param_String_4 = (String)in.readObject();
                $param_InetAddress_5 = (InetAddress)in.readObject();
                $param_int_6 = in.readInt();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            server.unsubscribe($param_String_4, $param_InetAddress_5, $param_int_6);
            try
            {
                // Unsubscribe returns void, so the result stream is opened only to signal success,
                // and no value is written.
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        default:
            // Any operation number other than 0 or 1 is rejected.
            throw new UnmarshalException("invalid method number");
        }
    }

    public Operation[] getOperations()
    {
        // A clone is returned so callers cannot change the shared static table.
        return (Operation[])operations.clone();
    }
}
