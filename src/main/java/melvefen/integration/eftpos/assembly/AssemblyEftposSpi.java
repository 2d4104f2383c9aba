/*
 * Wraps one SPI library client for a single configured EFTPOS terminal. initialize builds the
 * client from the terminal's label, IP address and any stored key pair, then registers four
 * library callbacks that turn each library event into an AssemblyEvent. raiseAssemblyEvent passes
 * each event to the one registered AssemblyEventHandler or, when none is set, saves new secrets
 * itself. Pairing, start and transaction methods use the client field directly, so initialize must
 * run before them. Transaction methods only report whether the library accepted the request;
 * outcomes arrive later as events.
 */
package melvefen.integration.eftpos.assembly;

import au.com.melvefen.util.StringUtils;

import com.assemblypayments.spi.Spi;
import com.assemblypayments.spi.model.InitiateTxResult;
import com.assemblypayments.spi.model.PairingFlowState;
import com.assemblypayments.spi.model.Secrets;
import com.assemblypayments.spi.model.SpiFlow;
import com.assemblypayments.spi.model.SpiStatus;
import com.assemblypayments.spi.model.TransactionFlowState;
import com.assemblypayments.spi.model.TransactionType;
import com.assemblypayments.spi.util.RequestIdHelper;

import melvefen.MelveFen;
import melvefen.database.hardware.physical.VirtualEftpos;
import melvefen.integration.eftpos.assembly.pairing.AssemblyPairingState;
import melvefen.integration.eftpos.assembly.pairing.AssemblyPairingStatus;

public class AssemblyEftposSpi {
    
    /**
     * Library client, null until initialize assigns it; initialize treats a null client as not
     * initialized.
     */
    private Spi spi;
    
    private VirtualEftpos eftpos;
    
    /**
     * Built in the constructor with a back-reference to this object, so it is usable before
     * initialize.
     */
    private final AssemblyEftposSpiHelper assemblyEftposSpiHelper;
    
    /**
     * A single listener; setting a new one replaces the old. While it is null, secrets events are
     * saved to the terminal record instead.
     */
    private AssemblyEventHandler assemblyEventHandler;
    
    /**
     * Stops initialize from building a second client while one exists.
     */
    private boolean initialized = false;
    
    public AssemblyEftposSpi(VirtualEftpos eftpos) {
        
        MelveFen.LOG.info("Instantiating an AssemblyEftposSpi");
        
        this.eftpos = eftpos;
        this.assemblyEftposSpiHelper = new AssemblyEftposSpiHelper(this);
    }
    
    public AssemblyEftposSpiHelper getAssemblyEftposSpiHelper() {
        return assemblyEftposSpiHelper;
    }
    
    public AssemblyEventHandler getAssemblyEventHandler() {
        return assemblyEventHandler;
    }
    
    public void setAssemblyEventHandler(AssemblyEventHandler assemblyEventHandler) {
        this.assemblyEventHandler = assemblyEventHandler;
    }
    
    /**
     * Reads the client directly, so it needs initialize to have run.
     */
    public SpiStatus getSpiStatus() {
        return spi.getCurrentStatus();
    }
    
    public boolean isInitialized() {
        return initialized;
    }
    
    public void initialize() {
        
        // A missing client forces a fresh setup even if the flag was set earlier, so initialize
        // can be run again after creation fails.
        if (spi == null) {
            initialized = false;
        }
        
        if (initialized) {
            
            return;
        }
        
        // Set before the client is created; a later call returns early at the check above while
        // spi is non-null.
        initialized = true;

        String hmacKey = eftpos.getHmacKey();
        String encKey  = eftpos.getEncKey();

        Secrets secrets = null;

        // Secrets are passed only when both keys are non-empty. For example, a stored enc key with
        // an empty hmac key passes null.
        if (!StringUtils.isEmpty(encKey) && !StringUtils.isEmpty(hmacKey)) {

            secrets = new Secrets(encKey, hmacKey);
        }

        try {
            
            MelveFen.LOG.info("Initializing SPI to POSID " + eftpos.getLabel() + " Host : " + eftpos.getIpAddress() + " secrets " + (secrets != null));
            
            // SpiFactory hands back an injected client when one is set, instead of building a new
            // one.
            spi = SpiFactory.createSpi(eftpos.getLabel(), eftpos.getIpAddress(), secrets);

        } catch (Exception ex) {
            
            MelveFen.LOG.error(ex.getMessage(), ex);
        }

        // Callbacks are attached on each pass that reaches here, so a rebuilt client gets them
        // too.
        initHandlers();
    }
        
    
    /**
     * Each library callback hands off to a private translator that wraps the payload in an
     * AssemblyEvent of the matching type and calls raiseAssemblyEvent.
     */
    private void initHandlers() {
            
        spi.setStatusChangedHandler(new Spi.EventHandler<SpiStatus>() {
            
            @Override
            public void onEvent(SpiStatus spiStatus) {
                
                onSpiStatusChanged(spiStatus);
            }
        });
        
        spi.setPairingFlowStateChangedHandler(new Spi.EventHandler<PairingFlowState>() {

            @Override
            public void onEvent(PairingFlowState event) {
                
                onPairingFlowStateChanged(event);
            }           
            
        });
        
        spi.setSecretsChangedHandler(new Spi.EventHandler<Secrets>() {

            @Override
            public void onEvent(Secrets secrets) {
                
                onSecretsChangedHandler(secrets);
            }            
        });
        
        spi.setTxFlowStateChangedHandler(new Spi.EventHandler<TransactionFlowState>() {

            @Override
            public void onEvent(TransactionFlowState transactionFlowState) {
                
                onTxFlowStateChangedHandler(transactionFlowState);
            }            
        });
    }    
    
    /**
     * Call after initialize, so the callbacks are in place before the client starts running.
     */
    public void start() {
        
        MelveFen.LOG.info("AssemblyEftposSPI :: start called ");

        spi.start();
    }
    
    /**
     * Pairing progress comes back as PAIRING_EVENTs through onPairingFlowStateChanged.
     */
    public void pair() {
        
        MelveFen.LOG.info("AssemblyEftposSPI :: pair called ");
        
        spi.pair();
    }
    
    public void confirmPairing() {
        
        MelveFen.LOG.info("AssemblyEftposSPI :: confirm Pairing called ");
        
        spi.pairingConfirmCode();
    }
    
    public void cancelPairing() {
        
        MelveFen.LOG.info("AssemblyEftposSPI :: cancel Pairing called ");
        
        spi.pairingCancel();
    }
    
    public void unpair() {
        
        MelveFen.LOG.info("AssemblyEftposSPI :: UnPair called ");
        
        spi.unpair();
    }
    
    /**
     * Amounts are integers, as produced by the helper's getAmountAsInt from a Price's cents.
     */
    public boolean startPurchaseTransaction(String posRefId, int purchaseAmount, int cashoutAmount, int tipAmount) {
        
        MelveFen.LOG.info("AssemblyEftposSpi :: startPurchaseTransaction initiated posRefId " + posRefId + " amount : " + purchaseAmount + " tip Amount : " + tipAmount);
        
        InitiateTxResult initiateTxResult = null;
        
        // A zero purchase with a positive cashout becomes a cashout-only request. For example, (0,
        // 2000, 0) calls initiateCashoutOnlyTx with 2000, while (0, 0, 0) still goes to
        // initiatePurchaseTx.
        if (purchaseAmount == 0 && cashoutAmount > 0) {
            
            initiateTxResult = spi.initiateCashoutOnlyTx(posRefId, cashoutAmount);
            
        } else {
        
            // The library takes purchase, tip, then cashout, while this method's parameters list
            // cashout before tip, so keep this mapping when editing.
            initiateTxResult = spi.initiatePurchaseTx(posRefId, purchaseAmount, tipAmount, cashoutAmount, false);
        }
        
        if (!initiateTxResult.isInitiated()) {

            MelveFen.LOG.error("Assembly Purchase Transaction not initiated : " + initiateTxResult.getMessage());
        }
        
        // True only means the request was accepted; the result comes later as a TRANSACTION_EVENT.
        return initiateTxResult.isInitiated();
    }
    
    /**
     * Returns null when a new settlement was started, otherwise a message to show.
     */
    public String initiateSettlementTxn() {
        
        TransactionFlowState state = spi.getCurrentTxFlowState();
        
        // If a settlement is already under way, its current display message is returned instead of
        // starting another one.
        if(state != null && TransactionType.SETTLE.equals(state.getType()) && !state.isFinished()) {
            return state.getDisplayMessage();
        }
        // Each attempt gets a fresh request id built from the "settle" prefix.
        InitiateTxResult initiateTxResult = spi.initiateSettleTx(RequestIdHelper.id("settle"));

        if (!initiateTxResult.isInitiated()) {
            MelveFen.LOG.error("Assembly Settlement transaction is not initiated : " + initiateTxResult.getMessage());

            return initiateTxResult.getMessage();
        }
        return null;
    }

    public boolean startRefundTransaction(String posRefId, Integer refundAmount) {
        
        MelveFen.LOG.info("AssemblyEftposSpi :: startRefundTransaction initiated posRefId " + posRefId + " amount : " + refundAmount);
        
        InitiateTxResult refundTxResult = spi.initiateRefundTx(posRefId, refundAmount);
        
        if (!refundTxResult.isInitiated()) {
            
            MelveFen.LOG.error("Assembly Refund Transaction not initiated : " + refundTxResult.getMessage() );            
        }
        
        return refundTxResult.isInitiated();
    }
    
    public void cancelTransaction() {
        
        MelveFen.LOG.info("AssemblyEftposSpi :: cancelTransaction ");
        
        spi.cancelTransaction();
    }
      
    public void setOperationComplete() {
                
        MelveFen.LOG.info("AssemblyEftposSpi :: setOperationComplete called ");
        
        spi.ackFlowEndedAndBackToIdle();
    }
    
    public SpiFlow getCurrentFlow() {
        
        return spi.getCurrentFlow();
    }
    
    /**
     * Only when no handler is registered does this class save secrets itself. With a handler set,
     * every event goes to it alone and nothing is saved here.
     */
    public void raiseAssemblyEvent(AssemblyEvent assemblyEvent) {
        
        if (assemblyEventHandler != null) {
            
            assemblyEventHandler.onAssemblyEvent(assemblyEvent);
            
        } else if (AssemblyEventType.SECRETS_EVENT.equals(assemblyEvent.getEventType()) ){

            // The cast holds because onSecretsChangedHandler builds each SECRETS_EVENT with a
            // Secrets payload.
            Secrets newSecrets = (Secrets) assemblyEvent.getEventDetails();

            // Both keys must be non-empty, so a partial key pair leaves the saved keys as they
            // were.
            if (newSecrets != null && assemblyEftposSpiHelper.isSecretsValid(newSecrets)) {

                eftpos.setHmacKey(newSecrets.getHmacKey());			
                eftpos.setEncKey(newSecrets.getEncKey());

                // Saving the keys lets a later initialize rebuild the client with them.
                eftpos.save();
            }
        }
    }
    
    private void onTxFlowStateChangedHandler(TransactionFlowState transactionFlowState) {
        
        AssemblyEvent<TransactionFlowState> transactionEvent = new AssemblyEvent<>(AssemblyEventType.TRANSACTION_EVENT, transactionFlowState);
        
        raiseAssemblyEvent(transactionEvent);
    }
    
    /**
     * Public, so callers can send secrets through the same event path as the library callback.
     */
    public void onSecretsChangedHandler(Secrets secrets) {
        
        AssemblyEvent<Secrets> secretsAssemblyEvent = new AssemblyEvent<>(AssemblyEventType.SECRETS_EVENT, secrets);
        
        raiseAssemblyEvent(secretsAssemblyEvent);
    }
    
    private void onPairingFlowStateChanged(PairingFlowState pairingFlowState) {
        
        // Null pairing states are dropped without raising an event.
        if (pairingFlowState == null) {
            return;
        }
        
        // Unrecognised messages decode to null. The raw library state travels alongside, so
        // handlers still get the original message.
        AssemblyPairingState assemblyPairingState = assemblyEftposSpiHelper.decodePairingState(pairingFlowState);
        AssemblyPairingStatus assemblyPairingStatus = new AssemblyPairingStatus(assemblyPairingState, pairingFlowState);
        AssemblyEvent<AssemblyPairingStatus> pairingAssemblyEvent = new AssemblyEvent<>(AssemblyEventType.PAIRING_EVENT, assemblyPairingStatus);
        
        raiseAssemblyEvent(pairingAssemblyEvent);
    } 
    
    private void onSpiStatusChanged(SpiStatus spiStatus) {

        AssemblyEvent<SpiStatus> assemblyEvent = new AssemblyEvent<>(AssemblyEventType.SPI_STATE_CHANGE_EVENT, spiStatus);
               
        raiseAssemblyEvent(assemblyEvent);
    }
    
    public boolean isConnected() {
        
        // The null check lets this be called before initialize.
        return spi != null && spi.getCurrentStatus() == SpiStatus.PAIRED_CONNECTED;
    }
    
    /**
     * Reads the client without a null check, so initialize must have run. It logs the current flow
     * on each call.
     */
    public boolean isReadyForTransaction() {
        
        MelveFen.LOG.info("isReadyForTransaction :: " + spi.getCurrentFlow().name());
        
        return spi.getCurrentFlow().equals(SpiFlow.IDLE);
    }
    
    public void approveSignature(boolean accept) {
        
        MelveFen.LOG.info("AssemblyEftposSpi :: approveSignature : invoked with accept " + accept);
        
        spi.acceptSignature(accept);
    }
    
    public Spi getSpi() {
        
        return spi;
    }
    
    public VirtualEftpos getEftpos() {
                
        return eftpos;
    }
}
