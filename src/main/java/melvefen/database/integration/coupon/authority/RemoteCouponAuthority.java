/*
 * Single local CouponAuthority that forwards each coupon request to a CouponAuthority obtained
 * over RMI from the ServerMate terminal, and records failures on the transaction instead of
 * throwing. init must run before getInstance returns anything other than null. Every request first
 * calls resolve, which looks up the remote object only while none is cached. A failed lookup marks
 * the transaction Denied, and an exception from the remote call marks it Error. In every case the
 * caller gets back the same transaction object it passed in.
 */
package melvefen.database.integration.coupon.authority;

import au.com.melvefen.simplermi.SimpleRMI;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;

import melvefen.MelveFen;
import melvefen.database.hardware.Terminal;
import melvefen.database.integration.coupon.CouponTransaction;

public class RemoteCouponAuthority implements CouponAuthority
{
    /**
     * Remote authority cached by resolve; once set it is never cleared, so later requests reuse it
     * even after a communication error.
     */
    private CouponAuthority remoteAuth;
    private static RemoteCouponAuthority instance;

    /**
     * Returns null until init has been called.
     */
    public static RemoteCouponAuthority getInstance()
    {
        return instance;
    }

    /**
     * Creates the instance only on the first call; later calls keep the existing one.
     */
    public static void init()
    {
        if (instance == null)
        {
            instance = new RemoteCouponAuthority();
        }
    }

    private RemoteCouponAuthority()
    {
        resolve();
    }

    /**
     * Returns true when a remote authority is available, performing the lookup only when none is
     * cached yet; synchronized so concurrent requests do not both run the lookup.
     */
    private synchronized boolean resolve()
    {
        if (remoteAuth == null)
        {
            try
            {
                // Asks SimpleRMI for the object bound as "CouponAuthRemote" at the ServerMate
                // terminal's address; on a thrown error remoteAuth stays null and the next request
                // tries again.
                remoteAuth = (CouponAuthority) SimpleRMI.getObject(Terminal.getServerMateTerminal().getAddress(), "CouponAuthRemote", 11100);
            }
            catch (RemoteException ex)
            {
                MelveFen.LOG.error("Cannot retrieve Coupon authority from ServerMate", ex);
            }
            catch (NotBoundException nge)
            {
                // NotBoundException means the ServerMate answered but has no object under that
                // name, so only a message is logged, without the stack trace.
                MelveFen.LOG.error("Cannot retrieve Coupon authority from ServerMate, Not shared?");
            }
        }
        return remoteAuth != null;
    }

    @Override
    public CouponTransaction requestRedeemCoupon(CouponTransaction txn)
    {
        // Each request depends on resolve, so a ServerMate that becomes reachable later is picked
        // up by the next request.
        if (resolve())
        {
            try
            {
                // The value returned by the remote call is not used; the caller receives the txn
                // argument, with a status set here only on failure.
                remoteAuth.requestRedeemCoupon(txn);
            }
            catch (Exception ex)
            {
                MelveFen.LOG.error("Cannot communicate with Remote Coupon Authority", ex);
                // Any exception, checked or unchecked, from the remote call becomes Error status
                // rather than reaching the caller.
                txn.setStatus(CouponTransaction.Status.Error, "Cannot communicate with Remote Coupon Authority");
            }
        }
        else
        {
            // Denied is used when no remote authority can be obtained, as distinct from Error when
            // one was obtained but the call failed.
            txn.setStatus(CouponTransaction.Status.Denied, "Cannot handle redemption of coupon, Remote Coupon Authority cannot be contacted");
            MelveFen.LOG.warn("Cannot handle redemption of coupon, Remote Coupon Authority cannot be contacted");
        }

        return txn;
    }

    @Override
    public CouponTransaction requestUnredeemCoupon(CouponTransaction txn)
    {
        if (resolve())
        {
            try
            {
                remoteAuth.requestUnredeemCoupon(txn);
            }
            catch (Exception ex)
            {
                MelveFen.LOG.error("Cannot communicate with Remote Coupon Authority", ex);
                txn.setStatus(CouponTransaction.Status.Error, "Cannot communicate with Remote Coupon Authority");
            }
        }
        else
        {
            // Same Denied handling as redemption, with an unredemption message.
            txn.setStatus(CouponTransaction.Status.Denied, "Cannot handle unredemption of coupon, Remote Coupon Authority cannot be contacted");
            MelveFen.LOG.warn("Cannot handle unredemption of coupon, Remote Coupon Authority cannot be contacted");
        }

        return txn;
    }

    @Override
    public CouponTransaction requestActivateCoupon(CouponTransaction txn)
    {
        if (resolve())
        {
            try
            {
                remoteAuth.requestActivateCoupon(txn);
            }
            catch (Exception ex)
            {
                MelveFen.LOG.error("Cannot communicate with Remote Coupon Authority", ex);
                txn.setStatus(CouponTransaction.Status.Error, "Cannot communicate with Remote Coupon Authority");
            }
        }
        else
        {
            // Same Denied handling, with an activation message.
            txn.setStatus(CouponTransaction.Status.Denied, "Cannot activate coupon, Remote Coupon Authority cannot be contacted");
            MelveFen.LOG.warn("Cannot activate coupon, Remote Coupon Authority cannot be contacted");
        }

        return txn;
    }

    @Override
    public CouponTransaction revalidateCoupon(CouponTransaction txn) throws RemoteException
    {
        // Although declared to throw RemoteException, this method catches every exception from the
        // remote call itself, like the other three.
        if (resolve())
        {
            try
            {
                remoteAuth.revalidateCoupon(txn);
            }
            catch (Exception ex)
            {
                MelveFen.LOG.error("Cannot communicate with Remote Coupon Authority", ex);
                txn.setStatus(CouponTransaction.Status.Error, "Cannot communicate with Remote Coupon Authority");
            }
        }
        else
        {
            // Same Denied handling, with a revalidation message.
            txn.setStatus(CouponTransaction.Status.Denied, "Cannot revalidate a coupon, Remote Coupon Authority cannot be contacted");
            MelveFen.LOG.warn("Cannot revalidate a coupon, Remote Coupon Authority cannot be contacted");
        }

        return txn;
    }
}
