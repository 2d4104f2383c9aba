/*
 * Carries the result of a pay-at-table payment as XML, consisting only of the transaction UUID.
 */
package au.com.payback.xmlintegration.payattable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PaTPaymentResult", propOrder = {
    "transactionUuid"
})
public class PaTPaymentResult {
    // No annotation is needed: field access maps it as a transactionUuid element, omitted when
    // null.
    protected String transactionUuid;

    public String getTransactionUuid() {
        return transactionUuid;
    }

    public void setTransactionUuid(String value) {
        this.transactionUuid = value;
    }

}
