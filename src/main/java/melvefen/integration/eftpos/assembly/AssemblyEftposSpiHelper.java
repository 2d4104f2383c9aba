/*
 * Supports AssemblyEftposSpi with stateless checks: it maps pairing messages to
 * AssemblyPairingState, validates key pairs, tests status and turns prices into integer amounts.
 * It also sends calls to other terminals on the same cash drawer. Remote calls name static methods
 * of AssemblyEftposFactory as strings and send them over SimpleRMI, each on its own thread, so
 * neither remote method waits for or reports results.
 */
package melvefen.integration.eftpos.assembly;

import au.com.melvefen.networkio.ExecuteTaskAsLocalService;
import au.com.melvefen.simplermi.SimpleRMI;
import au.com.melvefen.util.Price;
import au.com.melvefen.util.StringUtils;

import com.assemblypayments.spi.model.PairingFlowState;
import com.assemblypayments.spi.model.Secrets;
import com.assemblypayments.spi.model.SpiStatus;

import java.net.InetAddress;

import melvefen.MelveFen;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.physical.CashDrawer;
import melvefen.integration.eftpos.assembly.pairing.AssemblyPairingState;
import melvefen.services.misc.CallMethodOnClassExecutable;

public class AssemblyEftposSpiHelper {
    
    /**
     * Back-reference, used only to reach the terminal's cash drawer.
     */
    private final AssemblyEftposSpi spi;

    public AssemblyEftposSpiHelper(AssemblyEftposSpi assemblyEftposSpi) {
        spi = assemblyEftposSpi;
    }
    
    /**
     * Returns null for any message it does not recognise, and throws if the state's message is
     * null, since equals is called on it.
     */
    public AssemblyPairingState decodePairingState(PairingFlowState pairingFlowState) {
        
        AssemblyPairingState assemblyPairingState = null;
        
        String message = pairingFlowState.getMessage();
        
        MelveFen.LOG.info("AssemblyPairingState :: decodePairingState : " + message);
        
        if (message.equals("Connecting...")) {

            assemblyPairingState = AssemblyPairingState.CONNECTING;

        } else if (message.equals("Negotiating pairing...")) {
            
            assemblyPairingState = AssemblyPairingState.NEGOTIATING_PAIRING;

        } else if (message.equals("Pairing Successful!")) {

            assemblyPairingState = AssemblyPairingState.PAIRING_SUCCESSFUL;

        } else if (message.equals("Pairing Failed")) {

            assemblyPairingState = AssemblyPairingState.PAIRING_FAILED;

        } else if (message.equals("Requesting to pair...")) {

            assemblyPairingState = AssemblyPairingState.PAIRING_REQUEST;

        } else if (message.startsWith("Could not Connect to Pair")) {

            assemblyPairingState = AssemblyPairingState.PAIRING_CONNECTION_FAILED;

        } else if (message.startsWith("Confirm that the following code is showing on the terminal")) {

            assemblyPairingState = AssemblyPairingState.CONFIRM_CODE_ON_TERMINAL;

        } else if (message.equals("Confirm that the following Code is what the EFTPOS showed")) {

            assemblyPairingState = AssemblyPairingState.CONFIRM_CODE_ON_EFTPOS;

        }  else if (message.startsWith("Click YES on EFTPOS if code is:")) {
            
            assemblyPairingState = AssemblyPairingState.CONFIRM_CODE_ON_EFTPOS;

        }
        
        return assemblyPairingState;
    }  
    
    /**
     * Rejects a null pair or a pair with either key empty, and logs which check failed.
     */
    public boolean isSecretsValid(Secrets secrets) {
        
        if(secrets == null) {
            
            MelveFen.LOG.info("AssemblyEftposSpiHelper :: isSecretsValid : false secrets : null ");
        
            return false;
        }
        
        if(StringUtils.isEmpty(secrets.getEncKey())) {
            
            MelveFen.LOG.info("AssemblyEftposSpiHelper :: isSecretsValid : false : enc key is empty ");
        
            return false;
        }
        
        if(StringUtils.isEmpty(secrets.getHmacKey())) {
            
            MelveFen.LOG.info("AssemblyEftposSpiHelper :: isSecretsValid : false : hmac key is empty ");
        
            return false;
        }
        
        return true;
    }
    
    /**
     * Calls equals on the argument, so a null status throws.
     */
    public boolean isSpiStatusConnected(SpiStatus spiStatus) {
        
        return spiStatus.equals(SpiStatus.PAIRED_CONNECTED);
    }
    
    public int getAmountAsInt(Price price) {
        
        // A null price counts as zero.
        return price == null ? 0 : price.getNumCents();
    }

    public void resetRemoteEftpos() {

        // Drops the local context first, then asks each remote terminal with an RMI port to do the
        // same.
        AssemblyEftposFactory.dropContext();

        CallMethodOnClassExecutable exec = new CallMethodOnClassExecutable(AssemblyEftposFactory.class.getCanonicalName(), "dropContext");
        runOnRemoteWaitermates(exec);
    }

    public void unpairRemoteEftpos() {

        // Unlike resetRemoteEftpos, nothing is changed locally here; only remote terminals receive
        // the call.
        CallMethodOnClassExecutable exec = new CallMethodOnClassExecutable(AssemblyEftposFactory.class.getCanonicalName(), "getContext", "getAssemblyEftposSpi",
                "unpair");

        runOnRemoteWaitermates(exec);
    }

    private void runOnRemoteWaitermates(CallMethodOnClassExecutable exec) {

        // Only terminals on this EFTPOS's cash drawer are targeted, and none at all when there is
        // no drawer.
        CashDrawer drawer = spi.getEftpos().getCashDrawer();

        if (drawer != null) {

            for (Terminal terminal : drawer.getTerminals()) {

                Integer port = terminal.getRmiPort();

                // Terminals without an RMI port are skipped.
                if (port != null) {

                    final InetAddress ipAddress = terminal.getAddress();
                    final String serviceName = "ExecuteTaskAsLocalService";

                    // Each call runs on its own thread that is never joined, so a slow or
                    // unreachable terminal does not block the caller; failures are only logged.
                    Runnable toRun = new Runnable() {

                        @Override
                        public void run() {

                            try {

                                ExecuteTaskAsLocalService executeTaskAsLocalService = (ExecuteTaskAsLocalService) SimpleRMI.getObject(ipAddress, serviceName, port);
                                executeTaskAsLocalService.executeTask(exec);

                            } catch (Exception ex) {

                                MelveFen.LOG.warn("Cannot call remote SPI for terminal " + terminal.getLabel(), ex);
                            }
                        }
                    };

                    new Thread(toRun).start();
                }
            }
        }
    }
}
