/*
 * Refers back to a message by its category, service ID and sale ID, written in that order.
 */
package au.com.melvefen.xmlintegration.adyen;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This order differs from AdyenMessageHeader, where SaleID precedes ServiceID; each class's own
 * propOrder alone decides its element order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AdyenMessageReference", propOrder = {
    "messageCategory",
    "serviceID",
    "saleID"
})
public class AdyenMessageReference {
    // All three are null until set, and each null one is left out when marshalling.
    @XmlElement(name = "MessageCategory")
    protected String messageCategory;
    @XmlElement(name = "ServiceID")
    protected String serviceID;
    @XmlElement(name = "SaleID")
    protected String saleID;

    public String getMessageCategory() {
        return messageCategory;
    }

    public void setMessageCategory(String value) {
        this.messageCategory = value;
    }

    public String getServiceID() {
        return serviceID;
    }

    public void setServiceID(String value) {
        this.serviceID = value;
    }

    public String getSaleID() {
        return saleID;
    }

    public void setSaleID(String value) {
        this.saleID = value;
    }

}
