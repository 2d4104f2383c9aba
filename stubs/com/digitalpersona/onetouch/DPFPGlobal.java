/*
 * Stand-in for the fingerprint reader SDK, which no registry serves. There is no reader here:
 * nothing captures or enrols, and stored templates are only held as the bytes they were saved as.
 */
package com.digitalpersona.onetouch;

public final class DPFPGlobal {

    private static final DPFPTemplateFactory TEMPLATE_FACTORY = new DPFPTemplateFactory();

    private DPFPGlobal() {
    }

    public static DPFPTemplateFactory getTemplateFactory() {
        return TEMPLATE_FACTORY;
    }
}
