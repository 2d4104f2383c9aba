/*
 * Stand-in for the payment terminal SDK, which no registry serves. There is no terminal here:
 * pairing fails to connect, the status stays unpaired and no transaction is started.
 */
package com.assemblypayments.spi;

import com.assemblypayments.spi.model.InitiateTxResult;
import com.assemblypayments.spi.model.PairingFlowState;
import com.assemblypayments.spi.model.Secrets;
import com.assemblypayments.spi.model.SpiFlow;
import com.assemblypayments.spi.model.SpiStatus;
import com.assemblypayments.spi.model.TransactionFlowState;

/**
 * One point of sale's link to one terminal. With no terminal support, a link with stored secrets
 * stays paired but connecting, a pairing ends unable to connect, and transactions are refused as
 * not paired.
 */
public class Spi {

    /**
     * Receives one kind of state change.
     */
    public interface EventHandler<T> {

        void onEvent(T event);
    }

    private final String posId;

    private final String eftposAddress;

    private Secrets secrets;

    private SpiStatus currentStatus;

    private SpiFlow currentFlow = SpiFlow.IDLE;

    private PairingFlowState currentPairingFlowState;

    private String posVendorId;

    private String posVersion;

    private EventHandler<SpiStatus> statusChangedHandler;

    private EventHandler<PairingFlowState> pairingFlowStateChangedHandler;

    private EventHandler<Secrets> secretsChangedHandler;

    private EventHandler<TransactionFlowState> txFlowStateChangedHandler;

    public Spi(String posId, String serialNumber, String eftposAddress, Secrets secrets) {
        this.posId = posId;
        this.eftposAddress = eftposAddress;
        this.secrets = secrets;
        this.currentStatus = secrets == null ? SpiStatus.UNPAIRED : SpiStatus.PAIRED_CONNECTING;
    }

    public void setPosInfo(String posVendorId, String posVersion) {
        this.posVendorId = posVendorId;
        this.posVersion = posVersion;
    }

    public void setStatusChangedHandler(EventHandler<SpiStatus> handler) {
        statusChangedHandler = handler;
    }

    public void setPairingFlowStateChangedHandler(EventHandler<PairingFlowState> handler) {
        pairingFlowStateChangedHandler = handler;
    }

    public void setSecretsChangedHandler(EventHandler<Secrets> handler) {
        secretsChangedHandler = handler;
    }

    public void setTxFlowStateChangedHandler(EventHandler<TransactionFlowState> handler) {
        txFlowStateChangedHandler = handler;
    }

    public SpiStatus getCurrentStatus() {
        return currentStatus;
    }

    public SpiFlow getCurrentFlow() {
        return currentFlow;
    }

    /** No transaction is ever started, so there is none to report. */
    public TransactionFlowState getCurrentTxFlowState() {
        return null;
    }

    /** Reports the status the link starts in. */
    public void start() {
        fire(statusChangedHandler, currentStatus);
    }

    /**
     * Tries to pair with the terminal at the address given. There is no terminal support, so the
     * pairing ends at once unable to connect.
     */
    public void pair() {
        if (currentStatus != SpiStatus.UNPAIRED) {
            return;
        }
        currentFlow = SpiFlow.PAIRING;
        pairingState(new PairingFlowState("Connecting...", null, false, false));
        pairingState(new PairingFlowState("Could not Connect to Pair: no payment terminal support for " + eftposAddress + " (POS " + posId + ")", null, true, false));
    }

    /** No pairing reaches a code to confirm, so there is nothing to confirm. */
    public void pairingConfirmCode() {
    }

    /** Ends a pairing still under way as failed. */
    public void pairingCancel() {
        if (currentFlow == SpiFlow.PAIRING && currentPairingFlowState != null && !currentPairingFlowState.isFinished()) {
            pairingState(new PairingFlowState("Pairing Failed", null, true, false));
        }
    }

    /** Forgets the secrets and reports the link unpaired. */
    public void unpair() {
        secrets = null;
        currentStatus = SpiStatus.UNPAIRED;
        fire(secretsChangedHandler, secrets);
        fire(statusChangedHandler, currentStatus);
    }

    /** Once a finished pairing is seen, the link goes back to idle. */
    public void ackFlowEndedAndBackToIdle() {
        if (currentFlow == SpiFlow.PAIRING && currentPairingFlowState != null && currentPairingFlowState.isFinished()) {
            currentFlow = SpiFlow.IDLE;
        }
    }

    public InitiateTxResult initiatePurchaseTx(String posRefId, int purchaseAmount, int tipAmount, int cashoutAmount, boolean promptForCashout) {
        return notPaired();
    }

    public InitiateTxResult initiateCashoutOnlyTx(String posRefId, int amountCents) {
        return notPaired();
    }

    public InitiateTxResult initiateRefundTx(String posRefId, int amountCents) {
        return notPaired();
    }

    public InitiateTxResult initiateSettleTx(String posRefId) {
        return notPaired();
    }

    /** No transaction runs, so there is nothing to cancel. */
    public void cancelTransaction() {
    }

    /** No transaction runs, so no signature is awaited. */
    public void acceptSignature(boolean accepted) {
    }

    /** Drops the handlers, so nothing more is reported. */
    public void dispose() {
        statusChangedHandler = null;
        pairingFlowStateChangedHandler = null;
        secretsChangedHandler = null;
        txFlowStateChangedHandler = null;
    }

    private InitiateTxResult notPaired() {
        return new InitiateTxResult(false, "Not Paired");
    }

    private void pairingState(PairingFlowState state) {
        currentPairingFlowState = state;
        fire(pairingFlowStateChangedHandler, state);
    }

    private static <T> void fire(EventHandler<T> handler, T event) {
        if (handler != null) {
            handler.onEvent(event);
        }
    }
}
