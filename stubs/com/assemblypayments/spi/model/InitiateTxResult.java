/*
 * Stand-in for the payment terminal SDK, which no registry serves. There is no terminal here:
 * pairing fails to connect, the status stays unpaired and no transaction is started.
 */
package com.assemblypayments.spi.model;

/**
 * Whether a transaction was started, and why not.
 */
public class InitiateTxResult {

    private final boolean initiated;

    private final String message;

    public InitiateTxResult(boolean initiated, String message) {
        this.initiated = initiated;
        this.message = message;
    }

    public boolean isInitiated() {
        return initiated;
    }

    public String getMessage() {
        return message;
    }
}
