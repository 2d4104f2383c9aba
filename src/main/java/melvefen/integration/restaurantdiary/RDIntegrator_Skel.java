/*
 * Receives remote invocations for an RDIntegrator object and turns each one into a local method
 * call. dispatch first settles which operation was asked for. If the operation number is negative
 * it maps the method hash to an index; otherwise it checks the interface hash and keeps the
 * number. Each case then reads its arguments from the call's input stream in the order the caller
 * wrote them, releases that stream and invokes the matching method. It then opens the result
 * stream to mark a normal return, writing a value only for the two methods that return one.
 * getOperations exposes the descriptors in the same index order the switch uses.
 */
package melvefen.integration.restaurantdiary;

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

import melvefen.database.sales.Account;
import melvefen.database.sales.reservation.Reservation;
import melvefen.database.tables.LogicalTableState;
import melvefen.integration.reservations.ReservationIntegrator;

/**
 * Holds no state of its own besides two static constants, so one instance can serve any
 * RDIntegrator target passed to dispatch.
 */
public final class RDIntegrator_Skel
    implements Skeleton
{

    /**
     * The position of each descriptor is its operation number, so index 0 is accountClosed and
     * index 12 is tableStateUpdated. The switch cases and the hash mapping below follow this same
     * order, and reordering the array alone would break that match.
     */
    private static final Operation operations[] = {
        new Operation("void accountClosed(melvefen.database.sales.Account)"),
        new Operation("void accountLinkedToReservation(melvefen.database.sales.Account, melvefen.database.sales.reservation.Reservation)"),
        new Operation("void clearReservations()"),
        new Operation("melvefen.integration.reservations.ReservationIntegrator.ReservationTwoWay getTwoWayIntegration()"),
        new Operation("boolean isOffThread()"),
        new Operation("void receiptPrinted(melvefen.database.sales.Account)"),
        new Operation("void reservationAccountCreated(melvefen.database.sales.Account, int)"),
        new Operation("void reservationAccountTransferred(melvefen.database.sales.Account, melvefen.database.sales.Account, int)"),
        new Operation("void reservationTableClosed(melvefen.database.sales.reservation.Reservation)"),
        new Operation("void reservationUpdated(melvefen.database.sales.reservation.Reservation)"),
        new Operation("void synchronize()"),
        new Operation("void synchronizeReservations()"),
        new Operation("void tableStateUpdated(melvefen.database.sales.Account, melvefen.database.tables.LogicalTableState)")
    };
    /**
     * Same value that dispatch compares against when a non-negative operation number arrives.
     */
    private static final long interfaceHash = 2505087055425592507L;

    /**
     * Exceptions from argument reading, from the cast of obj or from the invoked RDIntegrator
     * method all propagate out of this method unchanged or wrapped as shown, and none is handled
     * here.
     */
    public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
        throws Exception
    {
        // A negative operation number means the call is identified by its method hash
        if(opnum < 0)
        {
            // Each recognised hash maps to exactly one index of the operations array. For example,
            // opnum -1 with hash 5000349078429630098L becomes 5, which reads one Account and calls
            // receiptPrinted. A hash not in this chain throws UnmarshalException before any stream
            // is touched.
            if(hash == -1582068486926356727L)
                opnum = 0;
            else
            if(hash == -7658417117718527712L)
                opnum = 1;
            else
            if(hash == -884471043150745586L)
                opnum = 2;
            else
            if(hash == 1519831563929675411L)
                opnum = 3;
            else
            if(hash == -7694954511715639791L)
                opnum = 4;
            else
            if(hash == 5000349078429630098L)
                opnum = 5;
            else
            if(hash == -4753216319436693305L)
                opnum = 6;
            else
            if(hash == -134344951798295647L)
                opnum = 7;
            else
            if(hash == 8944297868692937413L)
                opnum = 8;
            else
            if(hash == 5809366586836948372L)
                opnum = 9;
            else
            if(hash == -4082938661652783612L)
                opnum = 10;
            else
            if(hash == 9059132497575380497L)
                opnum = 11;
            else
            if(hash == 5307090335802778387L)
                opnum = 12;
            else
                throw new UnmarshalException("invalid method hash");
        } else
        if(hash != 2505087055425592507L)
            throw new SkeletonMismatchException("interface hash mismatch");
        // Throws ClassCastException if the target does not implement RDIntegrator, before any
        // argument is read.
        RDIntegrator server = (RDIntegrator)obj;
        // A non-negative number that passed the interface hash check but is above 12 falls through
        // to the default case.
        switch(opnum)
        {
        case 0:
        {
            Account account;
            try
            {
                ObjectInput in = call.getInputStream();
                // The cast throws ClassCastException if the stream holds another type; only
                // IOException and ClassNotFoundException are rewrapped below.
                account = (Account)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                // Runs whether or not reading succeeded, so the input stream is always released
                // before the server method runs or before an unmarshalling error leaves this
                // method.
                call.releaseInputStream();
            }
            server.accountClosed(account);
            try
            {
                // Passing true marks a normal return; a void method writes nothing to the stream
                // it gets back.
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 1:
        {
            Account account;
            Reservation reservation;
            try
            {
                ObjectInput in = call.getInputStream();
                account = (Account)in.readObject();
                // The second object is read only after the first, so the caller must have written
                // Account then Reservation.
                reservation = (Reservation)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            server.accountLinkedToReservation(account, reservation);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 2:
            // No arguments are expected, so the input stream is released at once without reading.
            call.releaseInputStream();
            server.clearReservations();
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        case 3:
        {
            call.releaseInputStream();
            // The returned object is marshalled below, so it must be serializable or writeObject
            // fails with an IOException that becomes a MarshalException.
            ReservationIntegrator.ReservationTwoWay reservationTwoWay = server.getTwoWayIntegration();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(reservationTwoWay);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 4:
        {
            call.releaseInputStream();
            boolean offThread = server.isOffThread();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                // The primitive is written with writeBoolean, matching the boolean return type in
                // the descriptor.
                out.writeBoolean(offThread);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 5:
        {
            Account account;
            try
            {
                ObjectInput in = call.getInputStream();
                account = (Account)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // Only reached when the Account was read without error; a failure in receiptPrinted
            // itself is not wrapped.
            server.receiptPrinted(account);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 6:
        {
            Account account;
            int number;
            try
            {
                ObjectInput in = call.getInputStream();
                account = (Account)in.readObject();
                // The int follows the Account in the stream and is read as a primitive, not as an
                // object.
                number = in.readInt();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            server.reservationAccountCreated(account, number);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 7:
        {
            // The two accounts arrive in order, first the source and then the target, followed by
            // the int.
            Account fromAccount;
            Account toAccount;
            int number;
            try
            {
                ObjectInput in = call.getInputStream();
                fromAccount = (Account)in.readObject();
                toAccount = (Account)in.readObject();
                number = in.readInt();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // Arguments are passed in the same order they were read, so swapping the reads would
            // swap source and target.
            server.reservationAccountTransferred(fromAccount, toAccount, number);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 8:
        {
            Reservation reservation;
            try
            {
                ObjectInput in = call.getInputStream();
                reservation = (Reservation)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // Shares its argument handling with the next case; only the called method differs.
            server.reservationTableClosed(reservation);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 9:
        {
            Reservation reservation;
            try
            {
                ObjectInput in = call.getInputStream();
                reservation = (Reservation)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            server.reservationUpdated(reservation);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Like case 2, this takes no arguments and returns nothing, so only the release and the
        // normal-return marker surround the call.
        case 10:
            call.releaseInputStream();
            server.synchronize();
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        case 11:
            call.releaseInputStream();
            // Same pattern as synchronize but calls synchronizeReservations.
            server.synchronizeReservations();
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        case 12:
        {
            Account account;
            LogicalTableState tableState;
            try
            {
                ObjectInput in = call.getInputStream();
                account = (Account)in.readObject();
                // LogicalTableState is read second, after the Account, matching the descriptor's
                // parameter order.
                tableState = (LogicalTableState)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // Called only after both arguments were read and the input stream released.
            server.tableStateUpdated(account, tableState);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        default:
            // Reached when a non-negative operation number is outside 0 to 12 even though the
            // interface hash matched.
            throw new UnmarshalException("invalid method number");
        }
    }

    public Operation[] getOperations()
    {
        try
        {
            // Returns a new array each time, so callers cannot replace entries of the shared
            // static array. The Operation objects themselves are the same instances.
            return (Operation[])operations.clone();
        }
        catch(Throwable throwable)
        {
            // The rethrow call always throws, so nothing is returned. The throw keyword only lets
            // the compiler accept that this branch ends the method.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown)
        throws T
    {
        // At the call site T is inferred as RuntimeException, so the cast is unchecked and the
        // original throwable, checked or not, leaves unchanged.
        throw (T)thrown;
    }
}
