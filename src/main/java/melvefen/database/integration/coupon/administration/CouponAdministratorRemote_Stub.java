/*
 * Client-side proxy for the CouponAdministrator interface. Each business method sends its
 * arguments over the RemoteRef inherited from RemoteStub and returns the decoded reply. The static
 * initializer runs once when the class loads. It checks whether RemoteRef offers invoke(Remote,
 * Method, Object[], long); if it does, it caches one reflected Method per business method and sets
 * useNewInvoke, and every call then takes that single-step path. Otherwise calls use the stream
 * protocol: newCall with an index into the operations table and interfaceHash, write the
 * arguments, invoke, read the result, then done. Both paths rethrow RuntimeException and
 * RemoteException unchanged and wrap any other checked exception in UnexpectedException.
 */
package melvefen.database.integration.coupon.administration;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.List;

import melvefen.database.integration.coupon.CouponTransaction;
import melvefen.database.inventory.coupon.InventoryCoupon;
import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.sales.Customer;
import melvefen.database.sales.coupon.SalesCoupon;
import melvefen.database.users.User;

/**
 * Instances hold no state beyond the inherited ref. The routing data (the operations table, the
 * hashes and the cached Method objects) is static and shared by every instance.
 */
public final class CouponAdministratorRemote_Stub extends RemoteStub
        implements CouponAdministrator {

    // Constructors

    public CouponAdministratorRemote_Stub() {
        // Leaves the inherited reference unset, so a business method called on a stub built this
        // way has no ref to send through until one is supplied. RemoteObject restores the
        // reference when a stub is read back from a serialized stream.
        super();
    }

    public CouponAdministratorRemote_Stub(final RemoteRef ref) {
        // The reference carries the remote endpoint, and every business method below delegates its
        // call to it.
        super(ref);
    }

    // Business methods


    public boolean activateCoupon(SalesCoupon salesCoupon) throws RemoteException {
        try {
            // The flag is fixed once per class load by the static initializer, so the same path is
            // taken for every call in the JVM.
            if (useNewInvoke) {
                // The long argument is the method hash that the remote side uses to choose the
                // method. A boolean result comes back boxed, which is why it is cast to Boolean
                // and unboxed.
                final Object $result = ref.invoke(this, activateCouponMethod, new Object[]{salesCoupon}, -3654761800857564463L);
                return ((Boolean) $result).booleanValue();
            }
            // Index 0 must match the position of activateCoupon's signature in the operations
            // array. interfaceHash lets both ends check that they were built from the same
            // interface.
            final RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // Arguments are written in declared parameter order, and the remote side reads
                // them back in that same order.
                out.writeObject(salesCoupon);
            }
            catch (IOException e) {
                // MarshalException is a RemoteException, so the outer catch for RemoteException
                // rethrows it as it is rather than wrapping it.
                throw new MarshalException("error marshalling arguments", e);
            }
            // Sends the call and waits for the reply. An exception thrown by the remote method
            // surfaces here.
            ref.invoke(call);
            boolean $result;
            try {
                ObjectInput in = call.getInputStream();
                // A primitive return value is read with readBoolean, not readObject, to match the
                // way a boolean result is written on this protocol.
                $result = in.readBoolean();
            }
            catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally {
                // Runs whether the read succeeds or fails, so the call is closed out even when
                // unmarshalling throws.
                ref.done(call);
            }
            return $result;
        }
        catch (RuntimeException e) {
            // Listed before the catch for Exception so that unchecked exceptions pass through
            // unchanged instead of being wrapped.
            throw e;
        }
        catch (RemoteException e) {
            // Keeps remote failures, including the marshal and unmarshal wrappers above, as the
            // RemoteException the interface declares.
            throw e;
        }
        catch (Exception e) {
            // Any other checked exception is not declared by the interface method, so it is
            // wrapped in UnexpectedException, a RemoteException subclass.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }


    public SalesCoupon findCoupon(String couponCode) throws RemoteException {
        try {
            if (useNewInvoke) {
                // An object result needs only a cast. A null reply passes through as null.
                final Object $result = ref.invoke(this, findCouponMethod, new Object[]{couponCode}, -3461900508786599495L);
                return (SalesCoupon) $result;
            }
            // Index 1 selects the findCoupon entry in operations.
            final RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(couponCode);
            }
            catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            SalesCoupon $result;
            try {
                ObjectInput in = call.getInputStream();
                // The reply is deserialized and cast. A reply of another type fails the cast with
                // ClassCastException, which is rethrown through the RuntimeException catch.
                $result = (SalesCoupon) in.readObject();
            }
            catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch (ClassNotFoundException e) {
                // Raised when the local side cannot load the class of the returned object. It is
                // reported as an unmarshalling failure, the same as an I/O error.
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally {
                ref.done(call);
            }
            return $result;
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }


    public List generateBulkCoupons(InventoryCoupon inventoryCoupon, int maximum) throws RemoteException {
        try {
            if (useNewInvoke) {
                // Object[] cannot hold an int, so maximum is boxed into an Integer here. On the
                // stream path below it is written as a primitive instead.
                final Object $result = ref.invoke(this, generateBulkCouponsMethod, new Object[]{inventoryCoupon, new Integer(maximum)}, 4131979112946291333L);
                // The result is a raw List, so its element type is not checked on this side.
                return (List) $result;
            }
            // Index 2 selects the generateBulkCoupons entry, whose signature lists InventoryCoupon
            // followed by int.
            final RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(inventoryCoupon);
                // Written after the coupon with writeInt. For example, a maximum of 50 is sent as
                // a 4-byte int, not as a serialized Integer object.
                out.writeInt(maximum);
            }
            catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            List $result;
            try {
                ObjectInput in = call.getInputStream();
                $result = (List) in.readObject();
            }
            catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally {
                ref.done(call);
            }
            return $result;
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }


    public SalesCoupon generateSalesCoupon(InventoryCoupon inventoryCoupon, Customer customer) throws RemoteException {
        try {
            if (useNewInvoke) {
                // The two arguments go in the array in the same order as in the interface
                // signature, inventoryCoupon first and then customer.
                final Object $result = ref.invoke(this, generateSalesCouponMethod, new Object[]{inventoryCoupon, customer}, -4064745220196299781L);
                return (SalesCoupon) $result;
            }
            // Index 3 selects the generateSalesCoupon entry.
            final RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(inventoryCoupon);
                // Customer follows inventoryCoupon on the stream, matching the parameter order in
                // the operations entry.
                out.writeObject(customer);
            }
            catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            SalesCoupon $result;
            try {
                ObjectInput in = call.getInputStream();
                $result = (SalesCoupon) in.readObject();
            }
            catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally {
                ref.done(call);
            }
            return $result;
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }


    public List generateSalesCoupons(InventoryCoupon inventoryCoupon, List customers) throws RemoteException {
        try {
            if (useNewInvoke) {
                // The customers list is sent as a single argument, so its elements are serialized
                // together with it.
                final Object $result = ref.invoke(this, generateSalesCouponsMethod, new Object[]{inventoryCoupon, customers}, -8054922555314194300L);
                return (List) $result;
            }
            // Index 4 selects the generateSalesCoupons entry.
            final RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(inventoryCoupon);
                // The whole list is written as one object, and every element in it must therefore
                // be serializable for marshalling to succeed.
                out.writeObject(customers);
            }
            catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            List $result;
            try {
                ObjectInput in = call.getInputStream();
                $result = (List) in.readObject();
            }
            catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally {
                ref.done(call);
            }
            return $result;
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }


    public List getValidCouponsForCustomer(Customer customer) throws RemoteException {
        try {
            if (useNewInvoke) {
                // Sends only the customer. The list of coupons comes back as one deserialized
                // object.
                final Object $result = ref.invoke(this, getValidCouponsForCustomerMethod, new Object[]{customer}, -4727055703798570915L);
                return (List) $result;
            }
            // Index 5 selects the getValidCouponsForCustomer entry.
            final RemoteCall call = ref.newCall(this, operations, 5, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(customer);
            }
            catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            List $result;
            try {
                ObjectInput in = call.getInputStream();
                $result = (List) in.readObject();
            }
            catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally {
                ref.done(call);
            }
            return $result;
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }


    public boolean mayBeRedeemable(CouponTransaction couponTransaction, TriggerActivationContext tac) throws RemoteException {
        try {
            if (useNewInvoke) {
                // Like activateCoupon, the boolean result arrives boxed as a Boolean and is
                // unboxed before it is returned.
                final Object $result = ref.invoke(this, mayBeRedeemableMethod, new Object[]{couponTransaction, tac}, -3897971722845392382L);
                return ((Boolean) $result).booleanValue();
            }
            // Index 6 selects the mayBeRedeemable entry, which takes a CouponTransaction followed
            // by a TriggerActivationContext.
            final RemoteCall call = ref.newCall(this, operations, 6, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(couponTransaction);
                out.writeObject(tac);
            }
            catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            boolean $result;
            try {
                ObjectInput in = call.getInputStream();
                // The boolean is read as a primitive, matching the return type in the operations
                // entry.
                $result = in.readBoolean();
            }
            catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally {
                ref.done(call);
            }
            return $result;
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }


    public CouponTransaction redeemCoupon(CouponTransaction couponTransaction, TriggerActivationContext tac) throws RemoteException {
        try {
            if (useNewInvoke) {
                // The returned CouponTransaction is a deserialized copy. Changes made on the
                // remote side reach the caller only through this return value, not through the
                // argument that was passed in.
                final Object $result = ref.invoke(this, redeemCouponMethod, new Object[]{couponTransaction, tac}, 8113166548544273282L);
                return (CouponTransaction) $result;
            }
            // Index 7 selects the redeemCoupon entry. It shares its parameter list with
            // mayBeRedeemable and unredeemCoupon, so only the index tells these three calls apart.
            final RemoteCall call = ref.newCall(this, operations, 7, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(couponTransaction);
                out.writeObject(tac);
            }
            catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            CouponTransaction $result;
            try {
                ObjectInput in = call.getInputStream();
                $result = (CouponTransaction) in.readObject();
            }
            catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally {
                ref.done(call);
            }
            return $result;
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }


    public boolean revokeCoupon(SalesCoupon salesCoupon, User user) throws RemoteException {
        try {
            if (useNewInvoke) {
                // The second argument is the User passed alongside the coupon, packed after
                // salesCoupon in declared order.
                final Object $result = ref.invoke(this, revokeCouponMethod, new Object[]{salesCoupon, user}, -3523128146331578771L);
                return ((Boolean) $result).booleanValue();
            }
            // Index 8 selects the revokeCoupon entry.
            final RemoteCall call = ref.newCall(this, operations, 8, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(salesCoupon);
                out.writeObject(user);
            }
            catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            boolean $result;
            try {
                ObjectInput in = call.getInputStream();
                // The boolean result is read as a primitive, the same way as in activateCoupon and
                // mayBeRedeemable.
                $result = in.readBoolean();
            }
            catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally {
                ref.done(call);
            }
            return $result;
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }


    public CouponTransaction unredeemCoupon(CouponTransaction couponTransaction, TriggerActivationContext tac) throws RemoteException {
        try {
            if (useNewInvoke) {
                // Same argument types as redeemCoupon. The method hash and the cached
                // unredeemCouponMethod are what select the different remote method.
                final Object $result = ref.invoke(this, unredeemCouponMethod, new Object[]{couponTransaction, tac}, -164210182102852137L);
                return (CouponTransaction) $result;
            }
            // Index 9 is the last entry in operations. Adding or reordering entries there would
            // shift the indexes that every method passes here.
            final RemoteCall call = ref.newCall(this, operations, 9, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(couponTransaction);
                out.writeObject(tac);
            }
            catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            CouponTransaction $result;
            try {
                ObjectInput in = call.getInputStream();
                $result = (CouponTransaction) in.readObject();
            }
            catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally {
                ref.done(call);
            }
            return $result;
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    // Stub information

    private final static Operation[] operations = {
            new Operation("boolean activateCoupon(melvefen.database.sales.coupon.SalesCoupon)"),
            new Operation("melvefen.database.sales.coupon.SalesCoupon findCoupon(java.lang.String)"),
            new Operation("java.util.List generateBulkCoupons(melvefen.database.inventory.coupon.InventoryCoupon, int)"),
            new Operation("melvefen.database.sales.coupon.SalesCoupon generateSalesCoupon(melvefen.database.inventory.coupon.InventoryCoupon, melvefen.database.sales.Customer)"),
            new Operation("java.util.List generateSalesCoupons(melvefen.database.inventory.coupon.InventoryCoupon, java.util.List)"),
            new Operation("java.util.List getValidCouponsForCustomer(melvefen.database.sales.Customer)"),
            new Operation("boolean mayBeRedeemable(melvefen.database.integration.coupon.CouponTransaction, melvefen.database.inventory.triggers.activation.TriggerActivationContext)"),
            new Operation("melvefen.database.integration.coupon.CouponTransaction redeemCoupon(melvefen.database.integration.coupon.CouponTransaction, melvefen.database.inventory.triggers.activation.TriggerActivationContext)"),
            new Operation("boolean revokeCoupon(melvefen.database.sales.coupon.SalesCoupon, melvefen.database.users.User)"),
            new Operation("melvefen.database.integration.coupon.CouponTransaction unredeemCoupon(melvefen.database.integration.coupon.CouponTransaction, melvefen.database.inventory.triggers.activation.TriggerActivationContext)")
    };

    /**
     * Sent with every call on the stream path so that the remote side can reject a call made
     * against a different version of the interface.
     */
    private final static long interfaceHash = -3951766279664638678L;

    /**
     * Fixes the serialized form of the stub class, which lets a stub be written to a stream and
     * read back as the same class.
     */
    private final static long serialVersionUID = 2;

    /**
     * False by default. The static initializer sets it to true only after it has found the
     * reflective invoke and all ten methods.
     */
    private static boolean useNewInvoke;
    /**
     * This field and the other Method fields below stay null unless the lookup in the static
     * initializer succeeds. They are read only when useNewInvoke is true.
     */
    private static java.lang.reflect.Method activateCouponMethod;
    private static java.lang.reflect.Method findCouponMethod;
    private static java.lang.reflect.Method generateBulkCouponsMethod;
    private static java.lang.reflect.Method generateSalesCouponMethod;
    private static java.lang.reflect.Method generateSalesCouponsMethod;
    private static java.lang.reflect.Method getValidCouponsForCustomerMethod;
    private static java.lang.reflect.Method mayBeRedeemableMethod;
    private static java.lang.reflect.Method redeemCouponMethod;
    private static java.lang.reflect.Method revokeCouponMethod;
    private static java.lang.reflect.Method unredeemCouponMethod;

    static {
        try {
            // Checks whether the running RemoteRef offers the four-argument invoke. If it does
            // not, NoSuchMethodException skips all the lookups below.
            java.rmi.server.RemoteRef.class.getMethod("invoke", new Class[]{
                    java.rmi.Remote.class,
                    java.lang.reflect.Method.class,
                    java.lang.Object[].class,
                    long.class
            });
            // Set before the interface lookups. If any of those lookups then fails, the catch
            // resets the flag, so a partly filled set of Method fields is never used.
            useNewInvoke = true;
            // Lookups are made on the CouponAdministrator interface, so each Method names the
            // interface method that the remote object implements. The parameter classes must match
            // the declarations exactly.
            activateCouponMethod = CouponAdministrator.class.getMethod("activateCoupon", new Class[]{
                    melvefen.database.sales.coupon.SalesCoupon.class
            });
            findCouponMethod = CouponAdministrator.class.getMethod("findCoupon", new Class[]{
                    java.lang.String.class
            });
            generateBulkCouponsMethod = CouponAdministrator.class.getMethod("generateBulkCoupons", new Class[]{
                    melvefen.database.inventory.coupon.InventoryCoupon.class, int.class
            });
            generateSalesCouponMethod = CouponAdministrator.class.getMethod("generateSalesCoupon", new Class[]{
                    melvefen.database.inventory.coupon.InventoryCoupon.class, melvefen.database.sales.Customer.class
            });
            generateSalesCouponsMethod = CouponAdministrator.class.getMethod("generateSalesCoupons", new Class[]{
                    melvefen.database.inventory.coupon.InventoryCoupon.class, java.util.List.class
            });
            getValidCouponsForCustomerMethod = CouponAdministrator.class.getMethod("getValidCouponsForCustomer", new Class[]{
                    melvefen.database.sales.Customer.class
            });
            mayBeRedeemableMethod = CouponAdministrator.class.getMethod("mayBeRedeemable", new Class[]{
                    melvefen.database.integration.coupon.CouponTransaction.class, melvefen.database.inventory.triggers.activation.TriggerActivationContext.class
            });
            redeemCouponMethod = CouponAdministrator.class.getMethod("redeemCoupon", new Class[]{
                    melvefen.database.integration.coupon.CouponTransaction.class, melvefen.database.inventory.triggers.activation.TriggerActivationContext.class
            });
            revokeCouponMethod = CouponAdministrator.class.getMethod("revokeCoupon", new Class[]{
                    melvefen.database.sales.coupon.SalesCoupon.class, melvefen.database.users.User.class
            });
            unredeemCouponMethod = CouponAdministrator.class.getMethod("unredeemCoupon", new Class[]{
                    melvefen.database.integration.coupon.CouponTransaction.class, melvefen.database.inventory.triggers.activation.TriggerActivationContext.class
            });
        }
        catch (java.lang.NoSuchMethodException e) {
            // Falls back to the stream protocol for every call. Any Method fields assigned before
            // the failure are ignored.
            useNewInvoke = false;
        }
    }
}
