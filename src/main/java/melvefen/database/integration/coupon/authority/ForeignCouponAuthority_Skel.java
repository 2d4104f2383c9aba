/*
 * Receives RMI calls for ForeignCouponAuthority on the server side and routes each one to the
 * matching method. dispatch first settles the operation number, then casts the target, reads one
 * CouponTransaction argument from the call's input stream, invokes the method and writes the
 * returned transaction to the result stream. All four cases share this shape and differ only in
 * the method they call. Read failures surface as UnmarshalException and write failures as
 * MarshalException.
 */
package melvefen.database.integration.coupon.authority;

import melvefen.database.integration.coupon.CouponTransaction;

@SuppressWarnings("all")
public final class ForeignCouponAuthority_Skel
    implements java.rmi.server.Skeleton
{
    /**
     * Array index is the operation number: 0 activate, 1 redeem, 2 unredeem, 3 revalidate. The
     * hash mapping and the switch in dispatch assume this same order, so reordering one without
     * the others sends calls to the wrong method.
     */
    private static final java.rmi.server.Operation[] operations = new java.rmi.server.Operation[] {
        new java.rmi.server.Operation("melvefen.database.integration.coupon.CouponTransaction requestActivateCoupon(melvefen.database.integration.coupon.CouponTransaction)"),
        new java.rmi.server.Operation("melvefen.database.integration.coupon.CouponTransaction requestRedeemCoupon(melvefen.database.integration.coupon.CouponTransaction)"),
        new java.rmi.server.Operation("melvefen.database.integration.coupon.CouponTransaction requestUnredeemCoupon(melvefen.database.integration.coupon.CouponTransaction)"),
        new java.rmi.server.Operation("melvefen.database.integration.coupon.CouponTransaction revalidateCoupon(melvefen.database.integration.coupon.CouponTransaction)")
    };
    
    /**
     * Checked only when the caller sends an explicit operation number instead of a per-method
     * hash.
     */
    private static final long interfaceHash = 3598910914536672671L;
    
    public java.rmi.server.Operation[] getOperations() {
        // Returns a copy so callers cannot alter the shared static array.
        return operations.clone();
    }
    
    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int opnum, long hash)
        throws java.lang.Exception
    {
        // A negative opnum means the caller names the method by hash instead; each known hash is
        // turned into its index in operations, and an unknown one is rejected before any argument
        // is read.
        if (opnum < 0) {
            if (hash == -1773990855675218464L) {
                opnum = 0;
            } else if (hash == -589678695459689801L) {
                opnum = 1;
            } else if (hash == 8010193293394152829L) {
                opnum = 2;
            } else if (hash == -2588391726556319341L) {
                opnum = 3;
            } else {
                throw new java.rmi.UnmarshalException("invalid method hash");
            }
        } else {
            // With an explicit operation number, the call is accepted only if the interface hash
            // matches.
            if (hash != interfaceHash)
                throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
        }
        
        // Throws ClassCastException if the exported object is not a ForeignCouponAuthority.
        ForeignCouponAuthority server = (ForeignCouponAuthority) obj;
        switch (opnum) {
        case 0: // requestActivateCoupon(CouponTransaction)
        {
            melvefen.database.integration.coupon.CouponTransaction $param_CouponTransaction_1;
            try {
                java.io.ObjectInput in = call.getInputStream();
                // A value of another type fails this cast with ClassCastException, which is not
                // caught and so leaves dispatch unwrapped.
                $param_CouponTransaction_1 = (CouponTransaction) in.readObject();
            } catch (java.io.IOException e) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
            } finally {
                // Released in finally so the input stream is freed whether or not reading
                // succeeded, and before the server method runs.
                call.releaseInputStream();
            }
            // Any exception from the server method propagates out of dispatch without being
            // wrapped.
            melvefen.database.integration.coupon.CouponTransaction $result = server.requestActivateCoupon($param_CouponTransaction_1);
            try {
                // Passing true marks this as a normal return rather than an exceptional one.
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            } catch (java.io.IOException e) {
                throw new java.rmi.MarshalException("error marshalling return", e);
            }

            break;
        }
            
        // Same steps as case 0, calling requestRedeemCoupon.
        case 1: // requestRedeemCoupon(CouponTransaction)
        {
            melvefen.database.integration.coupon.CouponTransaction $param_CouponTransaction_1;
            try {
                java.io.ObjectInput in = call.getInputStream();
                $param_CouponTransaction_1 = (CouponTransaction) in.readObject();
            } catch (java.io.IOException e) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            melvefen.database.integration.coupon.CouponTransaction $result = server.requestRedeemCoupon($param_CouponTransaction_1);
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            } catch (java.io.IOException e) {
                throw new java.rmi.MarshalException("error marshalling return", e);
            }

            break;
        }
            
        // Same steps as case 0, calling requestUnredeemCoupon.
        case 2: // requestUnredeemCoupon(CouponTransaction)
        {
            melvefen.database.integration.coupon.CouponTransaction $param_CouponTransaction_1;
            try {
                java.io.ObjectInput in = call.getInputStream();
                $param_CouponTransaction_1 = (CouponTransaction) in.readObject();
            } catch (java.io.IOException e) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            melvefen.database.integration.coupon.CouponTransaction $result = server.requestUnredeemCoupon($param_CouponTransaction_1);
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            } catch (java.io.IOException e) {
                throw new java.rmi.MarshalException("error marshalling return", e);
            }

            break;
        }
            
        // Same steps as case 0, calling revalidateCoupon.
        case 3: // revalidateCoupon(CouponTransaction)
        {
            melvefen.database.integration.coupon.CouponTransaction $param_CouponTransaction_1;
            try {
                java.io.ObjectInput in = call.getInputStream();
                $param_CouponTransaction_1 = (CouponTransaction) in.readObject();
            } catch (java.io.IOException e) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            melvefen.database.integration.coupon.CouponTransaction $result = server.revalidateCoupon($param_CouponTransaction_1);
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            } catch (java.io.IOException e) {
                throw new java.rmi.MarshalException("error marshalling return", e);
            }

            break;
        }
            
        default:
            // Reached for an explicit opnum outside 0 to 3.
            throw new java.rmi.UnmarshalException("invalid method number");
        }
        
    }
}
