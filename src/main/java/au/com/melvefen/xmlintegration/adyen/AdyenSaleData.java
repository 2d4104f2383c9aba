/*
 * JAXB-bound sale data block: a nested AdyenSaleTransactionID followed by two strings,
 * SaleToAcquirerData and TokenRequestedType, written in that order.
 */
package au.com.melvefen.xmlintegration.adyen;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AdyenSaleData", propOrder = {
    "saleTransactionID",
    "saleToAcquirerData",
    "tokenRequestedType"
})
public class AdyenSaleData {
    @XmlElement(name = "SaleTransactionID")
    protected AdyenSaleTransactionID saleTransactionID;
    @XmlElement(name = "SaleToAcquirerData")
    protected String saleToAcquirerData;
    @XmlElement(name = "TokenRequestedType")
    protected String tokenRequestedType;

    public AdyenSaleTransactionID getSaleTransactionID() {
        return saleTransactionID;
    }

    public void setSaleTransactionID(AdyenSaleTransactionID value) {
        this.saleTransactionID = value;
    }

    public String getSaleToAcquirerData() {
        return saleToAcquirerData;
    }

    public void setSaleToAcquirerData(String value) {
        this.saleToAcquirerData = value;
    }

    public String getTokenRequestedType() {
        return tokenRequestedType;
    }

    public void setTokenRequestedType(String value) {
        this.tokenRequestedType = value;
    }

}
