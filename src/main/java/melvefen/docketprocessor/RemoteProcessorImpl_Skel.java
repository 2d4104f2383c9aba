/*
 * Dispatches incoming RMI calls to a RemoteProcessorImpl. dispatch resolves the operation number:
 * from the method hash when opnum is negative, or after checking the interface hash otherwise. It
 * then unmarshals any argument, calls the server and writes the result. Operation 0 is
 * getQueueSize and operation 1 is printDocket, matching the order of the operations array.
 */
package melvefen.docketprocessor;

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

public final class RemoteProcessorImpl_Skel implements Skeleton {
    private static final Operation[] operations = {
        new Operation("int getQueueSize()"),
        new Operation("void printDocket(melvefen.docketprocessor.AbstractPrintJob)")
    };

    private static final long interfaceHash = -7485392655330615793L;
    public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
        throws Exception
    {
        // A negative opnum means the caller named the method by hash; an unknown hash is rejected.
        if (opnum < 0) {
            if (hash == -5468832961142196441L) {
                opnum = 0;
            }
            else if (hash == 7250718706138332645L) {
                opnum = 1;
            }
            else {
                throw new UnmarshalException("invalid method hash");
            }
        }
        else {
            if (hash != interfaceHash)
                throw new SkeletonMismatchException("interface hash mismatch");
        }

        melvefen.docketprocessor.RemoteProcessorImpl server = (melvefen.docketprocessor.RemoteProcessorImpl) obj;
        switch (opnum) {
        case 0:
            {
                int result;
                // The input is released before the call because getQueueSize takes no arguments.
                call.releaseInputStream();
                result = server.getQueueSize();
                try {
                    ObjectOutput out = call.getResultStream(true);
                    out.writeInt(result);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            break;

        case 1:
            {
                melvefen.docketprocessor.AbstractPrintJob printJob;
                try {
                    ObjectInput in = call.getInputStream();
                    printJob = (melvefen.docketprocessor.AbstractPrintJob) in.readObject();

                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    // Released in finally so the input stream is freed whether or not the job was
                    // read successfully.
                    call.releaseInputStream();
                }
                server.printDocket(printJob);
                try {
                    // printDocket returns void, so only a normal-return result header is written.
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            break;

        default:
            throw new UnmarshalException("invalid method number");
        }

    }

    @SuppressWarnings("unchecked")
	public Operation[] getOperations() {
        // Returns a copy so callers cannot alter the shared operations table.
        return (Operation[]) operations.clone();
    }
}
