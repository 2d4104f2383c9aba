/*
 * Server-side RMI skeleton for OnlinePaymentIntegrator. dispatch reads a call's arguments from the
 * stream, invokes the matching method on the target object and writes the result back. A negative
 * method number means the caller names the method by its per-method hash, which is mapped to 0, 1
 * or 2. A non-negative number is accepted only alongside the interface hash. Stream failures are
 * wrapped in UnmarshalException or MarshalException, while exceptions from the server methods
 * themselves pass straight out of dispatch.
 */
package melvefen.integration.onlinepayment;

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
import java.util.Date;
import java.util.List;

/**
 * OnlinePaymentIntegrator_Skel implements the java.rmi.server.Skeleton interface for Remote objects of type 
 * {@link  OnlinePaymentIntegrator}
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public final class OnlinePaymentIntegrator_Skel
    implements java.rmi.server.Skeleton
{
    /** hash checked against the caller when a method number is given */
    private static final long interfaceHash = -2817031991646492904L;

    /** operations of this remote object, indexed by method number */
    private static final Operation operations[] = {
        new Operation("java.util.List getPaymentRequests()"),
        new Operation("boolean requestCancel("
                                      + "melvefen.integration.onlinepayment.OnlinePaymentRequest)"),
        new Operation("melvefen.integration.onlinepayment.OnlinePaymentResponse "
                                      + "requestPayment("
                                      + "melvefen.integration.onlinepayment.OnlinePaymentRequest, "
                                      + "java.lang.Long, "
                                      + "java.lang.Long, "
                                      + "java.lang.String, "
                                      + "java.lang.String, "
                                      + "java.util.Date, "
                                      + "java.util.Date)")
        };


    // constructor
    public OnlinePaymentIntegrator_Skel()
    {

    }

    public void dispatch(Remote obj,
                         RemoteCall call,
                         int opnum,
                         long hash)
        throws Exception
    {
        // Each known per-method hash maps to the index of its entry in operations. Any other hash
        // is rejected before the target object is touched.
        if (opnum < 0) {
            if (hash == -4373624876749806320L) {
                opnum = 0;
            } else if (hash == -7932813886900881312L) {
                opnum = 1;
            } else if (hash == -2343105932402576744L) {
                opnum = 2;
            } else {
                throw new UnmarshalException("invalid method hash");
            }
        } else {
            // When a method number is supplied directly, the whole interface must match; otherwise
            // SkeletonMismatchException is thrown.
            if (hash != interfaceHash)
                throw new SkeletonMismatchException("interface hash mismatch");
        }

        // The target must be an OnlinePaymentIntegrator; any other object fails this cast with
        // ClassCastException.
        OnlinePaymentIntegrator server = (OnlinePaymentIntegrator) obj;
        switch (opnum) {
            case 0: // getPaymentRequests()
            {
                // This method takes no arguments, so the input stream is released before the call
                // is made.
                call.releaseInputStream();
                @SuppressWarnings("rawtypes")
				List result = server.getPaymentRequests();
                try {
                    // true marks a normal return. The list is written as one object, and a null
                    // result is written as null.
                    ObjectOutput out = call.getResultStream(true);
                    out.writeObject(result);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return",
                                               e);
                }
                break;
            }

            case 1: // requestCancel(OnlinePaymentRequest)
            {
                OnlinePaymentRequest request;
                // Code to read parameters from client via the stream
                try {
                    ObjectInput in = call.getInputStream();
                    // Arguments must be read in the same order the caller wrote them.
                    request = (OnlinePaymentRequest) in.readObject();

                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments",
                                                 e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments",
                                                 e);
                } finally {
                    // The finally block releases the input stream even when reading fails, before
                    // the server method runs.
                    call.releaseInputStream();
                }
                boolean result = server.requestCancel(request);
                try {
                    ObjectOutput out = call.getResultStream(true);
                    // The result is written as a primitive boolean rather than an object, so the
                    // caller must read it with readBoolean.
                    out.writeBoolean(result);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return",
                                               e);
                }
                break;
            }

            case 2: // requestPayment(OnlinePaymentRequest, Long, Long, String, String, Date, Date)
            {
                OnlinePaymentRequest request;
                Long terminalId;
                Long accountId;
                String paymentId;
                String authCode;
                Date expiry;
                Date issue;
                // Code to read parameters from client via the stream
                try {
                    // The seven arguments are read in declared order. A value of the wrong type
                    // fails its cast with ClassCastException, which is not wrapped in
                    // UnmarshalException.
                    ObjectInput in = call.getInputStream();
                    request = (OnlinePaymentRequest) in.readObject();
                    terminalId = (Long) in.readObject();
                    accountId = (Long) in.readObject();
                    paymentId = (String) in.readObject();
                    authCode = (String) in.readObject();
                    expiry = (Date) in.readObject();
                    issue = (Date) in.readObject();

                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments",
                                                 e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments",
                                                 e);
                } finally {
                    call.releaseInputStream();
                }
                // requestPayment can return null, which is then written back unchanged.
                OnlinePaymentResponse result = server.requestPayment(request, terminalId, accountId, paymentId, authCode, expiry, issue);
                try {
                    ObjectOutput out = call.getResultStream(true);
                    out.writeObject(result);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return",
                                               e);
                }
                break;
            }

            default:
                // Reached when a directly given method number is above 2 but the interface hash
                // matched.
                throw new UnmarshalException("invalid method number");
        }

    }

    public Operation[] getOperations() {
        // Returns a copy, so callers cannot change the shared operations table.
        return (Operation[]) operations.clone();
    }

}
