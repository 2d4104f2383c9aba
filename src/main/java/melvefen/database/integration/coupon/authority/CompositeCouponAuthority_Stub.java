/*
 * Client-side proxy for the composite authority. Each of the four interface methods sends its
 * transaction to the remote object and returns the transaction that comes back. The static
 * initializer chooses one of two call paths each time the class is loaded. The first is
 * RemoteRef's reflective invoke with a per-method hash. The second is an index-based protocol that
 * opens a call, writes the argument, invokes and then reads the result. On both paths,
 * RuntimeException and RemoteException pass through unchanged, and any other exception is wrapped
 * in UnexpectedException.
 */
package melvefen.database.integration.coupon.authority;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

import melvefen.database.integration.coupon.CouponTransaction;

public final class CompositeCouponAuthority_Stub extends RemoteStub implements CouponAuthority {
   /**
    * newCall selects an entry of this array by index, so its order must match the operations array
    * in CompositeCouponAuthority_Skel or calls will reach the wrong method.
    */
   private static final Operation[] operations = {new Operation("melvefen.database.integration.coupon.CouponTransaction requestActivateCoupon(melvefen.database.integration.coupon.CouponTransaction)"), new Operation("melvefen.database.integration.coupon.CouponTransaction requestRedeemCoupon(melvefen.database.integration.coupon.CouponTransaction)"), new Operation("melvefen.database.integration.coupon.CouponTransaction requestUnredeemCoupon(melvefen.database.integration.coupon.CouponTransaction)"), new Operation("melvefen.database.integration.coupon.CouponTransaction revalidateCoupon(melvefen.database.integration.coupon.CouponTransaction)")};
   private static final long interfaceHash = 3598910914536672671L;
   /**
    * Fixed serialization version for stub instances sent between JVMs.
    */
   private static final long serialVersionUID = 2L;
   /**
    * Set once in the static initializer: true when RemoteRef has invoke(Remote, Method, Object[],
    * long) and all four Method lookups below succeed.
    */
   private static boolean useNewInvoke;
   /**
    * Like the three fields after it, this is looked up on the CouponAuthority interface and handed
    * to ref.invoke to name the remote method; the Method fields are read only when useNewInvoke is
    * true.
    */
   private static Method methodRequestActivateCoupon;
   private static Method methodRequestRedeemCoupon;
   private static Method methodRequestUnredeemCoupon;
   private static Method methodRevalidateCoupon;
   /**
    * Class objects that each start null and are looked up by name through class$ the first time
    * the static initializer needs them; later uses in the same block reuse the cached value.
    */
   static Class class$java$rmi$server$RemoteRef;
   static Class class$java$rmi$Remote;
   static Class class$java$lang$reflect$Method;
   static Class class$$Ljava$lang$Object;
   static Class class$melvefen$database$integration$coupon$authority$CouponAuthority;
   static Class class$melvefen$database$integration$coupon$CouponTransaction;

   /**
    * Turns a missing class into NoClassDefFoundError, so a failed lookup ends class initialization
    * instead of returning null.
    */
   static Class class$(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   public CompositeCouponAuthority_Stub() {
   }

   /**
    * Every call made by this stub, on either path, goes through this reference.
    */
   public CompositeCouponAuthority_Stub(RemoteRef ref) {
      super(ref);
   }

   public CouponTransaction requestActivateCoupon(CouponTransaction txn) throws RemoteException {
      try {
         if (useNewInvoke) {
            // The long identifies the method; CompositeCouponAuthority_Skel maps this value to
            // operation 0. The Object that comes back is cast to a transaction.
            Object result = this.ref.invoke(this, methodRequestActivateCoupon, new Object[]{txn}, -1773990855675218464L);
            return (CouponTransaction)result;
         } else {
            // Index 0 is requestActivateCoupon in operations, and the interface hash lets the
            // receiving side reject a stub built from a different interface.
            RemoteCall call = this.ref.newCall(this, operations, 0, 3598910914536672671L);

            try {
               ObjectOutput out = call.getOutputStream();
               // A serialization failure is reported as MarshalException before ref.invoke is
               // reached.
               out.writeObject(txn);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            // Sends the call and waits for the reply; an exception raised on the server side
            // surfaces from here.
            this.ref.invoke(call);

            CouponTransaction result;
            try {
               ObjectInput in = call.getInputStream();
               result = (CouponTransaction)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               // Runs whether reading the result succeeds or fails, closing out the call on the
               // reference.
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         // Catches checked exceptions the signature does not allow, such as those declared by
         // RemoteRef.invoke(RemoteCall).
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public CouponTransaction requestRedeemCoupon(CouponTransaction txn) throws RemoteException {
      try {
         if (useNewInvoke) {
            // CompositeCouponAuthority_Skel maps this hash to operation 1.
            Object result = this.ref.invoke(this, methodRequestRedeemCoupon, new Object[]{txn}, -589678695459689801L);
            return (CouponTransaction)result;
         } else {
            // Index 1 selects requestRedeemCoupon; the rest follows the same write, invoke, read
            // and done order as requestActivateCoupon.
            RemoteCall call = this.ref.newCall(this, operations, 1, 3598910914536672671L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(txn);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            CouponTransaction result;
            try {
               ObjectInput in = call.getInputStream();
               result = (CouponTransaction)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public CouponTransaction requestUnredeemCoupon(CouponTransaction txn) throws RemoteException {
      try {
         if (useNewInvoke) {
            // CompositeCouponAuthority_Skel maps this hash to operation 2.
            Object result = this.ref.invoke(this, methodRequestUnredeemCoupon, new Object[]{txn}, 8010193293394152829L);
            return (CouponTransaction)result;
         } else {
            // Index 2 selects requestUnredeemCoupon in operations.
            RemoteCall call = this.ref.newCall(this, operations, 2, 3598910914536672671L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(txn);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            CouponTransaction result;
            try {
               ObjectInput in = call.getInputStream();
               result = (CouponTransaction)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public CouponTransaction revalidateCoupon(CouponTransaction txn) throws RemoteException {
      try {
         if (useNewInvoke) {
            // CompositeCouponAuthority_Skel maps this hash to operation 3.
            Object result = this.ref.invoke(this, methodRevalidateCoupon, new Object[]{txn}, -2588391726556319341L);
            return (CouponTransaction)result;
         } else {
            // Index 3 selects revalidateCoupon in operations.
            RemoteCall call = this.ref.newCall(this, operations, 3, 3598910914536672671L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(txn);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            CouponTransaction result;
            try {
               ObjectInput in = call.getInputStream();
               result = (CouponTransaction)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   // Uses the reflective invoke when RemoteRef supports it, otherwise falls back to the legacy call protocol
   static {
      try {
         (class$java$rmi$server$RemoteRef != null ? class$java$rmi$server$RemoteRef : (class$java$rmi$server$RemoteRef = class$("java.rmi.server.RemoteRef"))).getMethod("invoke", class$java$rmi$Remote != null ? class$java$rmi$Remote : (class$java$rmi$Remote = class$("java.rmi.Remote")), class$java$lang$reflect$Method != null ? class$java$lang$reflect$Method : (class$java$lang$reflect$Method = class$("java.lang.reflect.Method")), class$$Ljava$lang$Object != null ? class$$Ljava$lang$Object : (class$$Ljava$lang$Object = class$("[Ljava.lang.Object;")), Long.TYPE);
         // Set before the four lookups. If any lookup throws NoSuchMethodException, the catch
         // resets the flag, so the reflective path is used only when every Method is resolved.
         useNewInvoke = true;
         // Methods are resolved on CouponAuthority with a single CouponTransaction parameter,
         // matching the signatures listed in operations.
         methodRequestActivateCoupon = (class$melvefen$database$integration$coupon$authority$CouponAuthority != null ? class$melvefen$database$integration$coupon$authority$CouponAuthority : (class$melvefen$database$integration$coupon$authority$CouponAuthority = class$("melvefen.database.integration.coupon.authority.CouponAuthority"))).getMethod("requestActivateCoupon", class$melvefen$database$integration$coupon$CouponTransaction != null ? class$melvefen$database$integration$coupon$CouponTransaction : (class$melvefen$database$integration$coupon$CouponTransaction = class$("melvefen.database.integration.coupon.CouponTransaction")));
         methodRequestRedeemCoupon = (class$melvefen$database$integration$coupon$authority$CouponAuthority != null ? class$melvefen$database$integration$coupon$authority$CouponAuthority : (class$melvefen$database$integration$coupon$authority$CouponAuthority = class$("melvefen.database.integration.coupon.authority.CouponAuthority"))).getMethod("requestRedeemCoupon", class$melvefen$database$integration$coupon$CouponTransaction != null ? class$melvefen$database$integration$coupon$CouponTransaction : (class$melvefen$database$integration$coupon$CouponTransaction = class$("melvefen.database.integration.coupon.CouponTransaction")));
         methodRequestUnredeemCoupon = (class$melvefen$database$integration$coupon$authority$CouponAuthority != null ? class$melvefen$database$integration$coupon$authority$CouponAuthority : (class$melvefen$database$integration$coupon$authority$CouponAuthority = class$("melvefen.database.integration.coupon.authority.CouponAuthority"))).getMethod("requestUnredeemCoupon", class$melvefen$database$integration$coupon$CouponTransaction != null ? class$melvefen$database$integration$coupon$CouponTransaction : (class$melvefen$database$integration$coupon$CouponTransaction = class$("melvefen.database.integration.coupon.CouponTransaction")));
         methodRevalidateCoupon = (class$melvefen$database$integration$coupon$authority$CouponAuthority != null ? class$melvefen$database$integration$coupon$authority$CouponAuthority : (class$melvefen$database$integration$coupon$authority$CouponAuthority = class$("melvefen.database.integration.coupon.authority.CouponAuthority"))).getMethod("revalidateCoupon", class$melvefen$database$integration$coupon$CouponTransaction != null ? class$melvefen$database$integration$coupon$CouponTransaction : (class$melvefen$database$integration$coupon$CouponTransaction = class$("melvefen.database.integration.coupon.CouponTransaction")));
      } catch (NoSuchMethodException e) {
         // Selects the index-based protocol for every call made through this class.
         useNewInvoke = false;
      }

   }
}
