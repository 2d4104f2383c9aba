/*
 * Stand-in for the fingerprint reader SDK, which no registry serves. There is no reader here:
 * nothing captures or enrols, and stored templates are only held as the bytes they were saved as.
 */
package com.digitalpersona.onetouch;

/**
 * A stored fingerprint template.
 */
public interface DPFPTemplate {

    /** the template's bytes, as stored */
    byte[] serialize();
}
