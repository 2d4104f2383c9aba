/*
 * Card details from a payment result; only the masked card number is bound.
 */
package au.com.melvefen.xmlintegration.adyen;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AdyenCardData", propOrder = {
    "maskedPan"
})
public class AdyenCardData {
    // Kept as the String found in the MaskedPan element, with no parsing or check of its format.
    @XmlElement(name = "MaskedPan")
    protected String maskedPan;

    public String getMaskedPan() {
        return maskedPan;
    }

    public void setMaskedPan(String value) {
        this.maskedPan = value;
    }

}
