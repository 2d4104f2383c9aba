/*
 * Server-side dispatcher for calls on the coupon administrator. For each call it picks one of ten
 * operations from an operation number or a method hash, reads that method's arguments from the
 * call's input stream, invokes the method on the target and writes the return value back. The
 * operation table, the hash chain and the switch cases share one order, so a number names the same
 * method in all three. Errors reading arguments become UnmarshalException and errors writing the
 * result become MarshalException, while exceptions thrown by the invoked method pass straight out
 * of dispatch.
 */
package melvefen.database.integration.coupon.administration;

public final class CouponAdministratorRemote_Skel
    implements java.rmi.server.Skeleton
{

    /**
     * Method signatures in operation-number order, which is alphabetical by method name. Entry n
     * must describe the method that case n of dispatch calls, so adding or reordering a method
     * means changing this array, the hash chain and the switch together.
     */
    private static final java.rmi.server.Operation operations[] = {
        new java.rmi.server.Operation("boolean activateCoupon(melvefen.database.sales.coupon.SalesCoupon)"),
        new java.rmi.server.Operation("melvefen.database.sales.coupon.SalesCoupon findCoupon(java.lang.String)"),
        new java.rmi.server.Operation("java.util.List generateBulkCoupons(melvefen.database.inventory.coupon.InventoryCoupon, int)"),
        new java.rmi.server.Operation("melvefen.database.sales.coupon.SalesCoupon generateSalesCoupon(melvefen.database.inventory.coupon.InventoryCoupon, melvefen.database.sales.Customer)"),
        new java.rmi.server.Operation("java.util.List generateSalesCoupons(melvefen.database.inventory.coupon.InventoryCoupon, java.util.List)"),
        new java.rmi.server.Operation("java.util.List getValidCouponsForCustomer(melvefen.database.sales.Customer)"),
        new java.rmi.server.Operation("boolean mayBeRedeemable(melvefen.database.integration.coupon.CouponTransaction, melvefen.database.inventory.triggers.activation.TriggerActivationContext)"),
        new java.rmi.server.Operation("melvefen.database.integration.coupon.CouponTransaction redeemCoupon(melvefen.database.integration.coupon.CouponTransaction, melvefen.database.inventory.triggers.activation.TriggerActivationContext)"),
        new java.rmi.server.Operation("boolean revokeCoupon(melvefen.database.sales.coupon.SalesCoupon, melvefen.database.users.User)"),
        new java.rmi.server.Operation("melvefen.database.integration.coupon.CouponTransaction unredeemCoupon(melvefen.database.integration.coupon.CouponTransaction, melvefen.database.inventory.triggers.activation.TriggerActivationContext)")
    };
    
    /**
     * Compared with the caller's hash only when the caller sends a non-negative operation number.
     * A caller whose hash differs is refused before any argument is read.
     */
    private static final long interfaceHash = -3951766279664638678L;

    /**
     * obj is the exported target and call carries the argument and result streams. opnum and hash
     * select the method in one of the two ways checked below.
     */
    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int opnum, long hash)
	throws java.lang.Exception
    {
	// A negative number means the caller names the method by its own hash, and each known hash
	// becomes its table index. For example, a hash matching the eighth entry yields 7, which runs
	// redeemCoupon. An unknown hash is rejected before the target is touched.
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
		throw new java.rmi.UnmarshalException("invalid method hash");
	    }
	} else {
	    // With an explicit number, only the interface hash is checked here; a number out of range
	    // is caught by the switch default.
	    if (hash != interfaceHash)
		throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
	}

	// The target must be this concrete class; any other object fails this cast before a stream is
	// opened.
	melvefen.database.integration.coupon.administration.CouponAdministratorRemote server = (melvefen.database.integration.coupon.administration.CouponAdministratorRemote) obj;
	switch (opnum) {
	case 0:
	{
	    melvefen.database.sales.coupon.SalesCoupon $param_SalesCoupon_1;
	    try {
		// Arguments are read in the method's declared order, so the caller must have written them
		// in that same order.
		java.io.ObjectInput in = call.getInputStream();
		$param_SalesCoupon_1 = (melvefen.database.sales.coupon.SalesCoupon) in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		// Released in finally, after a good read or a failed one, so the input side is closed
		// before the method runs and before the result stream is requested.
		call.releaseInputStream();
	    }
	    // An exception from the server method is not caught here and leaves dispatch as is.
	    boolean ret = server.activateCoupon($param_SalesCoupon_1);
	    try {
		// Passing true asks for a normal-return stream. Primitive results such as this boolean go
		// out with writeBoolean, and object results with writeObject.
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeBoolean(ret);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 1:
	{
	    java.lang.String $param_String_1;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    // A null result from findCoupon is written as a null object and reaches the caller as
	    // null.
	    melvefen.database.sales.coupon.SalesCoupon ret = server.findCoupon($param_String_1);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject(ret);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 2:
	{
	    melvefen.database.inventory.coupon.InventoryCoupon $param_InventoryCoupon_1;
	    int $param_int_2;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_InventoryCoupon_1 = (melvefen.database.inventory.coupon.InventoryCoupon) in.readObject();
		// The count is a primitive, read with readInt right after the coupon object. Reading these
		// two in the other order would misread the stream.
		$param_int_2 = in.readInt();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    java.util.List ret = server.generateBulkCoupons($param_InventoryCoupon_1, $param_int_2);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject(ret);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 3:
	{
	    melvefen.database.inventory.coupon.InventoryCoupon $param_InventoryCoupon_1;
	    melvefen.database.sales.Customer $param_Customer_2;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_InventoryCoupon_1 = (melvefen.database.inventory.coupon.InventoryCoupon) in.readObject();
		$param_Customer_2 = (melvefen.database.sales.Customer) in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    melvefen.database.sales.coupon.SalesCoupon ret = server.generateSalesCoupon($param_InventoryCoupon_1, $param_Customer_2);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject(ret);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 4:
	{
	    melvefen.database.inventory.coupon.InventoryCoupon $param_InventoryCoupon_1;
	    java.util.List $param_List_2;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_InventoryCoupon_1 = (melvefen.database.inventory.coupon.InventoryCoupon) in.readObject();
		// The customer list arrives as a raw List and its elements are not checked here, so they
		// reach generateSalesCoupons as whatever types were sent.
		$param_List_2 = (java.util.List) in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    java.util.List ret = server.generateSalesCoupons($param_InventoryCoupon_1, $param_List_2);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject(ret);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 5:
	{
	    melvefen.database.sales.Customer $param_Customer_1;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_Customer_1 = (melvefen.database.sales.Customer) in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    // Like the other list results, the returned list is written back as one object.
	    java.util.List ret = server.getValidCouponsForCustomer($param_Customer_1);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject(ret);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 6:
	{
	    // Cases 6, 7 and 9 all take the same transaction-and-context pair and read it the same
	    // way.
	    melvefen.database.integration.coupon.CouponTransaction $param_CouponTransaction_1;
	    melvefen.database.inventory.triggers.activation.TriggerActivationContext $param_TriggerActivationContext_2;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_CouponTransaction_1 = (melvefen.database.integration.coupon.CouponTransaction) in.readObject();
		$param_TriggerActivationContext_2 = (melvefen.database.inventory.triggers.activation.TriggerActivationContext) in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    boolean ret = server.mayBeRedeemable($param_CouponTransaction_1, $param_TriggerActivationContext_2);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeBoolean(ret);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 7:
	{
	    melvefen.database.integration.coupon.CouponTransaction $param_CouponTransaction_1;
	    melvefen.database.inventory.triggers.activation.TriggerActivationContext $param_TriggerActivationContext_2;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_CouponTransaction_1 = (melvefen.database.integration.coupon.CouponTransaction) in.readObject();
		$param_TriggerActivationContext_2 = (melvefen.database.inventory.triggers.activation.TriggerActivationContext) in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    // The transaction returned by redeemCoupon, not the argument, is what goes back to the
	    // caller.
	    melvefen.database.integration.coupon.CouponTransaction ret = server.redeemCoupon($param_CouponTransaction_1, $param_TriggerActivationContext_2);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject(ret);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 8:
	{
	    melvefen.database.sales.coupon.SalesCoupon $param_SalesCoupon_1;
	    melvefen.database.users.User $param_User_2;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		// The coupon is read before the user, matching revokeCoupon's parameter order.
		$param_SalesCoupon_1 = (melvefen.database.sales.coupon.SalesCoupon) in.readObject();
		$param_User_2 = (melvefen.database.users.User) in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    boolean ret = server.revokeCoupon($param_SalesCoupon_1, $param_User_2);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeBoolean(ret);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 9:
	{
	    melvefen.database.integration.coupon.CouponTransaction $param_CouponTransaction_1;
	    melvefen.database.inventory.triggers.activation.TriggerActivationContext $param_TriggerActivationContext_2;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_CouponTransaction_1 = (melvefen.database.integration.coupon.CouponTransaction) in.readObject();
		$param_TriggerActivationContext_2 = (melvefen.database.inventory.triggers.activation.TriggerActivationContext) in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    // As with redemption, the caller receives the transaction that unredeemCoupon returns.
	    melvefen.database.integration.coupon.CouponTransaction ret = server.unredeemCoupon($param_CouponTransaction_1, $param_TriggerActivationContext_2);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject(ret);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	    break;
	}

	default:
	    // Reached only by a non-negative number above 9 that passed the interface hash check,
	    // since a hash lookup always yields 0 through 9.
	    throw new java.rmi.UnmarshalException("invalid method number");
	}

    }

    public java.rmi.server.Operation[] getOperations() {
	// Returns a copy of the array, so callers cannot replace or reorder entries in the shared
	// static table.
	return (java.rmi.server.Operation[]) operations.clone();
    }

}
