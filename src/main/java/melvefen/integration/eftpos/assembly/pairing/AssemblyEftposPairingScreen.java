/*
 * Drives pairing and unpairing of a virtual EFTPOS terminal through an SPI wrapper, swapping a
 * status panel and a pairing panel inside one panel shown as a blocking dialog. initialize builds
 * the status panel, shows the dialog and calls start. start recreates the SPI, disposing any
 * earlier one, and registers this object as its event handler. SPI events reach onAssemblyEvent
 * and are routed to handlers for pairing-flow changes, secrets and SPI status; the current pairing
 * state picks the pairing panel layout and decides what each Yes, No or Cancel press does. Keys
 * are written to the eftpos record only in saveSecrets and cleared when unpairing completes, and
 * removing the panel from its ancestors disposes the SPI.
 */
package melvefen.integration.eftpos.assembly.pairing;

import au.com.melvefen.configuration.Config;

import com.assemblypayments.spi.model.PairingFlowState;
import com.assemblypayments.spi.model.Secrets;
import com.assemblypayments.spi.model.SpiStatus;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import melvefen.MelveFen;
import melvefen.database.hardware.physical.VirtualEftpos;
import melvefen.integration.eftpos.assembly.AssemblyEftposContext;
import melvefen.integration.eftpos.assembly.AssemblyEftposSpi;
import melvefen.integration.eftpos.assembly.AssemblyEftposSpiHelper;
import melvefen.integration.eftpos.assembly.AssemblyEvent;
import melvefen.integration.eftpos.assembly.AssemblyEventHandler;
import melvefen.internationalization.Internationalization;

public class AssemblyEftposPairingScreen implements AssemblyEventHandler {
    private final AssemblyEftposContext context;
    private final VirtualEftpos eftpos;
    private AssemblyEftposSpi assemblyEftposSpi;

    /**
     * Last secrets reported by the SPI, null until received; kept so a later PAIRED_CONNECTED
     * event can still save them if they arrived first.
     */
    private Secrets secrets = null;
    /**
     * Updated by handleSpiStateChanged and read by saveSecrets to decide whether keys may be
     * persisted.
     */
    private SpiStatus spiStatus = SpiStatus.UNPAIRED;

    private JPanel guiPanel; // Main GUI Panel
    /**
     * Created fresh in gotPair; switchPairingState draws every pairing stage into it.
     */
    private AssemblyPairingPanel pairingPanel;
    private AssemblyPairingStatusPanel statusPanel = null;
    /**
     * Null until the first pairing event; duplicate states are ignored against it, and the button
     * handlers branch on it.
     */
    private AssemblyPairingState currentStatus;

    public AssemblyEftposPairingScreen(AssemblyEftposContext context) {
        this.context = context;
        this.eftpos = context.getEftpos();

        guiPanel = new JPanel(new BorderLayout());
        guiPanel.setPreferredSize(new Dimension(600, 250));
        // When the panel leaves its displayed hierarchy the SPI is disposed, so its connection
        // does not outlive the screen.
        guiPanel.addAncestorListener(new AncestorListener(){
            @Override
            public void ancestorAdded(AncestorEvent event) {
            }

            @Override
            public void ancestorRemoved(AncestorEvent event) {
                dropSpi();
            }

            @Override
            public void ancestorMoved(AncestorEvent event) {
            }
        });
    }

    private String getString(String text) {
        return Internationalization.getLiteralFor(text);
    }

    /**
     * The status panel must exist before start, because start re-adds and re-initialises it; any
     * exception is logged and shown in an OK dialog instead of propagating.
     */
    public void initialize() {
        try {
            statusPanel = new AssemblyPairingStatusPanel();

            // gotPair is connected by its name as a string, so renaming that method means changing
            // this string as well.
            statusPanel.pair.connect(this, "gotPair");

            statusPanel.initGUI(eftpos);
            guiPanel.add(statusPanel, BorderLayout.CENTER);
            context.getToolkit().getGuiHandler().displayBlockingDialog(guiPanel);

            start();
        } catch (Exception ex) {
            MelveFen.LOG.error(ex.getMessage(), ex);
            showErrorMessage(ex);
        }

    }

    /**
     * Dropping first keeps at most one live SPI per screen; the handler is registered before
     * initialize so events raised from then on reach onAssemblyEvent.
     */
    private void createSpi() {
        dropSpi();
        assemblyEftposSpi = context.getAssemblyEftposSpi();
        assemblyEftposSpi.setAssemblyEventHandler(this);
        assemblyEftposSpi.initialize();
    }

    /**
     * A failed dispose is only logged, and the field is cleared either way, so calling this twice
     * or with no SPI is harmless.
     */
    private void dropSpi() {
        if (assemblyEftposSpi != null) {
            MelveFen.LOG.info("Dropping SPI");
            try {
                if (assemblyEftposSpi.getSpi() != null) {
                    assemblyEftposSpi.getSpi().dispose();
                }
            } catch (Exception ex) {
                MelveFen.LOG.warn("Error while disposing Spi", ex);
            }
        }
        assemblyEftposSpi = null;
    }

    private void showErrorMessage(Exception ex) {
        context.getToolkit().getGuiHandler().displayOkDialog("Initialization Error", ex.getMessage());
    }

    /**
     * Replaces the whole dialog content with a new pairing panel and wires its three signals here.
     * An already paired record goes to unpair, which asks for confirmation; otherwise the SPI is
     * asked to start pairing.
     */
    void gotPair() {
        guiPanel.removeAll();
        pairingPanel = new AssemblyPairingPanel();
        pairingPanel.yesSignal.connect(this, "gotYes");
        pairingPanel.noSignal.connect(this, "gotNo");
        pairingPanel.cancelSignal.connect(this, "gotCancel");

        guiPanel.add(pairingPanel, BorderLayout.CENTER);

        if (eftpos.isAlreadyPaired()) {
            unpair();
        } else {
            startPairing();
        }
    }

    /**
     * The SPI is started last, after the status panel is back in place, so the state events it
     * raises have a panel to update. Called on first display and again after a cancelled, failed
     * or successful pairing.
     */
    public void start() {
        createSpi();

        guiPanel.removeAll();
        guiPanel.add(BorderLayout.CENTER, statusPanel);
        statusPanel.initGUI(eftpos);
        updateUI();
        assemblyEftposSpi.start();
    }


    private void startPairing() {
        MelveFen.LOG.info("Start Pairing . . .");
        assemblyEftposSpi.pair();
    }

    private void confirmPairing() {
        MelveFen.LOG.info("Confirm pairing . . .");
        assemblyEftposSpi.confirmPairing();
    }

    /**
     * currentStatus is set before the SPI is told, so a PAIRING_CANCELLED event that comes back
     * from it counts as a repeat and is ignored. The screen then restarts with a fresh SPI.
     */
    private void cancelPairing() {
        MelveFen.LOG.info("Cancel pairing with Assembly: " + eftpos.getLabel());
        currentStatus = AssemblyPairingState.PAIRING_CANCELLED;
        assemblyEftposSpi.cancelPairing();
        context.getToolkit().getGuiHandler().displayOkDialog("Pairing Failed", "Pairing was cancelled by the user");
        updateUI();
        start();
    }

    /**
     * Answering No leaves everything unchanged. When connected, the terminal is asked to unpair
     * and completion waits for the UNPAIRED state event; otherwise the helper unpairs remotely and
     * completion runs at once.
     */
    private void unpair() {
        if (!context.getToolkit().getGuiHandler().displayForcedChoiceDialog("Confirm Unpair", "Are you sure you wish to unpair this terminal?", "Yes", "No")){
            return;
        }

        MelveFen.LOG.info("UnPairing Assembly Eftpos: " + eftpos.getLabel());
        AssemblyEftposSpiHelper helper = new AssemblyEftposSpiHelper(assemblyEftposSpi);

        if (assemblyEftposSpi.isConnected()) {
            assemblyEftposSpi.unpair();
            currentStatus = AssemblyPairingState.UNPAIRING;
            statusPanel.setStatus(currentStatus.name());
            updateUI();
        } else {
            helper.unpairRemoteEftpos();
            unpairedComplete();
        }

        // Runs on both paths, after either the unpair request or the local completion.
        helper.resetRemoteEftpos();
    }

    /**
     * Both keys are cleared and saved before the dialog is closed, so the record no longer counts
     * as paired once the screen disappears.
     */
    private void unpairedComplete() {
        statusPanel.setStatus(getString("UNPAIRED"));
        updateUI();
        context.getToolkit().getGuiHandler().displayOkDialog("Unpairing Successful", "Should the EFTPOS terminal remain paired, press Enter + 3 on the EFTPOS terminal to complete unpairing process.");
        eftpos.setHmacKey(null);
        eftpos.setEncKey(null);
        eftpos.save();
        context.getToolkit().getGuiHandler().closeBlockingDialog(guiPanel);
    }

    /**
     * The details object must match the event type or the cast throws; any other event type is
     * ignored.
     */
    @Override
    public void onAssemblyEvent(AssemblyEvent assemblyEvent) {
        switch (assemblyEvent.getEventType()) {
            case PAIRING_EVENT:
                handlePairingStatusChanged((AssemblyPairingStatus)assemblyEvent.getEventDetails());
                break;
            case SECRETS_EVENT:
                handleSecretsChanged((Secrets)assemblyEvent.getEventDetails());
                break;
            case SPI_STATE_CHANGE_EVENT:
                handleSpiStateChanged((SpiStatus)assemblyEvent.getEventDetails());
                break;
        }
    }

    protected void handleSpiStateChanged(SpiStatus newStatus) {
        MelveFen.LOG.info("handleSpiStateChanged :: " + newStatus.toString());
        // Recorded before the switch so saveSecrets, called below, sees the new status.
        this.spiStatus = newStatus;

        switch (newStatus) {
            case UNPAIRED:
                unpairedComplete();
                break;
            case PAIRED_CONNECTED:
                statusPanel.setStatus(getString("PAIRED_AND_CONNECTED"));
                statusPanel.setPairButtonText("UNPAIR");
                assemblyEftposSpi.setOperationComplete();

                // If we've already received secrets then we're good.
                if (secrets != null) {
                    saveSecrets();
                }
                break;
            case PAIRED_CONNECTING:
                // A connecting state is only reported to the user when the record already holds a
                // pairing.
                if (eftpos.isAlreadyPaired()) {
                    statusPanel.setStatus(getString("PAIRED_TRYING_TO_CONNECT"));
                }
        }
    }

    /**
     * Only key lengths are logged, never key contents; a null value is stored too and makes
     * saveSecrets show the failure message.
     */
    protected void handleSecretsChanged(Secrets newSecrets) {
        if (newSecrets != null) {
            MelveFen.LOG.info("handleSecretsChanged :: received new secrets : Enc key length " + newSecrets.getEncKey().length());
            MelveFen.LOG.info("handleSecretsChanged :: received new secrets : Hmac key length " + newSecrets.getHmacKey().length());
        }

        this.secrets = newSecrets;
        saveSecrets();
    }

    protected void handlePairingStatusChanged(AssemblyPairingStatus assemblyPairingStatus) {
        AssemblyPairingState assemblyPairingState = assemblyPairingStatus.getAssemblyPairingState();
        PairingFlowState pairingFlowState = assemblyPairingStatus.getPairingFlowState();
        MelveFen.LOG.info("handlePairingState : " + pairingFlowState.getMessage());

        // For example, two CONFIRM_CODE_ON_EFTPOS events in a row redraw the panel once, though
        // both flow messages are logged above.
        if (assemblyPairingState.equals(currentStatus)) {
            return;
        }

        currentStatus = assemblyPairingState;
        switchPairingState(pairingFlowState);
        updateUI();
    }

    private void switchPairingState(PairingFlowState pairingFlowState) {
        // UNPAIRING and PAIRING_CANCELLED reach the default branch and are logged as unknown; both
        // confirm states show the No and Yes buttons.
        switch (currentStatus) {
        case CONNECTING:
            pairingPanel.setupForConnectingAndNegotiating(getString("CONNECTING_TO_EFTPOS"));
            break;
        case NEGOTIATING_PAIRING:
            pairingPanel.setupForConnectingAndNegotiating(getString("NEGOTIATING_PAIRING"));
            break;
        case PAIRING_REQUEST:
            pairingPanel.setupForConnectingAndNegotiating(getString("REQUEST_FOR_PAIRING"));
            break;
        case PAIRING_SUCCESSFUL:
            pairingPanel.setupForSuccessFailedPanel(getString("PAIRING_SUCCESSFUL"));
            break;
        case PAIRING_FAILED:
            pairingPanel.setupForSuccessFailedPanel(getString("PAIRING_FAILED"));
            break;
        case PAIRING_CONNECTION_FAILED:
            pairingPanel.setupForSuccessFailedPanel(getString("PAIRING_CONNECTION_FAILED"));
            break;
        case CONFIRM_CODE_ON_EFTPOS:
            pairingPanel.setupConfirmPanel(pairingFlowState.getConfirmationCode(), getString("ALSO_CONFIRM_ON_EFTPOS"), true);
            break;
        case CONFIRM_CODE_ON_TERMINAL:
            pairingPanel.setupConfirmPanel(pairingFlowState.getConfirmationCode(), getString("DOES_THE_CODE_MATCH"), true);
            break;
        default:
            MelveFen.LOG.error("Assembly Eftpos, unknown state " + currentStatus);
            break;
        }
    }

    /**
     * The helper comes from the current SPI, so this relies on one being live. Keys are persisted
     * only when the helper accepts the secrets and the status counts as connected. If secrets
     * arrive while still connecting, the later PAIRED_CONNECTED event calls this again. A failure
     * message is shown unless the status is already PAIRED_CONNECTED.
     */
    private void saveSecrets() {
        AssemblyEftposSpiHelper helper = assemblyEftposSpi.getAssemblyEftposSpiHelper();
        if (secrets == null) {
            statusPanel.setStatus(getString("SORRY_CONNECTED_PAIRED"));
            return;
        }

        if (helper.isSecretsValid(secrets) && helper.isSpiStatusConnected(spiStatus)) {
            eftpos.setHmacKey(secrets.getHmacKey());
            eftpos.setEncKey(secrets.getEncKey());
            eftpos.save();
        } else {
            if (!spiStatus.equals(SpiStatus.PAIRED_CONNECTED)) {
                statusPanel.setStatus(getString("SORRY_CONNECTED_PAIRED"));
            }
        }
    }

    /**
     * In the result layouts the Yes button is relabelled Ok, so one handler serves both confirming
     * a code and dismissing a result. After success the operation is marked complete, the dialog
     * closed, the remote terminal reset and the screen restarted.
     */
    void gotYes() {
        if (AssemblyPairingState.PAIRING_FAILED.equals(currentStatus)) {
            assemblyEftposSpi.setOperationComplete();
            start();
            return;
        }
        
        if (AssemblyPairingState.CONFIRM_CODE_ON_TERMINAL.equals(currentStatus) || AssemblyPairingState.CONFIRM_CODE_ON_EFTPOS.equals(currentStatus)) {
            confirmPairing();
            return;
        }
        
        if (AssemblyPairingState.PAIRING_SUCCESSFUL.equals(currentStatus)) {
            assemblyEftposSpi.setOperationComplete();
            context.getToolkit().getGuiHandler().closeBlockingDialog(guiPanel);

            AssemblyEftposSpiHelper helper = new AssemblyEftposSpiHelper(assemblyEftposSpi);
            helper.resetRemoteEftpos();
            
            this.start();
            return;       
        }

        handleBadChoice("Yes");
    }

    /**
     * No in either confirm state cancels pairing; in other states it is reported as a bad choice.
     */
    void gotNo() {
        if (AssemblyPairingState.CONFIRM_CODE_ON_EFTPOS.equals(currentStatus)) {
            cancelPairing();
            return;
        }
        
        if (AssemblyPairingState.CONFIRM_CODE_ON_TERMINAL.equals(currentStatus)) {
            cancelPairing();
            return;
        }
        
        handleBadChoice("No");
    }

    /**
     * During connecting, request or negotiation the pairing is cancelled and the screen restarted;
     * after a cancel or failure only the restart is needed.
     */
    void gotCancel() {
        if (AssemblyPairingState.CONNECTING.equals(currentStatus) || AssemblyPairingState.PAIRING_REQUEST.equals(currentStatus) || AssemblyPairingState.NEGOTIATING_PAIRING.equals(currentStatus)) {
            cancelPairing();
            start();
            return;
        }

        if (AssemblyPairingState.PAIRING_CANCELLED.equals(currentStatus) || AssemblyPairingState.PAIRING_FAILED.equals(currentStatus)) {
            start();
            return;
        }

        handleBadChoice("Cancel");
    }

    private void handleBadChoice(String choice) {
        // In debug configuration an unexpected button and state pair throws so it shows up at
        // once; otherwise it is only logged.
        if (Config.isDebuging()){
            throw new IllegalStateException("Unknown " + choice + " condition for : " + currentStatus);
        } else {
            MelveFen.LOG.error("Unknown " + choice + " condition for : " + currentStatus);
        }
    }

    /**
     * Ensures that the UI is repainted on the Swing event dispatch thread.
     */
    private void updateUI() {
        // Revalidate comes before repaint so the swapped components are laid out before they are
        // painted.
        if (SwingUtilities.isEventDispatchThread()) {
            guiPanel.revalidate();
            guiPanel.repaint();
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    guiPanel.revalidate();
                    guiPanel.repaint();
                }
            });
        }
    }
}
