/*
 * Server-side dispatcher for remote calls to PreProdManagerImpl, following the
 * java.rmi.server.Skeleton protocol. dispatch resolves which operation was called, reads that
 * method's arguments from the call's input stream and releases the stream. It then invokes the
 * matching method on the server object and writes any return value to the result stream. Operation
 * numbers are positions in the operations array.
 */
package melvefen.database.stock.usage;

import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.RemoteCall;
import java.rmi.server.SkeletonMismatchException;

public final class PreProdManagerImpl_Skel implements java.rmi.server.Skeleton {
	/**
	 * The index of each entry is the opnum handled by the matching switch case below.
	 */
	private static final java.rmi.server.Operation[] operations = {new java.rmi.server.Operation("boolean canProduceItem(melvefen.database.stock.StockArea, melvefen.database.stock.StockItem, double)"), new java.rmi.server.Operation("void deleteUsageAndRevertStock(melvefen.database.stock.usage.PreProdProduceUsage)"), new java.rmi.server.Operation("melvefen.database.stock.usage.PreProdManagerImpl.CycleChecker getCycleChecker()"), new java.rmi.server.Operation("melvefen.database.stock.usage.PreProdProduceUsage produceItem(melvefen.database.stock.StockArea, melvefen.database.stock.StockItem, double, melvefen.database.EventContext)"), new java.rmi.server.Operation("au.com.melvefen.persistence.cache.PersistentObjDescriptor saveUsageAndUseStock(melvefen.database.stock.usage.PreProdProduceUsage)")};// The hash that gives the unique identifier of the interface.
	/**
	 * Checked against the caller's hash only when the caller sends an operation number directly.
	 */
	private static final long interfaceHash = -2021817558903756288L;

	/**
   * Dispatches calls to the remote object.
   **/
	public void dispatch(Remote obj, RemoteCall ref, int opnum, long hash)
			throws Exception {
		// A negative opnum means the caller names the method by hash; each known hash maps to that
		// method's position in operations, and an unknown hash is rejected.
		if (opnum < 0) {
			if (hash == 3910815341987633707L) {
				opnum = 0;
			} else if (hash == -5762204907571890720L) {
				opnum = 1;
			} else if (hash == -6647465769569955275L) {
				opnum = 2;
			} else if (hash == 4523412637015941461L) {
				opnum = 3;
			} else if (hash == 8667594106310477733L) {
				opnum = 4;
			} else {
				throw new UnmarshalException("invalid method hash");
			}
		} else {
			// A non-negative opnum is accepted only when the hash matches interfaceHash.
			if (hash != interfaceHash)
				throw new SkeletonMismatchException("interface hash mismatch");
		}

		// obj must be a PreProdManagerImpl, or this cast throws ClassCastException.
		PreProdManagerImpl server = (PreProdManagerImpl) obj;
		switch (opnum) {
		case 0: // canProduceItem(StockArea, StockItem, double)
		{
			melvefen.database.stock.StockArea $param_StockArea_1;
			melvefen.database.stock.StockItem $param_StockItem_2;
			double $param_double_3;
			// Arguments are read in the method's parameter order, with the double read by
			// readDouble. Both IOException and ClassNotFoundException become UnmarshalException.
			try {
				java.io.ObjectInput in = ref.getInputStream();
				$param_StockArea_1 = (melvefen.database.stock.StockArea) in
						.readObject();
				$param_StockItem_2 = (melvefen.database.stock.StockItem) in
						.readObject();
				$param_double_3 = in.readDouble();
			} catch (java.io.IOException e) {
				throw new java.rmi.UnmarshalException(
						"error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new java.rmi.UnmarshalException(
						"error unmarshalling arguments", e);
			} finally {
				// The input stream is released in the finally block before the server method runs,
				// even when reading fails.
				ref.releaseInputStream();
			}
			boolean $result = server.canProduceItem($param_StockArea_1,
					$param_StockItem_2, $param_double_3);
			try {
				// getResultStream(true) marks a normal return before the boolean is written.
				java.io.ObjectOutput result = ref.getResultStream(true);
				result.writeBoolean($result);
			} catch (java.io.IOException e) {
				throw new java.rmi.MarshalException("error marshalling return",
						e);
			}
			break;
		}

		case 1: // deleteUsageAndRevertStock(PreProdProduceUsage)
		{
			melvefen.database.stock.usage.PreProdProduceUsage $param_PreProdProduceUsage_1;
			try {
				java.io.ObjectInput in = ref.getInputStream();
				$param_PreProdProduceUsage_1 = (melvefen.database.stock.usage.PreProdProduceUsage) in
						.readObject();
			} catch (java.io.IOException e) {
				throw new java.rmi.UnmarshalException(
						"error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new java.rmi.UnmarshalException(
						"error unmarshalling arguments", e);
			} finally {
				ref.releaseInputStream();
			}
			server.deleteUsageAndRevertStock($param_PreProdProduceUsage_1);
			try {
				// The method is void, so the result stream is opened only to signal a normal
				// return and nothing is written.
				ref.getResultStream(true);
			} catch (java.io.IOException e) {
				throw new java.rmi.MarshalException("error marshalling return",
						e);
			}
			break;
		}

		case 2: // getCycleChecker()
		{
			// getCycleChecker takes no arguments, so the input stream is released without reading.
			ref.releaseInputStream();
			melvefen.database.stock.usage.PreProdManagerImpl.CycleChecker $result = server
					.getCycleChecker();
			try {
				java.io.ObjectOutput result = ref.getResultStream(true);
				// The CycleChecker goes back to the caller by serialization, which its
				// Serializable declaration permits.
				result.writeObject($result);
			} catch (java.io.IOException e) {
				throw new java.rmi.MarshalException("error marshalling return",
						e);
			}
			break;
		}

		case 3: // produceItem(StockArea, StockItem, double, EventContext)
		{
			melvefen.database.stock.StockArea $param_StockArea_1;
			melvefen.database.stock.StockItem $param_StockItem_2;
			double $param_double_3;
			melvefen.database.EventContext $param_EventContext_4;
			try {
				java.io.ObjectInput in = ref.getInputStream();
				$param_StockArea_1 = (melvefen.database.stock.StockArea) in
						.readObject();
				$param_StockItem_2 = (melvefen.database.stock.StockItem) in
						.readObject();
				$param_double_3 = in.readDouble();
				$param_EventContext_4 = (melvefen.database.EventContext) in
						.readObject();
			} catch (java.io.IOException e) {
				throw new java.rmi.UnmarshalException(
						"error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new java.rmi.UnmarshalException(
						"error unmarshalling arguments", e);
			} finally {
				ref.releaseInputStream();
			}
			melvefen.database.stock.usage.PreProdProduceUsage $result = server
					.produceItem($param_StockArea_1, $param_StockItem_2,
							$param_double_3, $param_EventContext_4);
			try {
				java.io.ObjectOutput result = ref.getResultStream(true);
				// The produce usage built by the server is serialized back to the caller.
				result.writeObject($result);
			} catch (java.io.IOException e) {
				throw new java.rmi.MarshalException("error marshalling return",
						e);
			}
			break;
		}

		case 4: // saveUsageAndUseStock(PreProdProduceUsage)
		{
			melvefen.database.stock.usage.PreProdProduceUsage $param_PreProdProduceUsage_1;
			try {
				java.io.ObjectInput in = ref.getInputStream();
				$param_PreProdProduceUsage_1 = (melvefen.database.stock.usage.PreProdProduceUsage) in
						.readObject();
			} catch (java.io.IOException e) {
				throw new java.rmi.UnmarshalException(
						"error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new java.rmi.UnmarshalException(
						"error unmarshalling arguments", e);
			} finally {
				ref.releaseInputStream();
			}
			au.com.melvefen.persistence.cache.PersistentObjDescriptor $result = server
					.saveUsageAndUseStock($param_PreProdProduceUsage_1);
			try {
				java.io.ObjectOutput result = ref.getResultStream(true);
				// Only the descriptor returned by saveUsageAndUseStock goes back to the caller,
				// not the saved usage.
				result.writeObject($result);
			} catch (java.io.IOException e) {
				throw new java.rmi.MarshalException("error marshalling return",
						e);
			}
			break;
		}

		default:
			// Reached for a non-negative opnum above 4 that passed the interface hash check.
			throw new UnmarshalException("invalid method number");
		}
	}

	/**
   * Returns a copy of the operations handled by this skeleton.
   **/
	public java.rmi.server.Operation[] getOperations() {
		// Returns a clone so callers cannot change the shared static array.
		return (java.rmi.server.Operation[]) operations.clone();
	}
}
