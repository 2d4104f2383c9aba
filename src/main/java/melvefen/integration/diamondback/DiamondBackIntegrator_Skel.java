/*
 * Receives remote method calls on the server side and hands each one to a DiamondBackIntegrator
 * object. dispatch first settles which operation is meant: a negative operation number is replaced
 * by looking up the per-method hash, while a non-negative number is used as is once the hash
 * matches the interface hash. It then reads that operation's arguments from the call's input
 * stream in their declared order and releases the input. Next it invokes the matching method on
 * the server object and opens the result stream, writing the return value when there is one. The
 * operations table lists the same thirteen signatures in the same order as the switch cases, and
 * getOperations hands out a copy of it.
 */
package melvefen.integration.diamondback;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Implements the java.rmi.server.Skeleton contract, so the RMI runtime drives it by calling
 * dispatch once per incoming call.
 */
public final class DiamondBackIntegrator_Skel implements java.rmi.server.Skeleton
{
    /**
     * Checked only when a call arrives with a non-negative operation number; if the caller's value
     * differs, the call is rejected before any arguments are read.
     */
    private static final long interfaceHash = 2505087055425592507L;
    /**
     * Index i here is the same operation that case i of the switch in dispatch handles, so adding,
     * removing or reordering an entry means renumbering both the cases and the hash table below.
     */
    private static final java.rmi.server.Operation[] operations = {
        new java.rmi.server.Operation("void accountClosed(melvefen.database.sales.Account)"),
        new java.rmi.server.Operation("void accountLinkedToReservation(melvefen.database.sales.Account, melvefen.database.sales.reservation.Reservation)"),
        new java.rmi.server.Operation("void clearReservations()"),
        new java.rmi.server.Operation("melvefen.integration.reservations.ReservationIntegrator.ReservationTwoWay getTwoWayIntegration()"),
        new java.rmi.server.Operation("boolean isOffThread()"),
        new java.rmi.server.Operation("void receiptPrinted(melvefen.database.sales.Account)"),
        new java.rmi.server.Operation("void reservationAccountCreated(melvefen.database.sales.Account, int)"),
        new java.rmi.server.Operation("void reservationAccountTransferred(melvefen.database.sales.Account, melvefen.database.sales.Account, int)"),
        new java.rmi.server.Operation("void reservationTableClosed(melvefen.database.sales.reservation.Reservation)"),
        new java.rmi.server.Operation("void reservationUpdated(melvefen.database.sales.reservation.Reservation)"),
        new java.rmi.server.Operation("void synchronize()"),
        new java.rmi.server.Operation("void synchronizeReservations()"),
        new java.rmi.server.Operation("void tableStateUpdated(melvefen.database.sales.Account, melvefen.database.tables.LogicalTableState)")
    };

    /* (non-Javadoc)
     * @see java.rmi.server.Skeleton#dispatch(java.rmi.Remote, java.rmi.server.RemoteCall, int, long)
     */
    public void dispatch(java.rmi.Remote server, java.rmi.server.RemoteCall call, int opnum, long hash) throws java.lang.Exception
    {
        // A negative opnum means the caller named the method by its hash rather than by position,
        // so the hash is mapped to the same 0 to 12 numbering the switch uses.
        if (opnum < 0) {
            // Each constant pairs with exactly one operation; for example, a call with opnum -1
            // and the hash on this line ends up as opnum 0, which is accountClosed.
            if (hash == -1582068486926356727L)
                opnum = 0;
            else if (hash == -7658417117718527712L)
                opnum = 1;
            else if (hash == -884471043150745586L)
                opnum = 2;
            else if (hash == 1519831563929675411L)
                opnum = 3;
            else if (hash == -7694954511715639791L)
                opnum = 4;
            else if (hash == 5000349078429630098L)
                opnum = 5;
            else if (hash == -4753216319436693305L)
                opnum = 6;
            else if (hash == -134344951798295647L)
                opnum = 7;
            else if (hash == 8944297868692937413L)
                opnum = 8;
            else if (hash == 5809366586836948372L)
                opnum = 9;
            else if (hash == -4082938661652783612L)
                opnum = 10;
            else if (hash == 9059132497575380497L)
                opnum = 11;
            else if (hash == 5307090335802778387L)
                opnum = 12;
            else {
                // An unknown hash stops the call here, before the server object is touched or any
                // argument stream is opened.
                throw new java.rmi.UnmarshalException("invalid method hash");
            }
        } else {
            // In this branch the hash identifies the whole interface, not a method, so opnum is
            // trusted directly and only range-checked later by the default case.
            if (hash != interfaceHash)
                throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
        }

        // Throws ClassCastException if the runtime passes a server object of any other type;
        // nothing has been read from the call at this point.
        melvefen.integration.diamondback.DiamondBackIntegrator impl = (melvefen.integration.diamondback.DiamondBackIntegrator) server;
        // Every case follows the same order: read arguments, release the input stream, invoke,
        // then obtain the result stream, because the reply can only be written after the request
        // input has been released.
        switch (opnum)
        {
            case 0: // accountClosed(Account)
            {
                melvefen.database.sales.Account $param_Account_1;
                // IOException and ClassNotFoundException while reading are both rethrown as
                // UnmarshalException, so the server method is not invoked when an argument cannot
                // be rebuilt.
                try {
                    ObjectInput in = call.getInputStream();
                    // The cast fails with ClassCastException if the caller sent an object of
                    // another type in this slot.
                    $param_Account_1 = (melvefen.database.sales.Account) in.readObject();
                } catch (IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    // Sits in finally so the input stream is released even when reading fails and
                    // the exception propagates.
                    call.releaseInputStream();
                }
                // Any exception thrown by the server method leaves dispatch here, so
                // getResultStream is skipped and no normal return is written.
                impl.accountClosed($param_Account_1);
                try {
                    // Passing true marks a normal return; for void methods nothing else is
                    // written, but the call is still needed so the caller gets a reply.
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }

            case 1: // accountLinkedToReservation(Account, Reservation)
            {
                melvefen.database.sales.Account $param_Account_1;
                melvefen.database.sales.reservation.Reservation $param_Reservation_2;
                try {
                    ObjectInput in = call.getInputStream();
                    $param_Account_1 = (melvefen.database.sales.Account) in.readObject();
                    // Arguments come off the stream strictly in parameter order, so the caller
                    // must write the Account before the Reservation or the casts fail.
                    $param_Reservation_2 = (melvefen.database.sales.reservation.Reservation) in.readObject();
                } catch (IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                impl.accountLinkedToReservation($param_Account_1, $param_Reservation_2);
                try {
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }

            case 2: // clearReservations()
            {
                // Operations with no parameters read nothing but still release the input stream
                // before invoking, keeping the same order as the other cases.
                call.releaseInputStream();
                impl.clearReservations();
                try {
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }

            case 3: // getTwoWayIntegration()
            {
                call.releaseInputStream();
                // The returned object is written with writeObject, so it has to be serializable or
                // the write fails and surfaces as MarshalException.
                melvefen.integration.reservations.ReservationIntegrator.ReservationTwoWay $result = impl.getTwoWayIntegration();
                try {
                    // The result stream is opened only after the server method returns, so a
                    // failure inside getTwoWayIntegration never produces a half-written reply.
                    ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }

            case 4: // isOffThread()
            {
                call.releaseInputStream();
                boolean $result = impl.isOffThread();
                try {
                    ObjectOutput out = call.getResultStream(true);
                    // A primitive boolean goes out with writeBoolean rather than writeObject, so
                    // the caller has to read it back as a raw boolean.
                    out.writeBoolean($result);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }

            case 5: // receiptPrinted(Account)
            {
                melvefen.database.sales.Account $param_Account_1;
                try {
                    ObjectInput in = call.getInputStream();
                    $param_Account_1 = (melvefen.database.sales.Account) in.readObject();
                } catch (IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                impl.receiptPrinted($param_Account_1);
                try {
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }

            case 6: // reservationAccountCreated(Account, int)
            {
                melvefen.database.sales.Account $param_Account_1;
                int $param_int_2;
                try {
                    ObjectInput in = call.getInputStream();
                    $param_Account_1 = (melvefen.database.sales.Account) in.readObject();
                    // The int argument is read as four raw bytes with readInt, so the caller must
                    // send it with writeInt after the Account object, not as a boxed object.
                    $param_int_2 = in.readInt();
                } catch (IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                impl.reservationAccountCreated($param_Account_1, $param_int_2);
                try {
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }

            case 7: // reservationAccountTransferred(Account, Account, int)
            {
                melvefen.database.sales.Account $param_Account_1;
                melvefen.database.sales.Account $param_Account_2;
                int $param_int_3;
                try {
                    ObjectInput in = call.getInputStream();
                    // Both Account arguments share a type, so only their order tells them apart:
                    // the first object read becomes the first parameter and the second becomes the
                    // second, followed by the int.
                    $param_Account_1 = (melvefen.database.sales.Account) in.readObject();
                    $param_Account_2 = (melvefen.database.sales.Account) in.readObject();
                    $param_int_3 = in.readInt();
                } catch (IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                impl.reservationAccountTransferred($param_Account_1, $param_Account_2, $param_int_3);
                try {
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }

            case 8: // reservationTableClosed(Reservation)
            {
                melvefen.database.sales.reservation.Reservation $param_Reservation_1;
                try {
                    ObjectInput in = call.getInputStream();
                    // Same read, release, invoke, reply order as the single-Account cases, with a
                    // Reservation as the only argument.
                    $param_Reservation_1 = (melvefen.database.sales.reservation.Reservation) in.readObject();
                } catch (IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                impl.reservationTableClosed($param_Reservation_1);
                try {
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }

            case 9: // reservationUpdated(Reservation)
            {
                melvefen.database.sales.reservation.Reservation $param_Reservation_1;
                try {
                    ObjectInput in = call.getInputStream();
                    $param_Reservation_1 = (melvefen.database.sales.reservation.Reservation) in.readObject();
                } catch (IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                impl.reservationUpdated($param_Reservation_1);
                try {
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }

            case 10: // synchronize()
            {
                call.releaseInputStream();
                // No arguments and no return value, so the only output is the normal-return marker
                // from getResultStream.
                impl.synchronize();
                try {
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }

            case 11: // synchronizeReservations()
            {
                call.releaseInputStream();
                impl.synchronizeReservations();
                try {
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }

            case 12: // tableStateUpdated(Account, LogicalTableState)
            {
                melvefen.database.sales.Account $param_Account_1;
                melvefen.database.tables.LogicalTableState $param_LogicalTableState_2;
                try {
                    ObjectInput in = call.getInputStream();
                    $param_Account_1 = (melvefen.database.sales.Account) in.readObject();
                    // A LogicalTableState has to follow the Account on the stream; swapping them
                    // on the caller's side raises ClassCastException here and never reaches the
                    // server method.
                    $param_LogicalTableState_2 = (melvefen.database.tables.LogicalTableState) in.readObject();
                } catch (IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                impl.tableStateUpdated($param_Account_1, $param_LogicalTableState_2);
                try {
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }

            // Reached only when a non-negative opnum outside 0 to 12 arrived together with a
            // matching interface hash, because the hash branch always yields a value in that
            // range.
            default:
                throw new java.rmi.UnmarshalException("invalid method number");
        }
    }

    /* (non-Javadoc)
     * @see java.rmi.server.Skeleton#getOperations()
     */
    public java.rmi.server.Operation[] getOperations()
    {
        // Returns a fresh copy of the array, so a caller who replaces elements does not change the
        // table this class keeps; the Operation objects themselves are shared.
        return (java.rmi.server.Operation[]) operations.clone();
    }

}
