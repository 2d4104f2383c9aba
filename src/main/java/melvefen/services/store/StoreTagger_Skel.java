/*
 * Dispatches incoming remote calls to a StoreTagger. Each call is mapped to operation 0 (getTags)
 * or 1 (refreshTags), that method is invoked, and the result is written back on the call's stream.
 */
package melvefen.services.store;

import java.rmi.server.Operation;

//skeleton
public final class StoreTagger_Skel implements java.rmi.server.Skeleton {
	private static final java.rmi.server.Operation[] operations = {
		new Operation("java.util.Map getTags()"),
		new Operation("void refreshTags()")
	};
	
	private static final long interfaceHash = -5784896743460150704L;
	
	public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int opnum, long hash) throws Exception {
			// A negative opnum means the call names its method by hash, and that hash picks the
			// operation. Otherwise the caller's interface hash must match this one.
			if (opnum < 0) {
				if (hash == 297405738637908043L) {
					opnum = 0;
				} else if (hash == 4177140423929301702L) {
					opnum = 1;
				} else {
					throw new java.rmi.UnmarshalException("invalid method hash");
				}
			} else {
				if (hash != interfaceHash)
					throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
			}
			
			StoreTagger server = (StoreTagger) obj;
			switch (opnum) {
			case 0: { // getTags()
				// Neither method takes arguments, so the input stream is released before the
				// method is invoked.
				call.releaseInputStream();
				java.util.Map $result = server.getTags();
				try {
					java.io.ObjectOutput out = call.getResultStream(true);
					out.writeObject($result);
				} catch (java.io.IOException e) {
				throw new java.rmi.MarshalException("error marshalling return",e);
				}
				}
				break;
				case 1: { // refreshTags()
					call.releaseInputStream();
					server.refreshTags();
					try {
						// The result stream is still opened for the void method so the caller gets
						// a normal return.
						call.getResultStream(true);
					} catch (java.io.IOException e) {
					throw new java.rmi.MarshalException("error marshalling return",e);
					}
					}
					break;
					default:
						throw new java.rmi.UnmarshalException("invalid method number");
			}
	}
		public java.rmi.server.Operation[] getOperations() {
			try {
					return (java.rmi.server.Operation[]) operations.clone();
			} catch (Throwable throwable) {
				throw rethrow ( throwable );
			}
		}
		/**
		 * The unchecked cast to T lets any Throwable escape without a throws clause.
		 */
		@SuppressWarnings("unchecked")
		private static <T extends Throwable> RuntimeException rethrow (Throwable x) throws T {
			throw (T) x;
		}
}
