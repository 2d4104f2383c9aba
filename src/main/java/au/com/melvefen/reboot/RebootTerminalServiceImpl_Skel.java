package au.com.melvefen.reboot;

// RMI skeleton dispatching remote calls to RebootTerminalServiceImpl.
public final class RebootTerminalServiceImpl_Skel implements java.rmi.server.Skeleton
{
    private static final java.rmi.server.Operation[] operations = {
        new java.rmi.server.Operation("java.lang.String reboot(melvefen.services.reboot.RebootTerminalExecutable)")
    };
    
    private static final long interfaceHash = 5935117551986759221L;
    
    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int opnum, long hash)
        throws java.lang.Exception
    {
        if (opnum < 0) {
            if (hash == -6022398406847170785L) {
                opnum = 0;
            } else {
                throw new java.rmi.UnmarshalException("invalid method hash");
            }
        } else {
            if (hash != interfaceHash)
                throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
        }
        
        RebootTerminalServiceImpl server = (RebootTerminalServiceImpl)obj;
        switch (opnum) {
            case 0: // reboot(RebootTerminalExecutable)
            {
                melvefen.services.reboot.RebootTerminalExecutable $param_RebootTerminalExecutable_1;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    $param_RebootTerminalExecutable_1 =
                        (melvefen.services.reboot.RebootTerminalExecutable)in.readObject();
                } catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                java.lang.String $result = server.reboot($param_RebootTerminalExecutable_1);
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                } catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }
            
            default:
                throw new java.rmi.UnmarshalException("invalid method number");
        }
    }
    
    public java.rmi.server.Operation[] getOperations()
    {
        return (java.rmi.server.Operation[]) operations.clone();
    }
    
}
