/*
 * Server-side RMI skeleton that decodes an incoming call into one of two operations, invokes it on
 * the CustomReportManager and writes the result back to the caller.
 */
package melvefen.database.reports.config.custom.manager;

import java.io.IOException;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;
import java.util.List;

public final class CustomReportManager_Skel implements Skeleton {
    /**
     * The array index is the operation number used in dispatch: 0 fetches the list and 1 refreshes
     * it.
     */
    private static final Operation[] operations = {new Operation("java.util.List getAvailableCustomReports()"), new Operation("void refreshAvailableReports()")};
    private static final long interfaceHash = -9012912495053155984L;

    @Override
    public void dispatch(Remote obj, RemoteCall call, int opnum, long hash) throws Exception {
        // A negative opnum means the caller named the method by its hash, which is mapped to 0 or
        // 1. A non-negative opnum is accepted only together with the matching interface hash.
        if (opnum < 0) {
            if (hash == 4217030904123146785L) {
                opnum = 0;
            } else if (hash == -7221562261216874231L) {
                opnum = 1;
            } else {
                throw new UnmarshalException("invalid method hash");
            }
        } else if (hash != -9012912495053155984L) {
            throw new SkeletonMismatchException("interface hash mismatch");
        }
        CustomReportManager server = (CustomReportManager) obj;
        ObjectOutput out;
        switch (opnum) {
            case 0 -> {
                // Neither operation takes arguments, so the input stream is released before
                // invoking the server.
                call.releaseInputStream();
                List result = server.getAvailableCustomReports();
                try {
                    out = call.getResultStream(true);
                    // The list is serialized into the result stream, so each CustomReport in it
                    // must be serializable.
                    out.writeObject(result);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            case 1 -> {
                call.releaseInputStream();
                server.refreshAvailableReports();
                try {
                    // The result stream is opened with true to mark a normal return. Nothing is
                    // written because the method is void.
                    out = call.getResultStream(true);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            default -> throw new UnmarshalException("invalid method number");
        }
    }

    @Override
    public Operation[] getOperations() {
        // Returns a copy so callers cannot alter the shared operations array.
        return operations.clone();
    }
}
