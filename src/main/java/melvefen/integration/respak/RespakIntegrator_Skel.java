/*
 * Server-side RMI skeleton that turns incoming remote calls into calls on a RespakIntegrator.
 * dispatch first finds an operation number, either from a per-method hash when opnum is negative
 * or from opnum itself once the interface hash matches. It then casts the target, reads the
 * arguments from the call's input stream in parameter order and releases that stream. Next it
 * invokes the matching method and opens the result stream for a normal return. isOffThread is the
 * only operation that writes a value back. The operations array lists the methods in the same
 * order as the case numbers in dispatch's switch.
 */
package melvefen.integration.respak;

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
import java.util.Collection;

import melvefen.database.finance.debtors.transactions.DebtorSale;
import melvefen.database.sales.Account;
import melvefen.database.tables.LogicalTableState;

public final class RespakIntegrator_Skel implements Skeleton {
    /**
     * The index of each entry is the operation number used in dispatch, so the entries must stay
     * in this order; they are sorted by method signature.
     */
    private static final Operation[] operations = new Operation[] {new Operation("void accountClosed(melvefen.database.sales.Account)"), new Operation("void accountCreated(melvefen.database.sales.Account)"), new Operation("boolean isOffThread()"), new Operation("void itemsMoved(melvefen.database.sales.Account, melvefen.database.sales.Account, java.util.Collection)"), new Operation("void receiptPrinted(melvefen.database.sales.Account)"), new Operation("void synchronize()"), new Operation("void tableStateUpdated(melvefen.database.sales.Account, melvefen.database.tables.LogicalTableState)"), new Operation("void transactionsCreated(melvefen.database.finance.debtors.transactions.DebtorSale)"), new Operation("void writeZReads()")};

    /**
     * The same value is compared as a literal in dispatch, so both must change together.
     */
    private static final long interfaceHash = -7827859541785390968L;

    /**
     * Raises UnmarshalException for an unknown method hash, an unknown operation number or
     * unreadable arguments, SkeletonMismatchException for a wrong interface hash, and
     * MarshalException when the result stream cannot be opened or written.
     */
    public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
            throws Exception
    {
        int operationNumber;
        // When opnum is negative, the caller has identified the method by its own hash. Each known
        // hash maps to the array index of its operation, and any other hash is rejected.
        if (opnum < 0) {
            if (hash == -1582068486926356727L) {
                operationNumber = 0;
            }
            else if (hash == 1023535268232940398L) {
                operationNumber = 1;
            }
            else if (hash == -7694954511715639791L) {
                operationNumber = 2;
            }
            else if (hash == -3308978524420218144L) {
                operationNumber = 3;
            }
            else if (hash == 5000349078429630098L) {
                operationNumber = 4;
            }
            else if (hash == -4082938661652783612L) {
                operationNumber = 5;
            }
            else if (hash == 5307090335802778387L) {
                operationNumber = 6;
            }
            else if (hash == 7626885552225367866L) {
                operationNumber = 7;
            }
            else if (hash == 8738705300887791772L) {
                operationNumber = 8;
            }
            else {
                throw new UnmarshalException("invalid method hash");
            }

        }
        else {
            // When opnum is zero or positive, it is used as the operation number once the
            // interface hash matches; numbers beyond the nine operations reach the default case.
            if (hash != -7827859541785390968L) {
                throw new SkeletonMismatchException("interface hash mismatch");
            }

            operationNumber = opnum;
        }

        // The cast throws ClassCastException if the exported object is not a RespakIntegrator.
        RespakIntegrator server = (RespakIntegrator)obj;
        switch (operationNumber) {
            case 0:
                Account closedAccount;
                // The argument is read before the call, and the finally block releases the input
                // stream whether the read succeeds or fails.
                try {
                    ObjectInput in = call.getInputStream();
                    closedAccount = (Account)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    call.releaseInputStream();
                }

                // Exceptions thrown by the server method leave dispatch unwrapped, so the RMI
                // runtime returns them to the caller as thrown.
                server.accountClosed(closedAccount);

                try {
                    // getResultStream(true) marks a normal return; void operations write nothing
                    // further to it.
                    call.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }

            case 1:
                Account createdAccount;
                try {
                    ObjectInput in = call.getInputStream();
                    createdAccount = (Account)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    call.releaseInputStream();
                }

                server.accountCreated(createdAccount);

                try {
                    call.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }

            case 2:
                // isOffThread takes no arguments, so the input stream is released at once, before
                // the call.
                call.releaseInputStream();
                boolean offThread = server.isOffThread();

                try {
                    ObjectOutput out = call.getResultStream(true);
                    // The boolean is written to the result stream, and the caller's stub reads it
                    // back.
                    out.writeBoolean(offThread);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }

            case 3:
                Account sourceAccount;
                Account targetAccount;
                Collection movedItems;
                try {
                    ObjectInput in = call.getInputStream();
                    // Source account, target account and the moved items must be read in the order
                    // the caller wrote them.
                    sourceAccount = (Account)in.readObject();
                    targetAccount = (Account)in.readObject();
                    movedItems = (Collection)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    call.releaseInputStream();
                }

                server.itemsMoved(sourceAccount, targetAccount, movedItems);

                try {
                    call.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }

            case 4:
                Account printedAccount;
                try {
                    ObjectInput in = call.getInputStream();
                    printedAccount = (Account)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    call.releaseInputStream();
                }

                server.receiptPrinted(printedAccount);

                try {
                    call.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }

            case 5:
                // synchronize takes no arguments, so the input stream is released before the call.
                call.releaseInputStream();
                server.synchronize();

                try {
                    call.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }

            case 6:
                Account updatedAccount;
                LogicalTableState tableState;
                try {
                    ObjectInput in = call.getInputStream();
                    updatedAccount = (Account)in.readObject();
                    // The table state is read second, after the account, matching the parameter
                    // order.
                    tableState = (LogicalTableState)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    call.releaseInputStream();
                }

                server.tableStateUpdated(updatedAccount, tableState);

                try {
                    call.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }

            case 7:
                DebtorSale sale;
                try {
                    ObjectInput in = call.getInputStream();
                    // The DebtorSale is read and cast in the same way as the account arguments of
                    // the other cases.
                    sale = (DebtorSale)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    call.releaseInputStream();
                }

                server.transactionsCreated(sale);

                try {
                    call.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }

            case 8:
                // writeZReads takes no arguments, so the input stream is released before the call.
                call.releaseInputStream();
                server.writeZReads();

                try {
                    call.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }

            default:
                // Reached only through an out-of-range opnum, because every accepted hash maps to
                // cases 0 to 8.
                throw new UnmarshalException("invalid method number");
        }

    }

    public Operation[] getOperations()
    {
        try {
            // Returns a copy, so callers can neither replace nor reorder entries in the shared
            // static array.
            return (Operation[])operations.clone();
        }
        catch (Throwable undeclared) {
            // Any Throwable caught here is rethrown through sneakyThrow without being wrapped.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Because the cast to T is unchecked and erased, any Throwable, checked or not, is thrown as
     * it is; the RuntimeException return type only lets callers write 'throw sneakyThrow(...)',
     * and the method never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T)t;
    }
}
