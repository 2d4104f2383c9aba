/*
 * Immutable pair of the screen's own pairing stage and the SPI library's flow state, carried as
 * the details of a pairing event. The flow state supplies the logged message and the confirmation
 * code.
 */
package melvefen.integration.eftpos.assembly.pairing;

import com.assemblypayments.spi.model.PairingFlowState;

public class AssemblyPairingStatus {
    private final AssemblyPairingState assemblyPairingState;
    private final PairingFlowState pairingFlowState;

    public AssemblyPairingStatus(AssemblyPairingState state, PairingFlowState pairingFlowState) {
        this.assemblyPairingState = state;
        this.pairingFlowState = pairingFlowState;
    }

    public AssemblyPairingState getAssemblyPairingState() {
        return assemblyPairingState;
    }

    public PairingFlowState getPairingFlowState() {
        return pairingFlowState;
    }
}
