/*
 * Header fields of a message, all plain strings bound to elements named by their annotations;
 * propOrder fixes the written order from ProtocolVersion through to POIID.
 */
package au.com.melvefen.xmlintegration.adyen;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The last propOrder entry is "POIID" because it must match the upper-case field name exactly;
 * renaming the field without changing this entry makes the JAXB context fail to build.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AdyenMessageHeader", propOrder = {
    "protocolVersion",
    "messageClass",
    "messageCategory",
    "messageType",
    "saleID",
    "serviceID",
    "POIID"
})
public class AdyenMessageHeader {
    // No value is checked or defaulted; every field is null until set, and a null field produces
    // no element on marshalling.
    @XmlElement(name = "ProtocolVersion")
    protected String protocolVersion;
    @XmlElement(name = "MessageClass")
    protected String messageClass;
    @XmlElement(name = "MessageCategory")
    protected String messageCategory;
    @XmlElement(name = "MessageType")
    protected String messageType;
    @XmlElement(name = "SaleID")
    protected String saleID;
    @XmlElement(name = "ServiceID")
    protected String serviceID;
    // With field access the XML name comes from the annotation, so getPOIID and setPOIID play no
    // part in binding.
    @XmlElement(name = "POIID")
    protected String POIID;

    public String getProtocolVersion() {
        return protocolVersion;
    }

    public void setProtocolVersion(String value) {
        this.protocolVersion = value;
    }

    public String getMessageClass() {
        return messageClass;
    }

    public void setMessageClass(String value) {
        this.messageClass = value;
    }

    public String getMessageCategory() {
        return messageCategory;
    }

    public void setMessageCategory(String value) {
        this.messageCategory = value;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String value) {
        this.messageType = value;
    }

    public String getSaleID() {
        return saleID;
    }

    public void setSaleID(String value) {
        this.saleID = value;
    }

    public String getServiceID() {
        return serviceID;
    }

    public void setServiceID(String value) {
        this.serviceID = value;
    }

    public String getPOIID() {
        return POIID;
    }

    public void setPOIID(String value) {
        this.POIID = value;
    }

}
