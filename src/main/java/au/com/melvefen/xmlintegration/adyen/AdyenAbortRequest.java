/*
 * Holds an abort request for XML binding: a reference to the message being aborted and a free-text
 * reason.
 */
package au.com.melvefen.xmlintegration.adyen;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * With field access JAXB reads and writes the fields directly, so the getters and setters below
 * serve program code only; propOrder puts MessageReference before AbortReason in written XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AdyenAbortRequest", propOrder = {
    "messageReference",
    "abortReason"
})
public class AdyenAbortRequest {
    @XmlElement(name = "MessageReference")
    protected AdyenMessageReference messageReference;
    // A null reason leaves the AbortReason element out when marshalled.
    @XmlElement(name = "AbortReason")
    protected String abortReason;

    public AdyenMessageReference getMessageReference() {
        return messageReference;
    }

    public void setMessageReference(AdyenMessageReference value) {
        this.messageReference = value;
    }

    public String getAbortReason() {
        return abortReason;
    }

    public void setAbortReason(String value) {
        this.abortReason = value;
    }

}
