/*
 * JAXB-bound pair of a currency string and an integer value, written as currency then value
 * elements in that order.
 */
package au.com.melvefen.xmlintegration.adyen;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AdyenPreauthAmount", propOrder = {
    "currency",
    "value"
})
public class AdyenPreauthAmount {
    protected String currency;
    // Primitive, so it is always written and reads as 0 when the element is absent.
    protected int value;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String value) {
        this.currency = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    // JAXB needs this no-argument constructor to create instances while unmarshalling, because the
    // two-argument constructor below stops Java from supplying one.
    public AdyenPreauthAmount() {
    }
    
    public AdyenPreauthAmount(String currency, int value) {
        this.currency = currency;
        this.value = value;
    }

}
