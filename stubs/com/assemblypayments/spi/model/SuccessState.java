/*
 * Stand-in for the payment terminal SDK, which no registry serves. There is no terminal here:
 * pairing fails to connect, the status stays unpaired and no transaction is started.
 */
package com.assemblypayments.spi.model;

/**
 * How a finished transaction ended.
 */
public enum SuccessState {
    SUCCESS,
    FAILED,
    UNKNOWN
}
