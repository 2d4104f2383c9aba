/*
 * JAXB-bound pair of strings, written as TransactionID then TimeStamp.
 */
package au.com.melvefen.xmlintegration.adyen;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AdyenSaleTransactionID", propOrder = {
    "transactionID",
    "timeStamp"
})
public class AdyenSaleTransactionID {
    @XmlElement(name = "TransactionID")
    protected String transactionID;
    @XmlElement(name = "TimeStamp")
    protected String timeStamp;

    public String getTransactionID() {
        return transactionID;
    }

    public void setTransactionID(String value) {
        this.transactionID = value;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String value) {
        this.timeStamp = value;
    }

}
