/*
 * Handles an incoming call for the composite authority on the server side. It works out which of
 * the four operations is wanted, reads that operation's single transaction argument, runs it on
 * the target object and writes the returned transaction back. dispatch accepts the operation
 * either as an index into operations or, when the index is negative, as a method hash.
 * getOperations exposes the same four signatures in the order the index uses.
 */
package melvefen.database.integration.coupon.authority;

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

import melvefen.database.integration.coupon.CouponTransaction;

public final class CompositeCouponAuthority_Skel implements Skeleton {
   /**
    * Array position is the operation number: 0 activate, 1 redeem, 2 unredeem, 3 revalidate.
    * CompositeCouponAuthority_Stub lists the same signatures in the same order, so the two lists
    * must change together.
    */
   private static final Operation[] operations = {new Operation("melvefen.database.integration.coupon.CouponTransaction requestActivateCoupon(melvefen.database.integration.coupon.CouponTransaction)"), new Operation("melvefen.database.integration.coupon.CouponTransaction requestRedeemCoupon(melvefen.database.integration.coupon.CouponTransaction)"), new Operation("melvefen.database.integration.coupon.CouponTransaction requestUnredeemCoupon(melvefen.database.integration.coupon.CouponTransaction)"), new Operation("melvefen.database.integration.coupon.CouponTransaction revalidateCoupon(melvefen.database.integration.coupon.CouponTransaction)")};
   /**
    * Matches the value the stub sends with index-based calls; dispatch compares against the same
    * value written as a literal.
    */
   private static final long interfaceHash = 3598910914536672671L;

   public void dispatch(Remote obj, RemoteCall call, int opnum, long hash) throws Exception {
      // A negative operation number means the method is identified by its hash
      if (opnum < 0) {
         // Each recognised hash is turned into the matching index, so the switch below serves both
         // kinds of call; for example, the hash the stub sends for activate becomes opnum 0.
         if (hash == -1773990855675218464L) {
            opnum = 0;
         } else if (hash == -589678695459689801L) {
            opnum = 1;
         } else if (hash == 8010193293394152829L) {
            opnum = 2;
         } else {
            // An unknown hash is rejected here, before any argument is read from the call.
            if (hash != -2588391726556319341L) {
               throw new UnmarshalException("invalid method hash");
            }

            opnum = 3;
         }
      } else if (hash != 3598910914536672671L) {
         throw new SkeletonMismatchException("interface hash mismatch");
      }

      // Throws ClassCastException if the exported object is not a CompositeCouponAuthority.
      CompositeCouponAuthority server = (CompositeCouponAuthority)obj;
      switch (opnum) {
         case 0:
            CouponTransaction activateTxn;
            try {
               ObjectInput in = call.getInputStream();
               activateTxn = (CouponTransaction)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               // Runs whether the read succeeds or fails, and before the server method runs, so
               // the argument stream is released before any coupon work starts.
               call.releaseInputStream();
            }

            // Exceptions thrown by the server method leave dispatch unwrapped, unlike stream
            // errors, which become UnmarshalException or MarshalException.
            CouponTransaction activateResult = server.requestActivateCoupon(activateTxn);

            try {
               // true asks for a result stream for a normal return rather than an exceptional one.
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(activateResult);
               // Leaves the switch once the result is written; cases 1 to 3 repeat the same read,
               // call and write steps for their own method.
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 1:
            CouponTransaction redeemTxn;
            try {
               ObjectInput in = call.getInputStream();
               redeemTxn = (CouponTransaction)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            CouponTransaction redeemResult = server.requestRedeemCoupon(redeemTxn);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(redeemResult);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 2:
            CouponTransaction unredeemTxn;
            try {
               ObjectInput in = call.getInputStream();
               unredeemTxn = (CouponTransaction)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            CouponTransaction unredeemResult = server.requestUnredeemCoupon(unredeemTxn);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(unredeemResult);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 3:
            CouponTransaction revalidateTxn;
            try {
               ObjectInput in = call.getInputStream();
               revalidateTxn = (CouponTransaction)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            CouponTransaction revalidateResult = server.revalidateCoupon(revalidateTxn);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(revalidateResult);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         default:
            // Reached only by an index above 3 or a negative one that came with the correct
            // interface hash.
            throw new UnmarshalException("invalid method number");
      }
   }

   public Operation[] getOperations() {
      // Hands out a copy, so callers cannot change the shared static array.
      return (Operation[])operations.clone();
   }
}
