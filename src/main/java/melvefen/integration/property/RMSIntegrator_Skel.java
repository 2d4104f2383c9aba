/*
 * Receives remote calls for an RMSIntegrator and runs them. dispatch resolves an incoming call to
 * one of nine operations and reads that operation's arguments from the call's input stream. It
 * then invokes the matching method on the target and opens the result stream, writing a value only
 * for isOffThread. A caller names the operation in one of two ways. It may send a negative opnum
 * with a per-method hash, or an index checked against the interface hash. getOperations exposes
 * the signature table, whose order matches the dispatch indices.
 */
package melvefen.integration.property;

/**
 * RMI skeleton that dispatches remote calls to an RMSIntegrator.
 */
public final class RMSIntegrator_Skel implements java.rmi.server.Skeleton {
    /**
     * The position of each entry equals its case number in dispatch; for example, index 2 is
     * isOffThread and case 2 calls it. Reordering the array without the cases would send calls to
     * the wrong method.
     */
    private static final java.rmi.server.Operation[] operations = {
        new java.rmi.server.Operation("void accountClosed(melvefen.database.sales.Account)"),
        new java.rmi.server.Operation("void accountCreated(melvefen.database.sales.Account)"),
        new java.rmi.server.Operation("boolean isOffThread()"),
        new java.rmi.server.Operation("void itemsMoved(melvefen.database.sales.Account, melvefen.database.sales.Account, java.util.Collection)"),
        new java.rmi.server.Operation("void receiptPrinted(melvefen.database.sales.Account)"),
        new java.rmi.server.Operation("void synchronize()"),
        new java.rmi.server.Operation("void tableStateUpdated(melvefen.database.sales.Account, melvefen.database.tables.LogicalTableState)"),
        new java.rmi.server.Operation("void transactionsCreated(melvefen.database.finance.debtors.transactions.DebtorSale)"),
        new java.rmi.server.Operation("void writeZReads()")
    };
    
    /**
     * Checked only when opnum is non-negative.
     */
    private static final long interfaceHash = -7827859541785390968L;
    
    /**
     * obj must be an RMSIntegrator, or the cast below throws ClassCastException. Exceptions thrown
     * by the invoked method leave dispatch unchanged.
     */
    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int opnum, long hash)
	throws java.lang.Exception
    {
 // A negative opnum means the method hash names the operation. Each known hash maps to the same
 // index as its entry in operations, and an unknown hash throws UnmarshalException.
 int operationIndex; if (opnum < 0) {
		if (hash == -1582068486926356727L) {
		    operationIndex = 0;
		} else if (hash == 1023535268232940398L) {
		    operationIndex = 1;
		} else if (hash == -7694954511715639791L) {
		    operationIndex = 2;
		} else if (hash == -3308978524420218144L) {
		    operationIndex = 3;
		} else if (hash == 5000349078429630098L) {
		    operationIndex = 4;
		} else if (hash == -4082938661652783612L) {
		    operationIndex = 5;
		} else if (hash == 5307090335802778387L) {
		    operationIndex = 6;
		} else if (hash == 7626885552225367866L) {
		    operationIndex = 7;
		} else if (hash == 8738705300887791772L) {
		    operationIndex = 8;
		} else {
		    throw new java.rmi.UnmarshalException("invalid method hash");
		}
	    } else {
		// A non-negative opnum is used directly as the index once the interface hash matches. An
		// index above 8 reaches the default case.
		if (hash != interfaceHash)
		    throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
		operationIndex = opnum;
	    }
	    melvefen.integration.property.RMSIntegrator server = (melvefen.integration.property.RMSIntegrator) obj;
	    switch (operationIndex) {
	    case 0:
		{
		    melvefen.database.sales.Account $param_Account_1;
		    try {
			java.io.ObjectInput in = call.getInputStream();
			// Arguments are read in the method's parameter order and cast to their declared types.
			$param_Account_1 = (melvefen.database.sales.Account) in.readObject();
		    }
		    catch (java.io.IOException e) {
			// Stream failures and classes that cannot be loaded are both reported as
			// UnmarshalException, with the cause kept.
			throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		    }
		    catch (java.lang.ClassNotFoundException e) {
			throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		    }
		    finally {

			// The input stream is released whether or not reading succeeded, and before the server
			// method runs.
			call.releaseInputStream();
		    }
		    server.accountClosed($param_Account_1);
		    try {
			// For void methods, opening the result stream with true marks a normal return with
			// nothing written.
			call.getResultStream(true);
		    }
		    catch (java.io.IOException e) {
			throw new java.rmi.MarshalException("error marshalling return", e);
		    }
		    break;
		}

	    case 1:
		{
		    melvefen.database.sales.Account $param_Account_1;
		    try {
			java.io.ObjectInput in = call.getInputStream();
			$param_Account_1 = (melvefen.database.sales.Account) in.readObject();
		    }
		    catch (java.io.IOException e) {
			throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		    }
		    catch (java.lang.ClassNotFoundException e) {
			throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		    }
		    finally {

			call.releaseInputStream();
		    }
		    server.accountCreated($param_Account_1);
		    try {
			call.getResultStream(true);
		    }
		    catch (java.io.IOException e) {
			throw new java.rmi.MarshalException("error marshalling return", e);
		    }
		    break;
		}

	    case 2:
		{
		    // No arguments, so the input stream is released at once.
		    call.releaseInputStream();
		    boolean $result = server.isOffThread();
		    try {
			java.io.ObjectOutput out = call.getResultStream(true);
			// Written as a primitive boolean rather than an object.
			out.writeBoolean($result);
		    }
		    catch (java.io.IOException e) {
			throw new java.rmi.MarshalException("error marshalling return", e);
		    }
		    break;
		}

	    case 3:
		{
		    melvefen.database.sales.Account $param_Account_1;
		    melvefen.database.sales.Account $param_Account_2;
		    java.util.Collection $param_Collection_3;
		    try {
			java.io.ObjectInput in = call.getInputStream();
			// The two accounts and the collection are read in the order the caller wrote them;
			// swapping these reads would swap the two accounts.
			$param_Account_1 = (melvefen.database.sales.Account) in.readObject();
			$param_Account_2 = (melvefen.database.sales.Account) in.readObject();
			$param_Collection_3 = (java.util.Collection) in.readObject();
		    }
		    catch (java.io.IOException e) {
			throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		    }
		    catch (java.lang.ClassNotFoundException e) {
			throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		    }
		    finally {

			call.releaseInputStream();
		    }
		    server.itemsMoved($param_Account_1, $param_Account_2, $param_Collection_3);
		    try {
			call.getResultStream(true);
		    }
		    catch (java.io.IOException e) {
			throw new java.rmi.MarshalException("error marshalling return", e);
		    }
		    break;
		}

	    case 4:
		{
		    melvefen.database.sales.Account $param_Account_1;
		    try {
			java.io.ObjectInput in = call.getInputStream();
			$param_Account_1 = (melvefen.database.sales.Account) in.readObject();
		    }
		    catch (java.io.IOException e) {
			throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		    }
		    catch (java.lang.ClassNotFoundException e) {
			throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		    }
		    finally {

			call.releaseInputStream();
		    }
		    server.receiptPrinted($param_Account_1);
		    try {
			call.getResultStream(true);
		    }
		    catch (java.io.IOException e) {
			throw new java.rmi.MarshalException("error marshalling return", e);
		    }
		    break;
		}

	    case 5:
		// synchronize takes no arguments.
		call.releaseInputStream();
		server.synchronize();
		try {
		    call.getResultStream(true);
		}
		catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling return", e);
		}
		break;

	    case 6:
		{
		    melvefen.database.sales.Account $param_Account_1;
		    melvefen.database.tables.LogicalTableState $param_LogicalTableState_2;
		    try {
			java.io.ObjectInput in = call.getInputStream();
			$param_Account_1 = (melvefen.database.sales.Account) in.readObject();
			// The table state is read after the account, matching the parameter order.
			$param_LogicalTableState_2 = (melvefen.database.tables.LogicalTableState) in.readObject();
		    }
		    catch (java.io.IOException e) {
			throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		    }
		    catch (java.lang.ClassNotFoundException e) {
			throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		    }
		    finally {

			call.releaseInputStream();
		    }
		    server.tableStateUpdated($param_Account_1, $param_LogicalTableState_2);
		    try {
			call.getResultStream(true);
		    }
		    catch (java.io.IOException e) {
			throw new java.rmi.MarshalException("error marshalling return", e);
		    }
		    break;
		}

	    case 7:
		{
		    melvefen.database.finance.debtors.transactions.DebtorSale $param_DebtorSale_1;
		    try {
			java.io.ObjectInput in = call.getInputStream();
			// The sale is the only argument.
			$param_DebtorSale_1 = (melvefen.database.finance.debtors.transactions.DebtorSale) in.readObject();
		    }
		    catch (java.io.IOException e) {
			throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		    }
		    catch (java.lang.ClassNotFoundException e) {
			throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		    }
		    finally {

			call.releaseInputStream();
		    }
		    server.transactionsCreated($param_DebtorSale_1);
		    try {
			call.getResultStream(true);
		    }
		    catch (java.io.IOException e) {
			throw new java.rmi.MarshalException("error marshalling return", e);
		    }
		    break;
		}

	    case 8:
		// writeZReads takes no arguments.
		call.releaseInputStream();
		server.writeZReads();
		try {
		    call.getResultStream(true);
		}
		catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling return", e);
		}
		break;

	    default:
		// Reached by an index outside 0 to 8.
		throw new java.rmi.UnmarshalException("invalid method number");
	    }

    }

    public java.rmi.server.Operation[] getOperations() {
	try {
	    // Returns a copy, so callers cannot change the shared static table.
	    return (java.rmi.server.Operation[]) operations.clone();
	}
	catch (Throwable t) {
	    // Any Throwable is rethrown unchanged through rethrow.
	    throw rethrow(t);
	}
    }
    /**
     * The unchecked cast to T lets a checked Throwable be thrown without being declared. The
     * RuntimeException return type only lets callers write "throw rethrow(t)"; the method never
     * returns.
     */
    @SuppressWarnings("unchecked")
	private static <T extends Throwable>RuntimeException rethrow(Throwable t) throws T {
    	throw (T) t;
    }
}
