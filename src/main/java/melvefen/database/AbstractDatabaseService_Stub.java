/*
 * Client-side RMI stub for AbstractDatabaseService. It declares no remote operations, so it only
 * carries the remote reference given to its constructor.
 */
package melvefen.database;

import java.rmi.Remote;
import java.rmi.server.Operation;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class AbstractDatabaseService_Stub
    extends RemoteStub
    implements Remote
{
    private static final Operation[] operations = new Operation[] {
	
    };
    
    private static final long interfaceHash =
	3103311997983563335L;
    
    private static final long serialVersionUID =
	2;
    
    public AbstractDatabaseService_Stub() {
	super();
    }
    public AbstractDatabaseService_Stub(RemoteRef ref) {
	super(ref);
    }
    
}
