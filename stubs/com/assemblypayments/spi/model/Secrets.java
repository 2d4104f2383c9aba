/*
 * Stand-in for the payment terminal SDK, which no registry serves. There is no terminal here:
 * pairing fails to connect, the status stays unpaired and no transaction is started.
 */
package com.assemblypayments.spi.model;

/**
 * The keys a pairing agrees on.
 */
public class Secrets {

    private final String encKey;

    private final String hmacKey;

    public Secrets(String encKey, String hmacKey) {
        this.encKey = encKey;
        this.hmacKey = hmacKey;
    }

    public String getEncKey() {
        return encKey;
    }

    public String getHmacKey() {
        return hmacKey;
    }
}
