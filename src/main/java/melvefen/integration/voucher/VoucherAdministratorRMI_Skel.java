/*
 * Server-side RMI skeleton that turns an incoming remote call into a call on a
 * VoucherAdministratorRMI object. dispatch first settles which operation is meant: a negative
 * operation number means the caller sent a per-method hash, which is mapped to an index, while a
 * non-negative number is used directly once the interface hash matches. Each case then reads the
 * arguments from the call's input stream in parameter order, releases that stream, invokes the
 * method, and writes any result to the result stream. The operations table, the hash chain and the
 * switch cases share one index order and must be changed together.
 */
package melvefen.integration.voucher;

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

import melvefen.database.EventContext;
import melvefen.database.finance.giftvoucher.GiftVoucher;
import melvefen.database.finance.giftvoucher.GiftVoucherTransaction;
import melvefen.database.finance.giftvoucher.VoucherResponse;
import melvefen.database.finance.transactions.FinanceTransactionContext;
import melvefen.database.integration.giftvoucher.GiftVoucherConfiguration;

/**
 * RMI skeleton for VoucherAdministratorRMI, dispatching calls by operation number or method hash
 */
public final class VoucherAdministratorRMI_Skel implements Skeleton {

	/**
	 * Entry i describes the method handled by case i; entries are sorted by method name, and the
	 * two redeemVoucher overloads are told apart by their parameter lists.
	 */
	private static final Operation[] operations = {
		new Operation("melvefen.database.finance.giftvoucher.VoucherResponse cancelTransaction(melvefen.database.finance.giftvoucher.GiftVoucherTransaction, melvefen.database.EventContext)"),
		new Operation("void confirmTransactions(java.util.List)"),
		new Operation("melvefen.database.finance.giftvoucher.VoucherResponse createVoucher(java.lang.String, boolean)"),
		new Operation("melvefen.database.finance.giftvoucher.VoucherResponse generateVoucher(melvefen.database.integration.giftvoucher.GiftVoucherConfiguration)"),
		new Operation("melvefen.database.finance.giftvoucher.GiftVoucher getVoucher(java.lang.String)"),
		new Operation("java.lang.Integer getVoucherDefaultExpiryPeriod(java.lang.String)"),
		new Operation("boolean ping()"),
		new Operation("melvefen.database.finance.giftvoucher.VoucherResponse redeemVoucher(melvefen.database.finance.giftvoucher.GiftVoucherTransaction, melvefen.database.finance.transactions.FinanceTransactionContext, boolean)"),
		new Operation("melvefen.database.finance.giftvoucher.VoucherResponse redeemVoucher(melvefen.database.finance.giftvoucher.GiftVoucherTransaction, melvefen.database.finance.transactions.FinanceTransactionContext, boolean, java.util.List)"),
		new Operation("melvefen.database.finance.giftvoucher.GiftVoucher resyncVoucher(java.lang.String)"),
		new Operation("melvefen.database.finance.giftvoucher.VoucherResponse reverseTransaction(melvefen.database.finance.giftvoucher.GiftVoucherTransaction, melvefen.database.EventContext)"),
		new Operation("melvefen.database.finance.giftvoucher.VoucherResponse topupVoucher(melvefen.database.finance.giftvoucher.GiftVoucherTransaction, melvefen.database.EventContext)")
	};
	/**
	 * Checked only when a non-negative operation number arrives; a mismatch rejects a caller whose
	 * view of the interface differs from this table.
	 */
	private static final long interfaceHash = -8465160183582289706L;

	@Override
	public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
		throws Exception
	{
		// Example: a negative number with the hash from the fifth test becomes opnum 4 and is
		// handled as getVoucher(String). A hash matching none of the twelve tests fails with
		// UnmarshalException before any argument is read.
		if (opnum < 0) {
			if (hash == 233395606316397793L) {
				opnum = 0;
			} else if (hash == -4025001281104230462L) {
				opnum = 1;
			} else if (hash == -2238209194805482816L) {
				opnum = 2;
			} else if (hash == -4926880713361884726L) {
				opnum = 3;
			} else if (hash == -6371836756209383312L) {
				opnum = 4;
			} else if (hash == -6501815752312977565L) {
				opnum = 5;
			} else if (hash == 587447140426392889L) {
				opnum = 6;
			} else if (hash == 7014700583774224478L) {
				opnum = 7;
			} else if (hash == 3327394416708861359L) {
				opnum = 8;
			} else if (hash == 8366688268106783536L) {
				opnum = 9;
			} else if (hash == -2839444969762720217L) {
				opnum = 10;
			} else if (hash == -6812240608473649717L) {
				opnum = 11;
			} else {
				throw new UnmarshalException("invalid method hash");
			}
		} else {
			// On this path the hash argument carries the interface hash rather than a method hash.
			if (hash != interfaceHash)
				throw new SkeletonMismatchException("interface hash mismatch");
		}

		// The cast requires the exported object to be a VoucherAdministratorRMI, so each call goes
		// through its resolve-and-delegate methods.
		VoucherAdministratorRMI server = (VoucherAdministratorRMI) obj;
		switch (opnum) {
		case 0: // cancelTransaction(GiftVoucherTransaction, EventContext)
		{
			GiftVoucherTransaction $param_GiftVoucherTransaction_1;
			EventContext $param_EventContext_2;
			// I/O and class-loading failures while reading become UnmarshalException; the finally
			// releases the input stream in both outcomes, and always before the method runs.
			try {
				ObjectInput in = call.getInputStream();
				// Arguments must be read in the same order and with the same types the caller
				// wrote them; swapping two reads would misread the stream.
				$param_GiftVoucherTransaction_1 = (GiftVoucherTransaction) in.readObject();
				$param_EventContext_2 = (EventContext) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			// Exceptions thrown by the method itself are not caught in this case and propagate out
			// of dispatch.
			VoucherResponse $result = server.cancelTransaction($param_GiftVoucherTransaction_1, $param_EventContext_2);
			try {
				// Passing true marks a normal return; the result, which the wrapper can return as
				// null, is written as an object.
				ObjectOutput out = call.getResultStream(true);
				out.writeObject($result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		case 1: // confirmTransactions(List)
		{
			List $param_List_1;
			try {
				ObjectInput in = call.getInputStream();
				// Read as a raw List, so element types are not checked here.
				$param_List_1 = (List) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.confirmTransactions($param_List_1);
			try {
				// The method returns nothing, so the result stream is opened only to mark a normal
				// return and nothing is written.
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		case 2: // createVoucher(String, boolean)
		{
			String $param_String_1;
			boolean $param_boolean_2;
			try {
				ObjectInput in = call.getInputStream();
				$param_String_1 = (String) in.readObject();
				// A primitive boolean is read with readBoolean rather than readObject, matching
				// how a primitive is written.
				$param_boolean_2 = in.readBoolean();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			VoucherResponse $result = server.createVoucher($param_String_1, $param_boolean_2);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject($result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		case 3: // generateVoucher(GiftVoucherConfiguration)
		{
			GiftVoucherConfiguration $param_GiftVoucherConfiguration_1;
			try {
				ObjectInput in = call.getInputStream();
				$param_GiftVoucherConfiguration_1 = (GiftVoucherConfiguration) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			VoucherResponse $result = server.generateVoucher($param_GiftVoucherConfiguration_1);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject($result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		case 4: // getVoucher(String)
		{
			String $param_String_1;
			try {
				ObjectInput in = call.getInputStream();
				$param_String_1 = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			// A null result, from an unknown id or a failure inside the wrapper, is written as a
			// null object.
			GiftVoucher $result = server.getVoucher($param_String_1);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject($result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		case 5: // getVoucherDefaultExpiryPeriod(String)
		{
			String $param_String_1;
			try {
				ObjectInput in = call.getInputStream();
				$param_String_1 = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			// The Integer result is written as an object and may be null.
			Integer $result = server.getVoucherDefaultExpiryPeriod($param_String_1);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject($result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		case 6: // ping()
		{
			// ping takes no arguments, so the input stream is released without reading anything.
			call.releaseInputStream();
			// The wrapper's ping does not look anything up and answers false when nothing is
			// cached.
			boolean $result = server.ping();
			try {
				ObjectOutput out = call.getResultStream(true);
				// The primitive result is written with writeBoolean.
				out.writeBoolean($result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		case 7: // redeemVoucher(GiftVoucherTransaction, FinanceTransactionContext, boolean)
		{
			GiftVoucherTransaction $param_GiftVoucherTransaction_1;
			FinanceTransactionContext $param_FinanceTransactionContext_2;
			boolean $param_boolean_3;
			try {
				ObjectInput in = call.getInputStream();
				$param_GiftVoucherTransaction_1 = (GiftVoucherTransaction) in.readObject();
				$param_FinanceTransactionContext_2 = (FinanceTransactionContext) in.readObject();
				// The flag is the third value read, after two objects; it must stay in this
				// position.
				$param_boolean_3 = in.readBoolean();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			VoucherResponse $result = server.redeemVoucher($param_GiftVoucherTransaction_1, $param_FinanceTransactionContext_2, $param_boolean_3);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject($result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		case 8: // redeemVoucher(GiftVoucherTransaction, FinanceTransactionContext, boolean, List)
		{
			GiftVoucherTransaction $param_GiftVoucherTransaction_1;
			FinanceTransactionContext $param_FinanceTransactionContext_2;
			boolean $param_boolean_3;
			List $param_List_4;
			try {
				ObjectInput in = call.getInputStream();
				$param_GiftVoucherTransaction_1 = (GiftVoucherTransaction) in.readObject();
				$param_FinanceTransactionContext_2 = (FinanceTransactionContext) in.readObject();
				$param_boolean_3 = in.readBoolean();
				// The list is read after the flag, as the fourth value, which is what separates
				// this overload from case 7.
				$param_List_4 = (List) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			VoucherResponse $result = server.redeemVoucher($param_GiftVoucherTransaction_1, $param_FinanceTransactionContext_2, $param_boolean_3, $param_List_4);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject($result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		case 9: // resyncVoucher(String)
		{
			String $param_String_1;
			try {
				ObjectInput in = call.getInputStream();
				$param_String_1 = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			// Same read, invoke and write pattern as getVoucher, but with a different method.
			GiftVoucher $result = server.resyncVoucher($param_String_1);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject($result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		case 10: // reverseTransaction(GiftVoucherTransaction, EventContext)
		{
			GiftVoucherTransaction $param_GiftVoucherTransaction_1;
			EventContext $param_EventContext_2;
			try {
				ObjectInput in = call.getInputStream();
				$param_GiftVoucherTransaction_1 = (GiftVoucherTransaction) in.readObject();
				$param_EventContext_2 = (EventContext) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			// Same two-object read as cancelTransaction, forwarded to reverseTransaction.
			VoucherResponse $result = server.reverseTransaction($param_GiftVoucherTransaction_1, $param_EventContext_2);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject($result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		case 11: // topupVoucher(GiftVoucherTransaction, EventContext)
		{
			GiftVoucherTransaction $param_GiftVoucherTransaction_1;
			EventContext $param_EventContext_2;
			try {
				ObjectInput in = call.getInputStream();
				$param_GiftVoucherTransaction_1 = (GiftVoucherTransaction) in.readObject();
				$param_EventContext_2 = (EventContext) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			// Same two-object read as cancelTransaction, forwarded to topupVoucher.
			VoucherResponse $result = server.topupVoucher($param_GiftVoucherTransaction_1, $param_EventContext_2);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject($result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		default:
			// Reached by a non-negative number of 12 or more, since negative numbers were already
			// mapped to 0 through 11.
			throw new UnmarshalException("invalid method number");
		}
	}

	@Override
	public Operation[] getOperations() {
		// Returns a copy of the array so callers cannot reorder or replace entries in the shared
		// table.
		return operations.clone();
	}

}
