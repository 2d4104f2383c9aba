/*
 * Stand-in for the payment terminal SDK, which no registry serves. There is no terminal here:
 * pairing fails to connect, the status stays unpaired and no transaction is started.
 */
package com.assemblypayments.spi.model;

/**
 * Where a transaction has got to.
 */
public class TransactionFlowState {

    private final String posRefId;

    private final TransactionType type;

    private final int amountCents;

    private final String displayMessage;

    private final boolean awaitingSignatureCheck;

    private final SignatureRequired signatureRequiredMessage;

    private final boolean attemptingToCancel;

    private final boolean finished;

    private final SuccessState success;

    private final Message response;

    public TransactionFlowState(String posRefId, TransactionType type, int amountCents, String displayMessage,
            boolean awaitingSignatureCheck, SignatureRequired signatureRequiredMessage, boolean attemptingToCancel,
            boolean finished, SuccessState success, Message response) {
        this.posRefId = posRefId;
        this.type = type;
        this.amountCents = amountCents;
        this.displayMessage = displayMessage;
        this.awaitingSignatureCheck = awaitingSignatureCheck;
        this.signatureRequiredMessage = signatureRequiredMessage;
        this.attemptingToCancel = attemptingToCancel;
        this.finished = finished;
        this.success = success;
        this.response = response;
    }

    public String getPosRefId() {
        return posRefId;
    }

    public TransactionType getType() {
        return type;
    }

    public int getAmountCents() {
        return amountCents;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    public boolean isAwaitingSignatureCheck() {
        return awaitingSignatureCheck;
    }

    public SignatureRequired getSignatureRequiredMessage() {
        return signatureRequiredMessage;
    }

    public boolean isAttemptingToCancel() {
        return attemptingToCancel;
    }

    public boolean isFinished() {
        return finished;
    }

    public SuccessState getSuccess() {
        return success;
    }

    public Message getResponse() {
        return response;
    }
}
