/*
 * Dispatches incoming RMI calls for PayPalServiceRemote to a PayPalServiceRemoteClient instance.
 * dispatch first settles which operation is meant: from a method hash when opnum is negative, or
 * from opnum once the interface hash has been checked. It then reads that operation's arguments
 * from the call's input stream, releases the stream, invokes the matching method and writes its
 * return value to the result stream. Exceptions thrown by the invoked method pass out of dispatch
 * unchanged, while stream failures become UnmarshalException or MarshalException.
 */
package melvefen.integration.paypal.remote;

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
import java.util.List;

import melvefen.database.integration.webpayment.WebPaymentLocation;
import melvefen.integration.jaxb.paypal.PayPalError;

public final class PayPalServiceRemoteClient_Skel implements Skeleton {

    /**
     * Signatures of the eight remote operations. Each one's index is the opnum that dispatch's
     * switch uses for it, so this order and the case numbers must change together.
     */
    private static final Operation[] operations = {
        new Operation("melvefen.integration.jaxb.paypal.PayPalError changeLocationAvailability(melvefen.database.integration.webpayment.WebPaymentLocation, boolean)"),
        new Operation("java.util.List getCachedWebPaymentCustomerIds()"),
        new Operation("void refresh()"),
        new Operation("boolean syncLogo(melvefen.database.integration.webpayment.WebPaymentLocation, byte[])"),
        new Operation("boolean tryDeleteAllLocations()"),
        new Operation("boolean tryDeleteLocation(melvefen.database.integration.webpayment.WebPaymentLocation)"),
        new Operation("melvefen.integration.jaxb.paypal.PayPalError trySyncLocation(melvefen.database.integration.webpayment.WebPaymentLocation)"),
        new Operation("boolean updateIntegration()")};

    @SuppressWarnings("unchecked")
    @Override
    public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
            throws Exception {
        // A negative opnum means the caller named the method by hash. Each known hash is turned
        // into its index in operations, and any other hash is rejected as invalid.
        if (opnum < 0) {
            if (hash == -7796315935327725702L) {
                opnum = 0;
            } else if (hash == 563157206687597047L) {
                opnum = 1;
            } else if (hash == -1839555486148286050L) {
                opnum = 2;
            } else if (hash == -6177137646063017332L) {
                opnum = 3;
            } else if (hash == 1152063848428976717L) {
                opnum = 4;
            } else if (hash == -5589318881780452043L) {
                opnum = 5;
            } else if (hash == -959059655839032589L) {
                opnum = 6;
            } else if (hash == -5490609856618514496L) {
                opnum = 7;
            } else {
                throw new UnmarshalException("invalid method hash");
            }
        } else if (hash != 5148319266764563109L) {
            throw new SkeletonMismatchException("interface hash mismatch");
        }

        // The remote object must be a PayPalServiceRemoteClient; any other object raises
        // ClassCastException here.
        PayPalServiceRemoteClient server = (PayPalServiceRemoteClient) obj;
        switch (opnum) {
            case 0: {
                WebPaymentLocation location;
                boolean available;
                // Arguments are read in the order the caller wrote them, an object then a boolean;
                // reading them in another order would misparse the stream.
                try {
                    ObjectInput in = call.getInputStream();
                    location = (WebPaymentLocation) in.readObject();
                    available = in.readBoolean();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                PayPalError result = server.changeLocationAvailability(location, available);
                try {
                    // getResultStream(true) marks a normal return; the PayPalError, which may be
                    // null, is then written as an object.
                    ObjectOutput out = call.getResultStream(true);
                    out.writeObject(result);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 1: {
                // With no arguments to read, the input stream is released at once.
                call.releaseInputStream();
                List result = server.getCachedWebPaymentCustomerIds();
                try {
                    ObjectOutput out = call.getResultStream(true);
                    out.writeObject(result);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 2: {
                call.releaseInputStream();
                server.refresh();
                try {
                    // A void method still opens the result stream to signal a normal return, but
                    // it writes nothing to that stream.
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 3: {
                WebPaymentLocation location;
                byte[] imageRawBytes;
                try {
                    ObjectInput in = call.getInputStream();
                    location = (WebPaymentLocation) in.readObject();
                    // The image bytes arrive as a serialized object and are cast back to byte[].
                    imageRawBytes = (byte[]) in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                boolean result = server.syncLogo(location, imageRawBytes);
                try {
                    ObjectOutput out = call.getResultStream(true);
                    // A primitive boolean return is written with writeBoolean rather than as an
                    // object, so the caller must read it the same way.
                    out.writeBoolean(result);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 4: {
                call.releaseInputStream();
                boolean result = server.tryDeleteAllLocations();
                try {
                    ObjectOutput out = call.getResultStream(true);
                    out.writeBoolean(result);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 5: {
                WebPaymentLocation location;
                try {
                    ObjectInput in = call.getInputStream();
                    location = (WebPaymentLocation) in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // Whatever the client returns, including false after its own caught failure, is
                // sent back as a normal result.
                boolean result = server.tryDeleteLocation(location);
                try {
                    ObjectOutput out = call.getResultStream(true);
                    out.writeBoolean(result);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 6: {
                WebPaymentLocation location;
                try {
                    ObjectInput in = call.getInputStream();
                    location = (WebPaymentLocation) in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                PayPalError result = server.trySyncLocation(location);
                try {
                    ObjectOutput out = call.getResultStream(true);
                    out.writeObject(result);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 7: {
                call.releaseInputStream();
                boolean result = server.updateIntegration();
                try {
                    ObjectOutput out = call.getResultStream(true);
                    out.writeBoolean(result);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            default:
                // Rejects any non-negative opnum outside 0 to 7 that passed the interface hash
                // check.
                throw new UnmarshalException("invalid method number");
        }
    }

    @Override
    public Operation[] getOperations() {
        // Returns a copy so callers cannot change the shared static array.
        return operations.clone();
    }

    /**
     * Holds the same value that dispatch compares against inline as the expected interface hash.
     */
    private static final long interfaceHash = 5148319266764563109L;
}
