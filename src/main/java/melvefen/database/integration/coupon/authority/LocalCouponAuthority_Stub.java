/*
 * Client-side proxy for the coupon authority: each of the four CouponAuthority methods sends its
 * CouponTransaction argument to a remote object through the inherited RemoteRef and returns the
 * CouponTransaction read back. A static initializer picks the call style once per class load. If
 * RemoteRef offers the reflective invoke(Remote, Method, Object[], long), every call uses that
 * with a per-method hash. Otherwise every call opens a RemoteCall by operation number and
 * interface hash and does its own streaming. Both styles pass RemoteException and RuntimeException
 * through unchanged and wrap any other checked exception in UnexpectedException.
 */
package melvefen.database.integration.coupon.authority;

public final class LocalCouponAuthority_Stub
    extends java.rmi.server.RemoteStub
    implements melvefen.database.integration.coupon.authority.CouponAuthority, java.rmi.Remote
{
    /**
     * Operation table for the operation-number path; the array index is the opnum each method
     * passes to newCall (0 activate, 1 redeem, 2 unredeem, 3 revalidate), and it must keep the
     * same order as the skeleton's table and switch cases or calls reach the wrong method.
     */
    private static final java.rmi.server.Operation[] $method_operations_0 = {
        new java.rmi.server.Operation("melvefen.database.integration.coupon.CouponTransaction requestActivateCoupon(melvefen.database.integration.coupon.CouponTransaction)"),
        new java.rmi.server.Operation("melvefen.database.integration.coupon.CouponTransaction requestRedeemCoupon(melvefen.database.integration.coupon.CouponTransaction)"),
        new java.rmi.server.Operation("melvefen.database.integration.coupon.CouponTransaction requestUnredeemCoupon(melvefen.database.integration.coupon.CouponTransaction)"),
        new java.rmi.server.Operation("melvefen.database.integration.coupon.CouponTransaction revalidateCoupon(melvefen.database.integration.coupon.CouponTransaction)")
    };

    /**
     * Sent with every operation-number call; RemoteCouponAuthority_Skel rejects the call with
     * SkeletonMismatchException unless its own interfaceHash holds the same value.
     */
    private static final long interfaceHash = 3598910914536672671L;

    private static final long serialVersionUID = 2L;

    /**
     * Decided once in the static initializer and read by every method: true selects the reflective
     * invoke path, false the operation-number path.
     */
    private static boolean $useNewInvoke;

    /**
     * Looked up in the static initializer and used only on the reflective path; left null, or only
     * partly set, when the lookups fail and $useNewInvoke is false.
     */
    private static java.lang.reflect.Method $method_requestActivateCoupon_0;

    private static java.lang.reflect.Method $method_requestRedeemCoupon_1;

    private static java.lang.reflect.Method $method_requestUnredeemCoupon_2;

    private static java.lang.reflect.Method $method_revalidateCoupon_3;

    /**
     * Class objects cached lazily: each use in the static initializer loads the class through
     * class$ on first need and then reuses the stored value.
     */
    static java.lang.Class $class$java$rmi$Remote;

    static java.lang.Class $class$java$lang$reflect$Method;

    static java.lang.Class $class$Ljava$lang$Object;

    static java.lang.Class $class$melvefen$database$integration$coupon$authority$CouponAuthority;

    static java.lang.Class $class$melvefen$database$integration$coupon$CouponTransaction;

    static java.lang.Class $class$java$rmi$server$RemoteRef;

    static
    {
        try
        {
            // RemoteRef is loaded first so that it can be probed for the four-argument invoke
            // method.
            java.lang.Class c = (($class$java$rmi$server$RemoteRef == null) ? ($class$java$rmi$server$RemoteRef = (class$("java.rmi.server.RemoteRef"))) : $class$java$rmi$server$RemoteRef);
            // The probe: getMethod throws NoSuchMethodException when RemoteRef has no
            // invoke(Remote, Method, Object[], long), which jumps to the catch before
            // $useNewInvoke is set.
            c.getMethod("invoke", new java.lang.Class[] { (($class$java$rmi$Remote == null) ? ($class$java$rmi$Remote = (class$("java.rmi.Remote"))) : $class$java$rmi$Remote), (($class$java$lang$reflect$Method == null) ? ($class$java$lang$reflect$Method = (class$("java.lang.reflect.Method"))) : $class$java$lang$reflect$Method), (($class$Ljava$lang$Object == null) ? ($class$Ljava$lang$Object = (class$("[Ljava.lang.Object;"))) : $class$Ljava$lang$Object), java.lang.Long.TYPE });
            // Set before the four interface lookups, so if any lookup below throws
            // NoSuchMethodException, the catch still turns the flag back to false and no call uses
            // a null Method.
            $useNewInvoke = true;
            // Each lookup resolves a CouponAuthority method taking one CouponTransaction, for
            // example requestActivateCoupon(CouponTransaction) for operation 0.
            $method_requestActivateCoupon_0 = (($class$melvefen$database$integration$coupon$authority$CouponAuthority == null) ? ($class$melvefen$database$integration$coupon$authority$CouponAuthority = (class$("melvefen.database.integration.coupon.authority.CouponAuthority"))) : $class$melvefen$database$integration$coupon$authority$CouponAuthority).getMethod("requestActivateCoupon", new java.lang.Class[] { (($class$melvefen$database$integration$coupon$CouponTransaction == null) ? ($class$melvefen$database$integration$coupon$CouponTransaction = (class$("melvefen.database.integration.coupon.CouponTransaction"))) : $class$melvefen$database$integration$coupon$CouponTransaction) });
            $method_requestRedeemCoupon_1 = (($class$melvefen$database$integration$coupon$authority$CouponAuthority == null) ? ($class$melvefen$database$integration$coupon$authority$CouponAuthority = (class$("melvefen.database.integration.coupon.authority.CouponAuthority"))) : $class$melvefen$database$integration$coupon$authority$CouponAuthority).getMethod("requestRedeemCoupon", new java.lang.Class[] { (($class$melvefen$database$integration$coupon$CouponTransaction == null) ? ($class$melvefen$database$integration$coupon$CouponTransaction = (class$("melvefen.database.integration.coupon.CouponTransaction"))) : $class$melvefen$database$integration$coupon$CouponTransaction) });
            $method_requestUnredeemCoupon_2 = (($class$melvefen$database$integration$coupon$authority$CouponAuthority == null) ? ($class$melvefen$database$integration$coupon$authority$CouponAuthority = (class$("melvefen.database.integration.coupon.authority.CouponAuthority"))) : $class$melvefen$database$integration$coupon$authority$CouponAuthority).getMethod("requestUnredeemCoupon", new java.lang.Class[] { (($class$melvefen$database$integration$coupon$CouponTransaction == null) ? ($class$melvefen$database$integration$coupon$CouponTransaction = (class$("melvefen.database.integration.coupon.CouponTransaction"))) : $class$melvefen$database$integration$coupon$CouponTransaction) });
            $method_revalidateCoupon_3 = (($class$melvefen$database$integration$coupon$authority$CouponAuthority == null) ? ($class$melvefen$database$integration$coupon$authority$CouponAuthority = (class$("melvefen.database.integration.coupon.authority.CouponAuthority"))) : $class$melvefen$database$integration$coupon$authority$CouponAuthority).getMethod("revalidateCoupon", new java.lang.Class[] { (($class$melvefen$database$integration$coupon$CouponTransaction == null) ? ($class$melvefen$database$integration$coupon$CouponTransaction = (class$("melvefen.database.integration.coupon.CouponTransaction"))) : $class$melvefen$database$integration$coupon$CouponTransaction) });
        }
        catch (java.lang.NoSuchMethodException e)
        {
            // Falls back to the operation-number path for all four methods.
            $useNewInvoke = false;
        }
    }

    /**
     * Builds the stub with no RemoteRef; a ref must be present before any of the remote methods is
     * called, since they all dereference it.
     */
    public LocalCouponAuthority_Stub()
    {
        super();
    }

    /**
     * Normal constructor: the given RemoteRef becomes the inherited ref field through which every
     * method call travels.
     */
    public LocalCouponAuthority_Stub(java.rmi.server.RemoteRef ref)
    {
        super(ref);
    }

    /**
     * Loads a class by its binary name for the caching expressions in the static initializer;
     * array names such as "[Ljava.lang.Object;" work because Class.forName accepts them.
     */
    static java.lang.Class class$(java.lang.String className)
    {
        try
        {
            return java.lang.Class.forName(className);
        }
        catch (java.lang.ClassNotFoundException e)
        {
            // Turned into an Error, which the NoSuchMethodException handler in the static
            // initializer does not catch, so a missing class makes loading this stub fail
            // outright.
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }

    // implementation of requestActivateCoupon(CouponTransaction)
    public melvefen.database.integration.coupon.CouponTransaction requestActivateCoupon(melvefen.database.integration.coupon.CouponTransaction txn)
        throws java.rmi.RemoteException
    {
        // One try wraps both call styles so their exceptions are sorted by the catch clauses at
        // the end of the method.
        try
        {
            if ($useNewInvoke)
            {
                // The hash passed here must equal the first value the skeleton checks in dispatch,
                // which maps it to operation 0; the argument is wrapped in a one-element array
                // matching the single parameter.
                java.lang.Object $result = ref.invoke(this, $method_requestActivateCoupon_0, new java.lang.Object[] { txn }, -1773990855675218464L);
                // A null result passes the cast and is returned as null.
                return ((melvefen.database.integration.coupon.CouponTransaction) $result);
            }
            else
            {
                // Opens a call for operation 0 of $method_operations_0, tagged with interfaceHash
                // so the skeleton can verify the interface.
                java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, $method_operations_0, 0, interfaceHash);
                try
                {
                    java.io.ObjectOutput out = call.getOutputStream();
                    // The transaction is written as the only argument, in the same position the
                    // skeleton reads it.
                    out.writeObject(txn);
                }
                catch (java.io.IOException e)
                {
                    // A failure while writing arguments becomes a MarshalException, a
                    // RemoteException subclass, so the RemoteException catch below passes it on
                    // unchanged.
                    throw new java.rmi.MarshalException("error marshalling arguments", e);
                }

                // Sends the call and waits for the reply; a failure here is not inside the try
                // below, so done is not reached for it.
                ref.invoke(call);
                melvefen.database.integration.coupon.CouponTransaction $result;
                try
                {
                    java.io.ObjectInput in = call.getInputStream();
                    // Reads the single return value the skeleton writes after running the server
                    // method.
                    $result = ((melvefen.database.integration.coupon.CouponTransaction) in.readObject());
                }
                catch (java.io.IOException e)
                {
                    // Stream and class-resolution failures while reading the reply both surface as
                    // UnmarshalException.
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                }
                catch (java.lang.ClassNotFoundException e)
                {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                }
                finally
                {
                    // done runs whether reading succeeds or fails, so the call is closed out
                    // before the method returns or throws.
                    ref.done(call);
                }

                return $result;
            }
        }
        catch (java.lang.RuntimeException e)
        {
            // Unchecked exceptions, including ClassCastException from the result casts, pass
            // through unchanged.
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            // Declared by the interface, so RemoteException and its subclasses, including the
            // Marshal and Unmarshal exceptions raised above, are rethrown as they are.
            throw e;
        }
        catch (java.lang.Exception e)
        {
            // Any other checked exception, for example one thrown by the reflective ref.invoke, is
            // wrapped because the method may only declare RemoteException.
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of requestRedeemCoupon(CouponTransaction)
    public melvefen.database.integration.coupon.CouponTransaction requestRedeemCoupon(melvefen.database.integration.coupon.CouponTransaction txn)
        throws java.rmi.RemoteException
    {
        try
        {
            if ($useNewInvoke)
            {
                // Same pattern as activation; this hash is the one the skeleton maps to operation
                // 1.
                java.lang.Object $result = ref.invoke(this, $method_requestRedeemCoupon_1, new java.lang.Object[] { txn }, -589678695459689801L);
                return ((melvefen.database.integration.coupon.CouponTransaction) $result);
            }
            else
            {
                // Operation 1 selects the requestRedeemCoupon entry of $method_operations_0.
                java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, $method_operations_0, 1, interfaceHash);
                try
                {
                    java.io.ObjectOutput out = call.getOutputStream();
                    out.writeObject(txn);
                }
                catch (java.io.IOException e)
                {
                    throw new java.rmi.MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);
                melvefen.database.integration.coupon.CouponTransaction $result;
                try
                {
                    java.io.ObjectInput in = call.getInputStream();
                    $result = ((melvefen.database.integration.coupon.CouponTransaction) in.readObject());
                }
                catch (java.io.IOException e)
                {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                }
                catch (java.lang.ClassNotFoundException e)
                {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                }
                finally
                {
                    // Closes the redemption call even when the reply cannot be read.
                    ref.done(call);
                }

                return $result;
            }
        }
        catch (java.lang.RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            // Wraps checked exceptions other than RemoteException.
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of requestUnredeemCoupon(CouponTransaction)
    public melvefen.database.integration.coupon.CouponTransaction requestUnredeemCoupon(melvefen.database.integration.coupon.CouponTransaction txn)
        throws java.rmi.RemoteException
    {
        try
        {
            if ($useNewInvoke)
            {
                // This hash is the one the skeleton maps to operation 2.
                java.lang.Object $result = ref.invoke(this, $method_requestUnredeemCoupon_2, new java.lang.Object[] { txn }, 8010193293394152829L);
                return ((melvefen.database.integration.coupon.CouponTransaction) $result);
            }
            else
            {
                // Operation 2 selects the requestUnredeemCoupon entry.
                java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, $method_operations_0, 2, interfaceHash);
                try
                {
                    java.io.ObjectOutput out = call.getOutputStream();
                    out.writeObject(txn);
                }
                catch (java.io.IOException e)
                {
                    throw new java.rmi.MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);
                melvefen.database.integration.coupon.CouponTransaction $result;
                try
                {
                    java.io.ObjectInput in = call.getInputStream();
                    $result = ((melvefen.database.integration.coupon.CouponTransaction) in.readObject());
                }
                catch (java.io.IOException e)
                {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                }
                catch (java.lang.ClassNotFoundException e)
                {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                }
                finally
                {
                    // Closes the unredemption call on both success and failure.
                    ref.done(call);
                }

                return $result;
            }
        }
        catch (java.lang.RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of revalidateCoupon(CouponTransaction)
    public melvefen.database.integration.coupon.CouponTransaction revalidateCoupon(melvefen.database.integration.coupon.CouponTransaction txn)
        throws java.rmi.RemoteException
    {
        try
        {
            if ($useNewInvoke)
            {
                // This hash is the one the skeleton maps to operation 3.
                java.lang.Object $result = ref.invoke(this, $method_revalidateCoupon_3, new java.lang.Object[] { txn }, -2588391726556319341L);
                return ((melvefen.database.integration.coupon.CouponTransaction) $result);
            }
            else
            {
                // Operation 3 selects the revalidateCoupon entry, the last in the table.
                java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, $method_operations_0, 3, interfaceHash);
                try
                {
                    java.io.ObjectOutput out = call.getOutputStream();
                    out.writeObject(txn);
                }
                catch (java.io.IOException e)
                {
                    throw new java.rmi.MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);
                melvefen.database.integration.coupon.CouponTransaction $result;
                try
                {
                    java.io.ObjectInput in = call.getInputStream();
                    $result = ((melvefen.database.integration.coupon.CouponTransaction) in.readObject());
                }
                catch (java.io.IOException e)
                {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                }
                catch (java.lang.ClassNotFoundException e)
                {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                }
                finally
                {
                    // Closes the revalidation call on both success and failure.
                    ref.done(call);
                }

                return $result;
            }
        }
        catch (java.lang.RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            // Wraps checked exceptions other than RemoteException, as in the other three methods.
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
}
