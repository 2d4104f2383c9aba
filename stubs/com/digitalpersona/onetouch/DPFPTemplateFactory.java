/*
 * Stand-in for the fingerprint reader SDK, which no registry serves. There is no reader here:
 * nothing captures or enrols, and stored templates are only held as the bytes they were saved as.
 */
package com.digitalpersona.onetouch;

public class DPFPTemplateFactory {

    /** Rebuilds a template from the bytes it was stored as. */
    public DPFPTemplate createTemplate(byte[] data) {
        final byte[] bytes = data.clone();
        return new DPFPTemplate() {

            public byte[] serialize() {
                return bytes.clone();
            }
        };
    }
}
