/*
 * Receives remote calls for a LocalCouponAdministrator object and routes each one to the matching
 * coupon method. The RMI runtime calls dispatch with the target object, the open call and an
 * operation number or method hash. dispatch resolves these to one of ten cases, reads that
 * method's arguments from the call's input stream, releases the stream, invokes the method on the
 * target, and writes the result to the result stream. The static operations table and the hash
 * checks must stay in step with the remote interface, or callers get mismatch or unmarshalling
 * errors.
 */
package melvefen.database.integration.coupon.administration;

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

import melvefen.database.integration.coupon.CouponTransaction;
import melvefen.database.inventory.coupon.InventoryCoupon;
import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.sales.Customer;
import melvefen.database.sales.coupon.SalesCoupon;
import melvefen.database.users.User;

/**
 * {@link Skeleton} class for {@link LocalCouponAdministrator}.
 *
 * @see LocalCouponAdministrator
 */
public final class LocalCouponAdministrator_Skel
    implements Skeleton
{
    /**
     * Each entry's index is the operation number handled by the case of the same value in
     * dispatch, so operations[7] describes case 7 (redeemCoupon). Reordering this table without
     * reordering the cases would route calls to the wrong method.
     */
    private static final Operation[] operations = {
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
     * Checked only when the caller sends a non-negative operation number. The caller's interface
     * hash must equal this value before the number is trusted as an index.
     */
    private static final long interfaceHash = -3951766279664638678L;

    /**
     * Any exception from the target method is not caught here and leaves dispatch unchanged, so
     * the RMI runtime reports it to the caller. Argument read errors become UnmarshalException,
     * and result write errors become MarshalException.
     */
    public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
	throws Exception
    {
	// A negative number means the caller names the method by its per-method hash, not by its
	// position. Each hash below maps to one fixed case number, for example the hash tested first
	// selects case 0, activateCoupon.
	if (opnum < 0) {
	    if (hash == -3654761800857564463L) {
		opnum = 0;
	    } else if (hash == -3461900508786599495L) {
		opnum = 1;
	    } else if (hash == 4131979112946291333L) {
		opnum = 2;
	    } else if (hash == -4064745220196299781L) {
		opnum = 3;
	    } else if (hash == -8054922555314194300L) {
		opnum = 4;
	    } else if (hash == -4727055703798570915L) {
		opnum = 5;
	    } else if (hash == -3897971722845392382L) {
		opnum = 6;
	    } else if (hash == 8113166548544273282L) {
		opnum = 7;
	    } else if (hash == -3523128146331578771L) {
		opnum = 8;
	    } else if (hash == -164210182102852137L) {
		opnum = 9;
	    } else {
		// An unknown hash stops the call here, before any argument is read or the target is
		// touched.
		throw new UnmarshalException("invalid method hash");
	    }
	} else {
	    // With a non-negative number, the number itself selects the case. The interface hash
	    // guards against a caller built for a different method order.
	    if (hash != interfaceHash)
		throw new SkeletonMismatchException("interface hash mismatch");
	}

	// The cast fails with ClassCastException if the runtime passes an object that does not
	// implement LocalCouponAdministrator. That exception also leaves dispatch unhandled.
	LocalCouponAdministrator server = (LocalCouponAdministrator) obj;
	switch (opnum) {
	case 0: 
	{
	    SalesCoupon salesCoupon;
	    try {
		// Arguments must be read in the order the caller wrote them. Here the call carries a
		// single object.
		ObjectInput in = call.getInputStream();
		salesCoupon = (SalesCoupon) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		// Releasing in finally frees the input stream whether reading succeeded or failed, and
		// does so before the server method runs.
		call.releaseInputStream();
	    }
	    // The coupon is the deserialized copy from the caller. Changes made to it by the method
	    // are seen by the caller only through whatever comes back in the result.
	    boolean result = server.activateCoupon(salesCoupon);
	    try {
		// The argument true marks a normal return, as opposed to an exceptional one.
		ObjectOutput out = call.getResultStream(true);
		// A primitive boolean is written raw, not boxed, so the caller must read it with
		// readBoolean.
		out.writeBoolean(result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	    
	case 1: 
	{
	    String couponCode;
	    try {
		ObjectInput in = call.getInputStream();
		couponCode = (String) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    SalesCoupon result = server.findCoupon(couponCode);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject(result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	    
	case 2: 
	{
	    InventoryCoupon inventoryCoupon;
	    int quantity;
	    try {
		ObjectInput in = call.getInputStream();
		inventoryCoupon = (InventoryCoupon) in.readObject();
		// The int follows the coupon and is read as a raw primitive. The caller must have written
		// the InventoryCoupon first and then the int with writeInt, or the stream desynchronizes.
		quantity = in.readInt();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    // The list returned by generateBulkCoupons is written as a whole with writeObject, so
	    // every element must be serializable for marshalling to succeed.
	    List result = server.generateBulkCoupons(inventoryCoupon, quantity);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject(result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	    
	case 3: 
	{
	    InventoryCoupon inventoryCoupon;
	    Customer customer;
	    try {
		ObjectInput in = call.getInputStream();
		inventoryCoupon = (InventoryCoupon) in.readObject();
		customer = (Customer) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    SalesCoupon result = server.generateSalesCoupon(inventoryCoupon, customer);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject(result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	    
	case 4: 
	{
	    InventoryCoupon inventoryCoupon;
	    List customers;
	    try {
		ObjectInput in = call.getInputStream();
		inventoryCoupon = (InventoryCoupon) in.readObject();
		// The cast checks only that the object is a List. The element types are not checked here
		// and are left to generateSalesCoupons.
		customers = (List) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    List result = server.generateSalesCoupons(inventoryCoupon, customers);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject(result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	    
	case 5: 
	{
	    Customer customer;
	    try {
		ObjectInput in = call.getInputStream();
		customer = (Customer) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    // A null result is written as a null object and reaches the caller as null.
	    List result = server.getValidCouponsForCustomer(customer);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject(result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	    
	case 6: 
	{
	    CouponTransaction transaction;
	    TriggerActivationContext context;
	    try {
		ObjectInput in = call.getInputStream();
		transaction = (CouponTransaction) in.readObject();
		// Cases 6, 7 and 9 read the same pair of arguments, a transaction followed by a context,
		// and differ only in the method called and the result type.
		context = (TriggerActivationContext) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    // The answer is returned as a primitive boolean. Any exception from mayBeRedeemable
	    // propagates instead of producing a false result.
	    boolean result = server.mayBeRedeemable(transaction, context);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeBoolean(result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	    
	case 7: 
	{
	    CouponTransaction transaction;
	    TriggerActivationContext context;
	    try {
		ObjectInput in = call.getInputStream();
		transaction = (CouponTransaction) in.readObject();
		context = (TriggerActivationContext) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    // The transaction returned by redeemCoupon is sent back to the caller by value. Callers
	    // must use this returned object rather than the one they passed in.
	    CouponTransaction result = server.redeemCoupon(transaction, context);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject(result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	    
	case 8: 
	{
	    SalesCoupon salesCoupon;
	    User user;
	    try {
		ObjectInput in = call.getInputStream();
		salesCoupon = (SalesCoupon) in.readObject();
		// The user is read second, so the caller must serialize the SalesCoupon before the User.
		user = (User) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    boolean result = server.revokeCoupon(salesCoupon, user);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeBoolean(result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	    
	case 9: 
	{
	    CouponTransaction transaction;
	    TriggerActivationContext context;
	    try {
		ObjectInput in = call.getInputStream();
		transaction = (CouponTransaction) in.readObject();
		context = (TriggerActivationContext) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    // This is the reverse operation of case 7, and it uses the same argument layout and result
	    // type.
	    CouponTransaction result = server.unredeemCoupon(transaction, context);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject(result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	    
	// This branch is reached only through a non-negative operation number of 10 or more, because
	// every resolved hash maps to cases 0 through 9.
	default: 
	    throw new UnmarshalException("invalid method number");
	}
    }

    public Operation[] getOperations() {
	// Returning a copy keeps callers from replacing entries in the shared static table. The copy
	// is shallow, so the Operation objects themselves are shared.
	return (Operation[]) operations.clone();
    }
}
