/*
 * Stand-in for the payment terminal SDK, which no registry serves. There is no terminal here:
 * pairing fails to connect, the status stays unpaired and no transaction is started.
 */
package com.assemblypayments.spi.model;

/**
 * Where a pairing has got to: the message to show and, when one is to be compared, the code.
 */
public class PairingFlowState {

    private final String message;

    private final String confirmationCode;

    private final boolean finished;

    private final boolean successful;

    public PairingFlowState(String message, String confirmationCode, boolean finished, boolean successful) {
        this.message = message;
        this.confirmationCode = confirmationCode;
        this.finished = finished;
        this.successful = successful;
    }

    public String getMessage() {
        return message;
    }

    public String getConfirmationCode() {
        return confirmationCode;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isSuccessful() {
        return successful;
    }

    @Override
    public String toString() {
        return message;
    }
}
