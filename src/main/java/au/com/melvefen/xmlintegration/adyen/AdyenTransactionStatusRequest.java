/*
 * JAXB-bound status query holding a message reference, a receipt reprint flag and a list of
 * document qualifiers, written in that order.
 */
package au.com.melvefen.xmlintegration.adyen;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AdyenTransactionStatusRequest", propOrder = {
    "messageReference",
    "receiptReprintFlag",
    "documentQualifier"
})
public class AdyenTransactionStatusRequest {
    @XmlElement(name = "MessageReference")
    protected AdyenMessageReference messageReference;
    @XmlElement(name = "ReceiptReprintFlag")
    protected boolean receiptReprintFlag;
    @XmlElement(name = "DocumentQualifier")
    protected String[] documentQualifier;

    public AdyenMessageReference getMessageReference() {
        return messageReference;
    }

    public void setMessageReference(AdyenMessageReference value) {
        this.messageReference = value;
    }

    public boolean isReceiptReprintFlag() {
        return receiptReprintFlag;
    }

    public void setReceiptReprintFlag(boolean value) {
        this.receiptReprintFlag = value;
    }

    public String[] getDocumentQualifier() {
        return documentQualifier;
    }

    public void setDocumentQualifier(String[] value) {
        this.documentQualifier = value;
    }

}
