/*
 * Stand-in for the payment terminal SDK, which no registry serves. There is no terminal here:
 * pairing fails to connect, the status stays unpaired and no transaction is started.
 */
package com.assemblypayments.spi.model;

/**
 * The terminal asks for the customer's signature on the merchant receipt.
 */
public class SignatureRequired {

    private final String merchantReceipt;

    public SignatureRequired(String merchantReceipt) {
        this.merchantReceipt = merchantReceipt;
    }

    public String getMerchantReceipt() {
        return merchantReceipt;
    }
}
