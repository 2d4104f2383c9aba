/*
 * Forwards each coupon-administration call made by a client to a remote object over Java RMI, then
 * returns the remote result or throws an RMI exception. Each of the ten interface methods packs
 * its arguments, sends them through the inherited RemoteRef, reads the reply and maps failures
 * onto RMI exception types. A static initializer chooses once, per class load, between the
 * reflective RemoteRef.invoke(Remote, Method, Object[], long) path and the RemoteCall stream path,
 * and records the choice in useNewInvoke, which every method reads. The stream path names each
 * method by its index into the operations array plus interfaceHash, so the array order and the
 * indices passed to newCall must stay aligned.
 */
package melvefen.database.integration.coupon.administration;

import java.rmi.MarshalException;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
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
 * Callers program against CouponAdministrator; all remote state lives behind the inherited ref,
 * and the only other fields are static and set during class initialization.
 */
public final class CompositeCouponAdministrator_Stub
    extends RemoteStub
    implements CouponAdministrator
{
    /**
     * Serialization compares this value when a stub is read back, so changing it makes stubs
     * written with the old value fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * Written only in the static initializer and read by every method: true selects the reflective
     * invoke branch, false the RemoteCall stream branch.
     */
    private static boolean useNewInvoke;
    
    /**
     * One Method handle per remote method, looked up in the static initializer; the numeric suffix
     * equals the operation index the stream path uses, so activateCoupon_0 pairs with newCall
     * index 0.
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
    /**
     * These stay null when the probe below fails, and only the reflective branch reads them.
     */
    private static java.lang.reflect.Method $method_unredeemCoupon_9;
    
    static {
	// Probes for the four-argument invoke; if RemoteRef lacks it, getMethod throws
	// NoSuchMethodException and control jumps straight to the catch, skipping every lookup below.
	try {
	    // Use the reflective invoke only if RemoteRef offers it
	    loadClass("java.rmi.server.RemoteRef").
		getMethod("invoke",
		new Class[] {
		    loadClass("java.rmi.Remote"),
		    loadClass("java.lang.reflect.Method"),
		    loadClass("[Ljava.lang.Object;"),
		    long.class
		});
	    useNewInvoke = true;
	    // Types are loaded by name through loadClass, which turns ClassNotFoundException into
	    // NoClassDefFoundError, so a missing class fails class initialization instead of falling
	    // back to the stream path.
	    Class<?> thisClass = loadClass(
		"melvefen.database.integration.coupon.administration.CouponAdministrator");
	    Class<?> salesCouponClass = loadClass("melvefen.database.sales.coupon.SalesCoupon");
	    Class<?> stringClass = loadClass("java.lang.String");
	    Class<?> inventoryCouponClass = loadClass("melvefen.database.inventory.coupon.InventoryCoupon");
	    Class<?> customerClass = loadClass("melvefen.database.sales.Customer");
	    Class<?> listClass = loadClass("java.util.List");
	    Class<?> couponTransactionClass = loadClass("melvefen.database.integration.coupon.CouponTransaction");
	    Class<?> triggerActivationContextClass = loadClass(
		"melvefen.database.inventory.triggers.activation.TriggerActivationContext");
	    Class<?> userClass = loadClass("melvefen.database.users.User");
	    // Lookups resolve against the CouponAdministrator interface, so the Method handed to
	    // invoke is the interface method with its exact parameter types.
	    $method_activateCoupon_0 = thisClass.
		getMethod("activateCoupon",
		new Class[] { salesCouponClass });
	    $method_findCoupon_1 = thisClass.
		getMethod("findCoupon",
		new Class[] { stringClass });
	    // The count parameter is looked up as int.class, the primitive type; Integer.class would
	    // not match the declared signature and getMethod would throw.
	    $method_generateBulkCoupons_2 = thisClass.
		getMethod("generateBulkCoupons",
		new Class[] { inventoryCouponClass, int.class });
	    $method_generateSalesCoupon_3 = thisClass.
		getMethod("generateSalesCoupon",
		new Class[] { inventoryCouponClass, customerClass });
	    $method_generateSalesCoupons_4 = thisClass.
		getMethod("generateSalesCoupons",
		new Class[] { inventoryCouponClass, listClass });
	    $method_getValidCouponsForCustomer_5 = thisClass.
		getMethod("getValidCouponsForCustomer",
		new Class[] { customerClass });
	    $method_mayBeRedeemable_6 = thisClass.
		getMethod("mayBeRedeemable",
		new Class[] { couponTransactionClass, triggerActivationContextClass });
	    $method_redeemCoupon_7 = thisClass.
		getMethod("redeemCoupon",
		new Class[] { couponTransactionClass, triggerActivationContextClass });
	    $method_revokeCoupon_8 = thisClass.
		getMethod("revokeCoupon",
		new Class[] { salesCouponClass, userClass });
	    $method_unredeemCoupon_9 = thisClass.
		getMethod("unredeemCoupon",
		new Class[] { couponTransactionClass, triggerActivationContextClass });
	} catch (NoSuchMethodException e) {
	    // Only this exception leads to the stream path; every Method field is left null.
	    useNewInvoke = false;
	}
    }
    
    // constructors
    public CompositeCouponAdministrator_Stub() {
	// Leaves the inherited ref unset, so remote calls need a stub built with the other constructor
	// or one whose reference has been restored.
	super();
    }
    public CompositeCouponAdministrator_Stub(RemoteRef ref) {
	// Stores the reference that every method below sends its calls through.
	super(ref);
    }
    
    // methods from remote interfaces

    // implementation of activateCoupon(SalesCoupon)
    public boolean activateCoupon(SalesCoupon salesCoupon)
	throws RemoteException
    {
	// Same exception shape in all ten methods: RuntimeException and RemoteException, including the
	// MarshalException and UnmarshalException raised inside, pass through unchanged, and any other
	// checked exception is wrapped so the method only declares RemoteException.
	try {
	    if (useNewInvoke) {
		// Arguments travel as an Object array in parameter order; the trailing long is the
		// method-hash argument that RemoteRef.invoke takes next to the Method.
		Object $result = ref.invoke(this, $method_activateCoupon_0, new java.lang.Object[] {salesCoupon}, -3654761800857564463L);
		// The reflective path hands back the boolean boxed as a Boolean, so it is unboxed before
		// returning.
		return ((java.lang.Boolean) $result).booleanValue();
	    } else {
		// Index 0 selects operations[0], the activateCoupon entry; reordering that array without
		// changing these indices would send calls to the wrong operation.
		RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    // The stream carries arguments by position, so the write order follows the parameter
		    // order.
		    out.writeObject(salesCoupon);
		} catch (java.io.IOException e) {
		    // A write failure becomes MarshalException, which the outer RemoteException catch
		    // rethrows as is.
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		boolean $result;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    // A boolean result is read as a primitive with readBoolean, so no
		    // ClassNotFoundException can arise and only IOException is caught, unlike the methods
		    // that return objects.
		    $result = in.readBoolean();
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    // In finally, so the call is released whether reading the reply succeeds or throws.
		    ref.done(call);
		}
		return $result;
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    // For example, a checked exception that is not a RemoteException and comes out of
	    // ref.invoke ends up here as the cause of an UnexpectedException.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // Class loading methods

    static Class<?> loadClass(String name) {
	// Shared by the static initializer only; Class.forName resolves the name with this class's
	// defining loader and initializes the class it finds.
	try {
	    return Class.forName(name);
	} catch (ClassNotFoundException e) {
	    // Rethrown as an Error because the static initializer catches only NoSuchMethodException;
	    // the message is kept but the original exception is not attached as a cause.
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
    
    // implementation of findCoupon(String)
    public SalesCoupon findCoupon(String string)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		Object $result = ref.invoke(this, $method_findCoupon_1, new java.lang.Object[] {string}, -3461900508786599495L);
		// A null reply passes the cast and is returned as null.
		return ((SalesCoupon) $result);
	    } else {
		// Index 1 selects the findCoupon entry.
		RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject(string);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		SalesCoupon $result;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    // readObject can also fail with ClassNotFoundException when the returned class cannot
		    // be loaded locally; both failures become UnmarshalException.
		    $result = (SalesCoupon) in.readObject();
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
		return $result;
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of generateBulkCoupons(InventoryCoupon, int)
    public List generateBulkCoupons(InventoryCoupon inventoryCoupon, int count)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// count is boxed with Integer.valueOf because the Object array cannot hold a primitive;
		// the Method lookup still uses int.class.
		Object $result = ref.invoke(this, $method_generateBulkCoupons_2, new java.lang.Object[] {inventoryCoupon, java.lang.Integer.valueOf(count)}, 4131979112946291333L);
		// The cast only checks that the reply is a List; its elements are not checked here.
		return ((List) $result);
	    } else {
		RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject(inventoryCoupon);
		    // On the stream path count goes out as a raw int after the coupon object, so the order
		    // is object first, then four bytes.
		    out.writeInt(count);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		List $result;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    $result = (List) in.readObject();
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
		return $result;
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of generateSalesCoupon(InventoryCoupon, Customer)
    public SalesCoupon generateSalesCoupon(InventoryCoupon inventoryCoupon, Customer customer)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		Object $result = ref.invoke(this, $method_generateSalesCoupon_3, new java.lang.Object[] {inventoryCoupon, customer}, -4064745220196299781L);
		return ((SalesCoupon) $result);
	    } else {
		// Index 3; two objects follow, the inventory coupon first and the customer second.
		RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject(inventoryCoupon);
		    out.writeObject(customer);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		SalesCoupon $result;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    $result = (SalesCoupon) in.readObject();
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
		return $result;
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of generateSalesCoupons(InventoryCoupon, List)
    public List generateSalesCoupons(InventoryCoupon inventoryCoupon, List list)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// The list is sent as one argument with the coupon, not element by element.
		Object $result = ref.invoke(this, $method_generateSalesCoupons_4, new java.lang.Object[] {inventoryCoupon, list}, -8054922555314194300L);
		return ((List) $result);
	    } else {
		RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject(inventoryCoupon);
		    // writeObject serializes the whole list; a non-serializable element makes it throw
		    // NotSerializableException, an IOException, which the catch below turns into
		    // MarshalException.
		    out.writeObject(list);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		List $result;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    $result = (List) in.readObject();
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
		// Reached only after done has run in the finally block above.
		return $result;
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getValidCouponsForCustomer(Customer)
    public List getValidCouponsForCustomer(Customer customer)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// The customer is the single argument; the reply is cast to a raw List.
		Object $result = ref.invoke(this, $method_getValidCouponsForCustomer_5, new java.lang.Object[] {customer}, -4727055703798570915L);
		return ((List) $result);
	    } else {
		// Index 5 selects getValidCouponsForCustomer.
		RemoteCall call = ref.newCall(this, operations, 5, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject(customer);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		List $result;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    $result = (List) in.readObject();
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
		return $result;
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of mayBeRedeemable(CouponTransaction, TriggerActivationContext)
    public boolean mayBeRedeemable(CouponTransaction couponTransaction, TriggerActivationContext triggerActivationContext)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// Like activateCoupon, the boolean comes back boxed on this path and is unboxed here.
		Object $result = ref.invoke(this, $method_mayBeRedeemable_6, new java.lang.Object[] {couponTransaction, triggerActivationContext}, -3897971722845392382L);
		return ((java.lang.Boolean) $result).booleanValue();
	    } else {
		// Index 6; the transaction and the context are written in that order.
		RemoteCall call = ref.newCall(this, operations, 6, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject(couponTransaction);
		    out.writeObject(triggerActivationContext);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		boolean $result;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    // Read as a primitive with readBoolean, so only IOException needs handling.
		    $result = in.readBoolean();
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
		return $result;
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of redeemCoupon(CouponTransaction, TriggerActivationContext)
    public CouponTransaction redeemCoupon(CouponTransaction couponTransaction, TriggerActivationContext triggerActivationContext)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// Returns whatever CouponTransaction the remote side sends back, which the caller receives
		// as this method's result.
		Object $result = ref.invoke(this, $method_redeemCoupon_7, new java.lang.Object[] {couponTransaction, triggerActivationContext}, 8113166548544273282L);
		return ((CouponTransaction) $result);
	    } else {
		// Index 7 selects redeemCoupon; it takes the same two parameter types as mayBeRedeemable
		// and unredeemCoupon, so only the index tells them apart on this path.
		RemoteCall call = ref.newCall(this, operations, 7, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject(couponTransaction);
		    out.writeObject(triggerActivationContext);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		CouponTransaction $result;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    // An object result may need class loading, hence the extra ClassNotFoundException
		    // catch below.
		    $result = (CouponTransaction) in.readObject();
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
		return $result;
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of revokeCoupon(SalesCoupon, User)
    public boolean revokeCoupon(SalesCoupon salesCoupon, User user)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// Arguments go in parameter order, the coupon first and the user second.
		Object $result = ref.invoke(this, $method_revokeCoupon_8, new java.lang.Object[] {salesCoupon, user}, -3523128146331578771L);
		return ((java.lang.Boolean) $result).booleanValue();
	    } else {
		// Index 8 selects revokeCoupon.
		RemoteCall call = ref.newCall(this, operations, 8, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject(salesCoupon);
		    out.writeObject(user);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		boolean $result;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    // A boolean reply, read as a primitive like in activateCoupon and mayBeRedeemable.
		    $result = in.readBoolean();
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
		return $result;
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of unredeemCoupon(CouponTransaction, TriggerActivationContext)
    public CouponTransaction unredeemCoupon(CouponTransaction couponTransaction, TriggerActivationContext triggerActivationContext)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// Same argument layout as redeemCoupon; only the Method handle and its hash differ.
		Object $result = ref.invoke(this, $method_unredeemCoupon_9, new java.lang.Object[] {couponTransaction, triggerActivationContext}, -164210182102852137L);
		return ((CouponTransaction) $result);
	    } else {
		// Index 9 is the last entry of the ten-element operations array.
		RemoteCall call = ref.newCall(this, operations, 9, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject(couponTransaction);
		    out.writeObject(triggerActivationContext);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		CouponTransaction $result;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    $result = (CouponTransaction) in.readObject();
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    // Runs on success and on any read failure, as in the other methods.
		    ref.done(call);
		}
		return $result;
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // Operations arrays
    static private final java.rmi.server.Operation[] operations = {
	new java.rmi.server.Operation("boolean activateCoupon(melvefen.database.sales.coupon.SalesCoupon)"),
	new java.rmi.server.Operation("melvefen.database.sales.coupon.SalesCoupon findCoupon(java.lang.String)"),
	new java.rmi.server.Operation("java.util.List generateBulkCoupons(melvefen.database.inventory.coupon.InventoryCoupon, int)"),
	new java.rmi.server.Operation("melvefen.database.sales.coupon.SalesCoupon generateSalesCoupon(melvefen.database.inventory.coupon.InventoryCoupon, melvefen.database.sales.Customer)"),
	new java.rmi.server.Operation("java.util.List generateSalesCoupons(melvefen.database.inventory.coupon.InventoryCoupon, java.util.List)"),
	new java.rmi.server.Operation("java.util.List getValidCouponsForCustomer(melvefen.database.sales.Customer)"),
	new java.rmi.server.Operation("boolean mayBeRedeemable(melvefen.database.integration.coupon.CouponTransaction, melvefen.database.inventory.triggers.activation.TriggerActivationContext)"),
	new java.rmi.server.Operation("melvefen.database.integration.coupon.CouponTransaction redeemCoupon(melvefen.database.integration.coupon.CouponTransaction, melvefen.database.inventory.triggers.activation.TriggerActivationContext)"),
	new java.rmi.server.Operation("boolean revokeCoupon(melvefen.database.sales.coupon.SalesCoupon, melvefen.database.users.User)"),
	new java.rmi.server.Operation("melvefen.database.integration.coupon.CouponTransaction unredeemCoupon(melvefen.database.integration.coupon.CouponTransaction, melvefen.database.inventory.triggers.activation.TriggerActivationContext)"),
    };
    
    /**
     * Passed to every newCall on the stream path together with the operation index; the reflective
     * path never reads it and uses the per-method longs instead.
     */
    private static final long interfaceHash = -3951766279664638678L;

}
