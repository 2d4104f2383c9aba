/*
 * Client-side proxy for the coupon administrator: each CouponAdministrator call becomes a Java RMI
 * call on the RemoteRef inherited from RemoteStub, with the arguments serialized out and the
 * result deserialized back. The static block picks one protocol for the whole class. The newer one
 * calls RemoteRef.invoke with a reflected Method and an argument array. The older one runs the
 * RemoteCall sequence of newCall, write arguments, invoke, read result and done. In the older
 * sequence a call is named by its index into the operations table plus interfaceHash, so the table
 * order and the index each method passes must stay in step. Every method maps failures the same
 * way: runtime and remote exceptions pass through, and any other checked exception becomes
 * UnexpectedException.
 */
package melvefen.database.integration.coupon.administration;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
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
 * Holds no instance state besides the inherited ref, so each call keeps all of its working data in
 * locals.
 */
public final class LocalCouponAdministrator_Stub
        extends RemoteStub
        implements Remote, CouponAdministrator {

    /**
     * Operation signatures used only by the older protocol; a method's position here is the index
     * it passes to newCall (findCoupon is entry 1 and passes 1). Inserting or reordering entries
     * would make each later call name the wrong operation.
     */
    private static final Operation[] operations = new Operation[] {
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
     * Sent with every newCall in the older protocol alongside the operation index; the reflective
     * path never reads it and passes a per-method long literal instead.
     */
    private static final long interfaceHash = -3951766279664638678L;

    /**
     * Serialization version of the stub itself, which is serializable through RemoteObject;
     * changing it stops stubs written with the old value from being read back.
     */
    private static final long serialVersionUID = 2;

    /**
     * Written only by the static block and read at the start of every remote method to choose the
     * protocol; when it is false the $method_ fields may still be null and are never touched.
     */
    private static boolean useNewInvoke;
    /**
     * Reflected interface methods handed to RemoteRef.invoke; they are looked up and used only on
     * the path where useNewInvoke ends up true.
     */
    private static java.lang.reflect.Method $method_activateCoupon_0;
    private static java.lang.reflect.Method $method_findCoupon_1;
    private static java.lang.reflect.Method $method_generateBulkCoupons_2;
    private static java.lang.reflect.Method $method_generateSalesCoupon_3;
    private static java.lang.reflect.Method $method_generateSalesCoupons_4;
    private static java.lang.reflect.Method $method_getValidCouponsForCustomer_5;
    private static java.lang.reflect.Method $method_mayBeRedeemable_6;
    private static java.lang.reflect.Method $method_redeemCoupon_7;
    private static java.lang.reflect.Method $method_revokeCoupon_8;
    private static java.lang.reflect.Method $method_unredeemCoupon_9;

    // Uses the reflective RemoteRef.invoke protocol when available, else the older RemoteCall one.
    static {
        // Probing for the four-argument invoke first means that, on a runtime without it, the
        // NoSuchMethodException skips every lookup below and goes straight to the catch.
        try {
            java.lang.Class<?> cl = class$("java.rmi.server.RemoteRef");
            cl.getMethod("invoke", new java.lang.Class<?>[] {
                    class$("java.rmi.Remote"),
                    class$("java.lang.reflect.Method"),
                    class$("[Ljava.lang.Object;"),
                    long.class
            });
            // Set before the interface lookups so that if any getMethod below throws
            // NoSuchMethodException, the catch resets it to false and the class falls back to the
            // older protocol instead of calling invoke with a null Method.
            useNewInvoke = true;
            // Each parameter list must match the CouponAdministrator declaration exactly,
            // otherwise getMethod throws and the whole class drops to the older protocol.
            $method_activateCoupon_0 = class$("melvefen.database.integration.coupon.administration.CouponAdministrator").getMethod("activateCoupon", new java.lang.Class<?>[] { class$("melvefen.database.sales.coupon.SalesCoupon") });
            $method_findCoupon_1 = class$("melvefen.database.integration.coupon.administration.CouponAdministrator").getMethod("findCoupon", new java.lang.Class<?>[] { class$("java.lang.String") });
            // The count parameter is looked up as int.class, the primitive type, matching the
            // interface signature rather than Integer.
            $method_generateBulkCoupons_2 = class$("melvefen.database.integration.coupon.administration.CouponAdministrator").getMethod("generateBulkCoupons", new java.lang.Class<?>[] { class$("melvefen.database.inventory.coupon.InventoryCoupon"), int.class });
            $method_generateSalesCoupon_3 = class$("melvefen.database.integration.coupon.administration.CouponAdministrator").getMethod("generateSalesCoupon", new java.lang.Class<?>[] { class$("melvefen.database.inventory.coupon.InventoryCoupon"), class$("melvefen.database.sales.Customer") });
            $method_generateSalesCoupons_4 = class$("melvefen.database.integration.coupon.administration.CouponAdministrator").getMethod("generateSalesCoupons", new java.lang.Class<?>[] { class$("melvefen.database.inventory.coupon.InventoryCoupon"), class$("java.util.List") });
            $method_getValidCouponsForCustomer_5 = class$("melvefen.database.integration.coupon.administration.CouponAdministrator").getMethod("getValidCouponsForCustomer", new java.lang.Class<?>[] { class$("melvefen.database.sales.Customer") });
            $method_mayBeRedeemable_6 = class$("melvefen.database.integration.coupon.administration.CouponAdministrator").getMethod("mayBeRedeemable", new java.lang.Class<?>[] { class$("melvefen.database.integration.coupon.CouponTransaction"), class$("melvefen.database.inventory.triggers.activation.TriggerActivationContext") });
            $method_redeemCoupon_7 = class$("melvefen.database.integration.coupon.administration.CouponAdministrator").getMethod("redeemCoupon", new java.lang.Class<?>[] { class$("melvefen.database.integration.coupon.CouponTransaction"), class$("melvefen.database.inventory.triggers.activation.TriggerActivationContext") });
            $method_revokeCoupon_8 = class$("melvefen.database.integration.coupon.administration.CouponAdministrator").getMethod("revokeCoupon", new java.lang.Class<?>[] { class$("melvefen.database.sales.coupon.SalesCoupon"), class$("melvefen.database.users.User") });
            $method_unredeemCoupon_9 = class$("melvefen.database.integration.coupon.administration.CouponAdministrator").getMethod("unredeemCoupon", new java.lang.Class<?>[] { class$("melvefen.database.integration.coupon.CouponTransaction"), class$("melvefen.database.inventory.triggers.activation.TriggerActivationContext") });
        } catch (java.lang.NoSuchMethodException e) {
            // Only NoSuchMethodException is caught; a class that class$ cannot find surfaces as
            // NoClassDefFoundError, which fails class initialization instead of falling back.
            useNewInvoke = false;
        }
    }

    /**
     * Leaves the inherited ref unset, so a stub built this way has nothing to call through until a
     * RemoteRef is provided.
     */
    public LocalCouponAdministrator_Stub() {
        super();
    }

    /**
     * Every remote method below sends its call through this ref, using whichever protocol
     * useNewInvoke selected.
     */
    public LocalCouponAdministrator_Stub(final RemoteRef ref) {
        super(ref);
    }

    @Override
    public boolean activateCoupon(final SalesCoupon coupon)
            throws RemoteException {
        try {
            if (useNewInvoke) {
                // Arguments travel as an Object array and the result comes back boxed, so the
                // Boolean is unboxed here; the long literal is the method hash argument that
                // RemoteRef.invoke takes alongside the Method.
                final Object $result = ref.invoke(this, (java.lang.reflect.Method) $method_activateCoupon_0, new Object[] { coupon }, -3654761800857564463L);
                return ((java.lang.Boolean) $result).booleanValue();
            }
            // Older protocol: 0 is activateCoupon's position in operations.
            final java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 0, interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                // Arguments are written in the order the matching operations signature lists them;
                // here there is just the coupon.
                out.writeObject(coupon);
            } catch (final IOException e) {
                // MarshalException is itself a RemoteException, so this wrapper passes the outer
                // catch unchanged rather than being rewrapped as unexpected.
                throw new MarshalException("error marshalling arguments", e);
            }
            // Performs the round trip; the reply stream is only read after this returns.
            ref.invoke(call);
            boolean $result;
            try {
                final ObjectInput $in = call.getInputStream();
                // A primitive boolean result is read with readBoolean, so no
                // ClassNotFoundException can arise and only IOException needs handling.
                $result = $in.readBoolean();
            } catch (final IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                // In finally so the call is released whether reading the result succeeds or
                // throws.
                ref.done(call);
            }
            return $result;
        } catch (final RuntimeException e) {
            throw e;
        } catch (final RemoteException e) {
            throw e;
        } catch (final Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Resolves a class by name for the static block and turns ClassNotFoundException into
     * NoClassDefFoundError, an unchecked error that escapes the initializer; if
     * CouponAdministrator could not be loaded, the stub class would fail to initialize.
     */
    static java.lang.Class<?> class$(final String $className) {
        try {
            return java.lang.Class.forName($className);
        } catch (final java.lang.ClassNotFoundException $ex) {
            throw new NoClassDefFoundError($ex.getMessage());
        }
    }

    @Override
    public SalesCoupon findCoupon(final java.lang.String couponCode)
            throws RemoteException {
        try {
            if (useNewInvoke) {
                // The server's result is cast to SalesCoupon; a null result passes the cast and
                // reaches the caller as null.
                final Object $result = ref.invoke(this, (java.lang.reflect.Method) $method_findCoupon_1, new Object[] { couponCode }, -3461900508786599495L);
                return (SalesCoupon) $result;
            }
            // Older protocol: findCoupon is entry 1 in operations.
            final java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 1, interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                // The code string is written as an object, so a null code is serialized as null
                // rather than failing here.
                out.writeObject(couponCode);
            } catch (final IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            SalesCoupon $result;
            try {
                final ObjectInput $in = call.getInputStream();
                // Object results need readObject, which can also throw ClassNotFoundException when
                // the reply names a class absent locally; both failures become UnmarshalException.
                $result = (SalesCoupon) $in.readObject();
            } catch (final IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (final java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
            return $result;
        } catch (final RuntimeException e) {
            throw e;
        } catch (final RemoteException e) {
            throw e;
        } catch (final Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    @Override
    public java.util.List generateBulkCoupons(final InventoryCoupon inventoryCoupon,
            final int count) throws RemoteException {
        try {
            if (useNewInvoke) {
                // count is boxed with Integer.valueOf because the argument array holds only
                // objects.
                final Object $result = ref.invoke(this, (java.lang.reflect.Method) $method_generateBulkCoupons_2, new Object[] { inventoryCoupon, Integer.valueOf(count) }, 4131979112946291333L);
                // The list comes back as a raw List whose element types are whatever the server
                // put in it; nothing here checks them.
                return (java.util.List) $result;
            }
            // Older protocol: generateBulkCoupons is entry 2.
            final java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 2, interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(inventoryCoupon);
                // In the older protocol count stays primitive and is written with writeInt after
                // the coupon, following the signature order.
                out.writeInt(count);
            } catch (final IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            List $result;
            try {
                final ObjectInput $in = call.getInputStream();
                $result = (java.util.List) $in.readObject();
            } catch (final IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (final java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                // Released in finally, as in every method, so a failed read still ends the call.
                ref.done(call);
            }
            return $result;
        } catch (final RuntimeException e) {
            throw e;
        } catch (final RemoteException e) {
            throw e;
        } catch (final Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    @Override
    public SalesCoupon generateSalesCoupon(final InventoryCoupon inventoryCoupon,
            final Customer customer) throws RemoteException {
        try {
            if (useNewInvoke) {
                // Two object arguments go into the array in signature order: inventory coupon
                // first, then customer.
                final Object $result = ref.invoke(this, (java.lang.reflect.Method) $method_generateSalesCoupon_3, new Object[] { inventoryCoupon, customer }, -4064745220196299781L);
                return (SalesCoupon) $result;
            }
            // Older protocol: generateSalesCoupon is entry 3.
            final java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 3, interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(inventoryCoupon);
                // Written after the inventory coupon; swapping these writes would hand the
                // arguments over in the wrong order.
                out.writeObject(customer);
            } catch (final IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            SalesCoupon $result;
            try {
                final ObjectInput $in = call.getInputStream();
                $result = (SalesCoupon) $in.readObject();
            } catch (final IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (final java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
            return $result;
        } catch (final RuntimeException e) {
            throw e;
        } catch (final RemoteException e) {
            throw e;
        } catch (final Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    @Override
    public java.util.List generateSalesCoupons(final InventoryCoupon inventoryCoupon,
            final java.util.List customers) throws RemoteException {
        try {
            if (useNewInvoke) {
                // The whole customers list is one argument in the array, not spread into separate
                // entries.
                final Object $result = ref.invoke(this, (java.lang.reflect.Method) $method_generateSalesCoupons_4, new Object[] { inventoryCoupon, customers }, -8054922555314194300L);
                return (java.util.List) $result;
            }
            // Older protocol: generateSalesCoupons is entry 4.
            final java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 4, interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(inventoryCoupon);
                // The list is serialized as a whole, so a non-serializable element makes
                // writeObject throw an IOException that surfaces as MarshalException.
                out.writeObject(customers);
            } catch (final IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            List $result;
            try {
                final ObjectInput $in = call.getInputStream();
                // The reply is read as one list object and cast unchecked, like
                // generateBulkCoupons.
                $result = (java.util.List) $in.readObject();
            } catch (final IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (final java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
            return $result;
        } catch (final RuntimeException e) {
            throw e;
        } catch (final RemoteException e) {
            throw e;
        } catch (final Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    @Override
    public java.util.List getValidCouponsForCustomer(final Customer customer)
            throws RemoteException {
        try {
            if (useNewInvoke) {
                // Single customer argument; the result is the server's list, returned as a raw
                // List.
                final Object $result = ref.invoke(this, (java.lang.reflect.Method) $method_getValidCouponsForCustomer_5, new Object[] { customer }, -4727055703798570915L);
                return (java.util.List) $result;
            }
            // Older protocol: getValidCouponsForCustomer is entry 5.
            final java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 5, interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(customer);
            } catch (final IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            List $result;
            try {
                final ObjectInput $in = call.getInputStream();
                // readObject rebuilds the whole list, so every element's class must be loadable
                // here or the read fails with UnmarshalException.
                $result = (java.util.List) $in.readObject();
            } catch (final IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (final java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
            return $result;
        } catch (final RuntimeException e) {
            throw e;
        } catch (final RemoteException e) {
            throw e;
        } catch (final Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    @Override
    public boolean mayBeRedeemable(final CouponTransaction transaction,
            final TriggerActivationContext context) throws RemoteException {
        try {
            if (useNewInvoke) {
                // Same transaction-and-context argument shape as redeemCoupon and unredeemCoupon;
                // only the Method, the hash literal and the boolean result differ.
                final Object $result = ref.invoke(this, (java.lang.reflect.Method) $method_mayBeRedeemable_6, new Object[] { transaction, context }, -3897971722845392382L);
                return ((java.lang.Boolean) $result).booleanValue();
            }
            // Older protocol: mayBeRedeemable is entry 6.
            final java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 6, interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(transaction);
                // Context is written second, after the transaction, matching the signature order.
                out.writeObject(context);
            } catch (final IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            boolean $result;
            try {
                final ObjectInput $in = call.getInputStream();
                // Boolean result, so readBoolean again, with no ClassNotFoundException case.
                $result = $in.readBoolean();
            } catch (final IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
            return $result;
        } catch (final RuntimeException e) {
            throw e;
        } catch (final RemoteException e) {
            throw e;
        } catch (final Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    @Override
    public CouponTransaction redeemCoupon(final CouponTransaction transaction,
            final TriggerActivationContext context) throws RemoteException {
        try {
            if (useNewInvoke) {
                // Result is cast to CouponTransaction; a null reply reaches the caller as null.
                final Object $result = ref.invoke(this, (java.lang.reflect.Method) $method_redeemCoupon_7, new Object[] { transaction, context }, 8113166548544273282L);
                return (CouponTransaction) $result;
            }
            // Older protocol: redeemCoupon is entry 7, between mayBeRedeemable and revokeCoupon.
            final java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 7, interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(transaction);
                out.writeObject(context);
            } catch (final IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            CouponTransaction $result;
            try {
                final ObjectInput $in = call.getInputStream();
                // Unlike mayBeRedeemable, the result is an object, so both IOException and
                // ClassNotFoundException are mapped to UnmarshalException.
                $result = (CouponTransaction) $in.readObject();
            } catch (final IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (final java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
            return $result;
        } catch (final RuntimeException e) {
            throw e;
        } catch (final RemoteException e) {
            throw e;
        } catch (final Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    @Override
    public boolean revokeCoupon(final SalesCoupon coupon, final User user)
            throws RemoteException {
        try {
            if (useNewInvoke) {
                // Coupon and user are sent together as the two-element argument array; the boolean
                // result is unboxed.
                final Object $result = ref.invoke(this, (java.lang.reflect.Method) $method_revokeCoupon_8, new Object[] { coupon, user }, -3523128146331578771L);
                return ((java.lang.Boolean) $result).booleanValue();
            }
            // Older protocol: revokeCoupon is entry 8.
            final java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 8, interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(coupon);
                // The user is written after the coupon, matching the signature order.
                out.writeObject(user);
            } catch (final IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            boolean $result;
            try {
                final ObjectInput $in = call.getInputStream();
                // Primitive result read with readBoolean; only IOException is possible here.
                $result = $in.readBoolean();
            } catch (final IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
            return $result;
        } catch (final RuntimeException e) {
            throw e;
        } catch (final RemoteException e) {
            throw e;
        } catch (final Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    @Override
    public CouponTransaction unredeemCoupon(final CouponTransaction transaction,
            final TriggerActivationContext context) throws RemoteException {
        try {
            if (useNewInvoke) {
                // Mirrors redeemCoupon's argument and result shape; only the Method field and hash
                // literal pick the other operation.
                final Object $result = ref.invoke(this, (java.lang.reflect.Method) $method_unredeemCoupon_9, new Object[] { transaction, context }, -164210182102852137L);
                return (CouponTransaction) $result;
            }
            // Older protocol: unredeemCoupon is entry 9, the last in operations, so appending a
            // new operation after it would leave the existing indices unchanged.
            final java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 9, interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(transaction);
                out.writeObject(context);
            } catch (final IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            CouponTransaction $result;
            try {
                final ObjectInput $in = call.getInputStream();
                // The result is read as an object and cast to CouponTransaction; read failures
                // become UnmarshalException.
                $result = (CouponTransaction) $in.readObject();
            } catch (final IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (final java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                // done runs on both success and failure of the read, so the call is never left
                // open after invoke returns.
                ref.done(call);
            }
            return $result;
        } catch (final RuntimeException e) {
            // As in every method, the checks run in order: RuntimeException, then RemoteException,
            // then any other Exception wrapped as UnexpectedException.
            throw e;
        } catch (final RemoteException e) {
            throw e;
        } catch (final Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
}
