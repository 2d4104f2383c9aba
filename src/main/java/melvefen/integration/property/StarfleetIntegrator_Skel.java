/*
 * Receives remote calls for a StarfleetIntegrator and turns each into a local method call.
 * dispatch first resolves which of nine operations is wanted, either from a method hash or from an
 * operation number checked against the interface hash. It then unmarshals the arguments from the
 * call, releases the input stream, invokes the matching method on the server object and opens the
 * result stream, writing a value only for the boolean operation. getOperations exposes the
 * operation signatures in the same order as the dispatch cases.
 */
package melvefen.integration.property;

import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.Remote;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;

public final class StarfleetIntegrator_Skel implements java.rmi.server.Skeleton {

    /**
     * Index n describes the method that case n of dispatch invokes, e.g. index 2 is isOffThread
     * and case 2 calls it.
     */
    private static final Operation[] operations =
    { new Operation("void accountClosed(melvefen.database.sales.Account)"),
      new Operation("void accountCreated(melvefen.database.sales.Account)"),
      new Operation("boolean isOffThread()"),
      new Operation("void itemsMoved(melvefen.database.sales.Account, " +
                    "melvefen.database.sales.Account, " +
                    "java.util.Collection)"),
      new Operation("void receiptPrinted(melvefen.database.sales.Account)"),
      new Operation("void synchronize()"),
      new Operation("void tableStateUpdated(melvefen.database.sales.Account, " +
                    "melvefen.database.tables.LogicalTableState)"),
      new Operation("void transactionsCreated(melvefen.database.finance.debtors." +
                    "transactions.DebtorSale)"),
      new Operation("void writeZReads()") };

    /**
     * Checked only when the caller supplies a non-negative operation number.
     */
    private static final long interfaceHash = -7827859541785390968L;

    /**
     * Any exception thrown by the server method itself propagates out of dispatch unchanged, after
     * the input stream has already been released.
     */
    public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
            throws java.lang.Exception {
        // A negative opnum means the caller identified the method by hash; each of the nine listed
        // hashes selects one case, and any other hash fails with UnmarshalException.
        if (opnum < 0) {
            if (hash == -1582068486926356727L)
                opnum = 0;
            else if (hash == 1023535268232940398L)
                opnum = 1;
            else if (hash == -7694954511715639791L)
                opnum = 2;
            else if (hash == -3308978524420218144L)
                opnum = 3;
            else if (hash == 5000349078429630098L)
                opnum = 4;
            else if (hash == -4082938661652783612L)
                opnum = 5;
            else if (hash == 5307090335802778387L)
                opnum = 6;
            else if (hash == 7626885552225367866L)
                opnum = 7;
            else if (hash == 8738705300887791772L)
                opnum = 8;
            else
                throw new java.rmi.UnmarshalException(
                                        "invalid method hash");
        } else {
            // With an explicit operation number the interface hash must equal interfaceHash,
            // otherwise SkeletonMismatchException is thrown.
            if (hash != interfaceHash)
                throw new java.rmi.server.SkeletonMismatchException(
                                            "interface hash mismatch");
        }

        // The cast throws ClassCastException if obj is not a StarfleetIntegrator.
        StarfleetIntegrator server = (StarfleetIntegrator) obj;
        switch (opnum) {
        // Reads one Account for accountClosed; both kinds of read failure become
        // UnmarshalException with the cause attached.
        case 0:
        {
            melvefen.database.sales.Account account;
            try {
                ObjectInput in = call.getInputStream();
                account = (melvefen.database.sales.Account) in.readObject();
            } catch (java.io.IOException e) {
                throw new java.rmi.UnmarshalException(
                                            "error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new java.rmi.UnmarshalException(
                                            "error unmarshalling arguments", e);
            } finally {
                // Released in finally so the input stream is freed whether unmarshalling succeeded
                // or not, and always before the server method runs.
                call.releaseInputStream();
            }
            server.accountClosed(account);
            try {
                // Passing true marks a normal return; a void method writes nothing to the stream.
                call.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new java.rmi.MarshalException(
                                            "error marshalling return", e);
            }
            break;
        }

        // Same steps as case 0, but the Account goes to accountCreated.
        case 1:
        {
            melvefen.database.sales.Account account;
            try {
                ObjectInput in = call.getInputStream();
                account = (melvefen.database.sales.Account) in.readObject();
            } catch (java.io.IOException e) {
                throw new java.rmi.UnmarshalException(
                                            "error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new java.rmi.UnmarshalException(
                                            "error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            server.accountCreated(account);
            try {
                call.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new java.rmi.MarshalException(
                                            "error marshalling return", e);
            }
            break;
        }

        // No arguments, so the input stream is released at once; the result goes out with
        // writeBoolean, not as an object.
        case 2:
        {
            call.releaseInputStream();
            boolean result = server.isOffThread();
            try {
                ObjectOutput out = call.getResultStream(true);
                out.writeBoolean(result);
            } catch (java.io.IOException e) {
                throw new java.rmi.MarshalException(
                                            "error marshalling return", e);
            }
            break;
        }

        // Reads from, to and items in that order, which must be the order the caller wrote them.
        case 3:
        {
            melvefen.database.sales.Account from;
            melvefen.database.sales.Account to;
            java.util.Collection items;
            try {
                ObjectInput in = call.getInputStream();
                from = (melvefen.database.sales.Account) in.readObject();
                to = (melvefen.database.sales.Account) in.readObject();
                items = (java.util.Collection) in.readObject();
            } catch (java.io.IOException e) {
                throw new java.rmi.UnmarshalException(
                                            "error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new java.rmi.UnmarshalException(
                                            "error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            server.itemsMoved(from, to, items);
            try {
                call.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new java.rmi.MarshalException(
                                            "error marshalling return", e);
            }
            break;
        }

        // Unmarshals one Account for receiptPrinted.
        case 4:
        {
            melvefen.database.sales.Account account;
            try {
                ObjectInput in = call.getInputStream();
                account = (melvefen.database.sales.Account) in.readObject();
            } catch (java.io.IOException e) {
                throw new java.rmi.UnmarshalException(
                                            "error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new java.rmi.UnmarshalException(
                                            "error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            server.receiptPrinted(account);
            try {
                call.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new java.rmi.MarshalException(
                                            "error marshalling return", e);
            }
            break;
        }

        // synchronize takes no arguments and returns nothing, so only the stream handling remains.
        case 5:
        {
            call.releaseInputStream();
            server.synchronize();
            try {
                call.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new java.rmi.MarshalException(
                                            "error marshalling return", e);
            }
            break;
        }

        // Reads the account then the table state; tableStateUpdated does nothing in
        // StarfleetIntegrator, but the arguments are still fully unmarshalled.
        case 6:
        {
            melvefen.database.sales.Account updated;
            melvefen.database.tables.LogicalTableState state;
            try {
                ObjectInput in = call.getInputStream();
                updated = (melvefen.database.sales.Account) in.readObject();
                state =
                (melvefen.database.tables.LogicalTableState) in.readObject();
            } catch (java.io.IOException e) {
                throw new java.rmi.UnmarshalException(
                                            "error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new java.rmi.UnmarshalException(
                                            "error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            server.tableStateUpdated(updated, state);
            try {
                call.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new java.rmi.MarshalException(
                                            "error marshalling return", e);
            }
            break;
        }

        // Reads a DebtorSale and hands it to transactionsCreated.
        case 7:
        {
            melvefen.database.finance.debtors.transactions.DebtorSale sale;
            try {
                ObjectInput in = call.getInputStream();
                sale = (melvefen.database.finance.debtors.transactions.DebtorSale)
                       in.readObject();
            } catch (java.io.IOException e) {
                throw new java.rmi.UnmarshalException(
                                            "error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new java.rmi.UnmarshalException(
                                            "error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            server.transactionsCreated(sale);
            try {
                call.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new java.rmi.MarshalException(
                                            "error marshalling return", e);
            }
            break;
        }

        // A RemoteException from writeZReads, including one wrapping an IOException, leaves
        // dispatch before any result stream is opened.
        case 8:
        {
            call.releaseInputStream();
            server.writeZReads();
            try {
                call.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new java.rmi.MarshalException(
                                            "error marshalling return", e);
            }
            break;
        }

        // Reached only with a non-negative opnum outside 0 to 8 whose interface hash matched.
        default:
            throw new java.rmi.UnmarshalException("invalid method number");
        }

    }

    /**
     * Returns a copy so callers cannot replace entries in the shared static array.
     */
    public java.rmi.server.Operation[] getOperations() {
        try {
            return operations.clone();
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    /**
     * The unchecked cast to T lets any Throwable leave without a throws clause naming it; the
     * method never returns, and callers write throw rethrow(ex) so their own method still
     * type-checks.
     */
    private static <T extends Throwable> RuntimeException rethrow(
            Throwable thrown) throws T {
        throw (T) thrown;
    }

}
