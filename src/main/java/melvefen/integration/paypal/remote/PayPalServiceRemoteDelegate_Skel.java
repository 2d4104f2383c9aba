/*
 * Server-side dispatcher for remote calls on a PayPalServiceRemoteDelegate. dispatch resolves the
 * caller's operation number, or a method hash, to one of eight cases. Each case reads the
 * arguments from the call's input stream and releases that stream. It then invokes the matching
 * method on the server object and writes the result to the call's result stream. The numbering
 * depends on the order of the operations array, and PayPalServiceRemoteDelegate_Stub lists the
 * same signatures in the same order with the same interface hash.
 */
package melvefen.integration.paypal.remote;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.RemoteCall;
import java.rmi.server.SkeletonMismatchException;
import java.util.List;

import melvefen.database.integration.webpayment.WebPaymentLocation;
import melvefen.integration.jaxb.paypal.PayPalError;

public final class PayPalServiceRemoteDelegate_Skel implements java.rmi.server.Skeleton {
   /**
    * Position in this array is the operation number used by dispatch, 0 to 7. The stub's array
    * must keep the same order, or a call lands on a different method.
    */
   private static final java.rmi.server.Operation[] operations = {new java.rmi.server.Operation("melvefen.integration.jaxb.paypal.PayPalError changeLocationAvailability(melvefen.database.integration.webpayment.WebPaymentLocation, boolean)"), new java.rmi.server.Operation("java.util.List getCachedWebPaymentCustomerIds()"), new java.rmi.server.Operation("void refresh()"), new java.rmi.server.Operation("boolean syncLogo(melvefen.database.integration.webpayment.WebPaymentLocation, byte[])"), new java.rmi.server.Operation("boolean tryDeleteAllLocations()"), new java.rmi.server.Operation("boolean tryDeleteLocation(melvefen.database.integration.webpayment.WebPaymentLocation)"), new java.rmi.server.Operation("melvefen.integration.jaxb.paypal.PayPalError trySyncLocation(melvefen.database.integration.webpayment.WebPaymentLocation)"), new java.rmi.server.Operation("boolean updateIntegration()")};
   /**
    * A caller that sends a non-negative opnum must send this same value, or dispatch throws
    * SkeletonMismatchException before touching the server object.
    */
   private static final long interfaceHash = 5148319266764563109L;

   /**
    * Accepts two addressings: a negative opnum with a per-method hash, or an index with the
    * interface hash. Example: opnum -1 with hash -7796315935327725702 becomes opnum 0 and runs
    * changeLocationAvailability, as does opnum 0 with hash 5148319266764563109.
    */
   public void dispatch(Remote obj, RemoteCall call, int opnum, long hash) throws Exception {
      // a negative operation number means the caller identifies the method by its hash
      if(opnum < 0) {
         if(hash == -7796315935327725702L) {
            opnum = 0;
         } else if(hash == 563157206687597047L) {
            opnum = 1;
         } else if(hash == -1839555486148286050L) {
            opnum = 2;
         } else if(hash == -6177137646063017332L) {
            opnum = 3;
         } else if(hash == 1152063848428976717L) {
            opnum = 4;
         } else if(hash == -5589318881780452043L) {
            opnum = 5;
         } else if(hash == -959059655839032589L) {
            opnum = 6;
         } else {
            // Any hash not matched above ends here as an UnmarshalException, so unknown hashes
            // never reach the switch.
            if(hash != -5490609856618514496L) {
               throw new UnmarshalException("invalid method hash");
            }

            opnum = 7;
         }
      } else if(hash != 5148319266764563109L) {
         throw new SkeletonMismatchException("interface hash mismatch");
      }

      // obj must implement PayPalServiceRemoteDelegate, otherwise this cast throws
      // ClassCastException before any argument is read.
      PayPalServiceRemoteDelegate server = (PayPalServiceRemoteDelegate)obj;
      switch(opnum) {
      case 0:
         WebPaymentLocation availabilityLocation;
         boolean available;
         try {
            // Arguments are read in the order the stub writes them: the location object first,
            // then a primitive boolean.
            ObjectInput in = call.getInputStream();
            availabilityLocation = (WebPaymentLocation)in.readObject();
            available = in.readBoolean();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            // Released in finally so the stream is freed even when unmarshalling fails, and always
            // before getResultStream is requested.
            call.releaseInputStream();
         }

         // An exception thrown by the server method leaves dispatch here, so no normal result
         // stream is opened for it.
         PayPalError availabilityError = server.changeLocationAvailability(availabilityLocation, available);

         try {
            // Passing true marks a normal return to the caller.
            ObjectOutput out = call.getResultStream(true);
            out.writeObject(availabilityError);
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      case 1:
         // No arguments are expected, so the input stream is released without reading.
         call.releaseInputStream();
         List customerIds = server.getCachedWebPaymentCustomerIds();

         try {
            ObjectOutput out = call.getResultStream(true);
            out.writeObject(customerIds);
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      case 2:
         call.releaseInputStream();
         server.refresh();

         try {
            // refresh returns nothing, so opening the result stream with nothing written is the
            // whole reply.
            call.getResultStream(true);
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      case 3:
         WebPaymentLocation logoLocation;
         byte[] logo;
         try {
            ObjectInput in = call.getInputStream();
            logoLocation = (WebPaymentLocation)in.readObject();
            // The logo is read as an object, so a null array sent by the stub arrives as null.
            logo = (byte[])in.readObject();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         boolean logoSynced = server.syncLogo(logoLocation, logo);

         try {
            ObjectOutput out = call.getResultStream(true);
            // Written as a primitive boolean to match the stub's readBoolean.
            out.writeBoolean(logoSynced);
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      case 4:
         call.releaseInputStream();
         boolean allDeleted = server.tryDeleteAllLocations();

         try {
            ObjectOutput out = call.getResultStream(true);
            out.writeBoolean(allDeleted);
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      case 5:
         WebPaymentLocation deleteLocation;
         try {
            ObjectInput in = call.getInputStream();
            deleteLocation = (WebPaymentLocation)in.readObject();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         boolean deleted = server.tryDeleteLocation(deleteLocation);

         try {
            ObjectOutput out = call.getResultStream(true);
            out.writeBoolean(deleted);
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      case 6:
         WebPaymentLocation syncLocation;
         try {
            ObjectInput in = call.getInputStream();
            syncLocation = (WebPaymentLocation)in.readObject();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         PayPalError syncError = server.trySyncLocation(syncLocation);

         try {
            ObjectOutput out = call.getResultStream(true);
            out.writeObject(syncError);
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      case 7:
         call.releaseInputStream();
         boolean updated = server.updateIntegration();

         try {
            ObjectOutput out = call.getResultStream(true);
            out.writeBoolean(updated);
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      default:
         // Reached for a non-negative opnum above 7 that came with the correct interface hash.
         throw new UnmarshalException("invalid method number");
      }

   }

   public java.rmi.server.Operation[] getOperations() {
      try {
         // Returns a copy so callers cannot replace entries in the shared static array.
         return (java.rmi.server.Operation[])operations.clone();
      } catch (Throwable undeclared) {
         throw rethrow(undeclared);
      }
   }

   // rethrows any throwable without declaring it
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast to T lets a checked throwable leave without a throws clause. The RuntimeException
      // return type lets callers write "throw rethrow(...)" so the statement ends the path.
      throw (T)thrown;
   }
}
