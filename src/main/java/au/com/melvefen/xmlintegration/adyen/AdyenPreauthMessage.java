/*
 * JAXB root element for a message that carries a merchant account, two amounts, reference,
 * original reference and reason strings, additional data and a response string. Element names come
 * from the field names because no XmlElement overrides them, and propOrder fixes the order in
 * which they are written. Callers fill the fields through the setters before marshalling, or read
 * them after unmarshalling; nothing here checks that any of them is set.
 */
package au.com.melvefen.xmlintegration.adyen;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * With no name given, the root element takes the class name with its first letter lowercased,
 * adyenPreauthMessage.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AdyenPreauthMessage", propOrder = {
    "merchantAccount",
    "amount",
    "modificationAmount",
    "reference",
    "originalReference",
    "reason",
    "additionalData",
    "response"
})
@XmlRootElement
public class AdyenPreauthMessage {
    protected String merchantAccount;
    // amount and modificationAmount share the AdyenPreauthAmount type, so each writes its own
    // currency and value pair.
    protected AdyenPreauthAmount amount;
    protected AdyenPreauthAmount modificationAmount;
    protected String reference;
    protected String originalReference;
    protected String reason;
    protected AdyenPreauthAdditionalData additionalData;
    protected String response;

    public String getMerchantAccount() {
        return merchantAccount;
    }

    public void setMerchantAccount(String value) {
        this.merchantAccount = value;
    }

    public AdyenPreauthAmount getAmount() {
        return amount;
    }

    public void setAmount(AdyenPreauthAmount value) {
        this.amount = value;
    }

    public AdyenPreauthAmount getModificationAmount() {
        return modificationAmount;
    }

    public void setModificationAmount(AdyenPreauthAmount value) {
        this.modificationAmount = value;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String value) {
        this.reference = value;
    }

    public String getOriginalReference() {
        return originalReference;
    }

    public void setOriginalReference(String value) {
        this.originalReference = value;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String value) {
        this.reason = value;
    }

    public AdyenPreauthAdditionalData getAdditionalData() {
        return additionalData;
    }

    public void setAdditionalData(AdyenPreauthAdditionalData value) {
        this.additionalData = value;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String value) {
        this.response = value;
    }

}
