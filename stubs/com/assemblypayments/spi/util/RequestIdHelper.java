/*
 * Stand-in for the payment terminal SDK, which no registry serves. There is no terminal here:
 * pairing fails to connect, the status stays unpaired and no transaction is started.
 */
package com.assemblypayments.spi.util;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes request ids: a prefix, a count and the time, so each id in a run is different.
 */
public final class RequestIdHelper {

    private static final AtomicInteger counter = new AtomicInteger();

    private RequestIdHelper() {
    }

    public static String id(String prefix) {
        return prefix + counter.incrementAndGet() + "-" + System.currentTimeMillis();
    }
}
